/*
 * Loads the section list for the selected edition from the API, with stored favorites as a
 * fallback. Each fetch posts a delayed runnable that queries the selected edition's
 * FavoriteSection rows, and an API success cancels it. The database path adapts favorites into a
 * response and hands it to the same callback the API fetcher uses. SectionListApiDataStoreImpl
 * holds the selected section link and seeds default favorites when an edition has none. Selection
 * changes are broadcast as intents, which receivers decode with isSelectedSection and
 * getSelectedSection.
 */
package com.ralnedor.android.sections.list;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.BuildConfig;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.api.SectionListApiDataStore;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.ralnedor.android.data.IDataCallback;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.push.PushUtils;
import com.ralnedor.android.sections.SectionApi;
import com.ralnedor.android.sections.SectionDataController;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SectionListDataController
        extends ApiDataController<SectionListApiResponse, Section> {
    /**
     * This is a key suffix for the selected-section extra. getKeyForIntent turns it into the real
     * extra key, so the sender and both readers must use this same constant.
     */
    private static final String INTENT_SECTION_CHANGED = "SectionChanged";
    /**
     * getIntentFilterString returns this value, and it is both the action of the broadcast intent
     * and the filter that receivers listen on.
     */
    private static final String FILTER_SECTION = "Filter:SectionsLoaded";

    public SectionListDataController(final Context context, final String baseUrl) {
        // The class's simple name is passed as this controller's name.
        super(context, baseUrl, SectionListDataController.class.getSimpleName(), true);
    }

    /**
     * Sets id for which section is selected.
     *
     * @param selectedSectionLink The section which is currently selected.
     */
    public void setSelectedSection(final String selectedSectionLink) {
        ((SectionListApiDataStoreImpl) getDataStore()).selectedSectionLink = selectedSectionLink;
        // The store is updated before the broadcast, so a receiver that calls
        // getSelectedSectionLink already sees the new link.
        final Intent intent = new Intent(getIntentFilterString());
        intent.putExtra(getKeyForIntent(INTENT_SECTION_CHANGED), selectedSectionLink);
        broadcastIntent(intent);
    }

    /**
     * Returns null until a link is set here or until store() defaults it to the first result.
     */
    public String getSelectedSectionLink() {
        return ((SectionListApiDataStoreImpl) getDataStore()).selectedSectionLink;
    }

    public void getFavoritedSections(final SectionListApiDataStore.FavoriteListener listener) {
        final SectionListApiDataStoreImpl dataStore = (SectionListApiDataStoreImpl) getDataStore();
        // The database read runs in an async DBFlow transaction. The result is posted through
        // AsyncUtils.handler, so the listener runs on that handler's thread rather than on the
        // transaction thread.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(final DatabaseWrapper databaseWrapper) {
                final List<Section> favorites = dataStore.getFavoritedSections();
                AsyncUtils.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFavoritesRetrieved(favorites);
                    }
                });
            }
        }).build().execute();
    }

    /**
     * indexOf uses Section.equals, which compares links. The result is the section's index in the
     * stored API order, or -1 if its link is absent.
     */
    public int getNaturalPosition(final Section section) {
        return ((SectionListApiDataStoreImpl) getDataStore()).resultsList.indexOf(section);
    }

    /**
     * Scans the stored response linearly by link and returns null when nothing matches. It expects
     * stored data with a result list, and the stored sections must have non-null links.
     */
    public String getEntityIdForSection(final Section section) {
        final SectionListApiResponse data = getStoredData();
        String entityId = null;
        //noinspection ForLoopReplaceableByForEach
        for (Iterator<Section> i = data.getResults().iterator(); i.hasNext(); ) {
            final Section s = i.next();
            if (s.link.equals(section.link)) {
                entityId = s.entity_id;
                break;
            }
        }
        return entityId;
    }

    /**
     * Reuses the controller already registered under this link's unique id. Otherwise it builds a
     * new one from the global context and the base URL.
     */
    public SectionDataController getDataControllerForSection(final Section section) {
        SectionDataController dc = (SectionDataController) DataControllerManager.getDataControllerByName(
                SectionDataController.getUniqueId(section.link));
        if (dc == null) {
            dc = new SectionDataController(GlobalContext.getContext(), DataControllerManager.getBaseUrl(), section);
        }
        return dc;
    }

	/*
	  Intent helpers
	 */

    /**
     * Verifies if the bundle keys exist for the right intent data.
     *
     * @param intent The intent holding the data.
     * @return True if the intent contains data relevant to this.
     */
    public boolean isSelectedSection(final Intent intent) {
        // Only the presence of the key is checked, so a broadcast whose link extra is null still
        // returns true.
        return intent.hasExtra(getKeyForIntent(INTENT_SECTION_CHANGED));
    }

    /**
     * Gets the selected section from the intent.
     *
     * @param intent The intent holding the selected section link.
     * @return The link of the selected section.
     */
    public String getSelectedSection(final Intent intent) {
        return intent.getStringExtra(getKeyForIntent(INTENT_SECTION_CHANGED));
    }

    @Override
    protected ApiDataStore<SectionListApiResponse, Section> createDataStore() {
        // Every method here casts getDataStore() to SectionListApiDataStoreImpl, so this must keep
        // returning that type.
        return new SectionListApiDataStoreImpl();
    }

    /**
     * Whenever we successfully load from the database or API
     * we store the edition info of the results before passing
     * them on.
     *
     * @param results The results of the API.
     */
    @Override
    protected void onSuccess(final SectionListApiResponse results) {
        // A null response, an empty response, or an empty edition goes to onEmpty and skips
        // storeResultsEdition, so an empty load never replaces the recorded edition.
        if (results == null ||
                results.isEmpty() ||
                EditionInfo.isEmpty(results.getEditionInfo())) {
            super.onEmpty();
        } else {
            final SelectedEditionDataController selectedEditionDataController =
                    DataControllerManager.getDataController(SelectedEditionDataController.class);
            // The edition is recorded before super.onSuccess, so anything reacting to the success
            // already sees it.
            selectedEditionDataController.storeResultsEdition(results.getEditionInfo());
            super.onSuccess(results);
        }
    }

    /**
     * Adapts the database favorites into a SectionListApiResponse and reports the outcome to the
     * controller's callback.
     */
    private final IDataCallback<List<FavoriteSection>> mapToSectionListApiResponseCallback = new IDataCallback<List<FavoriteSection>>() {
        @Override
        public void onSuccess(final List<FavoriteSection> favoriteSections) {
            // Here we retrieve all the favorites.

            if (favoriteSections == null || favoriteSections.isEmpty()) {
                // With no favorites, it reports the error the API fetcher stored in its onFailure
                // if there is one. Otherwise it reports a generic refresh error, so a failed API
                // call followed by an empty fallback surfaces the API's error.
                if (getResponseError() == null) {
                    onFailure(new DataResponseError(GlobalContext.getString(R.string.NetworkError_Refresh)));
                } else {
                    onFailure(getResponseError());
                }                return;
            }

            final SectionListApiResponse results = new SectionListApiResponse();
            results.results = new SectionListApiResults();

            // The edition comes from the first stored EditionInfo row, not from the selected
            // edition used in the query.
            results.results.edition_info = SQLite.select()
                    .from(EditionInfo.class)
                    .querySingle();

            final List<Section> sections = new ArrayList<Section>();

            // Convert.
            for (FavoriteSection favorite : favoriteSections) {
                // The converted section is not given a favoriteSection afterwards here, unlike in
                // getFavoritedSections.
                sections.add(FavoriteSection.toSection(favorite));
            }

            results.results.sections = sections;

            // A missing edition or a blank edition id is reported as empty rather than as a
            // success.
            if (results.isEmpty() ||
                    results.results.edition_info == null ||
                    TextUtils.isEmpty(results.results.edition_info.getId())) {
                onEmpty();
            } else {
                getCallback().onSuccess(results);
            }
        }

        @Override
        public void onEmpty() {
            getCallback().onEmpty();
        }

        @Override
        public void onFailure(final DataResponseError responseError) {
            getCallback().onFailure(responseError);
        }
    };

    /**
     * The fallback query selects favorites for the selected edition, ordered by favorite_order
     * ascending. It needs getSelectedEdition() to be non-null when it runs.
     */
    private final DatabaseDataFetcher<List<FavoriteSection>> databaseDataFetcher =
            new DatabaseDataFetcher<List<FavoriteSection>>(mapToSectionListApiResponseCallback) {
                @Override
                protected final QueryTransaction createTransaction() {
                    final SelectedEditionDataController selectedEditionDataController =
                            DataControllerManager.getDataController(SelectedEditionDataController.class);
                    final QueryTransaction.Builder<FavoriteSection> builder = new QueryTransaction.Builder<>(SQLite.select().from(FavoriteSection
                            .class).where(FavoriteSection_Table.edition_id.eq(selectedEditionDataController.getSelectedEdition().getId()))
                            .orderBy(FavoriteSection_Table.favorite_order, true));
                    // The COLLECTION type makes the listener deliver the whole list to the adapter
                    // callback above.
                    builder.queryResult(getListener(Type.COLLECTION));
                    return builder.build();
                }
            };

    @Override
    protected DataFetcher<SectionListApiResponse> createDataFetcher() {
        return new ApiDataFetcher<SectionListApiResponse>(getBaseUrl(), getCallback()) {

            // Created in createApi from restAdapter, and call() uses it to enqueue the request.
            private SectionApi api;

            // A single runnable instance is kept, so removeCallbacks in onSuccess cancels exactly
            // the one that call() posted.
            private DelayedDatabaseFetcherCall delayedDatabaseFetcherCall = new DelayedDatabaseFetcherCall();

            // Cancelling before super.onSuccess stops a pending fallback from delivering database
            // favorites after the API data has arrived.
            @Override
            public void onSuccess(SectionListApiResponse result) {
                // Whoo we were successful, so we can cancel the database fallback now.
                AsyncUtils.handler.removeCallbacks(delayedDatabaseFetcherCall);
                super.onSuccess(result);
            }

            @Override
            protected void createApi() {
                api = restAdapter.create(SectionApi.class);
            }

            @Override
            public void call() {
                // In test mode no fallback is posted. Online, the database is queried after 2500
                // ms unless the API succeeds first. Offline, the runnable is posted with 0 delay
                // and runs on the next handler pass, while the request is still enqueued.
                if (!DataControllerManager.testMode) {
                    // Fall back to the database after a delay when online, right away when offline.
                    AsyncUtils.handler.postDelayed(delayedDatabaseFetcherCall, NetworkUtils.haveNetworkConnection() ? 2500 : 0);
                }

                // Get the selected id based on the selected edition!
                final SelectedEditionDataController selectedEditionDataController =
                        DataControllerManager.getDataController(SelectedEditionDataController.class);
                final EditionInfo selectedEdition = selectedEditionDataController.getSelectedEdition();
                // With no selected edition the API is not called and a failure is reported. The
                // fallback posted above still fires, but it queries only if an edition is stored.
                if (selectedEdition != null) {
                    final String selectedEditionId = selectedEdition.getId();
                    // This call is asynchronous, and its result comes back through
                    // retrofitCallback.
                    api.loadSections(selectedEditionId).enqueue(retrofitCallback);
                } else {
                    onFailure(new DataResponseError("No Edition Info Available"));
                }
            }

            @Override
            public void onFailure(DataResponseError failure) {
                // The error is stored before the failure is forwarded, so the fallback adapter's
                // getResponseError() can report it if the database holds no favorites.
                SectionListDataController.this.storeError(failure);
                super.onFailure(failure);
            }

            final class DelayedDatabaseFetcherCall implements Runnable {
                @Override
                public void run() {
                    final SelectedEditionDataController selectedEditionDataController =
                            DataControllerManager.getDataController(SelectedEditionDataController.class);
                    // If the edition controller has no stored, non-empty edition, the fallback
                    // does nothing and only the API outcome is delivered.
                    if (selectedEditionDataController.hasStoredData() &&
                            !EditionInfo.isEmpty(selectedEditionDataController.getStoredData().getEdition())) {
                        databaseDataFetcher.call();
                    }
                }
            }
        };
    }

    @Override
    public boolean isEmpty(SectionListApiResponse response) {
        // Null is checked first, so super.isEmpty is never called with null.
        return response == null || super.isEmpty(response);
    }

    @Override
    protected String getIntentFilterString() {
        return FILTER_SECTION;
    }

    /**
     * Stores as well as handles persistence to a database.
     */
    public static class SectionListApiDataStoreImpl extends SectionListApiDataStore {

        /**
         * Package-private. It is written by setSelectedSection, and by store() when it is still
         * null.
         */
        String selectedSectionLink;

        @SuppressWarnings("unchecked")
        @Override
        protected final SectionListApiResponse createInstance(final List data, final Modulous modulous, final TrackingObject tracking) {
            // Only the sections, ad and tracking data are set, so edition_info on the response
            // built here stays null.
            SectionListApiResponse response = new SectionListApiResponse(data);
            response.modulous = modulous;
            response.tracking = tracking;
            return response;
        }

        @Override
        public final void store(final SectionListApiResponse response) {
            // The edition is read before super.store, which may replace editionInfo. It is used at
            // the end to detect an edition change.
            final EditionInfo previousEditionInfo = new EditionInfo().mergeFromResults(editionInfo);
            // On the prodAmazon flavor, or for the us edition on API level 15, only the first
            // section typed live is removed, and the break stops further removals. The response
            // must carry an edition with an id, and every section before the live one needs a
            // non-null type.
            if (BuildConfig.FLAVOR.equals("prodAmazon") || ((response.getEditionInfo().getId().equals("us") && Build.VERSION.SDK_INT == 15))) {
                // remove the live section on Amazon builds, and for the US edition on API 15
                for (int i = 0; i < response.getResults().size(); i++) {
                    if (response.getResults().get(i).type.equals("live")) {
                        response.getResults().remove(i);
                        break;
                    }
                }
            }
            // The base store runs before the emptiness check, so even an empty response is stored.
            super.store(response);
            if (response.isEmpty()) {
                return;
            }
            if (!DataControllerManager.testMode) {
                // Counts the favorites saved for the store's edition. A count of zero means the
                // defaults get seeded.
                final long favoritesCount = SQLite.selectCountOf().from(FavoriteSection.class)
                        .where(FavoriteSection_Table.edition_id.eq(editionInfo.getId())).count();
                FZLog.d(SectionListDataController.class.getSimpleName(), "Favorite Count: " + favoritesCount);
                if (favoritesCount == 0) {
                    // The first result is always saved as a favorite, even when its default order
                    // is 0. Example: with defaults A:0, B:1 and C:2, A is saved with order 0, then
                    // B and C are saved because their orders are positive.
                    final Section defaultSection = get().getResults().get(0);
                    //add section default to favorite table first by itself because you need to have one favorite
                    FavoriteSection persistedFavoriteSection =
                            FavoriteSection.fromSection(defaultSection, editionInfo, defaultSection.default_favorite_order);
                    persistedFavoriteSection.save();
                    // add default sections to favorite table
                    for (Section section : get().getResults()) {
                        if (section.default_favorite_order > 0) {
                            persistedFavoriteSection = FavoriteSection.fromSection(section, editionInfo, section.default_favorite_order);
                            persistedFavoriteSection.save();
                        }
                    }
                    // After seeding, push tags are registered for every stored result.
                    PushUtils.registerPushTags(get().getResults());
                    final List<Section> sections = get().getResults();
                    // The sections are read back from get() and stored a second time, after the
                    // favorites are saved.
                    response.results.sections = sections;
                    super.store(response);
                }
            }
            if (selectedSectionLink == null) {
                // Defaults the selection to the first stored section. This expects resultsList to
                // be non-empty after a non-empty store.
                selectedSectionLink = resultsList.get(0).link;
            }
            // Push tags are registered again when the edition differs from the one held before
            // this store.
            if (previousEditionInfo != null && response != null && !DataControllerManager.testMode && !previousEditionInfo.equals(response.getEditionInfo())) {
                PushUtils.registerPushTags(response.getResults());
            }
        }

        /**
         * Returns the current edition's favorites in favorite_order, keeping only those whose link
         * is still in resultsList. It returns an empty list when there are no results, in test
         * mode, or when there is no edition. An exception is logged, and whatever was collected so
         * far is returned.
         */
        final List<Section> getFavoritedSections() {
            final List<Section> sections;

            if (resultsList != null && !resultsList.isEmpty() && !DataControllerManager.testMode) {
                sections = new ArrayList<>();
                try {
                    if (editionInfo != null) {
                        final List<FavoriteSection> favoriteSections = new CopyOnWriteArrayList<>(new Select().from(FavoriteSection.class)
                                .where(FavoriteSection_Table.edition_id.eq(editionInfo.getId()))
                                .orderBy(FavoriteSection_Table.favorite_order, true)
                                .queryList());

                        for (FavoriteSection favorite : favoriteSections) {
                            Section section = FavoriteSection.toSection(favorite);
                            // Attaching the row makes isFavorited() true for the returned section.
                            section.favoriteSection = favorite;

                            // Remove favorites that are no longer in the section list.
                            if (!resultsList.contains(section)) {
                                // contains matches by link through Section.equals. A favorite
                                // whose link is gone is deleted asynchronously and left out of the
                                // returned list.
                                favorite.async().delete();
                            } else {
                                sections.add(section);
                                FZLog.d(SectionListDataController.class.getSimpleName(), "Favorite: " +
                                        favorite.getLabel() + ", position: " + favorite.getOrder());
                            }
                        }
                    }
                } catch (Exception e) {
                    FZLog.throwable(SectionListApiDataStoreImpl.class.getSimpleName(), e);
                }
            } else {
                sections = new ArrayList<>();
            }

            return sections;
        }
    }

    /**
     * Points the open section controller for the old link at the new favorite. Nothing happens if
     * no controller is registered under that link.
     */
    public void updateSectionForFavorite(final String oldSectionLink, final FavoriteSection section) {
        final SectionDataController sectionForOldFavorite = (SectionDataController) DataControllerManager.getDataControllerByName(
                SectionDataController.getUniqueId(oldSectionLink));
        if (sectionForOldFavorite != null) {
            sectionForOldFavorite.getSection().favoriteSection = section;
        }
    }

}
