/*
 * Fills the document's Asset from the SAX events of an asset section. Element starts create the
 * Contributor and Unit objects, and element ends copy the text gathered in the inherited
 * textBuffer into the matching field. Text fields inside a contributor therefore land on the
 * Contributor created when that element opened. ColladaLoader creates one handler per section and
 * forwards events to it until the handler reports completion through the callback.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.asset.Asset;
import com.pelsatro.lib.graphics.scene.collada.model.asset.Contributor;
import com.pelsatro.lib.graphics.scene.collada.model.asset.Unit;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AssetHandler extends SimpleHandler {
    /**
     * The document's own Asset object, written in place rather than replaced.
     */
    private final Asset asset;

    public AssetHandler(final ColladaDocument document, ColladaLoader.SubHandlerCallback handlerCallback) {
        super(handlerCallback);
        this.asset = document.asset;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        switch (localName) {
            // A second contributor element replaces the first, so only the last one is kept.
            case "contributor":
                this.asset.contributor = new Contributor();
                break;
            // Only the name and meter attributes are read, matched by local name; others are
            // ignored, and for a missing attribute the setter is not called.
            case "unit":
                this.asset.unit = new Unit();
                if (attributes != null) {
                    for (int i = 0; i < attributes.getLength(); i++) {
                        switch (attributes.getLocalName(i)) {
                            case "name":
                                this.asset.unit.setName(attributes.getValue(i));
                                break;
                            case "meter":
                                this.asset.unit.setMeter(attributes.getValue(i));
                                break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        switch (localName) {
            case "created":
                // Dates are kept as the raw element text, without parsing.
                this.asset.created = textBuffer.toString();
                break;
            case "modified":
                this.asset.modified = textBuffer.toString();
                break;
            case "author":
                this.asset.contributor.author = textBuffer.toString();
                break;
            case "authoring_tool":
                this.asset.contributor.authoringTool = textBuffer.toString();
                break;
            case "source_data":
                this.asset.contributor.sourceData = textBuffer.toString();
                break;
            case "up_axis":
                this.asset.upAxis = textBuffer.toString();
                break;
        }

        // super.endElement runs only after this element's text has been copied out of textBuffer.
        super.endElement(uri, localName, qName);
    }
}
