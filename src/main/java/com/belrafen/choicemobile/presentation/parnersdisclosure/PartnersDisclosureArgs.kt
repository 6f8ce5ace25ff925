/*
 * Wraps the disclosure list so it can travel as one Serializable in fragment arguments.
 */
package com.belrafen.choicemobile.presentation.parnersdisclosure

import com.belrafen.choicemobile.presentation.components.DisclosureInfo
import java.io.Serializable

data class PartnersDisclosureArgs(val disclosures: List<DisclosureInfo>) : Serializable
