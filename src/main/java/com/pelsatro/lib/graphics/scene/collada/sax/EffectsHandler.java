/*
 * Builds Effect objects from a library_effects section by keeping one in-progress object per kind
 * of open element. A start creates the object and reads its attributes; the matching end stores
 * the element's text, or attaches the object to its parent and clears the field, so the parent
 * must still be open. An effect holds profiles, a profile holds newparams and one technique, a
 * newparam holds a surface or sampler, and the technique holds one shading block filled by color,
 * texture and float parameters. Finished effects are appended to the document's effect library,
 * which MaterialLibrary later searches.
 */
package com.pelsatro.lib.graphics.scene.collada.sax;

import com.pelsatro.lib.graphics.scene.collada.ArrayBuilder;
import com.pelsatro.lib.graphics.scene.collada.model.ColladaDocument;
import com.pelsatro.lib.graphics.scene.collada.model.effect.Effect;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EffectsHandler extends SimpleHandler {
    protected final ColladaDocument document;

    /**
     * Each field holds the object for the currently open element of its kind; the end handler
     * attaches it to its parent and sets the field back to null.
     */
    private Effect effect;
    private Effect.ProfileCommon profileCommon;
    private Effect.NewParam newParam;
    private Effect.Surface surface;
    private Effect.Sampler2d sampler2d;
    private Effect.Technique technique;
    private Effect.Blinn blinn;
    private Effect.FxCommonColorOrTexture colorOrTexture;
    private Effect.FxCommonFloatOrParamType floatOrParam;
    /**
     * Nesting count of open extra elements; while above zero, technique elements are ignored.
     */
    private int extraDepth;

    public EffectsHandler(final ColladaDocument document, ColladaLoader.SubHandlerCallback handlerCallback) {
        super(handlerCallback);
        this.document = document;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        switch (localName) {
            case "effect":
                this.effect = new Effect();
                this.effect.id = attributes.getValue("id");
                this.effect.name = attributes.getValue("name");
                break;
            case "profile_COMMON":
                this.profileCommon = new Effect.ProfileCommon();
                this.profileCommon.profile = attributes.getValue("id");
                break;
            case "newparam":
                this.newParam = new Effect.NewParam();
                this.newParam.sid = attributes.getValue("sid");
                break;
            case "surface":
                this.surface = new Effect.Surface();
                // The surface type is kept as written; MaterialLibrary follows only surfaces whose
                // type is "2D".
                surface.type = attributes.getValue("type");
                break;
            case "sampler2D":
                this.sampler2d = new Effect.Sampler2d();
                break;
            case "extra":
                this.extraDepth++;
                break;
            case "technique":
                // A technique outside profile_COMMON or inside an extra is ignored and technique stays null.
                if (this.profileCommon != null && this.extraDepth == 0) {
                    this.technique = new Effect.Technique();
                    this.technique.id = attributes.getValue("sid");
                }
                break;
            // Phong is read into the same Blinn object, so either model feeds the diffuse lookup
            // in MaterialLibrary.
            case "blinn":
            case "phong":
                this.blinn = new Effect.Blinn();
                break;
            // Float parameters are tracked only inside a shading block; elsewhere these elements
            // are ignored.
            case "shininess":
            case "transparency":
            case "index_of_refraction":
                if (this.blinn != null) {
                    this.floatOrParam = new Effect.FxCommonFloatOrParamType();
                }
                break;
            case "emission":
            case "ambient":
            case "diffuse":
            case "specular":
            case "reflective":
                if (this.blinn != null) {
                    this.colorOrTexture = new Effect.FxCommonColorOrTexture();
                }
                break;
            // Stores an Effect.Transparent in the shared colorOrTexture slot, keeping its opaque
            // attribute; the end of the element casts it back.
            case "transparent":
                if (this.blinn != null) {
                    Effect.Transparent transparentOrTexture = new Effect.Transparent();
                    transparentOrTexture.opaque = attributes.getValue("opaque");
                    this.colorOrTexture = transparentOrTexture;
                }
                break;
            // Only the attributes are recorded: texture names a newparam sid and texcoord a
            // coordinate set. The element's end does nothing.
            case "texture":
                if (this.colorOrTexture != null) {
                    this.colorOrTexture.texture = new Effect.Texture();
                    this.colorOrTexture.texture.texture = attributes.getValue("texture");
                    this.colorOrTexture.texture.texcoord = attributes.getValue("texcoord");
                }
                break;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        switch (localName) {
            case "effect":
                this.document.effects.effects.add(this.effect);
                this.effect = null;
                break;
            case "profile_COMMON":
                this.effect.profiles.add(this.profileCommon);
                this.profileCommon = null;
                break;
            case "newparam":
                this.profileCommon.newParams.add(this.newParam);
                this.newParam = null;
                break;
            case "surface":
                // A surface or sampler is attached to the newparam that is still open around it.
                this.newParam.surface = this.surface;
                this.surface = null;
                break;
            case "sampler2D":
                this.newParam.sampler = this.sampler2d;
                this.sampler2d = null;
                break;
            // init_from is read only inside a surface, where it names the image id; other
            // init_from elements are ignored here.
            case "init_from":
                if (this.surface != null) {
                    this.surface.initFrom = this.textBuffer.toString();
                }
                break;
            // source is kept only inside a sampler2D, where it names the sid of the surface's
            // newparam.
            case "source":
                if (this.sampler2d != null) {
                    this.sampler2d.source = this.textBuffer.toString();
                }
                break;
            case "extra":
                this.extraDepth--;
                break;
            // The extraDepth check mirrors the start case, so the end of a technique inside extra
            // does not replace the profile's technique. Example: extra then technique raises
            // extraDepth to 1, so neither the start nor the end of that technique touches
            // profileCommon.technique.
            case "technique":
                if (this.technique != null && this.extraDepth == 0) {
                    this.profileCommon.technique = this.technique;
                    this.technique = null;
                }
                break;
            case "blinn":
            case "phong":
                if (this.blinn != null) {
                    this.technique.blinn = this.blinn;
                    this.blinn = null;
                }
                break;
            case "shininess":
                if (this.blinn != null) {
                    this.blinn.shininess = this.floatOrParam;
                    this.floatOrParam = null;
                }
                break;
            case "transparency":
                if (this.blinn != null) {
                    this.blinn.transparency = this.floatOrParam;
                    this.floatOrParam = null;
                }
                break;
            case "index_of_refraction":
                if (this.blinn != null) {
                    this.blinn.indexOfRefraction = this.floatOrParam;
                    this.floatOrParam = null;
                }
                break;
            case "emission":
                if (this.blinn != null) {
                    this.blinn.emission = this.colorOrTexture;
                    this.colorOrTexture = null;
                }
                break;
            case "ambient":
                if (this.blinn != null) {
                    this.blinn.ambient = this.colorOrTexture;
                    this.colorOrTexture = null;
                }
                break;
            case "diffuse":
                if (this.blinn != null) {
                    this.blinn.diffuse = this.colorOrTexture;
                    this.colorOrTexture = null;
                }
                break;
            case "specular":
                if (this.blinn != null) {
                    this.blinn.specular = this.colorOrTexture;
                    this.colorOrTexture = null;
                }
                break;
            case "reflective":
                if (this.blinn != null) {
                    this.blinn.reflective = this.colorOrTexture;
                    this.colorOrTexture = null;
                }
                break;
            case "transparent":
                if (this.blinn != null) {
                    this.blinn.transparent = (Effect.Transparent)this.colorOrTexture;
                    this.colorOrTexture = null;
                }
                break;
            case "color":
                if (this.colorOrTexture != null) {
                    // Anything other than exactly four numbers becomes opaque black; for example
                    // "0.8 0.8 0.8" parses to three values and is stored as {0, 0, 0, 1}. Every
                    // stored color therefore has four entries, which MaterialLibrary reads as
                    // RGBA.
                    float[] color = ArrayBuilder.getFloatsFromString(this.textBuffer.toString());
                    if (color.length == 4) {
                        this.colorOrTexture.color = color;
                    } else {
                        this.colorOrTexture.color = new float[] {0, 0, 0, 1};
                    }
                }
                break;
            case "float":
                if (this.floatOrParam != null) {
                    // Non-numeric text makes Float.parseFloat throw NumberFormatException, which
                    // ends the parse and makes ColladaLoader.load return null.
                    this.floatOrParam.value = Float.parseFloat(this.textBuffer.toString());
                }
                break;
            case "texture":
                break;
        }


        // super.endElement runs after this element's text has been consumed above.
        super.endElement(uri, localName, qName);
    }
}
