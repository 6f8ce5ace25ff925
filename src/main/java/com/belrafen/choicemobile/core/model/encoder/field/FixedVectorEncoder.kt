/*
 * Maps bit n, counting from 1, to id n.
 */
package com.belrafen.choicemobile.core.model.encoder.field

import com.belrafen.choicemobile.core.model.Vector

/** A vector in a fixed number of bits, bit n (from 1) standing for id n */
object FixedVectorEncoder {

    /**
     * Ids above numBits are dropped, so {1,3} in 4 bits is "1010" and {5} in 4 bits is "0000".
     */
    fun encode(value: Vector, numBits: Int): String =
        (1..numBits).joinToString("") { BooleanEncoder.encode(value.contains(it)) }

    fun decode(value: String, numBits: Int): Vector {
        val vector = Vector()
        // A string shorter than numBits decodes only the ids it covers.
        for (id in 1..minOf(numBits, value.length)) {
            if (value[id - 1] == '1') vector.set(id)
        }
        return vector
    }
}
