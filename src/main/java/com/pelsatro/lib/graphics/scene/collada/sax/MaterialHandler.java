/*
 * Builds Material objects into document.materials from SAX events, nesting an InstanceEffect in
 * each material and SetParam entries in each instance effect. Each object is made from attributes
 * at its start tag and attached to its parent at its end tag. For that reason the parent's field
 * must still be set when a child closes.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.material.InstanceEffect;
import com.pelsatro.lib.graphics.scene.collada.model.material.Material;
import com.pelsatro.lib.graphics.scene.collada.model.material.SetParam;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MaterialHandler extends SimpleHandler {
    protected final ColladaDocument document;
    private Material currentMaterial;
    private InstanceEffect currentInstanceEffect;
    /**
     * Non-null only while a setparam is open; endElement uses it to capture the value held by the
     * setparam's child element.
     */
    private SetParam currentSetParam;

    public MaterialHandler(ColladaDocument colladaDocument, ColladaLoader.SubHandlerCallback callback) {
        super(callback);
        document = colladaDocument;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        switch(localName) {
            case "material":
                currentMaterial = new Material();
                currentMaterial.id = attributes.getValue("id");
                currentMaterial.name = attributes.getValue("name");
                break;
            case "instance_effect":
                currentInstanceEffect = new InstanceEffect();
                currentInstanceEffect.sid = attributes.getValue("sid");
                currentInstanceEffect.name = attributes.getValue("name");
                currentInstanceEffect.url = attributes.getValue("url");
                break;
            case "setparam":
                currentSetParam = new SetParam();
                currentSetParam.ref = attributes.getValue("ref");
                break;
            default:
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        switch(localName) {
            case "material":
                document.materials.materials.add(currentMaterial);
                currentMaterial = null;
                break;
            case "instance_effect":
                currentMaterial.instanceEffect = currentInstanceEffect;
                currentInstanceEffect = null;
                break;
            case "setparam":
                // A setparam outside an instance_effect throws NullPointerException here.
                currentInstanceEffect.setParams.add(currentSetParam);
                currentSetParam = null;
                break;
            default:
                // Any other element that closes inside a setparam becomes its value: the tag name
                // is kept as the type and its text as the value, so a float child holding 0.5
                // gives type float and value 0.5. If several such children close, the last one
                // wins.
                if(currentSetParam != null) {
                    currentSetParam.type = localName;
                    currentSetParam.value = textBuffer.toString();
                }
                break;
        }

        super.endElement(uri, localName, qName);
    }
}
