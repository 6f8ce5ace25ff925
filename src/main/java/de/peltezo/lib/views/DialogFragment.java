/*
 * Shows the invitation view from DialogBuilder.buildView as a dialog fragment that has no title,
 * has a transparent background and cannot be cancelled. newInstance stores the configuration and
 * click listener in plain fields, so they live only on that object. Retaining the instance carries
 * them across activity recreation, and onDestroyView stops that recreation from dismissing the
 * dialog.
 */
package de.peltezo.lib.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import de.peltezo.lib.model.SampleConfiguration;

@TargetApi(11)
public final class DialogFragment extends android.app.DialogFragment {

    private SampleConfiguration sampleConfiguration = null;
    private View.OnClickListener listener = null;

    /**
     * The fields are set directly rather than through an arguments bundle, so a fragment rebuilt
     * by the system has both null, and onCreateView handles that case.
     */
    public static DialogFragment newInstance(final SampleConfiguration sampleConfiguration,
                                             final View.OnClickListener listener) {
        final DialogFragment f = new DialogFragment();
        f.sampleConfiguration = sampleConfiguration;
        f.listener = listener;
        return f;
    }

    public DialogFragment() {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // Rebuilt by the system after its process died: configuration and listener are gone, so
        // the dialog closes instead of showing.
        if (sampleConfiguration == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        return DialogBuilder.buildView(sampleConfiguration, getActivity(), listener);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, with its configuration and listener fields, across activity
        // recreation such as rotation.
        setRetainInstance(true);
        // Back presses and outside touches do not close the dialog, so it ends only through a
        // button click.
        setCancelable(false);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is removed here, before the content view is attached, as the window
        // requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        // On a retained fragment the dialog's view is destroyed during a configuration change;
        // clearing the dismiss message keeps that teardown from dismissing the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
