/*
 * Sends a device's push registration id, with its chosen edition and sections, as JSON to a
 * preferences endpoint, and skips the post when the same filtered data was last registered
 * successfully. doRegistration filters the sections with copySections and compares them and the
 * edition against the cached pair via isNotNewData. It then posts through ResourceClient and
 * records the outcome in PushNotificationSettings. Only a successful response updates the cached
 * pair, so after a failure the next call retries. registerAsync runs the same flow on a new
 * thread, and unregister clears both the stored settings and the cache.
 */
package com.ralnedor.android.push;

import android.app.Application;

import com.google.gson.Gson;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Handles the push registration post to fiji-mobile.
 */
public class FijiRegistrationHandler {
    private static final Gson GSON = new Gson();
    private static final HPLog log = new HPLog(FijiRegistrationHandler.class);
    /** The push preferences endpoints are settings (string resources), by server type. */
    private static final int HP_POST_REGISTRATION_ID_URL_PROD = R.string.push_preferences_production;
    private static final int HP_POST_REGISTRATION_ID_URL_DEBUG = R.string.push_preferences_staging;

    private final Application application;
    private final AppCommon appCommon;
    private final ResourceClient resourceClient;
    private final PushNotificationSettings settings;
    private final URLs urls;
    /**
     * Last edition and filtered sections that the backend accepted; both start null, so the first
     * call is never treated as a repeat.
     */
    private Edition edition;
    private Sections sections;

    @Inject
    public FijiRegistrationHandler(Application application, AppCommon appCommon, PushNotificationSettings settings, ResourceClient resourceClient, URLs urls) {
        this.application = application;
        this.appCommon = appCommon;
        this.settings = settings;
        this.resourceClient = resourceClient;
        this.urls = urls;
    }

    /**
     * Register the Edition and Sections with the backend. See the
     * HuffPostRegistrationRequest object for what is sent.
     *
     * @return whether or not the registration was successful
     */
    public boolean doRegistration(String registrationId, Edition edition, Sections sections) throws ApiException, IOException {
        // Filtering first means the comparison and the cache both use the filtered copy, including
        // the training section when its flag is on, so toggling that flag changes the data and
        // forces a new post.
        sections = copySections(sections);

        // Example: registering edition X with sections that filter to {A} succeeds and caches (X,
        // {A}); a second call with the same input returns true without any network request.
        if (isNotNewData(edition, sections)) {
            return true;
        }

        HuffPostRegistrationRequest registrationObject = new HuffPostRegistrationRequest(
                appCommon.getAppVersionCode(),
                registrationId, edition, sections);

        HttpPost httpPost = new HttpPost(getRegistrationURL());
        String jsonString = GSON.toJson(registrationObject, HuffPostRegistrationRequest.class);

        log.i("SENDING registration object: "  + jsonString);

        StringEntity stringEntity = new StringEntity(jsonString, "UTF-8");
        httpPost.setEntity(stringEntity);
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-type", "application/json");

        HPRegistrationResponse response = resourceClient.getJsonObject(httpPost, HPRegistrationResponse.class);

        log.i("got HPRegistrationResponse: " + response);

        boolean success = response.isSuccess();
        // The completion flag is written on success and failure alike, so a rejected post marks
        // registration incomplete.
        settings.setRegistrationComplete(success);

        if (success) {
            setEditionAndSections(edition, sections);
            log.i("Registering push notifications for " + edition + ", " + sections);
        }

        return success;
    }

    public void registerAsync(final String registrationId, final Edition edition, final Sections sections) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Exceptions are printed and not rethrown, and the boolean result is
                    // discarded, so callers of registerAsync get no outcome.
                    doRegistration(registrationId, edition, sections);
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void unregister() {
        settings.unregister();
        // Clearing the cache makes the next doRegistration post even if the edition and sections
        // are unchanged.
        edition = null;
        sections = null;
    }

    private String getRegistrationURL() {
        URLs.ServerType serverType = urls.getServerType();
        // Any server type other than PROD resolves to the staging resource.
        return application.getString(serverType == URLs.ServerType.PROD ? HP_POST_REGISTRATION_ID_URL_PROD : HP_POST_REGISTRATION_ID_URL_DEBUG);
    }

    /**
     * Copies only the sections that have an entity id and an entity type,
     * since those are the ones the preferences service can map. Adds the
     * training section when it should be registered.
     */
    protected Sections copySections(Sections sections) {
        Sections sectionsCopy = new Sections();
        for (Section s : sections) {
            // A section is kept only when its entity id is not -1 and its entity type is set; for
            // example, sections A (id 5, type set) and B (id -1) copy to {A}.
            if (s.getEntityId() != -1 && s.getEntityType() != null) {
                sectionsCopy.add(s);
            }
        }

        if (settings.shouldRegisterTrainingSection()) {
            sectionsCopy.add(new TrainingSection());
        }

        return sectionsCopy;
    }

    protected void setEditionAndSections(Edition edition, Sections sections) {
        this.edition = edition;
        this.sections = sections;
    }

    boolean isNotNewData(Edition edition, Sections sections) {
        return edition.equals(this.edition) && sections.equals(this.sections);
    }
}
