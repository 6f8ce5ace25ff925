// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) CardboardActivity, which no
// registry serves: an Activity that hosts one CardboardView and resumes and pauses its drawing.
package com.google.vrtoolkit.cardboard;

import android.app.Activity;

public class CardboardActivity extends Activity {
    private CardboardView cardboardView;

    public void setCardboardView(CardboardView cardboardView) {
        this.cardboardView = cardboardView;
    }

    /** Called when the viewer's trigger is pulled; this stand-in has no viewer to pull it. */
    public void onCardboardTrigger() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardboardView != null) {
            cardboardView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cardboardView != null) {
            cardboardView.onPause();
        }
    }
}
