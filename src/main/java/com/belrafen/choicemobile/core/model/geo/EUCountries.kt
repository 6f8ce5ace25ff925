package com.belrafen.choicemobile.core.model.geo

/** The countries where the GDPR applies: the EU's and the rest of the EEA's, and the UK */
object EUCountries {

    private val countries = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
        "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"
    )

    /**
     * Matches codes case-insensitively against a fixed set. Null or an unlisted code gives false,
     * so "gb" counts but "UK" does not.
     */
    fun isEUCountry(country: String?): Boolean = country != null && countries.contains(country.uppercase())
}
