/*
 * Contract for turning an InputStream into a ColladaDocument model.
 */
package com.pelsatro.lib.graphics.scene.collada;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;

import java.io.InputStream;

public interface IColladaLoader {
    ColladaDocument load(InputStream inputStream);
}
