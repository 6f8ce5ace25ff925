/*
 * Base SAX handler for one part of a COLLADA file. It counts element depth, reports to the
 * callback when the element it started with closes, and gathers element text for subclasses.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleHandler extends DefaultHandler {
    protected final ColladaLoader.SubHandlerCallback callback;

    protected StringBuilder textBuffer = null;
    private int depth = 0;
    private int elementCount = 0;

    public SimpleHandler(ColladaLoader.SubHandlerCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends character data to the text buffer of the current element.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // textBuffer is null until the first startElement, so character data must not arrive
        // before it.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        depth--;
        if(depth == 0) {
            // Depth returns to zero only at the end tag of the first element this handler saw.
            callback.onHandlingComplete(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Reset at every start, so at an end tag a leaf element's buffer holds its own text, while
        // a parent's holds only the text since its last child opened.
        textBuffer = new StringBuilder();
        elementCount++;
        depth++;
    }
}
