/*
 * Base fragment that can also show as a dialog. It inflates the layout from getLayoutResId, hands
 * the root view to onCreateViewHolder and binds the fragment's ButterKnife fields against the
 * holder's container, and onDestroyView unbinds and drops the holder. Dismissals are forwarded to
 * the host activity when it implements OnFragmentDismissListener, and after destruction the
 * fragment is handed to a leak watcher. Activities it starts get fade-in and fade-out transitions.
 */
package com.ralnedor.android.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnedor.android.RalneDorApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.utils.CustomDataBindings;
import com.squareup.leakcanary.RefWatcher;

public abstract class BaseFragment<TViewHolder extends BaseFragmentViewHolder> extends DialogFragment {

    public interface OnFragmentDismissListener {

        void onDismiss(DialogInterface dialog, BaseFragment fragment);

    }

    /**
     * The holder is null before onCreateView and after onDestroyView, so callers outside that span
     * must check it.
     */
    @Nullable public TViewHolder viewHolder;

    private Unbinder unbinder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutResId(), container, false);

        this.viewHolder = onCreateViewHolder(view);

        // onCreateViewHolder must not return null, since its container is read here.
        unbinder = ButterKnife.bind(this, viewHolder.container);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(getActivity() instanceof  OnFragmentDismissListener){
            ((OnFragmentDismissListener) getActivity()).onDismiss(dialog, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewHolder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host activity must be a BaseActivity or this cast throws, and a null watcher skips
        // the check.
        RefWatcher refWatcher = RalneDorApplication.getRefWatcher((BaseActivity) getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    protected abstract int getLayoutResId();

    protected abstract TViewHolder onCreateViewHolder(final View container);

    /**
     * Turns the given toolbar into a back bar whose navigation click dismisses this fragment, then
     * tints its icon and sets the title.
     */
    public final void displayFragmentAsPopover(Toolbar fragmentToolBar, String title) {
        fragmentToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material_local);
        fragmentToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        CustomDataBindings.setToolbarHomeIconTint(fragmentToolBar);
        fragmentToolBar.setTitle(title);
    }

    @Override
    public void startActivity(Intent intent) {
        // Both start overrides pass the fade options bundle, so launches through these methods use
        // the fade animation.
        super.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }
};
