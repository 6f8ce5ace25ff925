/*
 * Each setter first removes every purpose that holds its type, so each call replaces that type's
 * whole list. For example, consent [1,2], then LI [2], then consent [3] leaves {2: LI, 3:
 * consent}. The map stays sorted by purpose, which fixes the order the encoder writes, and
 * equality compares the maps.
 */
package com.belrafen.choicemobile.core.model

/**
 * The publisher's restrictions on flexible purposes: for each restricted purpose, whether vendors must have
 * consent or must rely on legitimate interest. A purpose set under both keeps the one set last.
 */
class PurposeRestrictionVector {

    /** restricted purpose id to restriction type */
    val restrictions = sortedMapOf<Int, Int>()

    fun setConsentRestrictionIds(ids: List<Int>) = setRestriction(ids, REQUIRE_CONSENT)

    fun setLiRestrictionIds(ids: List<Int>) = setRestriction(ids, REQUIRE_LI)

    private fun setRestriction(ids: List<Int>, type: Int) {
        restrictions.values.removeAll { it == type }
        ids.forEach { restrictions[it] = type }
    }

    override fun equals(other: Any?) = other is PurposeRestrictionVector && other.restrictions == restrictions

    override fun hashCode() = restrictions.hashCode()

    companion object {
        // Restriction types of the TC string
        const val REQUIRE_CONSENT = 1
        const val REQUIRE_LI = 2
    }
}
