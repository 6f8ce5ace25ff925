/*
 * Wraps an indeterminate ProgressDialog that show creates lazily and forceDismiss discards, so one
 * instance can be shown, dismissed and shown again. The message comes from a string resource id
 * or, through the deprecated String variants, from a literal kept in text. isCancelByBackOnly
 * chooses between two cancel paths: a key listener that handles only the back button, or the
 * system cancel listener. Either path notifies onCancelled only while the cancelable flag is set.
 */
package com.ralnedor.android.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.Common;

public class HPProgressDialog {
    private final Context context;

    private int textId;

    private String text;

    /**
     * This flag gates both cancel paths. setCancellable also pushes it to a dialog that is already
     * showing.
     */
    private boolean cancelable = true;

    /**
     * Can the user close this progress dialog by just pressing the back button?
     * Or can the prog. dialog be closed by tapping outside the dialog (i.e. the "cancel" button).
     */
    boolean isCancelByBackOnly;

    private ProgressDialog pdl = null;
    private Common.OnEventListener onCancelled;

    public HPProgressDialog(Context context, final boolean isCancelByBackOnly) {
        this.context = context;
        // text stays null here; show fills it from the default loading string.
        this.textId = R.string.dlg_progress_loading;
        this.isCancelByBackOnly = isCancelByBackOnly;
    }

    public HPProgressDialog(Context context, int textId) {
        this(context, textId, true);
    }

    public HPProgressDialog(Context context, int textId, boolean isCancelByBackOnly) {
        this.context = context;
        this.textId = textId;
        this.isCancelByBackOnly = isCancelByBackOnly;
    }

    @Deprecated
    public HPProgressDialog(Context context, String text, boolean isCancelByBackOnly) {
        this.context = context;
        this.text = text;
        // -1 marks that the literal text is used, because show skips resolving the ids -1 and 0.
        this.textId = -1;
        this.isCancelByBackOnly = isCancelByBackOnly;
    }

    public void dismiss() {
        forceDismiss();
    }

    public void forceDismiss() {
        if (pdl != null) {
            pdl.dismiss();
            // Clearing the reference lets the next show build a fresh dialog.
            pdl = null;
        }
    }

    public boolean isShowing() {
        return pdl == null ? false : pdl.isShowing();
    }

    public void postDismiss(Handler handler, final int delayMillis) {
        postForceDismiss(handler, delayMillis);
    }

    /**
     * With a null handler nothing is scheduled and the dialog stays up.
     */
    public void postForceDismiss(Handler handler, final int delayMillis) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    forceDismiss();
                }
            }, delayMillis);
        }
    }

    public void setCancellable(boolean cancelable) {
        this.cancelable = cancelable;
        if (pdl != null) {
            pdl.setCancelable(cancelable);
        }
    }

    public void setOnCancelledListener(Common.OnEventListener onCancelled) {
        this.onCancelled = onCancelled;
    }

    public void setProgress(Handler handler, final int percent) {
        if (handler != null) {
            // Update the progress on the handler's thread
            final Runnable uiUpdate = new Runnable() {
                @Override
                public void run() {
                    if (pdl != null) {
                        pdl.setProgress(percent);
                    }
                }
            };

            handler.post(uiUpdate);
        }
    }

    public void setText(int textId) {
        // Takes effect only on the next show that creates a dialog. The literal text is kept, so
        // ids -1 and 0 fall back to it.
        this.textId = textId;
    }

    @Deprecated
    public void setText(String string) {
        this.text = string;
        this.textId = -1;
    }

    public void show() {
        // Once a dialog exists, show does nothing, so repeated calls don't stack dialogs.
        if (pdl == null) {
            if (textId != -1 && textId != 0) {
                text = context.getString(textId);
            }

            pdl = new ProgressDialog(context);
            pdl.setTitle("");
            pdl.setMessage(text);
            pdl.setIndeterminate(true);
            // In back-only mode the system won't cancel on back or on outside touches; the key
            // listener below handles back itself.
            pdl.setCancelable(!isCancelByBackOnly);
            pdl.show();

            if (isCancelByBackOnly) {
                pdl.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean consumed = false;

                        if (cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();

                            if (onCancelled != null) {
                                onCancelled.onNotified(HPProgressDialog.this);
                            }

                            consumed = true; // This will consume the keypress!
                        }

                        return consumed;
                    }
                });
            }
            else {
                pdl.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        if (cancelable) {
                            if (onCancelled != null) {
                                onCancelled.onNotified(HPProgressDialog.this);
                            }

                            // Allow the dialog to be shown again
                            pdl = null;
                        }
                    }
                });
            }
        }
    }
}
