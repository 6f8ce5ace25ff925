/*
 * A material id and name with the effect instance that MaterialLibrary resolves into a renderable
 * material.
 */
package com.pelsatro.lib.graphics.scene.collada.model.material;

public final class Material {
    public String id;
    public String name;
    public InstanceEffect instanceEffect;
}
