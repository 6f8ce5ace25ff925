/*
 * Shows the details of one partner, built from parcelable arguments and from labels held in a view
 * model scoped to the hosting activity. onCreate reads the arguments and obtains the view model.
 * onViewCreated then logs an expand event, binds the views, applies optional colours and fonts,
 * and fills each section. initViews must run before fillSections, because the view fields are
 * lateinit and are only assigned there. Tapping the disclosures text asks the view model for
 * disclosure data, stores the result on the view model, then either opens a disclosures fragment
 * or turns the text into a red error label.
 */
package com.belrafen.choicemobile.presentation.partnerdetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.core.model.tracking.UIInteractions
import com.belrafen.choicemobile.presentation.components.BaseFragment
import com.belrafen.choicemobile.presentation.parnersdisclosure.PartnersDisclosureArgs
import com.belrafen.choicemobile.presentation.parnersdisclosure.PartnersDisclosuresFragment

class PartnersDetailFragment : BaseFragment() {

    companion object {
        val TAG: String = PartnersDetailFragment::class.java.simpleName
        private const val PARTNER_DETAIL_ARGS = "partner_detail_args"

        /**
         * The args go into the fragment's arguments Bundle rather than a field, so the framework
         * can restore them when it recreates the fragment.
         */
        fun newInstance(args: PartnersDetailDialogArgs): PartnersDetailFragment {
            val fragment = PartnersDetailFragment()
            val arguments = Bundle().apply {
                putParcelable(PARTNER_DETAIL_ARGS, args)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var toolbarBackButton: ImageView
    private lateinit var tvPurposes: TextView
    private lateinit var tvLegitimateInterests: TextView
    private lateinit var tvSpecialPurposes: TextView
    private lateinit var tvFeatures: TextView
    private lateinit var tvSpecialFeatures: TextView
    private lateinit var tvDisclosures: TextView
    private lateinit var tvPrivacyPolicyLink: TextView
    private lateinit var tvPurposesLabel: TextView
    private lateinit var tvLegitimateInterestsLabel: TextView
    private lateinit var tvSpecialPurposesLabel: TextView
    private lateinit var tvFeaturesLabel: TextView
    private lateinit var tvSpecialFeaturesLabel: TextView
    private lateinit var tvCookieMaxAge: TextView
    private lateinit var tvUsesNonCookieAccess: TextView

    /**
     * Set in onCreate and read by every later step, including the click listeners, so those
     * listeners always see the values the fragment was created with.
     */
    private lateinit var args: PartnersDetailDialogArgs

     private lateinit var viewModel: PartnersDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or the key is missing, an empty PartnersDetailDialogArgs is
        // used instead, so the fields read later are still populated.
        args = this.arguments?.getParcelable(PARTNER_DETAIL_ARGS) ?: PartnersDetailDialogArgs()
        // The provider uses the activity's ViewModelStore, so every fragment of that activity that
        // asks for PartnersDetailViewModel gets the same instance and shares its state, such as
        // disclosuresInfo.
        activity?.let {
            viewModel = ViewModelProvider(
                    it.viewModelStore,
                    PartnersDetailViewModelFactory()
            ).get(PartnersDetailViewModel::class.java)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_partners_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event detail has the form "<data type>-id:<vendorId>". For vendorId 42 it ends in
        // "-id:42". The back button logs the same detail with COLLAPSE_ELEMENT, so the two events
        // can be paired.
        UI.trackEvent(UIInteractions.EXPAND_ELEMENT.value, "${viewModel.getDataType(args.switchItemType)}-id:${args.vendorId}")

        initViews(view)
        fillSections()
    }

    private fun initViews(rootView: View) {
        toolbarBackButton = rootView.findViewById(R.id.toolbar_icon)
        tvPurposes = rootView.findViewById(R.id.tv_purposes)
        tvLegitimateInterests = rootView.findViewById(R.id.tv_legitimate_interests)
        tvSpecialPurposes = rootView.findViewById(R.id.tv_special_purposes)
        tvFeatures = rootView.findViewById(R.id.tv_features)
        tvSpecialFeatures = rootView.findViewById(R.id.tv_special_features)
        tvDisclosures = rootView.findViewById(R.id.tv_disclosures)
        tvPrivacyPolicyLink = rootView.findViewById(R.id.tv_privacy_policy_link)
        tvPurposesLabel = rootView.findViewById(R.id.tv_purposes_label)
        tvLegitimateInterestsLabel = rootView.findViewById(R.id.tv_legitimate_interests_label)
        tvSpecialPurposesLabel = rootView.findViewById(R.id.tv_special_purposes_label)
        tvFeaturesLabel = rootView.findViewById(R.id.tv_features_label)
        tvSpecialFeaturesLabel = rootView.findViewById(R.id.tv_special_features_label)
        tvCookieMaxAge = rootView.findViewById(R.id.tv_cookie_max_age)
        tvUsesNonCookieAccess = rootView.findViewById(R.id.tv_uses_non_cookie_access)

        // The collapse event is logged before dismiss(), so it is recorded while the fragment is
        // still attached.
        toolbarBackButton.setOnClickListener {
            UI.trackEvent(UIInteractions.COLLAPSE_ELEMENT.value, "${viewModel.getDataType(args.switchItemType)}-id:${args.vendorId}")
            this.dismiss()
        }
        tvDisclosures.setOnClickListener {
            if (args.disclosuresUrl.isNotEmpty()) {
                // Each tap fetches again and adds an observer tied to this fragment's lifecycle.
                // The result is first stored on the view model, because goToDisclosureScreen reads
                // it from there rather than from the observed value.
                viewModel.getDisclosures(args.disclosuresUrl).observe(this@PartnersDetailFragment, Observer {
                    viewModel.setDisclosureInfo(it)
                    if (viewModel.disclosuresInfo.isNotEmpty()) {
                        goToDisclosureScreen()
                    } else {
                        setUpDisclosureErrorLabel()
                    }
                })
            } else {
                // With no URL there is nothing to fetch, so the error label is shown at once.
                setUpDisclosureErrorLabel()
            }
        }
        setUpStyles(rootView)
        setUpFonts()
    }

    private fun setUpStyles(rootView: View) {
        // When styles is null, nothing is applied. Each colour is applied only when it is
        // non-null; otherwise the layout's own colours stay.
        styles?.run {
            this.globalBackgroundColor?.let {
                rootView.setBackgroundColor(it)
            }
            this.bodyTextColor?.let {
                tvPurposes.setTextColor(it)
                tvLegitimateInterests.setTextColor(it)
                tvSpecialPurposes.setTextColor(it)
                tvFeatures.setTextColor(it)
                tvSpecialFeatures.setTextColor(it)
                tvPurposesLabel.setTextColor(it)
                tvLegitimateInterestsLabel.setTextColor(it)
                tvSpecialPurposesLabel.setTextColor(it)
                tvFeaturesLabel.setTextColor(it)
                tvSpecialFeaturesLabel.setTextColor(it)
                tvCookieMaxAge.setTextColor(it)
                tvUsesNonCookieAccess.setTextColor(it)
            }
            this.linkTextColor?.let {
                tvDisclosures.setTextColor(it)
                tvPrivacyPolicyLink.setTextColor(it)
            }
        }
    }

    private fun setUpFonts() {
        // Section headings get the bold typeface, while content, links and cookie lines get the
        // regular one. A null font leaves the layout's typeface unchanged.
        boldFont?.run {
            tvPurposesLabel.typeface = this
            tvLegitimateInterestsLabel.typeface = this
            tvSpecialPurposesLabel.typeface = this
            tvFeaturesLabel.typeface = this
            tvSpecialFeaturesLabel.typeface = this
        }

        regularFont?.run {
            tvPurposes.typeface = this
            tvLegitimateInterests.typeface = this
            tvSpecialPurposes.typeface = this
            tvFeatures.typeface = this
            tvSpecialFeatures.typeface = this
            tvDisclosures.typeface = this
            tvPrivacyPolicyLink.typeface = this
            tvCookieMaxAge.typeface = this
            tvUsesNonCookieAccess.typeface = this
        }
    }

    private fun goToDisclosureScreen() {
        activity?.let { activity ->
            if (activity.supportFragmentManager.findFragmentByTag(PartnersDisclosuresFragment.TAG) == null) {
                with(activity.supportFragmentManager.beginTransaction()
                ) {
                    add(PartnersDisclosuresFragment.newInstance(
                        PartnersDisclosureArgs(viewModel.disclosuresInfo)),
                        PartnersDisclosuresFragment.TAG
                    ).commit()
                }
            }
        }
    }

    private fun fillSections() {
        args.run {
            // toolbarTitle is nullable; when it is null, the partner name is simply not shown.
            toolbarTitle?.let { it.text = name }
            // Both cookie lines use R.string.subtitle_format, filled with a label from the view
            // model and a value from args. If the fragment has no context, the text is set to
            // null.
            tvCookieMaxAge.text = context?.run { getString(R.string.subtitle_format, viewModel.partnersDetailLabels.cookieMaxAgeLabel, cookieMaxAge) }
            tvUsesNonCookieAccess.text = context?.run { getString(R.string.subtitle_format, viewModel.partnersDetailLabels.cookieAccessLabel, usesNonCookieAccess) }
            tvDisclosures.text = viewModel.partnersDetailLabels.disclosureLabel
            // The disclosures entry is hidden entirely when the partner has no disclosures URL.
            tvDisclosures.visibility = if (disclosuresUrl.isNotEmpty()) View.VISIBLE else View.GONE

            viewModel.run {
                // Each call pairs a heading label from partnersDetailLabels with its section
                // content. A section whose content is empty is hidden as a whole, heading
                // included.
                setUpTextSection(tvPurposesLabel, tvPurposes, partnersDetailLabels.purposesLabel, purposes)
                setUpTextSection(tvLegitimateInterestsLabel, tvLegitimateInterests, partnersDetailLabels.legitimateIntLabel, legitimateInterests)
                setUpTextSection(tvSpecialPurposesLabel, tvSpecialPurposes, partnersDetailLabels.specialPurposesLabel, specialPurposes)
                setUpTextSection(tvFeaturesLabel, tvFeatures, partnersDetailLabels.featuresLabel, features)
                setUpTextSection(tvSpecialFeaturesLabel, tvSpecialFeatures, partnersDetailLabels.specialFeaturesLabel, specialFeatures)
                setUpPrivacyPolicyLink(partnersDetailLabels.privacyPolicyLabel, privacyPolicy)
            }
        }

    }

    private fun setUpDisclosureErrorLabel() {
        // The error text comes from args, not from the view model labels. The red colour is
        // applied only when a context is available.
        tvDisclosures.text = args.disclosuresErrorLabel
        context?.let {
            tvDisclosures.setTextColor(ContextCompat.getColor(it, R.color.colorRed))
        }
    }

    /**
     * An empty label keeps the heading text from the layout. An empty content hides both views, so
     * "Purposes" with content "" leaves no visible heading. Visibility is only ever set to GONE
     * here, never back to VISIBLE.
     */
    private fun setUpTextSection(
            tvLabel: TextView,
            tvContent: TextView,
            label: String,
            content: String
    ) {
        if (label.isNotEmpty()) {
            tvLabel.text = label
        }
        if (content.isNotEmpty()) {
            tvContent.text = content
        } else {
            tvLabel.visibility = View.GONE
            tvContent.visibility = View.GONE
        }
    }

    /**
     * The label follows the same rule as setUpTextSection. With an empty link, the whole view is
     * hidden and no click handler is attached.
     */
    private fun setUpPrivacyPolicyLink(label: String, link: String) {
        if (label.isNotEmpty()) {
            tvPrivacyPolicyLink.text = label
        }
        if (link.isNotEmpty()) {
            tvPrivacyPolicyLink.setOnClickListener {
                context?.let {
                    // The link is opened with an ACTION_VIEW intent on the parsed URI, so the
                    // system chooses which installed app handles it.
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(link)
                    it.startActivity(i)
                }
            }
        } else {
            tvPrivacyPolicyLink.visibility = View.GONE
        }
    }
}
