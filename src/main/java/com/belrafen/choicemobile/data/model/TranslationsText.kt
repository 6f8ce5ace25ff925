/*
 * Models one language's translations JSON, grouped by screen. Every string defaults to empty, so
 * keys missing from the file show as blank text. TranslationsTextRepository replaces initScreen's
 * title and body with the publisher's labels when those are set.
 */
package com.belrafen.choicemobile.data.model

import kotlinx.serialization.Serializable

/** The consent screens' texts in one language */
@Serializable
data class TranslationsText(
    val initScreen: InitScreen = InitScreen(),
    val optionsScreen: OptionsScreen = OptionsScreen(),
    val partnersScreen: PartnersScreen = PartnersScreen(),
    val legInterestScreen: LegInterestScreen = LegInterestScreen(),
    val stacksScreen: StacksScreen = StacksScreen(),
    val partnersDetailLabels: PartnersDetailLabels = PartnersDetailLabels(),
    val ccpaScreen: CCPAScreen = CCPAScreen()
)

/**
 * Holds the options screen's texts, including its save-and-exit button and the on and off words.
 */
@Serializable
data class OptionsScreen(
    val title: String = "",
    val body: String = "",
    val partnersLink: String = "",
    val legIntLink: String = "",
    val saveAndExit: String = "",
    val on: String = "",
    val off: String = ""
)

/**
 * Holds the partners list's texts, including the search field's hint.
 */
@Serializable
data class PartnersScreen(
    val title: String = "",
    val bodyText: String = "",
    val searchBarHint: String = ""
)

/**
 * Holds the legitimate-interest screen's texts, with a search hint of its own, separate from
 * PartnersScreen's.
 */
@Serializable
data class LegInterestScreen(
    val title: String = "",
    val body: String = "",
    val objected: String = "",
    val objectAllButton: String = "",
    val accept: String = "",
    val searchBarHint: String = ""
)

/**
 * Holds the stack screen's texts, including the label above the legal description and the close
 * label.
 */
@Serializable
data class StacksScreen(
    val title: String = "",
    val agreeToAllButton: String = "",
    val legalDescriptionTextLabel: String = "",
    val closeLabel: String = ""
)

/**
 * Holds the labels of a vendor's detail view, plus the words days, yes and no used for its values.
 */
@Serializable
data class PartnersDetailLabels(
    val purposesLabel: String = "",
    val legitimateIntLabel: String = "",
    val specialPurposesLabel: String = "",
    val featuresLabel: String = "",
    val specialFeaturesLabel: String = "",
    val privacyPolicyLabel: String = "",
    val cookieMaxAgeLabel: String = "",
    val cookieAccessLabel: String = "",
    val disclosureLabel: String = "",
    val days: String = "",
    val yes: String = "",
    val no: String = ""
)
