/*
 * Fragment that shows one big-news section, identified by news id and edition passed as string
 * arguments. onViewCreated rebuilds both arguments from the bundle and saved state before
 * initializing the data controller, because retrieveDataController reads them to look up or create
 * the matching BigNewsDataController. While the view exists, the shared Retrofit timeouts are
 * overridden, and onDestroyView restores the defaults. The arguments are saved again in
 * onSaveInstanceState.
 */
package com.ralnedor.android.sections.bignews;

import android.os.Bundle;
import android.view.View;

import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.RetrofitManager;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.BaseSectionViewModel;
import com.ralnedor.android.sections.home.SectionHomeViewModel;

@SuppressWarnings("ConstantConditions")
public final class BigNewsFragment extends BaseSectionDisplayFragment {
    private Argument<String> newsId;
    private Argument<String> edition;

    @Override
    protected final BaseSectionViewModel createListViewModel() {
        return new SectionHomeViewModel();
    }

    @Override
    protected final DataController retrieveDataController(Class dataControllerClass) {
        // Relies on newsId and edition having been assigned in onViewCreated before
        // initializeDataController runs.
        return BigNewsDataController.getDataController(getContext(), newsId.get(), edition.get());
    }

    /**
     * Argument keys differ from the activity's intent extra keys; the title is stored but not read
     * back by this fragment.
     */
    public static BigNewsFragment newInstance(String edition, String newsId, String title) {
        BigNewsFragment fragment = new BigNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BigNewsFragment:NewsId", newsId);
        bundle.putString("BigNewsFragment:Edition", edition);
        bundle.putString("BigNewsFragment:Title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final Class<BigNewsDataController> getDataControllerClass() {
        return BigNewsDataController.class;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        newsId = new Argument<>(getArguments(), String.class, "BigNewsFragment:NewsId");
        edition = new Argument<>(getArguments(), String.class, "BigNewsFragment:Edition");
        // Saved values, when present, are restored over the values from the arguments bundle.
        newsId.onRestoreInstanceState(savedInstanceState);
        edition.onRestoreInstanceState(savedInstanceState);

        // Paired with restoreDefaultTimeouts in onDestroyView, so the override lasts only while
        // this view is alive.
        RetrofitManager.sInstance.overrideTimeouts();

        // Must follow the argument setup above and precede super.onViewCreated, which works with
        // the controller.
        initializeDataController(savedInstanceState);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        RetrofitManager.sInstance.restoreDefaultTimeouts();
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        newsId.onSaveInstanceState(outState);
        edition.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void showOverlay() {
        getActivity();
    }
}
