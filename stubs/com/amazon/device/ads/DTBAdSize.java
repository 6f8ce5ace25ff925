// Stand-in for Amazon Publisher Services: a slot to bid for, its size and slot id.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int mWidth;
    private final int mHeight;
    private final String mSlotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        mWidth = width;
        mHeight = height;
        mSlotUUID = slotUUID;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getSlotUUID() {
        return mSlotUUID;
    }
}
