/*
 * Builds the geometry library of a ColladaDocument from SAX events: one Geometry per geometry
 * element, with its mesh, sources, vertices and primitives. Each currentX field holds the object
 * for the open element of that kind. startElement creates the object from the element's
 * attributes, and endElement attaches it to its parent and clears the field, so a child is
 * attached before its parent is. Elements below a geometry are read only while a mesh is open. A
 * finished geometry is appended to document.geometries and also indexed by id and by name when
 * those are non-empty, and element text is read from SimpleHandler's textBuffer when the element
 * closes.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import android.text.TextUtils;

import com.pelsatro.lib.graphics.scene.collada.ArrayBuilder;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.geometries.GeometriesLibrary;
import com.pelsatro.lib.graphics.scene.collada.model.geometries.Geometry;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import timber.log.Timber;

public final class GeometriesLibraryHandler extends SimpleHandler {
    private final ColladaDocument document;
    private Geometry currentGeometry;
    /**
     * Non-null only between the start and end of a mesh; the nested switches in both callbacks act
     * only while it is set.
     */
    private Geometry.Mesh currentMesh;
    private Geometry.Source currentSource;
    private Geometry.FloatArray currentFloatArray;
    private Geometry.TechniqueCommon currentTechniqueCommon;
    private Geometry.Accessor currentAccessor;
    private Geometry.Vertices currentVertices;
    /**
     * Shared by all five primitive kinds; it also receives input elements that appear after the
     * vertices block has closed.
     */
    private Geometry.Primitive currentPrimitive;

    public GeometriesLibraryHandler(ColladaDocument colladaDocument, ColladaLoader.SubHandlerCallback callback) {
        super(callback);
        document = colladaDocument;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Runs first so textBuffer is fresh and the depth already counts this element before any
        // case below reads or sets state.
        super.startElement(uri, localName, qName, attributes);

        switch(localName) {
            case "geometry":
                currentGeometry = new Geometry();
                currentGeometry.id = attributes.getValue("id");
                currentGeometry.name = attributes.getValue("name");
                break;
            case "mesh":
                // Mesh is an inner class of Geometry, so a mesh that opens before any geometry
                // throws NullPointerException here.
                currentMesh = currentGeometry.new Mesh();
                break;
            default:
                // Any child element of a geometry is ignored unless a mesh is open, so sources or
                // primitives under other geometry kinds are skipped.
                if(currentMesh != null) {
                    switch(localName) {
                        case "source":
                            currentSource = new Geometry.Source();
                            currentSource.id = attributes.getValue("id");
                            currentSource.name = attributes.getValue("name");
                            break;
                        case "float_array":
                            currentFloatArray = new Geometry.FloatArray();
                            currentFloatArray.id = attributes.getValue("id");
                            // count is required: a missing attribute reaches Integer.parseInt as
                            // null and throws NumberFormatException, and the same holds for
                            // accessor and primitive counts.
                            currentFloatArray.count = Integer.parseInt(attributes.getValue("count"));
                            break;
                        case "technique_common":
                            currentTechniqueCommon = new Geometry.TechniqueCommon();
                            break;
                        case "accessor":
                            currentAccessor = new Geometry.Accessor();
                            currentAccessor.source = attributes.getValue("source");
                            currentAccessor.count = Integer.parseInt(attributes.getValue("count"));
                            String strideAttr = attributes.getValue("stride");
                            // stride is optional and defaults to 1.
                            currentAccessor.stride = strideAttr != null ? Integer.parseInt(strideAttr) : 1;
                            break;
                        case "param":
                            Geometry.Param param = new Geometry.Param();
                            param.type = attributes.getValue("type");
                            param.name = attributes.getValue("name");
                            // Only float params are accepted, and any other type stops the parse
                            // with IllegalArgumentException; a param outside an accessor throws
                            // NullPointerException when it is counted or added.
                            if(!TextUtils.equals(param.type, "float")) {
                                throw new IllegalArgumentException("Accessor only supports params of type \"float\"");
                            }
                            if(!TextUtils.isEmpty(param.name)) {
                                // Unnamed params are still stored but not counted, so an accessor
                                // with params X, an unnamed one and Z has three params and an
                                // elementCount of 2.
                                currentAccessor.elementCount++;
                            }
                            currentAccessor.params.add(param);
                            break;
                        case "vertices":
                            currentVertices = new Geometry.Vertices();
                            currentVertices.id = attributes.getValue("id");
                            break;
                        case "triangles":
                            currentPrimitive = new Geometry.Triangles();
                            currentPrimitive.material = attributes.getValue("material");
                            currentPrimitive.count = Integer.parseInt(attributes.getValue("count"));
                            break;
                        case "lines":
                            currentPrimitive = new Geometry.Lines();
                            currentPrimitive.material = attributes.getValue("material");
                            currentPrimitive.count = Integer.parseInt(attributes.getValue("count"));
                            break;
                        case "linestrips":
                            currentPrimitive = new Geometry.Linestrips();
                            currentPrimitive.material = attributes.getValue("material");
                            currentPrimitive.count = Integer.parseInt(attributes.getValue("count"));
                            break;
                        case "trifans":
                            currentPrimitive = new Geometry.Trifans();
                            currentPrimitive.material = attributes.getValue("material");
                            currentPrimitive.count = Integer.parseInt(attributes.getValue("count"));
                            break;
                        case "tristrips":
                            currentPrimitive = new Geometry.Tristrips();
                            currentPrimitive.material = attributes.getValue("material");
                            currentPrimitive.count = Integer.parseInt(attributes.getValue("count"));
                            break;
                        case "input":
                            Geometry.Input input = new Geometry.Input();
                            input.semantic = attributes.getValue("semantic");
                            input.source = attributes.getValue("source");
                            String offsetAttr = attributes.getValue("offset");
                            // Without an offset attribute, input.offset keeps whatever value a new
                            // Input starts with.
                            if(offsetAttr != null) {
                                input.offset = Integer.parseInt(offsetAttr);
                            }
                            // Inputs go to the open vertices block first and otherwise to the open
                            // primitive. Because currentVertices is cleared when vertices closes,
                            // the inputs of later primitives reach the primitive, and an input
                            // with neither open is dropped.
                            if(currentVertices != null) {
                                currentVertices.inputs.add(input);
                            }
                            else if(currentPrimitive != null) {
                                currentPrimitive.inputs.add(input);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        switch(localName) {
            case "mesh":
                // The mesh reaches its geometry only at this end tag, and clearing currentMesh
                // switches off the nested handling until the next mesh opens.
                currentGeometry.mesh = currentMesh;
                currentMesh = null;
                break;
            case "geometry":
                // Geometries are appended in document order; the id and name maps only get entries
                // for non-empty values.
                GeometriesLibrary library = document.geometries;
                library.geometries.add(currentGeometry);
                if(!TextUtils.isEmpty(currentGeometry.id)) {
                    library.geometriesById.put(currentGeometry.id, currentGeometry);
                }
                if(!TextUtils.isEmpty(currentGeometry.name)) {
                    library.geometriesByName.put(currentGeometry.name, currentGeometry);
                }
                currentGeometry = null;
                break;
            default:
                if(currentMesh != null) {
                    switch(localName) {
                        case "source":
                            if(currentMesh != null) {
                                currentMesh.sources.add(currentSource);
                            }
                            else {
                                Timber.e("Failed");
                            }
                            currentSource = null;
                            break;
                        case "float_array":
                            // float_array has no child elements, so textBuffer holds exactly its
                            // text at this point.
                            currentFloatArray.values = ArrayBuilder.getFloatsFromString(textBuffer.toString());
                            // Attaches to the open source; a float_array outside a source throws
                            // NullPointerException.
                            currentSource.array = currentFloatArray;
                            currentFloatArray = null;
                            break;
                        case "technique_common":
                            currentSource.techniqueCommon = currentTechniqueCommon;
                            currentTechniqueCommon = null;
                            break;
                        case "accessor":
                            // The accessor is attached to technique_common here, and
                            // technique_common reaches the source only when it closes in turn.
                            currentTechniqueCommon.accessor = currentAccessor;
                            currentAccessor = null;
                            break;
                        case "vertices":
                            currentMesh.vertices = currentVertices;
                            currentVertices = null;
                            break;
                        case "triangles":
                        case "lines":
                        case "linestrips":
                        case "trifans":
                        case "tristrips":
                            // All five primitive kinds share one field, so each one is added to
                            // the mesh at its own end tag.
                            currentMesh.primitives.add(currentPrimitive);
                            currentPrimitive = null;
                            break;
                        case "p":
                            if(currentPrimitive != null) {
                                // Indices are split on runs of whitespace after trimming; an empty
                                // p yields a single empty token, and Integer.parseInt then throws
                                // NumberFormatException.
                                String[] tokens = textBuffer.toString().trim().split("\\s+");
                                ArrayBuilder.IntBuilder builder = new ArrayBuilder.IntBuilder();
                                for(String token : tokens) {
                                    int index = Integer.parseInt(token);
                                    // Grow the backing array when it is full
                                    if(builder.values.length == builder.size) {
                                        int[] oldValues = builder.values;
                                        // Doubling keeps the number of copies low. For example, a
                                        // backing array of 4 that is full becomes 8 and keeps its
                                        // first 4 values.
                                        builder.values = new int[builder.values.length * 2];
                                        System.arraycopy(oldValues, 0, builder.values, 0, oldValues.length);
                                    }
                                    builder.values[builder.size++] = index;
                                }
                                // Trimmed to exactly size entries, so indices.length is the number
                                // of parsed indices, which the tristrip join below relies on.
                                int[] indices = new int[builder.size];
                                System.arraycopy(builder.values, 0, indices, 0, builder.size);
                                // Each p of a tristrips is one strip. They are joined into one by
                                // repeating the last vertex before and the first of the next (empty
                                // triangles only), once more after an odd strip to keep the winding.
                                // One fan or line strip is drawn per primitive, so in trifans and
                                // linestrips a later p still replaces the one before.
                                int[] strips = currentPrimitive.indices;
                                if(strips != null && currentPrimitive instanceof Geometry.Tristrips) {
                                    // group is the number of indices per vertex, taken as the
                                    // number of inputs of the primitive; with no inputs the
                                    // division below throws ArithmeticException.
                                    int group = currentPrimitive.inputs.size();
                                    // One repeat after an even vertex count and two after an odd
                                    // one put the first vertex of the new strip at an even
                                    // position in the joined strip.
                                    int repeats = (strips.length / group) % 2 == 0 ? 1 : 2;
                                    // With group 1, earlier strips {0,1,2,3} and a new p {4,5,6},
                                    // four vertices is even, so repeats is 1 and joined has 4 + 2
                                    // + 3 = 9 entries: {0,1,2,3,3,4,4,5,6}. With earlier strips
                                    // {0,1,2}, repeats is 2 and the result is {0,1,2,2,2,4,4,5,6}.
                                    int[] joined = new int[strips.length + (repeats + 1) * group + indices.length];
                                    System.arraycopy(strips, 0, joined, 0, strips.length);
                                    for(int i = 0; i < repeats; i++) {
                                        // Copies the last vertex, which is the final group
                                        // entries, repeats times.
                                        System.arraycopy(strips, strips.length - group, joined, strips.length + i * group, group);
                                    }
                                    // Then the first vertex of the new strip once, followed by the
                                    // whole new strip.
                                    System.arraycopy(indices, 0, joined, strips.length + repeats * group, group);
                                    System.arraycopy(indices, 0, joined, strips.length + (repeats + 1) * group, indices.length);
                                    indices = joined;
                                }
                                // For the other primitive kinds, and for the first p of a
                                // tristrips, the parsed indices are stored as they are.
                                currentPrimitive.indices = indices;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }

        // Runs last so this element is fully handled before SimpleHandler may report completion at
        // depth zero.
        super.endElement(uri, localName, qName);
    }
}
