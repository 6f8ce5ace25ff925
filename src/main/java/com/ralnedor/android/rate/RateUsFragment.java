/*
 * Shows a three-choice dialog for a user who likes the app: rate it in the store, ask later or
 * don't ask again. Each choice reports a click under the "love_it_dialog" name, writes a set of
 * flags into the shared Preferences instance, logs six resulting preference checks and dismisses
 * the dialog. Cancelling reports a "cancel" click and calls Preferences.askLater(). Only the rate
 * choice leaves the dialog, by starting the intent returned by IntentUtils.openAppInPlayStore().
 */
package com.ralnedor.android.rate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.utils.IntentUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.ViewUtils;

public class RateUsFragment extends DialogFragment {

    /**
     * Has no argument bundle and no fields, so everything it needs is read from the host activity
     * when the dialog is built.
     */
    public static RateUsFragment newInstance() {
        return new RateUsFragment();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Uses "love_it_dialog" as the dialog name, which tells this cancel apart from the
        // feedback dialog's cancel in the same metrics category.
        AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "love_it_dialog", "cancel", "");
        Preferences.askLater();

        // Only cancels a dialog that exists, because getDialog() can return null.
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Inflated with a null parent since setView attaches it inside the AlertDialog; the
        // message string is shown together with this view.
        View rateView = getActivity().getLayoutInflater().inflate(R.layout.second_feedback_dialog, null);
        AlertDialog.Builder rateBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        rateBuilder.setMessage(R.string.dialog_rate_us).setView(rateView);
        // Enables back-key cancel, which arrives in onCancel above and not in any button listener.
        setCancelable(true);

        TextView rate = (TextView) rateView.findViewById(R.id.rate);
        // Enlarges the touch area by the same 150 on every side; the other two buttons use the
        // same margins.
        ViewUtils.increaseHitArea(rate,150, 150, 150, 150);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "love_it_dialog", "open_playStore", "");
                // Only the rate choice sets the rated flag true; it also marks the dialog as
                // launched once and clears ask-later.
                Preferences.sInstance.setAppRate(true);
                Preferences.sInstance.setAlertDialogLaunchOnce(true);
                Preferences.sInstance.setAskLater(false);
                // Logs the flags just written plus the three show checks, so the log shows whether
                // the prompt can appear again.
                FZLog.d(RateUsFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() -love_it_dialog-open_playStore " + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(RateUsFragment.class.getSimpleName(), "getDontAskAgain() -love_it_dialog- open_playStore " + Preferences.sInstance.getDontAskAgain());
                FZLog.d(RateUsFragment.class.getSimpleName(), "getAskLater() -love_it_dialog-open_playStore " + Preferences.sInstance.getAskLater());
                FZLog.d(RateUsFragment.class.getSimpleName(), "showMeaningfullAction() -love_it_dialog- open_playStore " + Preferences.showMeaningfullAction());
                FZLog.d(RateUsFragment.class.getSimpleName(), "showDefaultLaunchCount() -love_it_dialog- open_playStore " + Preferences.showDefaultLaunchCount());
                FZLog.d(RateUsFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() -love_it_dialog- open_playStore " + Preferences.sInstance.checkTwoWeeksTimePassed());
                // Dismisses before starting the store intent, so the dialog does not stay under
                // the new screen; startActivity goes through the fragment and needs it to still be
                // attached.
                dismiss();
                startActivity(IntentUtils.openAppInPlayStore());
            }
        });

        TextView rateAskLater = (TextView) rateView.findViewById(R.id.rateAskLater);
        ViewUtils.increaseHitArea(rateAskLater,150, 150, 150, 150);
        rateAskLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "love_it_dialog", "ask_later", "");
                // Ask-later choice: clears the rated and launched-once flags and leaves the
                // ask-later flag as it was.
                Preferences.sInstance.setAppRate(false);
                Preferences.sInstance.setAlertDialogLaunchOnce(false);
                FZLog.d(RateUsFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() love_it_dialog-ask_later " + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(RateUsFragment.class.getSimpleName(), "getDontAskAgain() -love_it_dialog- ask_later " + Preferences.sInstance.getDontAskAgain());
                FZLog.d(RateUsFragment.class.getSimpleName(), "getAskLater() love_it_dialog-ask_later " + Preferences.sInstance.getAskLater());
                FZLog.d(RateUsFragment.class.getSimpleName(), "showMeaningfullAction() love_it_dialog-ask_later " + Preferences.showMeaningfullAction());
                FZLog.d(RateUsFragment.class.getSimpleName(), "showDefaultLaunchCount() love_it_dialog-ask_later " + Preferences.showDefaultLaunchCount());
                FZLog.d(RateUsFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() love_it_dialog-ask_later " + Preferences.sInstance.checkTwoWeeksTimePassed());
                dismiss();
            }
        });

        TextView rateDontAsk = (TextView) rateView.findViewById(R.id.rateDontAsk);
        ViewUtils.increaseHitArea(rateDontAsk,150, 150, 150, 150);
        rateDontAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "love_it_dialog", "dont_ask", "");
                // Don't-ask choice: clears all three flags, then records the refusal through
                // Preferences.dontAskAgain().
                Preferences.sInstance.setAppRate(false);
                Preferences.sInstance.setAlertDialogLaunchOnce(false);
                Preferences.sInstance.setAskLater(false);
                Preferences.dontAskAgain();
                FZLog.d(RateUsFragment.class.getSimpleName(), "getAlertDialogLaunchOnce() love_it_dialog-dont_ask " + Preferences.sInstance.getAlertDialogLaunchOnce());
                FZLog.d(RateUsFragment.class.getSimpleName(), "getDontAskAgain() love_it_dialog dont_ask " + Preferences.sInstance.getDontAskAgain());
                FZLog.d(RateUsFragment.class.getSimpleName(), "getAskLater() love_it_dialog-dont_ask " + Preferences.sInstance.getAskLater());
                FZLog.d(RateUsFragment.class.getSimpleName(), "showMeaningfullAction() love_it_dialog-dont_ask " + Preferences.showMeaningfullAction());
                FZLog.d(RateUsFragment.class.getSimpleName(), "showDefaultLaunchCount() love_it_dialog-dont_ask " + Preferences.showDefaultLaunchCount());
                FZLog.d(RateUsFragment.class.getSimpleName(), "checkTwoWeeksTimePassed() love_it_dialog-dont_ask " + Preferences.sInstance.checkTwoWeeksTimePassed());
                dismiss();
            }
        });

        // Reports the same cancel event and calls askLater(), matching the fragment's onCancel.
        rateBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                AOLMetricsManager.sInstance.trackRootClick("offscreen", "feedback", "love_it_dialog", "cancel", "");
                Preferences.askLater();
            }
        });

        Dialog dialog = rateBuilder.create();
        // Touching outside the dialog cancels it through the cancel path, so it counts as "cancel"
        // rather than as any of the three choices.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog whenever the host pauses, so it never comes back on resume or after
        // the activity is recreated.
        this.dismiss();
    }
}
