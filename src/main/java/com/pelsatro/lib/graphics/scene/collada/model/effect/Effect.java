/*
 * Mutable tree of shading data with no behavior. An effect holds profiles, each with parameter
 * declarations and a technique. The technique's Blinn record gives a color-or-texture or float
 * slot per shading term. Parameters pair an sid with optional sampler and surface records that
 * refer onward by string through source and initFrom. Textures refer by name plus a texcoord set.
 * Lists start empty and every other field starts null.
 */
package com.pelsatro.lib.graphics.scene.collada.model.effect;

import java.util.ArrayList;

public final class Effect {
    public String id;
    public String name;
    public ArrayList<ProfileCommon> profiles = new ArrayList<>();

    public static final class ProfileCommon {
        public ArrayList<NewParam> newParams = new ArrayList<>();
        public String profile;
        public Technique technique;
    }

    public static final class Technique {
        public String id;
        public Blinn blinn;
    }

    public static final class Blinn {
        public FxCommonColorOrTexture emission;
        public FxCommonColorOrTexture ambient;
        public FxCommonColorOrTexture diffuse;
        public FxCommonColorOrTexture specular;
        public FxCommonFloatOrParamType shininess;
        public FxCommonColorOrTexture reflective;
        public FxCommonFloatOrParamType reflectivity;
        public Transparent transparent;
        public FxCommonFloatOrParamType transparency;
        public FxCommonFloatOrParamType indexOfRefraction;
    }

    /**
     * A color-or-texture slot with an extra opaque string.
     */
    public static final class Transparent extends FxCommonColorOrTexture {
        public String opaque;
    }

    public static final class FxCommonFloatOrParamType {
        /**
         * Boxed, so null can mean that no value was given, as distinct from 0.
         */
        public Float value;
    }

    public static class FxCommonColorOrTexture {
        public float[] color;
        public Texture texture;
    }

    public static final class Texture {
        public String texcoord;
        public String texture;
    }

    public static final class NewParam {
        public String sid;
        public Sampler2d sampler;
        public Surface surface;
    }

    public static final class Surface {
        public String initFrom;
        public String type;
    }

    public static final class Sampler2d {
        public String source;
    }
}
