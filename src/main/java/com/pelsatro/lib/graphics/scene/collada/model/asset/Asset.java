/*
 * Mutable record of three strings plus Contributor and Unit references, all null until set.
 */
package com.pelsatro.lib.graphics.scene.collada.model.asset;

public final class Asset {
    public String upAxis;
    public String created;
    public String modified;
    public Contributor contributor;
    public Unit unit;
}
