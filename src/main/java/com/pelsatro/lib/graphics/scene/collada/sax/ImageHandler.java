/*
 * Collects image elements into document.images. An Image is created with its id when image opens,
 * takes its path from the text of init_from, and is appended when image closes.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.image.Image;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ImageHandler extends SimpleHandler {
    protected final ColladaDocument document;
    private Image currentImage;

    public ImageHandler(ColladaDocument colladaDocument, ColladaLoader.SubHandlerCallback callback) {
        super(callback);
        document = colladaDocument;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        switch(localName) {
            case "image":
                currentImage = new Image();
                currentImage.id = attributes.getValue("id");
                break;
            default:
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        switch(localName) {
            case "image":
                // Appended even when no init_from was seen, which leaves path unset.
                document.images.images.add(currentImage);
                currentImage = null;
                break;
            case "init_from":
                // The text is stored without trimming; an init_from outside an image throws
                // NullPointerException.
                currentImage.path = textBuffer.toString();
                break;
            default:
                break;
        }

        super.endElement(uri, localName, qName);
    }
}
