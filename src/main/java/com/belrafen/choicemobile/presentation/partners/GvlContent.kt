/*
 * Each constant carries a function that picks its map out of a GVL, keyed by id as a string, so
 * callers need no when over the kinds.
 */
package com.belrafen.choicemobile.presentation.partners

import com.belrafen.choicemobile.core.model.gvl.GVL
import com.belrafen.choicemobile.core.model.gvl.LegalContent

/** The GVL lists a vendor's ids refer to */
enum class GvlContent(val of: (GVL) -> Map<String, LegalContent>) {
    PURPOSE({ it.purposes }),
    SPECIAL_PURPOSE({ it.specialPurposes }),
    FEATURE({ it.features }),
    SPECIAL_FEATURE({ it.specialFeatures })
}
