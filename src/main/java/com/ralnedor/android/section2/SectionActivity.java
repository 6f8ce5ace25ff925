/*
 * Shows an edition's sections as swipeable pages in a ViewPager, with a navigation drawer listing
 * the same sections. onCreate asks ModelsManager to load data and passes this activity as the
 * callback. onComplete then either asks the user to pick an edition, when none is stored, or fills
 * the drawer from DrawerSections and the pager from its pager subset, opening on FIRST_PAGE_INDEX.
 * Page changes and drawer openings keep the title, the checked drawer row, ads and tracking in
 * step with pager.getCurrentItem(). Each page's state is read from the SectionViewHolder stored as
 * the tag of the page view that SectionsPagerAdapter returns.
 */
package com.ralnedor.android.section2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.UserFeedback;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.downloadall.DownloadAllService;
import com.ralnedor.android.entries.OpenEntryHelper;
import com.ralnedor.android.models2.ModelsCallback;
import com.ralnedor.android.models2.ModelsManager;
import com.ralnedor.android.push.PushRegistrationManager;
import com.ralnedor.android.section2.drawer.DrawerListViewAdapter;
import com.ralnedor.android.section2.drawer.DrawerSections;
import com.ralnedor.android.section2.drawer.items.DrawerSection;
import com.ralnedor.android.settings.EditionAlertDialog;
import com.ralnedor.android.settings.SettingsActivity2;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class SectionActivity extends BaseActivity3
        implements ModelsCallback,
        ViewPager.OnPageChangeListener {
    /**
     * The page the pager opens on and falls back to when a section cannot be found. Pages 0 and 1
     * sit before it, so the pager sections must hold at least three entries.
     */
    public static final int FIRST_PAGE_INDEX = 2;
    
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SectionActivity.class);
        return intent;
    }
    
    @Inject
    private FavoriteSections favoriteSections;

    @Inject
    private UserFeedback userFeedback;

    @Inject
    private DrawerListViewAdapter drawerListViewAdapter;

    @Inject
    private ModelsManager modelsManager;

    @Inject
    private SectionsPagerAdapter sectionsPagerAdapter;

    @Inject
    private DrawerSections drawerSections;

    @Inject
    private PushRegistrationManager pushRegistrationManager;
    
    private ActionBarDrawerToggle toggle;

    @InjectView(R.id.progressBar)
    private ProgressBar progressBar;

    @InjectView(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @InjectView(R.id.drawerList)
    private ListView drawerList;

    @InjectView(R.id.pager)
    private ViewPager pager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section2);
        initDrawer();
        // The edition key can be null here. onComplete handles that case by showing the edition
        // picker.
        modelsManager.loadFromServerOrCache(settings.getEditionKey(), this);
    }

    public void initDrawer() {
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        // The toggle links the action bar home icon to the drawer. It also becomes the drawer
        // listener below, so the overridden callbacks run on every open and close.
        toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_navigation_drawer,
                R.string.huffpost_title_short,
                R.string.huffpost_title_short) {

            boolean isClosed = true;

            @Override
            public void onDrawerClosed(View view) {
                isClosed = true;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer opens, the checked row is re-synced with the page shown,
                // because swipes may have moved the pager while the drawer was closed.
                int position = pager.getCurrentItem();
                setDrawerListPosition(position);
                isClosed = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (isClosed && newState != DrawerLayout.STATE_IDLE) {

                }

            }
        };

        drawerLayout.setDrawerListener(toggle);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drawer rows are looked up by the clicked position in drawerSections, which is
                // the same data given to drawerListViewAdapter in setDrawerItems.
                DrawerSection drawerSection = (DrawerSection) drawerSections.get(position);

                drawerSection.onClick(SectionActivity.this);
                // The drawer closes after the row's own action has run.
                drawerLayout.closeDrawer(drawerList);
            }
        });

        addUpButton();
    }

    /**
     * Checks the drawer row for a pager index. For example, pager index 1 checks row 1, while
     * pager index 2 checks row 3.
     */
    private void setDrawerListPosition(int selectedPagerItem) {
        // Drawer rows from the first page on sit one below their pager index
        int indexOffset = selectedPagerItem >= FIRST_PAGE_INDEX ? 1 : 0;
        int itemIndex = selectedPagerItem + indexOffset;
        drawerList.setItemChecked(itemIndex, true);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the state restore in onCreate so the drawer indicator matches whether the
        // drawer is open.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
        // The adapter is told about the new orientation as well, so its pages can adapt.
        sectionsPagerAdapter.onOrientationChanged();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // A tap on the home icon is taken by the toggle to open or close the drawer, and no menu
        // case runs for it.
        if (toggle.onOptionsItemSelected(item)) {
            handled = true;
        }
        else {
            switch (item.getItemId()) {
                case R.id.menu_downloadAll: {
                    startOrStopDownloadAll();
                    break;
                }
                case R.id.menu_report_bug: {
                    sendFeedback(modelsManager.getEdition(),
                            sectionsPagerAdapter.getSection(pager.getCurrentItem()));
                    break;
                }
                case R.id.menu_feedback: {
                    userFeedback.sendAppFeedBack(this, modelsManager.getEdition());
                    break;
                }
                case R.id.menu_settings: {
                    Intent intent = SettingsActivity2.getLaunchIntent(this, modelsManager.getEdition());
                    startActivityForResult(intent, 1200);
                    break;
                }
                case R.id.menu_search: {
                    onSearchRequested();
                    break;
                }
                case android.R.id.home: {
                    break;
                }
                // Ids not listed here skip the shared call below and go straight to the parent.
                default:
                    return super.onOptionsItemSelected(item);
            }
            // Every handled case, including home, still passes the item on to the parent, and the
            // parent's answer becomes the result.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onSearchRequested() {
        // The search bundle carries the current edition, so results come from the edition being
        // shown.
        startSearch(null, false,
                SearchEntriesActivity.getSearchBundle(modelsManager.getEdition()), false);
        return true;
    }

    /**
     * Acts as a toggle. If the service is already running it is sent a stop intent. Otherwise it
     * is launched with the current section and the edition's favorite sections.
     */
    private void startOrStopDownloadAll() {
        boolean serviceRunning = contextCommon.isServiceRunning(DownloadAllService.class);
        Intent intent = serviceRunning
                ? DownloadAllService.getStopIntent(this)
                : DownloadAllService.getLaunchIntent(this, getSection(),
                favoriteSections.getFavoritesForEdition(modelsManager.getEdition()), true);
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_section2, menu);
        return true;
    }
    //------------------------------------------
    // ModelsCallback Methods
    //------------------------------------------

    @Override
    public void onComplete() {
        // No stored edition key means the user has never chosen an edition, so the picker is shown
        // in place of the content.
        if (settings.getEditionKey() == null) {
            showChooseEditionDialog();
        }
        else {
            showSectionsAndRefreshModelsManager();
        }
    }

    /**
     * The drawer must be filled first, because the pager sections come from the DrawerSections
     * that setDrawerItems updates.
     */
    private void showSectionsAndRefreshModelsManager() {
        Edition edition = modelsManager.getEdition();
        setDrawerItems(edition);

        Sections pagerSections = drawerSections.getViewPagerSections();
        setPagerItems(edition, pagerSections);

        // Marks the drawer data as shown, so refreshSectionsListAndPager does nothing until
        // DrawerSections reports a change.
        drawerSections.viewUpdated();
        // Push registration uses the pager sections, not every section of the edition.
        pushRegistrationManager.register(edition, pagerSections);
        // The activity-level progress bar is hidden only once the content has been built.
        progressBar.setVisibility(View.GONE);
        pageView();

        Section section = getSection();
        trackSection(section);
    }

    private void showChooseEditionDialog() {
        EditionAlertDialog adEdition = new EditionAlertDialog(SectionActivity.this,
                modelsManager.getEditions());
        // When a choice is made, the key is saved, ModelsManager is switched to the chosen edition
        // with this activity as its callback, and analytics records the change.
        adEdition.show(new Common.OnEventListener() {
            @Override
            public void onNotified(Object obj) {
                Edition edition = (Edition) obj;
                settings.setEditionKey(edition);
                modelsManager.setEdition(edition, SectionActivity.this);
                analyticsManager.onEditionChanged(SectionActivity.this, edition.getKey());
            }
        });
    }

    /**
     * Rebuilds the pager for the given sections and always resets it to FIRST_PAGE_INDEX, so any
     * earlier position is lost.
     */
    private void setPagerItems(final Edition edition, final Sections sections) {
        Section firstSection = sections.get(FIRST_PAGE_INDEX);
        setTitle(firstSection);
        sectionsPagerAdapter.setSections(edition, sections);
        // The listener is attached before setCurrentItem, so it already sees the jump to the first
        // page.
        pager.setOnPageChangeListener(this);
        pager.setAdapter(sectionsPagerAdapter);
        // Passing false skips the slide animation.
        pager.setCurrentItem(FIRST_PAGE_INDEX, false);
        // Keeps one page on each side of the current page alive, so only the nearest neighbours
        // stay built.
        pager.setOffscreenPageLimit(1);
        setDrawerListPosition(FIRST_PAGE_INDEX);
    }

    /**
     * Refreshes DrawerSections from the edition and its sections, then gives it a new drawer
     * adapter.
     */
    private void setDrawerItems(final Edition edition) {
        drawerSections.update(edition, modelsManager.getSections());
        drawerListViewAdapter.setSections(drawerSections);
        drawerList.setAdapter(drawerListViewAdapter);
    }

    @Override
    public void onFailed() {
        contextCommon.toastAtTop(R.string.toast_no_internet);
    }

    @Override
    public void onWorking() {}

    //------------------------------------------
    // OnPageChangeListener Methods
    //------------------------------------------
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

    @Override
    public void onPageSelected(final int position) {
        // getPage returns null when the page view has not been built yet. In that case nothing is
        // updated.
        View viewPagerView = sectionsPagerAdapter.getPage(position);

        if (viewPagerView != null) {
            SectionViewHolder holder = (SectionViewHolder) viewPagerView.getTag();
            Section section = holder.getSection();
            setTitle(section);

            newBannerAd(holder.getEntries());
            pageView();
            trackSection(section);

            // A page whose entries are older than their timeout is reloaded as soon as it is
            // selected.
            if (holder.isOld()) {
                sectionsPagerAdapter.refreshPage(position);
            }
        }
    }
    
    private void setTitle(Section section) {
        setTitle(section.getLabel());
    }

    /**
     * On any scroll state change, the title and the checked drawer row are re-synced with the page
     * now shown.
     */
    @Override
    public void onPageScrollStateChanged(final int state) {
        int currentItem = pager.getCurrentItem();
        View viewPagerView = sectionsPagerAdapter.getPage(currentItem);

        if (viewPagerView != null) {
            SectionViewHolder holder = (SectionViewHolder) viewPagerView.getTag();

            Section section = holder.getSection();
            setTitle(section);
            setDrawerListPosition(currentItem);
        }
    }

    /**
     * Opens the entry whose row view was tapped, together with the current page's section and
     * entries. The current page view is expected to exist, because the tap came from it.
     */
    public void openEntry(View entryView) {
        EntryViewHolder holder = (EntryViewHolder) entryView.getTag();

        Entry entry = holder.getEntry();
        View viewPagerView = sectionsPagerAdapter.getPage(pager.getCurrentItem());
        SectionViewHolder sectionViewHolder = (SectionViewHolder) viewPagerView.getTag();

        Section section = sectionViewHolder.getSection();
        Entries entries = sectionViewHolder.getEntries();
        OpenEntryHelper.openEntry(this, modelsManager.getEdition(), section, entries, entry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK skip both cases, but the refresh at the end still runs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The extra names an entry to scroll to in the current page. A null id leaves the
                // page where it is.
                case 1400: {
                    String entryId = data.getStringExtra("EXTRA_ENTRY_ID");
                    if (entryId != null) {
                        sectionsPagerAdapter.setActiveEntry(pager.getCurrentItem(), entryId);
                    }
                    break;
                }
                // 1200 matches the request code used to launch settings from the menu.
                case 1200: {
                    if (data.hasExtra("EXTRA_CHANGE_EDITION")) {
                        showChooseEditionDialog();
                    }
                    break;
                }
            }
        }
        // Runs after every result, whatever its code or request.
        refreshRecentAndBookmarkEntries();
    }

    /**
     * Rebuilds the drawer and pager only when DrawerSections reports a change. The current section
     * is captured first, because setPagerItems resets the pager to FIRST_PAGE_INDEX.
     */
    private void refreshSectionsListAndPager() {
        if (drawerSections.shouldUpdateView()) {
            int index = pager.getCurrentItem();
            Section section = sectionsPagerAdapter.getSection(index);
            // A null section means the pager has no content yet, so nothing is rebuilt.
            if (section != null) {
                Edition edition = modelsManager.getEdition();
                setDrawerItems(edition);

                Sections pagerSections = drawerSections.getViewPagerSections();
                setPagerItems(edition, pagerSections);

                // Fall back to the first page if the section is no longer in the pager.
                if (!pagerSections.contains(section)) {
                    section = pagerSections.get(FIRST_PAGE_INDEX);
                }

                // Moves back to the remembered section, or to the fallback chosen above.
                setVisibleSection(section);

                drawerSections.viewUpdated();
                pushRegistrationManager.register(modelsManager.getEdition(), pagerSections);
            }
        }
    }

    private void setVisibleSection(Section section) {
        Sections pagerSections = drawerSections.getViewPagerSections();
        int index = pagerSections.indexOf(section);
        setVisibleSection(index);
        setTitle(section);
    }

    /**
     * An index of -1, which indexOf gives for a section that is missing, is mapped to
     * FIRST_PAGE_INDEX. The pager moves only when the target differs from the current page.
     */
    private void setVisibleSection(int index) {
        if (index != pager.getCurrentItem()) {
            if (index == -1) {
                index = FIRST_PAGE_INDEX;
            }
            pager.setCurrentItem(index, false);
        }
    }

    /**
     * Pages 0 and 1 are refreshed only while the pager holds them. With an offscreen limit of 1,
     * that is when the current index is 0 to 2, and from index 3 on neither page is touched. On
     * page 0 or 1 both are refreshed, the current one first.
     */
    private void refreshRecentAndBookmarkEntries() {
        drawerSections.refreshRecentAndBookmarkSections();

        int index = pager.getCurrentItem();
        if (index == 0) {
            sectionsPagerAdapter.refreshPage(0);
            sectionsPagerAdapter.refreshPage(1);
        }else if(index == 1){
            sectionsPagerAdapter.refreshPage(1);
            sectionsPagerAdapter.refreshPage(0);
        }else if (index == 2){
            sectionsPagerAdapter.refreshPage(1);
        }
    }

    /**
     * The drawer row is checked before the pager moves, using the same offset as when a page is
     * selected.
     */
    public void switchToPagerSection(int position) {
        setDrawerListPosition(position);
        pager.setCurrentItem(position, false);
    }

    public void openMoreSections() {
        Edition edition = modelsManager.getEdition();
        Sections sections = modelsManager.getSections();
        Intent intent = MoreSectionsActivity.getLaunchIntent(this, edition, sections);
        // Launched with request code 1300, which onActivityResult does not match, so only the
        // shared refresh runs when it returns.
        startActivityForResult(intent, 1300);
    }

    public Section getSection() {
        int currentItem = pager.getCurrentItem();
        return sectionsPagerAdapter.getSection(currentItem);
    }

    /**
     * Runs in this order: rebuild the sections if they changed, reload the current page if it is
     * stale, then load a new banner ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshSectionsListAndPager();
        refreshCurrentPageIfNeeded();
        newBannerAd();
    }

    private void refreshCurrentPageIfNeeded() {
        SectionViewHolder holder = getCurrentViewHolder();

        if (holder != null && holder.isOld()) {
            sectionsPagerAdapter.refreshPage(pager.getCurrentItem());
        }
    }

    public int getPagerCount() {
        return sectionsPagerAdapter.getCount();
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Returns null while the current page view has not been created.
     */
    public SectionViewHolder getCurrentViewHolder() {
        int index = pager.getCurrentItem();
        View view = sectionsPagerAdapter.getPage(index);

        return view == null ? null : (SectionViewHolder) view.getTag();
    }

    public ListView getCurrentListView() {
        return getCurrentViewHolder().getList();
    }

    /**
     * Takes the title and the banner ad entries from the current page, and does nothing if that
     * page has not been built.
     */
    public void newBannerAd() {
        View view = sectionsPagerAdapter.getPage(pager.getCurrentItem());
        if (view != null) {
            SectionViewHolder holder = (SectionViewHolder) view.getTag();
            Section section = holder.getSection();
            setTitle(section);
            newBannerAd(holder.getEntries());
        }
    }

    @Override
    public void onActionBarClick() {
        super.onActionBarClick();
        // A tap on the action bar scrolls the current page's list back to the top.
        scrollCurrentListViewToTop();
    }

    private void scrollCurrentListViewToTop() {
        SectionViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            holder.scrollListViewToTop();
        }
    }
}
