/*
 * Builds the whole body in the constructor; the annotations give Gson the JSON names where they
 * differ from the field names.
 */
package com.ralnedor.android.push;

import com.google.gson.annotations.SerializedName;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON body of a push registration: the app version, the GCM registration id, the edition and
 * one subscription per section.
 */
public class HuffPostRegistrationRequest {
    @SerializedName("app_version")
    private final int appVersion;
    @SerializedName("registration_id")
    private final String registrationId;
    private final String edition;
    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    public HuffPostRegistrationRequest(int appVersion, String registrationId, Edition edition, Sections sections) {
        this.appVersion = appVersion;
        this.registrationId = registrationId;
        // The edition is kept as its key, and the same key goes into every subscription; a null
        // edition throws here.
        this.edition = edition.getKey();
        // One subscription per section, in iteration order; no sections give an empty list.
        for (Section section : sections) {
            subscriptions.add(new Subscription(section.getEntityType(), section.getEntityId(), this.edition));
        }
    }
}
