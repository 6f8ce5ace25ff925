/*
 * Finds the entry to show and hosts its page in R.id.contentFrame. If no page was restored,
 * onCreate takes the id from explicit extras or hands the intent to EntryIntentParser. Both routes
 * end in onEntryIdReceived, which adds the page on the handler and runs onPageShown. onPageShown
 * runs again on every later resume. All banner events go to a BannerActivityController, which
 * saves its state with the activity and is cleared on pause and on destroy.
 */
package com.ralnedor.android.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.ads.BannerAdListener;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.ads.banner.BannerActivityController;
import com.ralnedor.android.ads.banner.BannerDataController;
import com.ralnedor.android.ads.banner.IBannerActivity;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.databinding.ActivitySingleEntryWebviewBinding;
import com.ralnedor.android.entry.interfaces.GetType;
import com.ralnedor.android.entry.interfaces.IHuffPostUrl;
import com.ralnedor.android.entry.interfaces.YouTubeHook;
import com.ralnedor.android.push.UAIntentReceiver;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.IntentUtils;
import com.ralnedor.android.utils.SafeRunnable;

/**
 * Shows one entry by id, opened from search, a push notification, a widget, a link or a
 * recirculation row. Deep links and pushes go through EntryIntentParser, which finds the edition
 * and the entry id. The page is an EntryWrapperFragment; the share button shares its web address.
 */
