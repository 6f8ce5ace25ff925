/*
 * One parameter setting on an effect instance, kept as type, ref and value strings.
 */
package com.pelsatro.lib.graphics.scene.collada.model.material;

public final class SetParam {
    public String type;
    public String ref;
    public String value;
}
