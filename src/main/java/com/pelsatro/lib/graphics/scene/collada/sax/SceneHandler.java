/*
 * Stores the url of the instance_visual_scene element in the document's Scene; SimpleHandler
 * counts all other elements only so that it can report completion.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.scene.Scene;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SceneHandler extends SimpleHandler {
    private final Scene scene;

    public SceneHandler(ColladaDocument document, ColladaLoader.SubHandlerCallback callback) {
        super(callback);
        // The Scene is read here, so document.scene must already be set when the handler is built.
        scene = document.scene;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        switch(localName) {
            case "instance_visual_scene":
                scene.visualSceneUrl = attributes.getValue("url");
                break;
            default:
                break;
        }
    }
}
