/*
 * Writes and reads the publisher restrictions field, whose length depends on its content. read
 * therefore returns both the restrictions and the bits they took, which lets getBitLength tell a
 * caller where the next field starts. The widths are read from BitLength once, when the object
 * loads.
 */
package com.belrafen.choicemobile.core.model.encoder.field

import com.belrafen.choicemobile.core.model.PurposeRestrictionVector
import com.belrafen.choicemobile.core.model.Vector
import com.belrafen.choicemobile.core.model.encoder.BitLength
import com.belrafen.choicemobile.core.model.encoder.BitLengthProperties

/**
 * Publisher restrictions: their number, then for each one the purpose id, the restriction type and the vendors
 * it applies to (as entries); the restrictions held here apply to every vendor, so they list none.
 */
object PurposeRestrictionVectorEncoder {

    private val countLength = BitLength[BitLengthProperties.NUM_RESTRICTIONS]!!
    private val purposeLength = BitLength[BitLengthProperties.PURPOSE_ID]!!
    private val typeLength = BitLength[BitLengthProperties.RESTRICTION_TYPE]!!

    /**
     * Entries go out in ascending purpose order, from the sorted map. For example, {1 to
     * REQUIRE_CONSENT} is 12 count bits holding 1, then "000001", then "01", then the twelve zero
     * bits of an empty entry list, 32 bits in all.
     */
    fun encode(value: PurposeRestrictionVector): String =
        IntEncoder.encode(value.restrictions.size, countLength) + value.restrictions.entries.joinToString("") {
            IntEncoder.encode(it.key, purposeLength) + IntEncoder.encode(it.value, typeLength) +
                    VendorVectorEncoder.encodeRanges(Vector())
        }

    fun decode(value: String): PurposeRestrictionVector = read(value).first

    /** The number of bits the restrictions at the start of value take */
    fun getBitLength(value: String): Int = read(value).second

    private fun read(value: String): Pair<PurposeRestrictionVector, Int> {
        val vector = PurposeRestrictionVector()
        // index starts after the count, and each restriction moves it by 8 bits plus the length of
        // its vendor entries.
        var index = countLength
        repeat(IntEncoder.decode(value.take(countLength), countLength)) {
            val purpose = IntEncoder.decode(value.substring(index, index + purposeLength), purposeLength)
            index += purposeLength
            vector.restrictions[purpose] = IntEncoder.decode(value.substring(index, index + typeLength), typeLength)
            index += typeLength
            // Only the bit count of the vendor entries is used; the vendor ids they hold are not
            // kept.
            index += VendorVectorEncoder.decodeRanges(value.substring(index)).second
        }
        return vector to index
    }
}
