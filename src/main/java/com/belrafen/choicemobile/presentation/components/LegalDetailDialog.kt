/*
 * Shows one legal item's texts in a dialog. The dialog is meant to be built through newInstance,
 * which packs everything into fragment arguments so the system can recreate it. onViewCreated
 * reads the arguments back, fills the layout and reports expand and collapse through UI.trackEvent
 * with a shared element string.
 */
package com.belrafen.choicemobile.presentation.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.core.model.tracking.UIInteractions

/** The description and legal text of a purpose or feature; opening and closing it are tracked */
class LegalDetailDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_legal_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the dialog was made without newInstance, because both the arguments and
        // ITEM_TYPE are required.
        val args = requireArguments()
        // DataType.PURPOSES with id 3 gives "purpose-id:3"; the expand and collapse events both
        // use this text.
        val element = "${(args.getSerializable(ITEM_TYPE) as DataType).value}-id:${args.getInt(ID)}"
        // Runs each time the view is created, so a recreated dialog reports another expand.
        UI.trackEvent(UIInteractions.EXPAND_ELEMENT.value, element)
        view.findViewById<TextView>(R.id.tv_legal_title).text = args.getString(TITLE)
        view.findViewById<TextView>(R.id.tv_legal_description).text = args.getString(DESCRIPTION)
        view.findViewById<TextView>(R.id.tv_legal_more_info_title).text = args.getString(MORE_INFORMATION_TITLE)
        view.findViewById<TextView>(R.id.tv_legal_more_info).text = args.getString(MORE_INFORMATION)
        view.findViewById<Button>(R.id.btn_legal_close).run {
            text = args.getString(CLOSE_BUTTON_TEXT)
            // Collapse is reported only from this button; dismissing the dialog by back press or
            // an outside tap sends nothing.
            setOnClickListener {
                UI.trackEvent(UIInteractions.COLLAPSE_ELEMENT.value, element)
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Holds the class's full name, usable as the fragment tag.
         */
        val TAG: String = LegalDetailDialog::class.java.name
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val MORE_INFORMATION = "more_information"
        private const val MORE_INFORMATION_TITLE = "more_information_title"
        private const val CLOSE_BUTTON_TEXT = "close_button_text"
        private const val ID = "id"
        private const val ITEM_TYPE = "item_type"

        fun newInstance(
            title: String,
            description: String,
            moreInformation: String,
            moreInformationTitle: String,
            closeButtonText: String,
            id: Int,
            itemType: DataType
        ) = LegalDetailDialog().apply {
            // The data travels in arguments rather than fields because the framework restores
            // arguments when it recreates the fragment.
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(DESCRIPTION, description)
                putString(MORE_INFORMATION, moreInformation)
                putString(MORE_INFORMATION_TITLE, moreInformationTitle)
                putString(CLOSE_BUTTON_TEXT, closeButtonText)
                putInt(ID, id)
                putSerializable(ITEM_TYPE, itemType)
            }
        }
    }
}
