package com.belrafen.choicemobile.data.model

import android.graphics.Typeface

/** The host app's fonts for the consent screens */
data class ChoiceFonts(
    val regular: Typeface? = null,
    val bold: Typeface? = null
)
