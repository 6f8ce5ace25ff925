/*
 * Shows a consent dialog that cannot be canceled. Its texts, disagree-button visibility and
 * publisher logo come from an activity-scoped PrivacyViewModel, and its colors and fonts come from
 * ServiceLocator. onViewCreated runs the setup steps in order, with loadResources first. The agree
 * and disagree buttons pass the choice to the view model and dismiss once the LiveData it returns
 * emits. The consent link and the options button add option screens to the activity's fragment
 * manager without closing this dialog.
 */
package com.belrafen.choicemobile.presentation.privacy

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.util.indexesOf
import com.belrafen.choicemobile.data.model.ChoiceStyleSheet
import com.belrafen.choicemobile.di.ServiceLocator
import com.belrafen.choicemobile.presentation.options.OptionsFragment
import com.belrafen.choicemobile.presentation.partners.PartnersFragment

class PrivacyDialog : DialogFragment() {

    private var regularFont: Typeface? = null
    private var boldFont: Typeface? = null
    private var styles: ChoiceStyleSheet? = null
    private lateinit var viewModel: PrivacyViewModel
    /**
     * Each view property calls findViewById through requireView on every access, so it may only be
     * read while the fragment's view exists.
     */
    private val tv_title get() = requireView().findViewById<TextView>(R.id.tv_title)
    private val tv_message get() = requireView().findViewById<TextView>(R.id.tv_message)
    private val btn_agree get() = requireView().findViewById<Button>(R.id.btn_agree)
    private val btn_disagree get() = requireView().findViewById<Button>(R.id.btn_disagree)
    private val btn_more_options get() = requireView().findViewById<Button>(R.id.btn_more_options)
    private val iv_cmp_logo get() = requireView().findViewById<ImageView>(R.id.iv_cmp_logo)
    private val privacy_container get() = requireView().findViewById<View>(R.id.privacy_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Scoping the view model to the activity's store keeps one instance across recreation
            // of this dialog; viewModel is assigned only when an activity is attached.
            viewModel = ViewModelProvider(it.viewModelStore, PrivacyViewModelFactory()).get(PrivacyViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With cancelation off, back presses and outside taps do not close the dialog, so it
        // closes only through the agree or disagree button.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // loadResources must run first because the later steps read the cached styles and fonts.
        loadResources()
        setUpPrivacyTexts()
        setUpButtons()
        setUpStyles()
        setUpFonts()
        loadPublisherLogo()
    }

    private fun loadResources() {
        ServiceLocator.choiceFonts?.let {
            boldFont = it.bold
            regularFont = it.regular
        }
        styles = ServiceLocator.choiceStyleSheet
    }

    private fun setUpPrivacyTexts() {
        tv_title.text = viewModel.getTitle()

        // The link range runs from the first to the last value that indexesOf returns for the
        // consent link text; an empty result leaves the body as plain text.
        val consentLinkIndexes = viewModel.getBody().indexesOf(viewModel.getConsentLink())
        val body = SpannableString(viewModel.getBody())

        if (consentLinkIndexes.isNotEmpty()) {
            body.setSpan(
                onPartnersLinkClick(),
                consentLinkIndexes.first(), consentLinkIndexes.last(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            context?.let {
                val linkColor = getLinkColor(it)
                body.setSpan(
                    ForegroundColorSpan(linkColor),
                    consentLinkIndexes.first(),
                    consentLinkIndexes.last(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        tv_message.text = body
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would not react.
        tv_message.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Falls back to colorBlueAccent when there is no style sheet or its linkTextColor is null.
     */
    private fun getLinkColor(context: Context) =
        styles?.linkTextColor ?: ContextCompat.getColor(context, R.color.colorBlueAccent)

    private fun onPartnersLinkClick(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Both fragments are added in one transaction by tag only, with no container, and
                // the dialog stays open.
                activity?.let { activity ->
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(OptionsFragment(), OptionsFragment.TAG)
                        .add(PartnersFragment(), PartnersFragment.TAG)
                        .commit()
                }
            }
        }
    }

    private fun setUpButtons() {
        btn_agree.text = viewModel.getAgreeButtonText()
        btn_agree.setOnClickListener {
            // Dismissal waits for the returned LiveData to emit and ignores the value it emits;
            // with this dialog as owner, nothing is delivered after the dialog is destroyed.
            viewModel.agreeButtonClick().observe(this) {
                dismiss()
            }
        }

        btn_disagree.text = viewModel.getDisagreeButtonText()
        // GONE when the portal config hides the reject button, so the button takes no space.
        btn_disagree.visibility = viewModel.getDisagreeButtonVisibility()
        btn_disagree.setOnClickListener {
            viewModel.disagreeButtonClick().observe(this) {
                dismiss()
            }
        }

        btn_more_options.text = viewModel.getOptionButtonText()
        btn_more_options.setOnClickListener {
            activity?.let { activity ->
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(OptionsFragment(), OptionsFragment.TAG)
                    .commit()
            }
        }
    }

    private fun loadPublisherLogo() {
        viewModel.getPublisherLogo() .observe(this) {
            // A null bitmap leaves the logo with the visibility set in the layout.
            if (it != null) {
                iv_cmp_logo.setImageBitmap(it)
                iv_cmp_logo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each style value is optional, and a null one keeps the layout's color. The body text color
     * also applies to all three buttons.
     */
    private fun setUpStyles() {
        styles?.globalBackgroundColor?.let {
            privacy_container.setBackgroundColor(it)
        }

        styles?.titleTextColor?.let {
            tv_title.setTextColor(it)
        }

        styles?.bodyTextColor?.let {
            tv_message.setTextColor(it)
            btn_agree.setTextColor(it)
            btn_disagree.setTextColor(it)
            btn_more_options.setTextColor(it)
        }
    }

    private fun setUpFonts() {
        // A missing font keeps the default typeface.
        boldFont?. let{
            tv_title.typeface = it
            btn_agree.typeface = it
            btn_disagree.typeface = it
            btn_more_options.typeface = it
        }

        regularFont?.let{
            tv_message.typeface = it
        }
    }

    companion object {
        var TAG: String = PrivacyDialog::class.java.simpleName
    }

}
