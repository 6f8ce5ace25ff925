/*
 * encode builds both forms and keeps the ranges only when they are strictly shorter, so a tie goes
 * to the bit field. decode and getBitLength read the type bit at offset 16 to know which form
 * follows. encodeRanges and decodeRanges also serve PurposeRestrictionVectorEncoder for its vendor
 * lists.
 */
package com.belrafen.choicemobile.core.model.encoder.field

import com.belrafen.choicemobile.core.model.Vector
import com.belrafen.choicemobile.core.model.encoder.BitLength
import com.belrafen.choicemobile.core.model.encoder.BitLengthProperties
import com.belrafen.choicemobile.core.model.encoder.EncodingError

/**
 * A vendor vector: its highest id (16 bits), then an encoding type bit, then either a bit field of that many
 * bits or a list of ids and id ranges, whichever is shorter.
 */
object VendorVectorEncoder {

    private val maxIdLength = BitLength[BitLengthProperties.MAX_ID]!!
    private val typeLength = BitLength[BitLengthProperties.ENCODING_TYPE]!!
    private val numEntriesLength = BitLength[BitLengthProperties.NUM_ENTRIES]!!
    private val idLength = BitLength[BitLengthProperties.VENDOR_ID]!!

    fun encode(value: Vector): String {
        val bitField = FixedVectorEncoder.encode(value, value.maxId)
        val ranges = encodeRanges(value)
        // Ids 1..100 give a 100-bit field but only 12+1+16+16 = 45 range bits, so the result is
        // 17+45 = 62 bits. An empty vector has maxId 0 and an empty bit field, which beats the
        // 12-bit entry count, so it becomes 16 zero bits then "0".
        return IntEncoder.encode(value.maxId, maxIdLength) +
                if (ranges.length < bitField.length) "1$ranges" else "0$bitField"
    }

    fun decode(value: String): Vector {
        val maxId = IntEncoder.decode(value.take(maxIdLength), maxIdLength)
        val start = maxIdLength + typeLength
        // In bit-field form, maxId bits follow the type bit; in range form, entries are read until
        // their count runs out.
        return if (value[maxIdLength] == '0') FixedVectorEncoder.decode(value.substring(start, start + maxId), maxId)
        else decodeRanges(value.substring(start)).first
    }

    /** The number of bits the vendor vector at the start of value takes */
    fun getBitLength(value: String): Int {
        if (value.length < maxIdLength + typeLength) throw EncodingError("Vendor vector too short: $value")
        val start = maxIdLength + typeLength
        // The bit-field form takes 17 + maxId bits; the range form takes 17 plus whatever its
        // entries take.
        return start + if (value[maxIdLength] == '0') IntEncoder.decode(value.take(maxIdLength), maxIdLength)
        else decodeRanges(value.substring(start)).second
    }

    /** The number of entries, then each one: a range bit and its first id, and its last id when it is a range */
    internal fun encodeRanges(value: Vector): String {
        val ranges = mutableListOf<IntRange>()
        (1..value.maxId).filter { value.contains(it) }.forEach { id ->
            if (ranges.isNotEmpty() && ranges.last().last == id - 1) ranges[ranges.size - 1] = ranges.last().first..id
            else ranges.add(id..id)
        }
        return IntEncoder.encode(ranges.size, numEntriesLength) + ranges.joinToString("") {
            if (it.first == it.last) "0" + IntEncoder.encode(it.first, idLength)
            else "1" + IntEncoder.encode(it.first, idLength) + IntEncoder.encode(it.last, idLength)
        }
    }

    /** The vector of the entries at the start of value, and the number of bits they take */
    internal fun decodeRanges(value: String): Pair<Vector, Int> {
        val vector = Vector()
        val count = IntEncoder.decode(value.take(numEntriesLength), numEntriesLength)
        // Each single id moves index by 17 bits and each range by 33. The returned index is the
        // total number of bits consumed, including the 12-bit count.
        var index = numEntriesLength
        repeat(count) {
            val isRange = value[index] == '1'
            val first = IntEncoder.decode(value.substring(index + 1, index + 1 + idLength), idLength)
            index += 1 + idLength
            val last = if (isRange) IntEncoder.decode(value.substring(index, index + idLength), idLength) else first
            if (isRange) index += idLength
            (first..last).forEach { vector.set(it) }
        }
        return vector to index
    }
}
