/*
 * Base dialog fragment for screens whose layouts hold a shared toolbar with a title, an icon and a
 * search field. onCreate picks the dialog theme. onViewCreated looks the toolbar views up by id,
 * loads fonts and the stylesheet from ServiceLocator, and then applies colours and fonts to those
 * views. The fields stay null until onViewCreated, and a missing view or resource is skipped
 * through safe calls.
 */
package com.belrafen.choicemobile.presentation.components

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.data.model.ChoiceStyleSheet
import com.belrafen.choicemobile.di.ServiceLocator

open class BaseFragment : DialogFragment() {

    protected var toolbar: Toolbar? = null
    protected var toolbarTitle: TextView? = null
    protected var toolbarIcon: ImageView? = null
    protected var toolbarContainer: ConstraintLayout? = null
    protected var toolbarSearch: SearchView? = null
    protected var etToolbarSearch: EditText? = null
    protected var ivToolbarSearch: ImageView? = null
    protected var ivToolbarSearchClose: ImageView? = null
    protected var regularFont: Typeface? = null
    protected var boldFont: Typeface? = null
    protected var styles: ChoiceStyleSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 29 and above get the DayNight device theme, which follows the system dark mode;
        // older versions use a fixed light Material theme with a dark action bar.
        val style = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.R.style.Theme_DeviceDefault_DayNight
        } else {
            android.R.style.Theme_Material_Light_DarkActionBar
        }
        // DialogFragment uses this style when it creates the dialog, so setStyle has to be called
        // here, before that happens.
        setStyle(STYLE_NO_TITLE, style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        toolbarIcon = view.findViewById(R.id.toolbar_icon)
        toolbarContainer = view.findViewById(R.id.toolbar_container)
        toolbarSearch = view.findViewById<SearchView>(R.id.toolbar_search).apply {
            // These are the inner views of the AppCompat SearchView, looked up inside it so that
            // each one can be tinted and given a font separately.
            etToolbarSearch = findViewById(androidx.appcompat.R.id.search_src_text)
            ivToolbarSearch = findViewById(androidx.appcompat.R.id.search_mag_icon)
            ivToolbarSearchClose = findViewById(androidx.appcompat.R.id.search_close_btn)
        }

        // loadResources must run first, because both setup steps read the fonts and the stylesheet
        // it assigns.
        loadResources()
        setUpStyles()
        setUpFonts()
    }

    private fun setUpStyles() {
        // This flag tracks only whether a foreground colour was applied. When none was, or styles
        // is null, the theme background set at the end replaces any searchBarBackgroundColor tint
        // applied above.
        var searchBarColorSet = false
        styles?.let {
            it.tabBackgroundColor?.let { color ->
                toolbar?.setBackgroundColor(color)
                toolbarContainer?.setBackgroundColor(color)
            }
            it.tabTextColor?.let { color ->
                toolbarIcon?.imageTintList = ColorStateList.valueOf(color)
                toolbarTitle?.setTextColor(color)
            }
            if(it.searchBarBackgroundColor == null) applyDarkThemeSearchBackground()
            else toolbarSearch?.backgroundTintList = ColorStateList.valueOf(it.searchBarBackgroundColor)
            it.searchBarForegroundColor?.let { color ->
                etToolbarSearch?.setTextColor(color)
                etToolbarSearch?.setHintTextColor(color)
                ivToolbarSearch?.imageTintList = ColorStateList.valueOf(color)
                ivToolbarSearchClose?.imageTintList = ColorStateList.valueOf(color)
                searchBarColorSet = true
            }
        }
        if (!searchBarColorSet) applyDarkThemeSearchBackground()
    }

    private fun applyDarkThemeSearchBackground() {
        toolbarSearch?.let {
            //get the dark theme state
            val darkModeFlags = it.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            it.backgroundTintList = ContextCompat.getColorStateList(
                it.context, if (darkModeFlags == Configuration.UI_MODE_NIGHT_YES)
                    R.color.search_bar_dark_color
                else R.color.search_bar_light_color
            )
        }
    }

    private fun setUpFonts() {
        // Bold goes to the toolbar title and regular to the search text; a null font leaves the
        // view's default typeface.
        boldFont?.let {
            toolbarTitle?.typeface = it
        }
        regularFont?.let {
            etToolbarSearch?.typeface = it
        }
    }

    private fun loadResources() {
        regularFont = ServiceLocator.choiceFonts?.regular
        boldFont = ServiceLocator.choiceFonts?.bold
        styles = ServiceLocator.choiceStyleSheet
    }
}
