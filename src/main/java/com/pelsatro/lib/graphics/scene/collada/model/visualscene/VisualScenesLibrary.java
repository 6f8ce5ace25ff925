/*
 * Collects the parsed visual scenes together with the document they belong to.
 */
package com.pelsatro.lib.graphics.scene.collada.model.visualscene;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;

import java.util.ArrayList;

public final class VisualScenesLibrary {
    public final ColladaDocument document;
    public ArrayList<VisualScene> visualScenes = new ArrayList<>();

    public VisualScenesLibrary(final ColladaDocument document) {
        this.document = document;
    }
}
