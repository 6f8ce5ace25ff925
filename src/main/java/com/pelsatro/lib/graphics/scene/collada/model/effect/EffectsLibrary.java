/*
 * Holds Effect entries in an initially empty list, along with the ColladaDocument that constructs
 * it.
 */
package com.pelsatro.lib.graphics.scene.collada.model.effect;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;

import java.util.ArrayList;

public final class EffectsLibrary {
    private final ColladaDocument document;
    public ArrayList<Effect> effects = new ArrayList<>();

    public EffectsLibrary(ColladaDocument document) {
        this.document = document;
    }
}
