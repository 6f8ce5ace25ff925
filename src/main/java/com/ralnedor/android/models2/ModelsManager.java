/*
 * Holds the entrance, editions, current edition and sections models and loads them through Mapi in
 * that order, since each step reads a URL from the model before it. The public callback methods
 * set the wanted edition id, pick a full-load, refresh or sections-only delegate and hand it to a
 * ModelsTask, which the task runner executes with callback notifications. The model fields are
 * shared between those runs and the getters. refresh and setEdition need an earlier completed
 * load, because they read entrance or edition.
 */
package com.ralnedor.android.models2;

import android.os.AsyncTask;

import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Editions;
import com.ralnedor.android.api.v1_1.models.Entrance;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.api.v1_1.tasks.runner.ApiRequestTaskRunner;

import javax.inject.Inject;

public class ModelsManager {
    private static final HPLog log = new HPLog(ModelsManager.class);
    private final URLs urls;
    private final Mapi api;
    private final Settings settings;
    private final ApiRequestTaskRunner taskRunner;

    private Entrance entrance;
    private Editions editions;
    private Edition edition;
    private Sections sections;

    private String editionId;

    /**
     * Created once in the constructor and reused for every run of the matching operation.
     */
    private final ModelsDelegate loadSectionsDelegate;
    private final ModelsDelegate loadAllFromServerOrDiskDelegate;
    private final ModelsDelegate refreshAllDelegate;

    @Inject
    public ModelsManager(URLs urls, Mapi api, Settings settings, ApiRequestTaskRunner taskRunner) {
        this.urls = urls;
        this.api = api;
        this.settings = settings;
        this.taskRunner = taskRunner;

        loadAllFromServerOrDiskDelegate = new ModelsDelegate() {

            @Override
            public void runDelegate() throws ApiException {
                loadFromServerOrCache();
            }
        };

        loadSectionsDelegate = new ModelsDelegate() {
            @Override
            public void runDelegate() throws ApiException {
                loadSections();
            }
        };

        refreshAllDelegate = new ModelsDelegate() {

            @Override
            public void runDelegate() throws ApiException {
                refresh();
            }
        };
    }

    /**
     * Marks the entrance, editions and sections URLs expired in Mapi before reloading everything.
     * It needs entrance and edition from an earlier load, or it throws NullPointerException.
     */
    public void refresh() throws ApiException {
        api.expire(urls.getEntranceUrl());
        api.expire(entrance.getEditionsUrl());
        api.expire(edition.getSectionsUrl());
        loadFromServerOrCache();
    }

    public void loadFromServerOrCache() throws ApiException {
        loadEntrance();
        loadEditions();
        loadSections();
    }

    private void loadEntrance() throws ApiException {
        entrance = api.getEntrance();
    }

    private void loadEditions() throws ApiException {
        editions = api.getEditions(entrance.getEditionsUrl());
        // Picks the edition with the remembered id, or the key of the first edition when no id was
        // set.
        edition = editions.get(editionId != null ? editionId : editions.get(0).getKey());
    }

    private void loadSections() throws ApiException {
        sections = api.getSections(edition.getSectionsUrl());
    }

    /**
     * The id is stored before the task is queued, so the load run by the task uses it.
     */
    public void loadFromServerOrCache(String editionId, ModelsCallback callback) {
        this.editionId = editionId;
        executeRunnable(loadAllFromServerOrDiskDelegate, callback);
    }

    public void refresh(ModelsCallback callback) {
        executeRunnable(refreshAllDelegate, callback);
    }

    public Entrance getEntrance() {
        return entrance;
    }

    public Editions getEditions() {
        return editions;
    }

    public Edition getEdition() {
        return edition;
    }

    private void setEdition(Edition edition) {
        this.edition = edition;

    }

    public Sections getSections() {
        return sections;
    }

    public void setEdition(Edition edition, ModelsCallback callback) {
        setEdition(edition);
        // Remembering the key makes later full loads and refreshes select this same edition again.
        this.editionId = edition.getKey();
        loadSections(callback);
    }

    private void loadSections(ModelsCallback callback) {
        executeRunnable(loadSectionsDelegate, callback);
    }

    private void executeRunnable(ModelsDelegate runnable, ModelsCallback callback) {
        AsyncTask<Void, Void, Boolean> task = new ModelsTask(callback, runnable);
        taskRunner.executeSequentially(task, null);
    }

    public Settings getSettings() {
        return settings;
    }

}
