/*
 * Shows the first feedback prompt, which asks whether the user likes the app and routes the answer
 * to one of two follow-up dialogs. The host activity is kept from onAttach, and its support
 * fragment manager shows RateUsFragment on a positive answer or FeedbackFragment on a negative
 * one. After either answer this dialog dismisses itself. Each cancel path records a metrics click
 * and calls Preferences.askLater, which is also called as soon as the fragment is created. The
 * dialog is dismissed whenever the fragment pauses.
 */
package com.ralnedor.android.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.ViewUtils;

public class AppFeedbackFragment extends DialogFragment {

    /**
     * Set in onAttach and read inside the button handlers; it stays null until the fragment is
     * attached.
     */
    private FragmentActivity activity;

    public static AppFeedbackFragment newInstance() {
        return new AppFeedbackFragment();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a FragmentActivity, since the handlers need its support
        // fragment manager; any other host throws ClassCastException here.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Records the same cancel event as the builder's cancel listener further down.
        AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "first_feedback_dialog", "cancel", "");
        Preferences.askLater();
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation, so the ask-later preference is recorded before the user answers
        // at all.
        Preferences.askLater();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog takes the view once it is passed to
        // setView.
        View view = inflater.inflate(R.layout.first_feedback_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.rate_app_title)
                .setView(view);

        // Allows back-press cancels, which end in the cancel handling.
        setCancelable(true);

        TextView mLoveItButton = (TextView) view.findViewById(R.id.likeIt);
        // Enlarges the touch area by 150 on each side without changing the visible text.
        ViewUtils.increaseHitArea(mLoveItButton, 150, 150, 150, 150);

        mLoveItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "first_feedback_dialog", "love_it", "");
                RateUsFragment dialog = RateUsFragment.newInstance();
                FragmentManager fm = activity.getSupportFragmentManager();
                // show can throw IllegalStateException, for example after the activity has saved
                // its state; the exception is logged so the click still reaches dismiss.
                try {
                    dialog.show(fm, RateUsFragment.class.getSimpleName());
                } catch (IllegalStateException e) {
                    FZLog.throwable(RateUsFragment.class.getSimpleName(), e);
                }

                // These lines write the current rating-preference values to the log.
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() -love_it "
                        + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "getDontAskAgain() - love_it "
                        + Preferences.sInstance.getDontAskAgain());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "getAskLater() - love_it "
                        + Preferences.sInstance.getAskLater());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "showMeaningfullAction() - love_it "
                        + Preferences.showMeaningfullAction());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "showDefaultLaunchCount() - love_it "
                        + Preferences.showDefaultLaunchCount());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() - love_it "
                        + Preferences.sInstance.checkTwoWeeksTimePassed());

                // Closes this prompt whether or not the follow-up dialog could be shown.
                dismiss();
            }
        });

        TextView mNotLoveItButton = (TextView) view.findViewById(R.id.dontLikeIt);
        ViewUtils.increaseHitArea(mNotLoveItButton, 150, 150, 150, 150);

        mNotLoveItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "first_feedback_dialog", "not_so_much", "");
                // The negative answer opens FeedbackFragment, with the same IllegalStateException
                // handling as the positive one.
                FeedbackFragment f = FeedbackFragment.newInstance();
                FragmentManager fm = activity.getSupportFragmentManager();
                try {
                    f.show(fm, f.getClass().getSimpleName());
                } catch (IllegalStateException e) {
                    FZLog.throwable(RateUsFragment.class.getSimpleName(), e);
                }

                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() - not_so_much "
                        + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "getDontAskAgain() - not_so_much "
                        + Preferences.sInstance.getDontAskAgain());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "getAskLater() - not_so_much "
                        + Preferences.sInstance.getAskLater());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "showMeaningfullAction() - not_so_much "
                        + Preferences.showMeaningfullAction());
                FZLog.d(AppFeedbackFragment.class.getSimpleName(), "showDefaultLaunchCount() - not_so_much "
                        + Preferences.showDefaultLaunchCount());
                dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "first_feedback_dialog", "cancel", "");
                Preferences.askLater();
            }
        });

        final AlertDialog aboutDialog = builder.create();
        // Touching outside the dialog counts as a cancel and so runs the cancel handling.
        aboutDialog.setCanceledOnTouchOutside(true);
        return aboutDialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the prompt from staying up once the app goes to the background
        // or the activity is re-created.
        dismiss();
    }
}
