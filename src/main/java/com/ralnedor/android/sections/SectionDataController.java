/*
 * Loads and caches the entry list of one section, with the controller keyed by the section link
 * and network requests built from the selected edition's id plus the section's type and id.
 * SectionApiDataFetcher either calls the network API or reads Entry rows for the section link back
 * from the database, ordered by position. Database rows become a response flagged offline, after
 * dropping entries that cannot be shown without a network. SectionApiDataStore holds the same
 * Section as the controller, kept in step by setSection. Each store rewrites that section's rows
 * asynchronously, sparing bookmarked and recent entries, so the next offline read finds them.
 */
package com.ralnedor.android.sections;

import android.content.Context;
import android.database.Cursor;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.Modulous;
import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.data.BackedUpApiDataFetcher;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.DatabaseDataFetcher;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.Entry_Table;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry_Table;
import com.ralnedor.android.entry.bookmarkrecent.RecentEntry;
import com.ralnedor.android.entry.bookmarkrecent.RecentEntry_Table;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Table;
import com.ralnedor.android.metrics.TrackingObject;
import com.ralnedor.android.sections.list.Section;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SectionDataController extends BaseSectionDataController
{
  /**
   * Prefix of the broadcast filter; getIntentFilterString appends ":" and the link, so link
   * "world" gives "Filter:Section:world".
   */
  public static final String FILTER_SECTION = "Filter:Section";
  private Section section;

  /**
   * Identity passed to the base controller; two sections with the same link map to the same id.
   */
  public static String getUniqueId(String sectionLink)
  {
    return "SectionDataController:SectionHomeActivity:" + sectionLink;
  }

  /**
   * Instantiate the data controller
   *
   * @param context The context passed to the base controller
   * @param baseUrl   The base url for the api
   * @param section Section to fetch data for
   */
  public SectionDataController(Context context, String baseUrl, Section section)
  {
    // The id comes from the link of the section given here, and a later setSection does not change
    // it.
    super(context, baseUrl, getUniqueId(section.link));
    setSection(section);
  }

  /**
   * Returns true only when no section was set or the new one is not equal to the old one. The data
   * store's section is replaced too, so later stores write rows under the new link and edition.
   */
  public boolean setSection(Section section)
  {
    boolean changed = false;
    if (this.section == null || !this.section.equals(section)) {
      this.section = section;
      changed = true;
      SectionApiDataStore sectionApiDataStore = (SectionApiDataStore)getDataStore();
      sectionApiDataStore.section = section;
    }
    return changed;
  }

  public boolean isFavorited()
  {
    return getSection().isFavorited();
  }

  public Section getSection()
  {
    return section;
  }

  public String getSectionLink(){
    return getSection().link;
  }

  @Override
  protected void onSuccess(SectionApiResponse sectionApiResponse)
  {
    // Empty responses skip stamping and go straight to the base handling.
    if(!isEmpty(sectionApiResponse)){
      for(Entry entry: sectionApiResponse.getResults()){
        // Stamping the link lets the database query in createTransaction find these entries again.
        entry.setSection_link(getSectionLink());
      }
    }
    super.onSuccess(sectionApiResponse);
  }

  @Override
  protected DataFetcher<SectionApiResponse> createDataFetcher()
  {
    DataFetcher<SectionApiResponse> dataFetcher = new SectionApiDataFetcher(getBaseUrl(), this);
    return dataFetcher;
  }

  @Override
  protected ApiDataStore<SectionApiResponse, Entry> createDataStore()
  {
    return new SectionApiDataStore(section);
  }

  @Override protected String getIntentFilterString() {
    return FILTER_SECTION+":"+section.link;
  }

  /**
   * Equality follows the sections alone; the argument is cast without a type check, so it must be
   * a SectionDataController.
   */
  @Override public boolean equals(Object obj) {
    return ((SectionDataController)obj).getSection().equals(getSection());
  }


  /**
   * Custom DataFetcher designed to fetch a list of {@link SectionApiResponse}
   */
  private final class SectionApiDataFetcher extends BackedUpApiDataFetcher
  {
    /**
     * Set by createApi from the inherited restAdapter and used by callWithNetwork.
     */
    private SectionApi api;

    protected SectionApiDataFetcher(String baseUrl, SectionDataController dataController)
    {
      // COLLECTION marks that the database fallback yields a list of rows, which
      // convertDatabaseResultToResponse expects.
      super(baseUrl, dataController, DatabaseDataFetcher.Type.COLLECTION);
    }

    @Override
    protected void createApi()
    {
      api = restAdapter.create(SectionApi.class);
    }

    @Override
    protected void callWithNetwork()
    {
      // The edition comes from the shared selected-edition controller, while type and id come from
      // the outer controller's current section.
      SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
      api.loadSection(selectedEditionDataController.getSelectedEdition().getId(), section.type, section.id)
          .enqueue(retrofitCallback);
    }

    @Override
    protected QueryTransaction createTransaction(final QueryTransaction.QueryResultCallback listener)
    {
      // Rows for this section link only, sorted by position ascending, which restores the order
      // store saved them in.
      QueryTransaction.Builder<Entry> transaction =
        new QueryTransaction.Builder<>(
          SQLite.select().from(Entry.class).where(Entry_Table.section_link.eq(getSectionLink())).orderBy(Entry_Table.position,true));
      transaction.queryResult(listener);
      return transaction.build();
    }

    @Override
    protected final Serializable convertDatabaseResultToResponse(Object o)
    {
      // The raw database result is a List of Entry rows, per the query built in createTransaction.
      return convertDatabaseResultToResponse((List<Entry>)o);
    }

    @Override
    protected final boolean isConvertedResponseEmpty(Serializable serializable)
    {
      SectionApiResponse response = (SectionApiResponse)serializable;
      // A null response counts as empty, as does one with no results.
      return response == null || response.isEmpty();
    }

    @Override
    protected final boolean isRawResponseEmpty(Object o)
    {
      List lists = (List)o;
      return lists == null || lists.isEmpty();
    }

    // We treat the Entry item returned from the database like the json.
    private SectionApiResponse convertDatabaseResultToResponse(List<Entry> entries) {
      SectionApiResponse entryCollectionApiResponse = new SectionApiResponse();
      //filter out entries that cannot be displayed offline

      entryCollectionApiResponse.results = new SectionResult();
      entryCollectionApiResponse.results.entries = entries;

      // The copy-on-write list lets entries be removed inside the loop; iteration walks a
      // snapshot, so removals never disturb it, and removing an entry already gone does nothing.
      CopyOnWriteArrayList<Entry> containerList = new CopyOnWriteArrayList<>(entries);

      for (Entry entry : containerList) {
        // Web-rendered entries, non-native or forced to web, stay only if they carry offline data.
        if(!entry.isNative_support() || entry.forceRenderAsWeb) {
          if(!entry.hasOfflineData()){
            containerList.remove(entry);
          }
        }
        //native entries need their content stored in the database
        boolean offline = false;
        try {
          // Native content is available only when exactly one content row has this entry's id; any
          // query exception leaves offline false.
          offline = SQLite.selectCountOf(EntryContentApiResponse_Table.id).from(EntryContentApiResponse.class).where(EntryContentApiResponse_Table.id.eq(entry.getId())).count()==1;
        } catch(Exception ignored){}

        // A native entry without stored content is dropped, for example a native entry whose
        // content row was never saved.
        if(entry.isNative_support() &&!entry.forceRenderAsWeb && !offline){
          //drop it
          containerList.remove(entry);
        }
      }
      // The filtered list replaces the unfiltered one assigned above.
      entryCollectionApiResponse.results.entries = containerList;

      // The flag reaches SectionApiDataStore.store, which copies it so responses it creates report
      // offline too.
      entryCollectionApiResponse.isOffline = true;
      return entryCollectionApiResponse;
    }


  }

  /**
   * Custom DataStore designed to store a list of {@link SectionApiResponse} and individual {@link Entry}
   */
  public static final class SectionApiDataStore extends ApiDataStore<SectionApiResponse, Entry>
  {

    /**
     * Package-visible so setSection can swap it; store reads its edition id and link.
     */
    Section section;
    private boolean isOffline = false;
    /**
     * New responses inherit the offline flag of the last stored response.
     */
    @Override protected final SectionApiResponse createInstance(List list, Modulous modulous, TrackingObject tracking) {
      SectionApiResponse sectionApiResponse = new SectionApiResponse(list,modulous, tracking);
      sectionApiResponse.isOffline = isOffline;
      return sectionApiResponse;
    }

    public SectionApiDataStore(Section section)
    {
      this.section = section;
    }

    @Override
    public void store(final SectionApiResponse object)
    {
      // Recorded before storing so the flag already matches this response when createInstance
      // builds the next one.
      isOffline = object.isOffline;
      super.store(object);
      // In test mode only the in-memory store is updated and nothing is written to the database.
      if (!DataControllerManager.testMode) {
        Transaction.Builder transaction =
            FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
              @Override public void execute(DatabaseWrapper databaseWrapper) {

                Collection<Entry> currentResults = new ArrayList<>();
                for (Entry i : object.getResults()) {
                  // Link-out entries are never written to the database.
                  if (!i.isLinkOut()) {
                    i.setEdition_id(section.edition_id);
                    i.setSection_link(section.link);
                    // Position is the index in the full results, link-outs included, so [A,
                    // link-out, B] saves A at 0 and B at 2; indexOf returns the first equal
                    // element, so equal entries share an index.
                    i.setPosition(object.getResults().indexOf(i));
                    //keep the html blob already stored for this entry
                    try {
                      // Keeps the html blob already saved for this id and link; when no row exists
                      // querySingle returns null, the exception is swallowed and the entry keeps
                      // its own blob.
                      Entry bigInstance = SQLite.select(Entry_Table.htmlBlob).from(Entry.class).where(Entry_Table.id.eq(i.getId())).and(Entry_Table.section_link.eq(section.link)).querySingle();
                      i.setHtmlBlob(bigInstance.getHtmlBlob());
                    }catch(Exception e){ }
                    currentResults.add(i);
                  }
                }
                //delete all entries of this section
                //that do not exist in bookmarks and recent items
                try {
                  // Deletes every row of this section whose id is neither bookmarked nor recent,
                  // then the loop below saves the current results, so stale rows vanish while
                  // bookmarked and recent ones survive.
                  final Cursor query = SQLite.delete(Entry.class)
                      .where(Entry_Table.section_link.eq(section.link))
                      .and(Entry_Table.id.notIn(SQLite.select(BookmarkedEntry_Table.entry_id).from(BookmarkedEntry.class).where(BookmarkedEntry_Table.entry_id.eq(Entry_Table.id.withTable()))))
                      .and(Entry_Table.id.notIn(SQLite.select(RecentEntry_Table.entry_id).from(RecentEntry.class).where(RecentEntry_Table.entry_id.eq(Entry_Table.id.withTable()))))
                      .query();
                  if(query!=null){
                    query.close();
                  }
                }catch(Exception ignored){}

                // Saving after the delete re-creates the section's current rows in results order.
                for (Entry entry : currentResults) {
                  entry.save();
                }

              }
            });
        // Callbacks run on the transaction's own thread, and failures are only logged, so a failed
        // write leaves the in-memory store updated but the database stale.
        transaction.runCallbacksOnSameThread(true).error(new Transaction.Error() {
          @Override public void onError(Transaction transaction, Throwable error) {
            String className = SectionDataController.class.getSimpleName();
            FZLog.throwable(className, error);
          }
        }).build()
            .execute();
      }
    }
  }
}
