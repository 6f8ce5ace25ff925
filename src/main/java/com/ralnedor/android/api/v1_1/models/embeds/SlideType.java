/*
 * Maps slide type strings to constants. getSlideType scans the constants in declaration order and
 * returns the one whose name equals the input exactly, so "GIF" or null gives null.
 */
package com.ralnedor.android.api.v1_1.models.embeds;

public enum SlideType {
    TYPE_VIDEO("video"),
    TYPE_TWEET("tweet"),
    TYPE_IMAGE("image"),
    TYPE_ANIMATED_GIF("gif"),
    TYPE_QUOTE("quote");

    private String typeName;

    SlideType(String typeName) {
        this.typeName = typeName;
    }

    public static SlideType getSlideType(String type) {
        for (SlideType typeEnum : SlideType.values()) {
            if (typeEnum.isName(type)) {
                return typeEnum;
            }
        }

        return null;
    }

    private boolean isName(String type) {
        return typeName.equals(type);
    }
}
