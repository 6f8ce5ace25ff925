/*
 * Links a material to an effect through url, which may carry a leading '#', plus any set
 * parameters.
 */
package com.pelsatro.lib.graphics.scene.collada.model.material;

import java.util.ArrayList;

public final class InstanceEffect {
    public String sid;
    public String name;
    public String url;
    public ArrayList<SetParam> setParams = new ArrayList<>();
}
