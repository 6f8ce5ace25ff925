/*
 * Keeps name and meter as unparsed strings, written through two setters. Because the class is
 * final, the protected fields are readable only within the package.
 */
package com.pelsatro.lib.graphics.scene.collada.model.asset;

public final class Unit {
    protected String name;
    protected String meter;

    public Unit() {
    }

    public final void setMeter(String meter) {
        this.meter = meter;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
