package com.pelsatro.lib.graphics.scene.collada.model;

import android.text.TextUtils;

import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.collada.model.asset.Asset;
import com.pelsatro.lib.graphics.scene.collada.model.effect.EffectsLibrary;
import com.pelsatro.lib.graphics.scene.collada.model.geometries.GeometriesLibrary;
import com.pelsatro.lib.graphics.scene.collada.model.image.ImageLibrary;
import com.pelsatro.lib.graphics.scene.collada.model.material.MaterialLibrary;
import com.pelsatro.lib.graphics.scene.collada.model.scene.Scene;
import com.pelsatro.lib.graphics.scene.collada.model.visualscene.VisualScene;
import com.pelsatro.lib.graphics.scene.collada.model.visualscene.VisualScenesLibrary;

public final class ColladaDocument {
    public final VisualScenesLibrary visualScenes = new VisualScenesLibrary(this);
    public final GeometriesLibrary geometries = new GeometriesLibrary();
    public final MaterialLibrary materials = new MaterialLibrary(this);
    public final EffectsLibrary effects = new EffectsLibrary(this);
    public final ImageLibrary images = new ImageLibrary();
    public final Asset asset = new Asset();
    public final Scene scene = new Scene();

    /**
     * Returns the visual scene named by the scene URL, built and reoriented, or null when the URL
     * is empty or names no scene. A leading '#' is stripped before ids are compared, and only the
     * first matching scene is built. The rotations below are applied on every call.
     */
    public final VisualScene getDefaultScene(VRContext vrContext) {
        if (this.scene != null && !TextUtils.isEmpty(this.scene.visualSceneUrl)) {
            VisualScenesLibrary library = this.visualScenes;
            String url = this.scene.visualSceneUrl;
            String id = url.startsWith("#") ? url.substring(1) : url;
            VisualScene visualScene = null;
            for (VisualScene candidate : library.visualScenes) {
                if (TextUtils.equals(candidate.id, id)) {
                    candidate.bindGeometries(vrContext, library.document, candidate.root);
                    visualScene = candidate;
                    break;
                }
            }
            if (visualScene == null) {
                return null;
            }
            // Turn the scene root around Y, then tilt it around X
            visualScene.root.rotateLocal(180.0F, 0.0F, 1.0F, 0.0F);
            visualScene.root.rotateLocal(-90.0F, 1.0F, 0.0F, 0.0F);
            return visualScene;
        }
        return null;
    }
}
