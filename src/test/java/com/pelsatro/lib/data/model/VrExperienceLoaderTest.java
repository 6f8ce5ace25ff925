/*
 * Checks VrExperienceLoader and VrExperienceSaver. Parsing, saving and parsing again keeps the
 * elements, the timed behaviors and the showable they name. Unparseable metaData gives null, and
 * an escaped quote in metaData text survives. metaData is a JSON document held as a string inside
 * the outer JSON, so each quote is escaped twice.
 */
package com.pelsatro.lib.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelsatro.lib.data.model.FocusPoints.FocusPointIconDescriptor;
import com.pelsatro.lib.data.model.FocusPoints.FocusPointPopupTextDescriptor;
import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.pelsatro.lib.data.model.behaviors.BehaviorShowShowable;

import org.junit.Test;

public class VrExperienceLoaderTest {
    /**
     * Inside metaData, a VR360Player has one single-shot entry at time 1.5 whose ShowShowable
     * names "buoy", followed by a FocusPointIcon with that unique name. Each \\\" in the source
     * becomes \" in the outer JSON and " once metaData itself is parsed.
     */
    static final String JSON = "{\"uuid\":\"harbour-360\",\"title\":\"The harbour\",\"metaData\":\"{\\\"elementList\\\":["
            + "{\\\"type\\\":\\\"VR360Player\\\",\\\"cameraType\\\":\\\"EQUIRECTANGULAR\\\",\\\"url\\\":\\\"v.mp4\\\",\\\"onTimeInVideoList\\\":["
            + "{\\\"time\\\":1.5,\\\"isSingleShot\\\":true,\\\"behaviors\\\":[{\\\"type\\\":\\\"ShowShowable\\\",\\\"nameToShow\\\":\\\"buoy\\\"}]}]},"
            + "{\\\"type\\\":\\\"FocusPointIcon\\\",\\\"uniqueName\\\":\\\"buoy\\\"}]}\"}";

    /** Saving writes what loading reads: the elements, their timed behaviors and the showable they name. */
    @Test
    public void saveAndLoadRoundTrip() {
        // Parse, save and parse again, so every assertion below checks what the saver wrote.
        VrExperience saved = VrExperienceLoader.ParseVrExperience(VrExperienceSaver.SaveVrExperience(VrExperienceLoader.ParseVrExperience(JSON)));

        assertEquals("The harbour", saved.getTitle());
        assertEquals("v.mp4", saved.getVideoElement().getUrl());
        assertTrue(saved.getElementList().get(1) instanceof FocusPointIconDescriptor);
        BaseBehavior behavior = saved.getVideoElement().getOnTimeInVideoList().get(0).getBehaviors().get(0);
        assertTrue(behavior instanceof BehaviorShowShowable);
        assertEquals("buoy", ((BehaviorShowShowable) behavior).getNameToShow());
    }

    @Test
    public void unparseableMetaDataGivesNoExperience() {
        // The metaData text "{elementList:[" breaks off, and the loader returns null for the whole
        // experience.
        assertNull(VrExperienceLoader.ParseVrExperience("{\"uuid\":\"x\",\"metaData\":\"{elementList:[\"}"));
    }

    @Test
    public void aQuoteInTheMetaDataTextIsKept() {
        // Each \\\\\\\" in the source becomes \\\" in the outer JSON, \" in metaData, and finally
        // " in the header text.
        VrExperience loaded = VrExperienceLoader.ParseVrExperience("{\"uuid\":\"sign-360\",\"title\":\"The sign\",\"metaData\":\"{\\\"elementList\\\":["
                + "{\\\"type\\\":\\\"PopupText\\\",\\\"uniqueName\\\":\\\"sign\\\",\\\"headerText\\\":\\\"Say \\\\\\\"cheese\\\\\\\"\\\"}]}\"}");

        assertEquals("Say \"cheese\"", ((FocusPointPopupTextDescriptor) loaded.getElementList().get(0)).getHeaderText());
    }
}
