/*
 * Lets a ViewPager show fragments from getItem, queueing adds and removes in one transaction per
 * pager update, which finishUpdate commits. fragments and fragmentIds track the live pages and the
 * item id each was made for. mSavedState and savedStateIds keep each destroyed page's state
 * together with its id. Fragments and states are reused only when the ids match, so a moved item
 * never gets another item's page.
 */
package com.ralnedor.android.base.widget;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A pager adapter that keeps a fragment only for the pages near the current one and the saved state of the others,
 * by position, like the support library's FragmentStatePagerAdapter. Unlike it, pages may move: after
 * notifyDataSetChanged each live fragment goes to the position getItemPosition gives it, and a page gets back a
 * fragment or a saved state only if it was made for the same item id.
 */
public abstract class FragmentStatePagerAdapter2 extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Opened by the first add or remove of an update and cleared once finishUpdate commits it.
     */
    private FragmentTransaction currentTransaction;
    private Fragment currentPrimaryItem;

    /** The saved state of each position's fragment, kept while the fragment is gone. */
    protected ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * The item id each mSavedState entry was saved for; destroyItem and restoreState write both
     * lists together.
     */
    private ArrayList<Long> savedStateIds = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final HashMap<Fragment, Long> fragmentIds = new HashMap<>();

    public FragmentStatePagerAdapter2(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * The identity of the item at a position; by default the position itself.
     */
    public long getItemId(int position) {
        // With this default, a moved page gets a new id, so its fragment is rebuilt; fragments
        // survive moves only when an override returns stable ids.
        return position;
    }

    /**
     * The live fragment of a position, or null when the pager holds none there.
     */
    public final Fragment getFragmentAtPosition(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    /**
     * Pads with nulls first; e.g. [a] given position 3 becomes [a, null, null, value].
     */
    private static <T> void setAt(ArrayList<T> list, int position, T value) {
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, value);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so the container must have one.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        // Reuse the fragment in this slot only if it was made for the item now at this position.
        Fragment existing = fragments.size() > position ? fragments.get(position) : null;
        if (existing != null && fragmentIds.get(existing) == itemId) {
            return existing;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Saved state stays at the position it was saved from, so it is applied only when the id
        // saved with it matches this item.
        if (mSavedState.size() > position && mSavedState.get(position) != null
                && savedStateIds.get(position) == itemId) {
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // New pages start hidden; setPrimaryItem shows the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        setAt(fragments, position, fragment);
        fragmentIds.put(fragment, itemId);
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // A fragment not added to the manager has no state, so the slot is cleared.
        setAt(mSavedState, position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        Long itemId = fragmentIds.remove(fragment);
        setAt(savedStateIds, position, itemId == null ? Long.valueOf(position) : itemId);
        // Found by identity, since notifyDataSetChanged may have moved it; if that call dropped
        // it, there is no slot to clear.
        int index = fragments.indexOf(fragment);
        if (index >= 0) {
            fragments.set(index, null);
        }
        currentTransaction.remove(fragment);
    }

    /**
     * Moves each live fragment to the position its item now has, before the pager asks for the pages again. A
     * fragment whose item is gone stays out until destroyItem removes it.
     */
    @Override
    public void notifyDataSetChanged() {
        // Built fresh so no slot is overwritten before it is read; e.g. [A, B, C], where A's item
        // is gone and B and C now sit at 0 and 1, becomes [B, C].
        ArrayList<Fragment> moved = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment == null) {
                continue;
            }
            int position = getItemPosition(fragment);
            if (position == POSITION_UNCHANGED) {
                position = i;
            }
            // POSITION_NONE and positions past the new count fail here and are left out; saved
            // states stay where they are, guarded by their ids.
            if (position >= 0 && position < getCount()) {
                setAt(moved, position, fragment);
            }
        }
        fragments = moved;
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A call for the page that is already primary changes nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Runs the queued adds and removes at once, even after the host has saved its state.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Bundle layout: "states" and "stateIds" hold the saved states and their ids; for each
        // added fragment at position i, "f"+i holds the fragment and "i"+i its item id.
        state.putParcelableArray("states", mSavedState.toArray(new Fragment.SavedState[0]));
        long[] ids = new long[savedStateIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = savedStateIds.get(i) == null ? i : savedStateIds.get(i);
        }
        state.putLongArray("stateIds", ids);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(state, "f" + i, fragment);
                state.putLong("i" + i, fragmentIds.get(fragment));
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
        if (parcelable == null) {
            return;
        }
        Bundle state = (Bundle) parcelable;
        state.setClassLoader(loader);
        // All four structures are replaced, not merged, with what the bundle holds.
        mSavedState.clear();
        savedStateIds.clear();
        fragments.clear();
        fragmentIds.clear();
        Parcelable[] states = state.getParcelableArray("states");
        long[] ids = state.getLongArray("stateIds");
        if (states != null && ids != null) {
            for (int i = 0; i < states.length; i++) {
                mSavedState.add((Fragment.SavedState) states[i]);
                savedStateIds.add(ids[i]);
            }
        }
        // Only fragment keys start with "f", so "f2" yields position 2 and the other keys are
        // skipped.
        for (String key : state.keySet()) {
            if (key.startsWith("f")) {
                int position = Integer.parseInt(key.substring(1));
                Fragment fragment = fragmentManager.getFragment(state, key);
                if (fragment != null) {
                    fragment.setMenuVisibility(false);
                    setAt(fragments, position, fragment);
                    // keyed by the item it was made for: the adapter's items may come later
                    fragmentIds.put(fragment, state.getLong("i" + position, position));
                }
            }
        }
    }
}
