/*
 * Logs every ChoiceError at error level under one tag, adding the detail after a colon when one is
 * given.
 */
package com.belrafen.choicemobile.core.error

import android.util.Log
import com.belrafen.choicemobile.model.ChoiceError

object ErrorLogger {

    private const val TAG = "ChoiceCmp"

    fun log(error: ChoiceError, detail: String = "") {
        Log.e(TAG, if (detail.isEmpty()) error.message else "${error.message}: $detail")
    }
}
