package com.belrafen.choicemobile.data.model

/** A stack as the options screen lists it: its name and whether all of it is agreed to */
data class StackInfo(
    val id: Int,
    val label: String,
    val state: String
)
