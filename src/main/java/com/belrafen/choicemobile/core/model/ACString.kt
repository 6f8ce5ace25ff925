/*
 * encode walks ids 1..maxId in order, so {2316, 89} gives "1~89.2316" and an empty vector gives
 * just "1~". decode returns a set, so duplicate ids collapse, and a string without the prefix
 * gives an empty set.
 */
package com.belrafen.choicemobile.core.model

/**
 * Google's additional consent string, "1~" followed by the consented provider ids joined by dots
 * ("1~89.2316").
 */
object ACString {

    private const val PREFIX = "1~"

    fun encode(vector: Vector): String =
        PREFIX + (1..vector.maxId).filter { vector.contains(it) }.joinToString(".")

    /** Ids of another version, or that are not numbers, are left out. */
    fun decode(acString: String): Set<Int> =
        if (acString.startsWith(PREFIX))
            acString.substring(PREFIX.length).split(".").mapNotNull { it.toIntOrNull() }.toSet()
        else
            emptySet()
}
