/*
 * Shows a three-choice dialog for a user who is not satisfied: give feedback, ask later or don't
 * ask again. Each choice reports a click to the shared metrics manager, writes a combination of
 * flags into the shared Preferences instance, logs the resulting preference values and dismisses
 * the dialog. Cancelling (back key or a touch outside) reports a "cancel" click and calls
 * Preferences.askLater() instead of setting flags directly. Only the feedback choice leaves the
 * dialog, by calling startFeedback() on the host activity, so the host must be a BaseActivity.
 */
package com.ralnedor.android.rate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.ViewUtils;

public class FeedbackFragment extends DialogFragment {

    /**
     * Host activity captured in onCreate so the feedback click handler can reach it after
     * dismiss(); it is cast to BaseActivity there, so any other host type throws
     * ClassCastException on that click.
     */
    FragmentActivity fragmentActivity;

    /**
     * Takes no arguments and sets no argument bundle, so a recreated instance needs nothing
     * restored beyond what onCreate captures again.
     */
    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so the field is set by the time any button listener can
        // fire.
        fragmentActivity = getActivity();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Same event labels as the builder's cancel listener below, with "not_so_much_dialog" as
        // the dialog name and "cancel" as the action.
        AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "not_so_much_dialog", "cancel", "");
        Preferences.askLater();

        // getDialog() can be null when the fragment has no dialog, so cancel() is only called on a
        // dialog that exists.
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Inflated with a null parent because the AlertDialog, not an existing view group, becomes
        // the container through setView.
        View feedbackview = getActivity().getLayoutInflater().inflate(R.layout.third_feedback_dialog, null);
        AlertDialog.Builder feedbackBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        feedbackBuilder.setMessage(R.string.dialog_give_feedback_message).setView(feedbackview);
        // Lets the back key cancel the dialog, which routes into onCancel above rather than into
        // any button handler.
        setCancelable(true);

        TextView feedback = (TextView) feedbackview.findViewById(R.id.giveFeedback);
        // Widens the touch target by the same 150 on all four sides, so taps near the small text
        // still count; the two other buttons use the same margins.
        ViewUtils.increaseHitArea(feedback,150, 150, 150, 150);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "not_so_much_dialog", "give_feedback", "");
                // Feedback choice: app not rated, dialog marked as already launched once and
                // ask-later cleared, unlike the ask-later choice, which sets the launch flag
                // false.
                Preferences.sInstance.setAppRate(false);
                Preferences.sInstance.setAlertDialogLaunchOnce(true);
                Preferences.sInstance.setAskLater(false);
                // Reads back six preference checks after the writes, so the log shows the state
                // that decides whether the prompt appears again.
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() not_so_much_dialog-give_feedback " + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getDontAskAgain() not_so_much_dialog-give_feedback " + Preferences.sInstance.getDontAskAgain());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getAskLater() not_so_much_dialog-give_feedback " + Preferences.sInstance.getAskLater());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "showMeaningfullAction() not_so_much_dialog-give_feedback " + Preferences.showMeaningfullAction());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "showDefaultLaunchCount() not_so_much_dialog-give_feedback " + Preferences.showDefaultLaunchCount());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() not_so_much_dialog-give_feedback " + Preferences.sInstance.checkTwoWeeksTimePassed());
                // Dismisses first, then asks the host to open its in-app feedback screen through
                // the activity captured in onCreate.
                dismiss();
                ((BaseActivity)fragmentActivity).startFeedback(); //open in app feedback module
            }
        });

        TextView feedbackAskLater = (TextView) feedbackview.findViewById(R.id.giveFeedbackLater);
        ViewUtils.increaseHitArea(feedbackAskLater,150, 150, 150, 150);
        feedbackAskLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "not_so_much_dialog", "ask_later", "");
                // Ask-later choice: clears the rated and launched-once flags but leaves the
                // ask-later flag as it was, unlike the other two choices, which set it false.
                Preferences.sInstance.setAppRate(false);
                Preferences.sInstance.setAlertDialogLaunchOnce(false);
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() not_so_much_dialog-ask_later " + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getDontAskAgain() not_so_much_dialog-ask_later " + Preferences.sInstance.getDontAskAgain());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getAskLater() not_so_much_dialog-ask_later " + Preferences.sInstance.getAskLater());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "showMeaningfullAction() not_so_much_dialog-ask_later " + Preferences.showMeaningfullAction());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "showDefaultLaunchCount() not_so_much_dialog- ask_later " + Preferences.showDefaultLaunchCount());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() not_so_much_dialog-ask_later " + Preferences.sInstance.checkTwoWeeksTimePassed());
                dismiss();
            }
        });

        TextView feedbackDontAsk = (TextView) feedbackview.findViewById(R.id.feedbackDontAsk);
        ViewUtils.increaseHitArea(feedbackDontAsk,150, 150, 150, 150);
        feedbackDontAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "not_so_much_dialog", "dont_ask", "");
                // Don't-ask choice: clears all three flags, then calls Preferences.dontAskAgain()
                // as the final write before logging.
                Preferences.sInstance.setAppRate(false);
                Preferences.sInstance.setAlertDialogLaunchOnce(false);
                Preferences.sInstance.setAskLater(false);
                Preferences.dontAskAgain();
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() not_so_much_dialog--dont_ask " + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getDontAskAgain() not_so_much_dialog-dont_ask " + Preferences.sInstance.getDontAskAgain());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "getAskLater() not_so_much_dialog-dont_ask " + Preferences.sInstance.getAskLater());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "showMeaningfullAction() not_so_much_dialog-dont_ask " + Preferences.showMeaningfullAction());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "showDefaultLaunchCount() not_so_much_dialog-dont_ask " + Preferences.showDefaultLaunchCount());
                FZLog.d(FeedbackFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() not_so_much_dialog-dont_ask " + Preferences.sInstance.checkTwoWeeksTimePassed());
                dismiss();
            }
        });

        // Reports the same cancel event and calls Preferences.askLater(), matching the fragment's
        // own onCancel.
        feedbackBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "not_so_much_dialog", "cancel", "");
                Preferences.askLater();
            }
        });

        Dialog dialog = feedbackBuilder.create();
        // A touch outside the dialog counts as a cancel, so it takes the cancel path rather than a
        // button path.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the host pauses, so it is not shown again when the
        // activity resumes or is recreated.
        this.dismiss();
    }
}
