/*
 * Minimal host activity that the CMP UI tests drive.
 */
package com.belrafen.choicemobile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belrafen.choicemobile.presentation.privacy.PrivacyDialog

/**
 * Example host app of the CMP: it starts the CMP with the app's codes (string resources belrafen_package_id and
 * belrafen_p_code) and opens the privacy dialog when the CMP asks for it.
 */
class ChoiceHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observe ties the callback to this activity's lifecycle; a false value shows nothing, and
        // the dialog's TAG is how the tests find it.
        ChoiceCmp.startChoice(application, getString(R.string.belrafen_package_id), getString(R.string.belrafen_p_code), null)
            .observe(this) { show ->
                if (show) PrivacyDialog().show(supportFragmentManager, PrivacyDialog.TAG)
            }
    }
}
