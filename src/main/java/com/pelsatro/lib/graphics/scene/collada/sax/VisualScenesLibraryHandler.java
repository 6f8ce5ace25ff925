/*
 * Builds the visual scenes of a ColladaDocument from SAX events, giving each visual_scene a node
 * tree built with a stack of open node elements. Each node collects its instance geometries and
 * local transforms. Transform elements take effect when they close, since their values are their
 * text, and each is applied to the node on top of the stack in document order. A node is attached
 * to its parent, or to the scene root when no node is open, as it closes, so a child is complete
 * before its parent is attached.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import android.text.TextUtils;

import com.pelsatro.lib.graphics.scene.collada.ArrayBuilder;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.visualscene.Node;
import com.pelsatro.lib.graphics.scene.collada.model.visualscene.VisualScene;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VisualScenesLibraryHandler extends SimpleHandler {
    protected final ColladaDocument document;
    private VisualScene currentVisualScene = null;
    private Node.InstanceGeometry currentInstanceGeometry = null;
    /**
     * Holds the node elements open now, innermost on top; a new stack is made for each
     * visual_scene.
     */
    private Stack<Node> nodeStack;
    /**
     * Scratch array that is reused and handed to applyMatrix for every matrix element.
     */
    private float[] matrixScratch = new float[16];

    public VisualScenesLibraryHandler(ColladaDocument colladaDocument, ColladaLoader.SubHandlerCallback callback) {
        super(callback);
        document = colladaDocument;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        switch(localName) {
            case "visual_scene":
                currentVisualScene = new VisualScene();
                nodeStack = new Stack<>();
                if(attributes != null) {
                    currentVisualScene.id = attributes.getValue("id");
                }
                break;
            case "node":
                Node newNode = new Node();
                // Pushed before its children are read, so nested nodes and transforms find it with
                // peek.
                nodeStack.push(newNode);
                if(attributes != null) {
                    newNode.name = attributes.getValue("name");
                    newNode.setId(attributes.getValue("id"));
                }
                break;
            case "instance_geometry":
                String geomUrl = attributes.getValue("url");
                if(!TextUtils.isEmpty(geomUrl)) {
                    // Created only for a non-empty url; instance_material adds to it, so that
                    // element needs a geometry instance with a url to be open.
                    currentInstanceGeometry = new Node.InstanceGeometry(geomUrl);
                }
                break;
            case "instance_material":
                Node.InstanceGeometry.BindMaterial.InstanceMaterial instanceMaterial = new Node.InstanceGeometry.BindMaterial.InstanceMaterial();
                instanceMaterial.symbol = attributes.getValue("symbol");
                instanceMaterial.target = attributes.getValue("target");
                instanceMaterial.inputSet = attributes.getValue("name");
                instanceMaterial.semantic = attributes.getValue("sid");
                currentInstanceGeometry.bindMaterial.instanceMaterials.add(instanceMaterial);
                break;
            // Transform values are element text, which is complete only at the end tag, so nothing
            // happens at the start of these elements.
            case "translate":
                break;
            case "rotate":
                break;
            case "scale":
                break;
            case "matrix":
                break;
            default:
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        switch(localName) {
            case "node":
                Node currentNode = nodeStack.pop();
                // An empty stack after the pop means this node sat directly under the visual
                // scene.
                if(nodeStack.isEmpty()) {
                    currentVisualScene.addNodeToRoot(currentNode);
                }
                else {
                    nodeStack.peek().addChild(currentNode);
                }
                break;
            case "instance_geometry":
                nodeStack.peek().instanceGeometries.add(currentInstanceGeometry);
                currentInstanceGeometry = null;
                break;
            case "translate":
                float[] translateVal = ArrayBuilder.getFloatsFromString(textBuffer.toString());
                // Uses the first three floats as the x, y and z offsets.
                nodeStack.peek().translateLocal(translateVal[0], translateVal[1], translateVal[2]);
                break;
            case "rotate":
                float[] rotateVal = ArrayBuilder.getFloatsFromString(textBuffer.toString());
                // The axis comes before the angle in the text, so the fourth value is passed
                // first: 0 0 1 90 becomes rotateLocal(90, 0, 0, 1).
                nodeStack.peek().rotateLocal(rotateVal[3], rotateVal[0], rotateVal[1], rotateVal[2]);
                break;
            case "scale":
                float[] scaleVal = ArrayBuilder.getFloatsFromString(textBuffer.toString());
                nodeStack.peek().scaleLocal(scaleVal[0], scaleVal[1], scaleVal[2]);
                break;
            case "matrix":
                float[] matrixVal = ArrayBuilder.getFloatsFromString(textBuffer.toString());
                // A matrix must hold exactly 16 floats, otherwise the parse stops.
                if(matrixVal.length != 16) {
                    throw new IllegalArgumentException("Expected a matrix with length 16, not: " + matrixVal.length);
                }

                //Collada is row major, OpenGL is column major - transpose the matrix
                float swap = matrixVal[1];
                // Six swaps exchange each entry (r,c) with (c,r) of the 4x4 array while the
                // diagonal stays put; for example, a translation read into elements 3, 7 and 11
                // ends up in 12, 13 and 14.
                matrixVal[1] = matrixVal[4];
                matrixVal[4] = swap;
                swap = matrixVal[2];
                matrixVal[2] = matrixVal[8];
                matrixVal[8] = swap;
                swap = matrixVal[3];
                matrixVal[3] = matrixVal[12];
                matrixVal[12] = swap;
                swap = matrixVal[6];
                matrixVal[6] = matrixVal[9];
                matrixVal[9] = swap;
                swap = matrixVal[7];
                matrixVal[7] = matrixVal[13];
                matrixVal[13] = swap;
                swap = matrixVal[11];
                matrixVal[11] = matrixVal[14];
                matrixVal[14] = swap;

                // The transposed matrix is applied to the top node using the shared scratch array.
                nodeStack.peek().applyMatrix(matrixVal, matrixScratch);
                break;
            case "visual_scene":
                // Appended when it closes, after every one of its nodes has reached it.
                document.visualScenes.visualScenes.add(currentVisualScene);
                currentVisualScene = null;
                break;
            default:
                break;
        }

        // Runs last so that any completion report comes after the visual scene has been stored.
        super.endElement(uri, localName, qName);
    }
}
