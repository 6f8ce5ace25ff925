/*
 * Shows a list of disclosures that it receives in its arguments instead of loading them, so it
 * must be built through newInstance. The toolbar title comes from the translated labels, and the
 * toolbar icon closes the screen.
 */
package com.belrafen.choicemobile.presentation.parnersdisclosure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.di.ServiceLocator
import com.belrafen.choicemobile.presentation.components.BaseFragment
import com.belrafen.choicemobile.presentation.components.DisclosureAdapter

/** The list of what a vendor stores on the device */
class PartnersDisclosuresFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_partners_disclosures, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle?.text = ServiceLocator.translationsTextRepository.getTexts().partnersDetailLabels.disclosureLabel
        toolbarIcon?.setOnClickListener { dismiss() }
        styles?.globalBackgroundColor?.let { view.setBackgroundColor(it) }
        // requireArguments throws when no arguments were set, and the cast fails when ARGS holds
        // anything else.
        val args = requireArguments().getSerializable(ARGS) as PartnersDisclosureArgs
        view.findViewById<RecyclerView>(R.id.rv_disclosures).run {
            layoutManager = LinearLayoutManager(context)
            adapter = DisclosureAdapter(args.disclosures)
        }
    }

    companion object {
        val TAG: String = PartnersDisclosuresFragment::class.java.simpleName
        private const val ARGS = "partners_disclosure_args"

        /**
         * Stores the arguments under ARGS, the key that onViewCreated reads them back from.
         */
        fun newInstance(args: PartnersDisclosureArgs) =
            PartnersDisclosuresFragment().apply { arguments = Bundle().apply { putSerializable(ARGS, args) } }
    }
}
