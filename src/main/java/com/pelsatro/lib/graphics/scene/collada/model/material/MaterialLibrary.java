/*
 * Turns a material id into a renderable material by following references through the parsed
 * document: material, then its effect, then the effect's first common profile and its Blinn
 * diffuse term. A diffuse texture is followed through the profile's newparam entries to a sampler,
 * a 2D surface and an image whose path the MaterialContextProvider loads as a Texture. Without a
 * texture, the diffuse color becomes a uniform-color material. Effects and images are read from
 * the owning ColladaDocument, so those libraries must be filled before getMaterial is called.
 */
package com.pelsatro.lib.graphics.scene.collada.model.material;

import android.text.TextUtils;

import com.pelsatro.lib.graphics.cardboard.Texture;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.IMeshMaterial;
import com.pelsatro.lib.graphics.material.MaterialTexColor1;
import com.pelsatro.lib.graphics.material.MaterialUniformColor;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.effect.Effect;
import com.pelsatro.lib.graphics.scene.collada.model.image.Image;

import java.util.ArrayList;
import java.util.Iterator;

public final class MaterialLibrary {
    /**
     * Supplies what the created materials need: a texture loaded from an image path, and the VR
     * context passed to each material's constructor.
     */
    public interface MaterialContextProvider {
        Texture getTexture(String path);
        VRContext getVrContext();
    }

    public final ColladaDocument document;
    public ArrayList<Material> materials = new ArrayList<>();

    public MaterialLibrary(final ColladaDocument document) {
        this.document = document;
    }

    /**
     * Returns null when no material has the id, the match has no effect url, the effect is missing
     * or it has no profile; an unresolvable diffuse texture throws IllegalArgumentException
     * instead. Only the first material with a matching id is used, because every branch leaves the
     * loop after it. materialId must not be null.
     */
    public final IMeshMaterial getMaterial(final MaterialContextProvider materialContextProvider, String materialId) {
        IMeshMaterial meshMaterial = null;

        // References with or without the leading '#' resolve to the same material.
        if (materialId.startsWith("#")) {
            materialId = materialId.substring(1);
        }

        for (Material material : materials) {
            if (TextUtils.equals(material.id, materialId)) {
                String materialEffectUrl = material.instanceEffect != null && !TextUtils.isEmpty(material.instanceEffect.url)
                        ? material.instanceEffect.url
                        : null;

                if (TextUtils.isEmpty(materialEffectUrl)) {
                    break;
                }

                Effect effect;

                // Effect references have the form "#id"; a reference without the prefix is used as the id itself.
                if (materialEffectUrl.startsWith("#")) {
                    materialEffectUrl = materialEffectUrl.substring(1);
                }

                effect = null;
                // Linear search that resets effect to null after each miss, so a null after the
                // loop means no effect had this id.
                Iterator<Effect> effectIterator = this.document.effects.effects.iterator();
                while (effectIterator.hasNext()) {
                    effect = effectIterator.next();
                    if (TextUtils.equals(effect.id, materialEffectUrl)) {
                        break;
                    }
                    effect = null;
                }

                if (effect == null) {
                    break;
                }

                // Only the first profile is used; any further profiles are ignored.
                Effect.ProfileCommon profileCommon = effect.profiles.iterator().hasNext() ? effect.profiles.iterator().next() : null;
                if (profileCommon == null) {
                    break;
                }

                Effect.Blinn blinn;
                // A diffuse given only as a color leaves this null and selects the uniform-color
                // branch below.
                Effect.Texture blinnTexture = profileCommon.technique.blinn.diffuse.texture;
                Effect.Sampler2d blinnSampler2d = null;
                String blinnSurface = null;
                if (blinnTexture != null) {
                    // Get the sampler for this texture
                    for (Effect.NewParam newParam : profileCommon.newParams) {
                        // There is no break here, so if several newparams share the sid, the last
                        // one wins.
                        if (TextUtils.equals(newParam.sid, blinnTexture.texture)) {
                            blinnSampler2d = newParam.sampler;
                        }
                    }

                    // Resolve the surface
                    if (blinnSampler2d != null && !TextUtils.isEmpty(blinnSampler2d.source)) {
                        // The sampler's source names another newparam whose "2D" surface gives the
                        // image id in init_from. Example: texture "tex-sampler" finds a sampler
                        // with source "tex-surface", whose surface init_from "tex-image" is then
                        // looked up among the images.
                        for (Effect.NewParam newParam : profileCommon.newParams) {
                            if (TextUtils.equals(newParam.sid, blinnSampler2d.source)) {
                                if (TextUtils.equals(newParam.surface.type, "2D")) {
                                    blinnSurface = newParam.surface.initFrom;
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(blinnSurface)) {
                        Image blinnImage = this.document.images.getImageById(blinnSurface);
                        if (blinnImage != null) {
                            Texture blinnTextureMaterial = materialContextProvider.getTexture(blinnImage.path);

                            meshMaterial = new MaterialTexColor1(materialContextProvider.getVrContext());
                            ((MaterialTexColor1)meshMaterial).setTexture(blinnTextureMaterial);
                        } else {
                            throw new IllegalArgumentException("Failed to resolve image: " + blinnSurface);
                        }
                    } else {
                        throw new IllegalArgumentException("Couldn't resolved Blinn Diffuse Texture");
                    }
                } else {
                    // No diffuse texture: use the diffuse color
                    blinn = profileCommon.technique.blinn;
                    if (blinn == null) {
                        throw new IllegalArgumentException("Blinn technique is missing");
                    }

                    // Components 0 to 3 are read as RGBA; EffectsHandler stores any parsed color
                    // as exactly four values, using opaque black when the text does not hold four
                    // numbers.
                    MaterialUniformColor uniformColor = new MaterialUniformColor(materialContextProvider.getVrContext());
                    uniformColor.textured = false;
                    uniformColor.colored = true;
                    uniformColor.setColor(blinn.diffuse.color[0], blinn.diffuse.color[1], blinn.diffuse.color[2], blinn.diffuse.color[3]);
                    meshMaterial = uniformColor;
                }

                break;
            }
        }

        return meshMaterial;
    }
}
