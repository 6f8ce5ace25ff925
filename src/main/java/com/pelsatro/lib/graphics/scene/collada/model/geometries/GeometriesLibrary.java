/*
 * A list plus two lookup maps, by id and by name, all starting empty and filled independently.
 */
package com.pelsatro.lib.graphics.scene.collada.model.geometries;

import java.util.ArrayList;
import java.util.HashMap;

public final class GeometriesLibrary {
    public ArrayList<Geometry> geometries = new ArrayList<>();
    public HashMap<String, Geometry> geometriesById = new HashMap<>();
    public HashMap<String, Geometry> geometriesByName = new HashMap<>();
}