public class SingleEntryActivity extends BaseActivity implements EntryIntentParser.EntryIntentListener,
        BannerAdListener, BannerProviderListener, IBannerActivity, GetType, YouTubeHook {

    /**
     * Where the screen was opened from. It travels in EXTRA_TYPE: SEARCH changes where Up goes,
     * and PUSH changes the reported origin.
     */
    public enum Type {
        CLICK,
        SEARCH,
        PUSH
    }

    private static final String EXTRA_ENTRY_ID = "SingleEntryActivity:EntryId";
    private static final String EXTRA_EDITION_ID = "SingleEntryActivity:EditionId";
    private static final String EXTRA_TYPE = "SingleEntryActivity:Type";

    BannerActivityController<SingleEntryActivity> bannerActivityController;

    /**
     * Created only for intents without EXTRA_ENTRY_ID, so it stays null otherwise and onDestroy
     * checks it.
     */
    private EntryIntentParser entryIntentParser;

    /**
     * False until the first onResume: the page is shown, and tracked, when it is added.
     */
    private boolean processReturnToActivity = false;

    public static Intent getLaunchIntent(Context context, String entryId, String editionId) {
        return getLaunchIntent(context, entryId, editionId, Type.CLICK);
    }

    public static Intent getLaunchIntent(Context context, String entryId, String editionId, Type type) {
        // Type is an enum and so Serializable. Reading it back yields the same constant, which
        // lets the checks below compare with == and !=.
        return new Intent(context, SingleEntryActivity.class)
                .putExtra(EXTRA_ENTRY_ID, entryId)
                .putExtra(EXTRA_EDITION_ID, editionId)
                .putExtra(EXTRA_TYPE, type);
    }

    /**
     * The entry id goes in the push extra, which EntryIntentParser reads together with the selected
     * edition; the caller has just made the edition the selected one.
     */
    public static Intent getNotificationLaunchIntent(Context context, String entryId, String editionId) {
        // No EXTRA_ENTRY_ID is set, so onCreate takes the parser path for this intent.
        Intent intent = new Intent(context, SingleEntryActivity.class).putExtra(EXTRA_TYPE, Type.PUSH);
        UAIntentReceiver.addToIntent(intent, entryId);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_entry_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        bannerActivityController = new BannerActivityController<>(getClass().getSimpleName(), this);
        bannerActivityController.onRestoreInstanceState(savedInstanceState);

        ((ActivitySingleEntryWebviewBinding) dataBinding).shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the child has stored its data, so taps before then do nothing.
                String url = getEntryUrl();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(IntentUtils.getShareEntryIntent(SingleEntryActivity.this, url));
                }
            }
        });

        // After recreation the fragment manager has restored the page, so the intent is not read
        // again and no second page is added.
        if (getEntryPage() == null) {
            if (getIntent().hasExtra(EXTRA_ENTRY_ID)) {
                // The edition comes first, matching the parameter order of onEntryIdReceived.
                onEntryIdReceived(getIntent().getStringExtra(EXTRA_EDITION_ID), getIntent().getStringExtra(EXTRA_ENTRY_ID));
            } else {
                entryIntentParser = new EntryIntentParser(this);
                entryIntentParser.parse(getIntent());
            }
        }
    }

    /**
     * May come on a network thread when a link was followed. Without an entry id the home screen
     * opens instead.
     */
    @Override
    public void onEntryIdReceived(final String editionId, final String entryId) {
        // Posted to AsyncUtils.handler so that the fragment transaction does not run on the
        // calling thread.
        AsyncUtils.handler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                // The activity may have finished while the post waited, in which case nothing is
                // added.
                if (isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(entryId)) {
                    startActivity(SectionHomeActivity.getDefaultLaunchIntent(SingleEntryActivity.this));
                    finish();
                    return;
                }
                // Only the id and the edition are set here.
                Entry entry = new Entry().setId(entryId).setEdition_id(editionId);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentFrame, EntryWrapperFragment.newInstance(entry))
                        .commitNowAllowingStateLoss();
                onPageShown();
            }
        });
    }

    final EntryWrapperFragment getEntryPage() {
        return (EntryWrapperFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /**
     * The page is tracked, saved to the recents, and its banner loaded, as the pager does for the
     * page it selects.
     */
    private void onPageShown() {
        EntryWrapperFragment page = getEntryPage();
        if (page != null) {
            page.trackEntry();
            page.loadAd();
            page.saveRecent();
            page.onPageSelected();
        }
    }

    private String getEntryUrl() {
        EntryWrapperFragment page = getEntryPage();
        BaseEntryViewFragment child = page != null ? page.getPage() : null;
        // The child must provide a web address and already hold its entry data.
        if (child instanceof IHuffPostUrl && child.getEntryDataController().hasStoredData()) {
            return ((IHuffPostUrl) child).getHuffPostUrl();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, where onEntryIdReceived reports the page, so only
        // later resumes report it again. For example, coming back from the comments screen tracks
        // the entry and requests a banner anew.
        if (processReturnToActivity) {
            onPageShown();
        } else {
            processReturnToActivity = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is dropped on every pause. On the next resume, onPageShown asks the page to
        // load a new one.
        bannerActivityController.clearBanner();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        bannerActivityController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (entryIntentParser != null) {
            entryIntentParser.cleanup();
        }
        bannerActivityController.closeDataController();
        bannerActivityController.clearBanner();
        super.onDestroy();
    }

    /**
     * Up returns to the search results when the entry came from search, and to the section home
     * screen otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the platform home id and the app's own R.id.home are handled.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.home) {
            // Any type other than SEARCH, including a missing extra that reads as null, opens the
            // section home. SEARCH only finishes, returning to the results below.
            if (getIntent().getSerializableExtra(EXTRA_TYPE) != Type.SEARCH) {
                Intent intent = SectionHomeActivity.getDefaultLaunchIntent(this);
                // SINGLE_TOP with CLEAR_TOP reuses a home screen already in the task and removes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getCurrentEntryId() {
        // Null before the page is added, for example while the parser is still working.
        return getEntryPage() != null ? getEntryPage().getEntry().getId() : null;
    }

    @Override
    public GetType.AnswersType getType() {
        GetType.AnswersType answersType = new GetType.AnswersType();
        answersType.entryType = GetType.AnswersType.EntryType.Single;
        // SEARCH and CLICK are both reported as Click.
        answersType.from = getIntent().getSerializableExtra(EXTRA_TYPE) == Type.PUSH
                ? GetType.AnswersType.From.Push : GetType.AnswersType.From.Click;
        return answersType;
    }

    @Override
    public void hideOverlays() {
        ((ActivitySingleEntryWebviewBinding) dataBinding).shareFab.setVisibility(View.GONE);
        ((ActivitySingleEntryWebviewBinding) dataBinding).adFrame.setVisibility(View.GONE);
    }

    @Override
    public void enableOverlays() {
        ((ActivitySingleEntryWebviewBinding) dataBinding).shareFab.setVisibility(View.VISIBLE);
        ((ActivitySingleEntryWebviewBinding) dataBinding).adFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerProviderReceived(String provider, ApiResponse apiResponse) {
        bannerActivityController.onBannerProviderReceived(provider, apiResponse);
    }

    @Override
    public void onNoNetwork() {
        bannerActivityController.onNoNetwork();
    }

    @Override
    public void clearBanner() {
        bannerActivityController.clearBanner();
    }

    @Override
    public BannerDataController getBannerController() {
        // The caller gets the controller's own data controller, not a new one.
        return bannerActivityController.bannerDataController;
    }

    @Override
    public void onBannerAdFailure() {
        bannerActivityController.onBannerAdFailure();
    }

    @Override
    public void onBannerAdSuccess() {
        bannerActivityController.onBannerAdSuccess();
    }
}
