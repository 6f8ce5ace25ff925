/*
 * Activity base that places one fragment in the content frame under a fixed tag, either during
 * onCreate or later when a subclass defers creation.
 */
package com.ralnedor.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnedor.android.R;

/**
 * Class for an activity which manages a single fragment
 */
public abstract class SingleFragmentActivity<TFragment extends BaseFragment<TViewHolder>, TViewHolder extends BaseFragmentViewHolder> extends BaseActivity {

    protected Fragment singleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowBack();

        if(!deferFragmentCreation()) {
            addFragmentIfNotExists();
        }
    }

    /**
     * Subclasses that return true must call addFragmentIfNotExists themselves.
     */
    public boolean deferFragmentCreation(){
        return false;
    }

    protected abstract TFragment createFragment();

    protected static final String FRAGMENT_TAG = "FragmentTag";

    public final void addFragmentIfNotExists() {
        // singleFragment is set only when this call creates the fragment, so after recreation the
        // restored fragment comes from getFragment. commit is queued rather than run at once, so
        // getFragment may return null until the transaction runs.
        if (getFragment() == null) {
            singleFragment = createFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, singleFragment, FRAGMENT_TAG).commit();
        }
    }

    public final TFragment getFragment() {
        return (TFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

}
