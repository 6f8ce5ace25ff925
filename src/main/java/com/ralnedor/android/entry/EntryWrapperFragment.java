/*
 * Holds one child page in R.id.entry_page_frame and chooses its kind. onCreate adds a native or
 * web child based on the entry's flags. For entries with native support, onViewCreated registers a
 * receiver on the entry's content controller. Its callback may swap a native child for a web one
 * and records the choice on the shared Entry. The interface methods forward to the child only once
 * its view exists, and the menu reads the bookmark store each time it is prepared.
 */
package com.ralnedor.android.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.data.IDataControllerCallbackImpl;
import com.ralnedor.android.data.SimpleDataReceiver;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkDataController;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry;
import com.ralnedor.android.entry.bookmarkrecent.IdModel;
import com.ralnedor.android.entry.interfaces.GetEntry;
import com.ralnedor.android.entry.interfaces.LoadAd;
import com.ralnedor.android.entry.interfaces.OnPageLeft;
import com.ralnedor.android.entry.interfaces.OnPageSelected;
import com.ralnedor.android.entry.interfaces.OnToolbarStateChange;
import com.ralnedor.android.entry.interfaces.SaveRecent;
import com.ralnedor.android.entry.interfaces.TrackEntry;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentDataController;
import com.ralnedor.android.entry.nativecontent.EntryNativeViewFragment;
import com.ralnedor.android.entry.nativecontent.NativeRecyclerAdapter;

/**
 * One entry page: of the entry pager, and of the single entry screen. It shows the entry natively
 * when the entry supports it, and as a web page otherwise or once its native content turns out to
 * hold something the native page can't show. The pager's page events go on to that child. Its menu
 * opens the comments and adds or removes the bookmark.
 */
