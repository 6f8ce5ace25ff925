/*
 * Parses a COLLADA XML stream with SAX into a ColladaDocument by routing events to one section
 * handler at a time. startElement picks a handler for a top-level section such as asset,
 * library_effects or scene, then forwards that start and every later characters, start and end
 * event to it. The handler reports completion through subHandlerCallback, which clears the slot so
 * the next section can be chosen. Events outside any section are dropped. A new document is
 * created at startDocument, and load returns it, or null if parsing throws.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import android.content.Context;

import com.pelsatro.lib.graphics.scene.collada.IColladaLoader;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public final class ColladaLoader extends DefaultHandler implements IColladaLoader {
    /**
     * Lets a section handler tell the loader it has consumed its last element.
     */
    public interface SubHandlerCallback {
        void onHandlingComplete(DefaultHandler subHandler);
    }

    protected ColladaDocument document = null;
    private DefaultHandler subHandler = null;
    /**
     * Checks that the completing handler is the active one before clearing it; a report from any
     * other handler throws IllegalStateException.
     */
    private SubHandlerCallback subHandlerCallback = new SubHandlerCallback() {
        @Override
        public final void onHandlingComplete(DefaultHandler handler) {
            if (subHandler != handler) {
                throw new IllegalStateException("unexpected subhandler reporting completion;\n" +
                    "expected=" + subHandler + "\n" +
                    "actual=" + handler);
            }

            subHandler = null;
        }
    };

    private ColladaDocument load(final Reader reader) {
        ColladaDocument result;
        try {
            InputSource inputSource = new InputSource(reader);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser supply localName, which the section handlers
            // switch on.
            factory.setNamespaceAware(true);

            XMLReader xr = factory.newSAXParser().getXMLReader();
            // Don't resolve external entities; ignored where the parser can't switch them
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            xr.setContentHandler(this);

            xr.parse(inputSource);
            result = this.document;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Opens the asset, parses it with a fresh loader and closes the stream. An IOException while
     * opening or closing is logged and yields null; a parse failure also yields null through load.
     */
    public static ColladaDocument loadFromAssets(Context context, String assetPath) {
        ColladaDocument result = null;
        try {
            InputStream stream = context.getAssets().open(assetPath);

            // A new loader for each call, since a loader keeps the current document and section
            // handler as state.
            ColladaLoader colladaLoader = new ColladaLoader();
            result = colladaLoader.load(stream);

            stream.close();
        } catch (IOException e) {
            Timber.e("Error opening collada file " + assetPath);
        }
        return result;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        if (subHandler != null) {
            subHandler.characters(ch, start, length);
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        if (subHandler != null) {
            subHandler.endElement(uri, localName, qName);
        }
    }

    @Override
    public final ColladaDocument load(final InputStream inputStream) {
        // The reader decodes with the platform default charset, and a parser given a character
        // stream does not apply the encoding declared in the XML.
        return load(new InputStreamReader(inputStream));
    }

    @Override
    public final void startDocument() throws SAXException {
        // Each parse starts from an empty document, so a loader reused for another stream does not
        // mix results.
        document = new ColladaDocument();
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Sections are recognized only while no handler is active, and are matched on qName, the
        // name as written including any prefix.
        if (subHandler == null) {
            switch (qName) {
                case "asset":
                    subHandler = new AssetHandler(document, subHandlerCallback);
                    break;
                case "library_effects":
                    subHandler = new EffectsHandler(document, subHandlerCallback);
                    break;
                case "library_geometries":
                    subHandler = new GeometriesLibraryHandler(document, subHandlerCallback);
                    break;
                case "library_images":
                    subHandler = new ImageHandler(document, subHandlerCallback);
                    break;
                case "library_materials":
                    subHandler = new MaterialHandler(document, subHandlerCallback);
                    break;
                case "library_visual_scenes":
                    subHandler = new VisualScenesLibraryHandler(document, subHandlerCallback);
                    break;
                case "library_lights":
                    // library_lights gets a plain SimpleHandler, so its contents are consumed
                    // without being stored.
                    subHandler = new SimpleHandler(subHandlerCallback);
                    break;
                case "scene":
                    subHandler = new SceneHandler(document, subHandlerCallback);
                    break;
            }
        }

        // A newly chosen handler also receives the start element that selected it, so it sees its
        // own section tag.
        if (subHandler != null) {
            subHandler.startElement(uri, localName, qName, attributes);
        }
    }
}
