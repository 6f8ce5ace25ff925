/*
 * Ids are kept in a sorted set, so maxId is simply the last element, or 0 when the set is empty.
 * The encoders walk ids 1..maxId and call contains for each one. Setting an id twice, or unsetting
 * one that is missing, changes nothing.
 */
package com.belrafen.choicemobile.core.model

/**
 * A set of ids (vendors, purposes, special features) as the TC string holds it: bit n is set when id n is in
 * the set, and the highest id set gives the vector's length.
 */
class Vector {

    private val ids = sortedSetOf<Int>()

    val maxId: Int
        get() = if (ids.isEmpty()) 0 else ids.last()

    fun contains(id: Int) = ids.contains(id)

    fun set(id: Int) {
        ids.add(id)
    }

    fun unset(id: Int) {
        ids.remove(id)
    }

    override fun equals(other: Any?) = other is Vector && other.ids == ids

    override fun hashCode() = ids.hashCode()

    override fun toString() = ids.toString()
}
