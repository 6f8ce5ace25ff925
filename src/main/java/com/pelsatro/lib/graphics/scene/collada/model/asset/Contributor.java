/*
 * Mutable record of four string fields, all null until assigned.
 */
package com.pelsatro.lib.graphics.scene.collada.model.asset;

public final class Contributor {
    public String authoringTool;
    public String comments;
    public String author;
    public String sourceData;
}