public class EntryWrapperFragment extends BaseFragment<BaseFragmentViewHolder>
        implements GetEntry, LoadAd, OnPageLeft, OnPageSelected, OnToolbarStateChange, SaveRecent, TrackEntry {

    /**
     * Wraps the entry from the arguments and keeps it across saved state. The content callback
     * changes this same Entry object, so later reads see its render flags.
     */
    public Argument<Entry> webEntry;

    private SimpleDataReceiver<EntryContentApiResponse, EntryContentDataController> entryContentDataReceiver;

    public static EntryWrapperFragment newInstance(Entry entry) {
        EntryWrapperFragment fragment = new EntryWrapperFragment();
        Bundle arguments = new Bundle();
        // The key must match the one onCreate passes to Argument.
        arguments.putSerializable("EntryWrapperFragment:entry", entry);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * True when the native content can't be shown natively: it is missing, the API marks it as not
     * renderable, or it holds a live blog or an item of an unknown type.
     */
    public static boolean renderWithWeb(Entry entry, EntryContentApiResponse response) {
        // The short circuit matters: the entry's fields are read only when
        // hasInvalidContentResponse returns false.
        if (NativeRecyclerAdapter.hasInvalidContentResponse(response) || !response.results.entry.native_renderable) {
            return true;
        }
        // One unsupported or live blog item anywhere in the list sends the whole entry to the web
        // page. An empty list yields false.
        for (EntryContentApiResponse.ContentListItem item : response.results.entry.content_list) {
            if (item.getType() == EntryContentApiResponse.ContentListItemType.UNSUPPORTED
                    || item.getType() == EntryContentApiResponse.ContentListItemType.LIVE_BLOG) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        webEntry = new Argument<>(getArguments(), Entry.class, "EntryWrapperFragment:entry");
        // Restored before the child is chosen, so after recreation the choice reads the saved
        // entry.
        webEntry.onRestoreInstanceState(savedInstanceState);
        // A restored child is kept; a new page starts native when the entry allows it.
        if (getPage() == null) {
            Entry entry = webEntry.get();
            // forceRenderAsWeb is set by the content callback, so an entry already found unfit for
            // native display starts on the web page.
            showPage(entry.isNative_support() && !entry.forceRenderAsWeb
                    ? EntryNativeViewFragment.newInstance(entry) : EntryWebViewFragment.newInstance(entry));
        }
    }

    @Override
    public BaseFragmentViewHolder onCreateViewHolder(View container) {
        return new BaseFragmentViewHolder(container);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_entry_wrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Entries without native support never fetch native content, so their web page is never
        // swapped.
        if (webEntry.get().isNative_support()) {
            entryContentDataReceiver = new SimpleDataReceiver<>(new EntryContentCallback(),
                    EntryContentDataController.getInstance(getActivity(), webEntry.get()));
            // Registered with the view and deregistered in onDestroyView, which pairs each
            // registration with one removal even when the view is recreated.
            entryContentDataReceiver.register();
        }
    }

    @Override
    public void onDestroyView() {
        if (entryContentDataReceiver != null) {
            entryContentDataReceiver.deregister();
            entryContentDataReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        webEntry.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void showPage(Fragment page) {
        // commitNowAllowingStateLoss runs the replace at once, so getPage returns the new child as
        // soon as this method returns, even after state was saved.
        getChildFragmentManager().beginTransaction().replace(R.id.entry_page_frame, page).commitNowAllowingStateLoss();
    }

    /**
     * The child page, or null before it is added.
     */
    public final BaseEntryViewFragment getPage() {
        return (BaseEntryViewFragment) getChildFragmentManager().findFragmentById(R.id.entry_page_frame);
    }

    /**
     * The child once its view exists: before that it has no entry controller to act on.
     */
    private BaseEntryViewFragment getReadyPage() {
        BaseEntryViewFragment page = getPage();
        return page != null && page.getView() != null ? page : null;
    }

    /**
     * Native content arrived: the entry is marked to render with web, and the page switched, when
     * the content can't be shown natively; otherwise the mark is cleared.
     */
    private final class EntryContentCallback extends IDataControllerCallbackImpl<EntryContentApiResponse> {
        @Override
        public void safeOnSuccess(EntryContentApiResponse data) {
            Entry entry = webEntry.get();
            // The flag set here also steers onCreate, which shows the web page for an entry marked
            // this way.
            if (renderWithWeb(entry, data)) {
                entry.setForceRenderAsWeb();
                // Only a native child is replaced; a web child that is already shown is kept.
                if (getPage() instanceof EntryNativeViewFragment) {
                    showPage(EntryWebViewFragment.newInstance(entry));
                }
            } else {
                entry.setNativeRender();
            }
        }

        @Override
        public void safeOnFailure() {
        }

        @Override
        public void safeOnEmpty() {
        }

        @Override
        public void safeOnStartLoading() {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_page, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Entry entry = webEntry.get();
        // Looked up in the store each time, so after supportInvalidateOptionsMenu the menu
        // reflects the latest add or remove.
        boolean bookmarked = getBookmark() != null;
        // Comments show only when the entry allows them and has a comment address.
        menu.findItem(R.id.menu_comments).setVisible(entry.entry_allow_comments && entry.getComment_url() != null);
        menu.findItem(R.id.menu_add_bookmark).setVisible(!bookmarked);
        menu.findItem(R.id.menu_remove_bookmark).setVisible(bookmarked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Entry entry = webEntry.get();
        switch (item.getItemId()) {
            case R.id.menu_comments:
                Intent intent = BaseWebViewActivity.getLaunchIntent(getActivity(), entry.getComment_url(),
                        getString(R.string.comments_title), WebPageType.NORMAL, entry.getEdition_id());
                startActivity(intent);
                return true;
            case R.id.menu_add_bookmark:
                BookmarkedEntry bookmark = new BookmarkedEntry(entry);
                bookmark.setTime(System.currentTimeMillis());
                bookmark.save();
                // Rebuilding the menu runs onPrepareOptionsMenu again, which now finds the stored
                // bookmark and swaps the add and remove items.
                getActivity().supportInvalidateOptionsMenu();
                return true;
            case R.id.menu_remove_bookmark:
                IdModel stored = getBookmark();
                // The bookmark may already be gone since the menu was built. The menu is refreshed
                // either way.
                if (stored != null) {
                    stored.delete();
                }
                getActivity().supportInvalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private IdModel getBookmark() {
        // Looked up by entry id. A null result means the entry has no bookmark.
        return BookmarkDataController.getDataController(getContext()).selectById(webEntry.get().getId());
    }

    @Override
    public Entry getEntry() {
        return webEntry.get();
    }

    @Override
    public void loadAd() {
        // When the child has no view yet, the call is dropped, not queued. The five forwarding
        // methods below work the same way.
        if (getReadyPage() != null) {
            getReadyPage().loadAd();
        }
    }

    @Override
    public void trackEntry() {
        if (getReadyPage() != null) {
            getReadyPage().trackEntry();
        }
    }

    @Override
    public void saveRecent() {
        if (getReadyPage() != null) {
            getReadyPage().saveRecent();
        }
    }

    @Override
    public void onPageSelected() {
        if (getReadyPage() != null) {
            getReadyPage().onPageSelected();
        }
    }

    @Override
    public void onPageLeft() {
        if (getReadyPage() != null) {
            getReadyPage().onPageLeft();
        }
    }

    @Override
    public void onToolbarStateChange(boolean state) {
        if (getReadyPage() != null) {
            getReadyPage().onToolbarStateChange(state);
        }
    }
}
