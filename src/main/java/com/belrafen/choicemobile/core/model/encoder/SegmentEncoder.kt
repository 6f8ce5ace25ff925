/*
 * Converts a TCModel to and from one Base64Url string per segment, using a string of '0'/'1'
 * characters as the intermediate bit form. The model's version picks an ordered field list for the
 * segment from FieldSequence. encode walks that list, reads each value off the model, picks the
 * encoder named by FieldEncoderMap and a width from BitLength, then concatenates, pads and
 * Base64Url-encodes the result. decode walks the same list with a moving bit index, cutting each
 * field's width out of the decoded string and writing the value back into the model it was given.
 * Both sides depend on that shared field order, since a field's bits only mean something at the
 * offset left by the fields before it.
 */
package com.belrafen.choicemobile.core.model.encoder

import com.belrafen.choicemobile.core.model.Fields
import com.belrafen.choicemobile.core.model.PurposeRestrictionVector
import com.belrafen.choicemobile.core.model.Segment
import com.belrafen.choicemobile.core.model.SegmentIDs
import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.Vector
import com.belrafen.choicemobile.core.model.encoder.field.BooleanEncoder
import com.belrafen.choicemobile.core.model.encoder.field.DateEncoder
import com.belrafen.choicemobile.core.model.encoder.field.FieldEncoderMap
import com.belrafen.choicemobile.core.model.encoder.field.FixedVectorEncoder
import com.belrafen.choicemobile.core.model.encoder.field.IntEncoder
import com.belrafen.choicemobile.core.model.encoder.field.LangEncoder
import com.belrafen.choicemobile.core.model.encoder.field.PurposeRestrictionVectorEncoder
import com.belrafen.choicemobile.core.model.encoder.field.VendorVectorEncoder
import com.belrafen.choicemobile.core.model.encoder.sequence.FieldSequence

/**
 * Holds no instance state; all work is in companion functions, which keep no mutable state between
 * calls.
 */
class SegmentEncoder {

    companion object {

        /**
         * Prefixes every error message with the fully qualified class name.
         */
        private val TAG = SegmentEncoder::class.java.name

        /**
         * Padding unit used by validateBitField.
         */
        private const val VALIDATED_LENGTH_NUMBER = 8

        /**
         * Returns the Base64Url text for one segment of tcModel. Throws EncodingError when the
         * version is neither 1 nor 2, when a listed key has no matching model property, or when
         * FieldEncoderMap names no known strategy; a value whose type does not match its strategy
         * fails its cast with ClassCastException.
         */
        fun encode(tcModel: TCModel, segment: Segment): String {
            // An unsupported version fails before any bits are built; a segment absent from the
            // sequence map gives null, and the safe call below then encodes no fields.
            val fields: Array<String>? = when (tcModel.version) {
                1 -> FieldSequence.one[segment.value]
                2 -> FieldSequence.two[segment.value]
                else -> { fail("${TAG}: Unable to encode version: ${tcModel.version}, segment: $segment") }
            }
            // Non-core segments start with their segment ID written in SEGMENT_TYPE bits, and
            // decode skips those bits for every non-core segment; the core segment has no prefix
            // and begins directly with its first field.
            var bitField = if (segment != Segment.CORE)
                SegmentIDs.KEY_TO_ID[segment]?.let {
                    IntEncoder.encode(it, BitLength[BitLengthProperties.SEGMENT_TYPE] ?: 0)
                }.toString()
            else
                ""
            // Each key drives three lookups: the model value, the encoder strategy name and the
            // bit width.
            fields?.forEach { key ->
                val value: Any? = when (key) {
                    Fields.VERSION.value -> tcModel.version
                    Fields.CREATED.value -> tcModel.created
                    Fields.LASTUPDATED.value -> tcModel.updated
                    Fields.CMPID.value -> tcModel.cmpId
                    Fields.CMPVERSION.value -> tcModel.cmpVersion
                    Fields.CONSENTSCREEN.value -> tcModel.consentScreen
                    Fields.CONSENTLANGUAGE.value -> tcModel.consentLanguage
                    Fields.VENDORLISTVERSION.value -> tcModel.vendorListVersion
                    Fields.POLICYVERSION.value -> tcModel.policyVersion
                    Fields.ISSERVICESPECIFIC.value -> tcModel.isServiceSpecific
                    Fields.USENONSTANDARDSTACKS.value -> tcModel.useNonStandardStacks
                    Fields.SPECIALFEATUREOPTIONS.value -> tcModel.specialFeatureOptions
                    Fields.PURPOSECONSENTS.value -> tcModel.purposeConsents
                    Fields.PURPOSELEGITIMATEINTERESTS.value -> tcModel.purposeLegitimateInterests
                    Fields.PURPOSEONETREATMENT.value -> tcModel.purposeOneTreatment
                    Fields.PUBLISHERCOUNTRYCODE.value -> tcModel.publisherCountryCode
                    Fields.VENDORCONSENTS.value -> tcModel.vendorConsents
                    Fields.VENDORLEGITIMATEINTERESTS.value -> tcModel.vendorLegitimateInterests
                    Fields.PUBLISHERRESTRICTIONS.value -> tcModel.publisherRestrictions
                    Fields.PUBLISHERCONSENTS.value -> tcModel.publisherConsents
                    Fields.PUBLISHERLEGITIMATEINTERESTS.value -> tcModel.publisherLegitimateInterests
                    Fields.NUMCUSTOMPURPOSES.value -> tcModel.numCustomPurposes
                    Fields.PUBLISHERCUSTOMCONSENTS.value -> tcModel.publisherCustomConsents
                    Fields.PUBLISHERCUSTOMLEGITIMATEINTERESTS.value -> tcModel.publisherCustomLegitimateInterests
                    Fields.VENDORSALLOWED.value -> tcModel.vendorsAllowed
                    Fields.VENDORSDISCLOSED.value -> tcModel.vendorsDisclosed
                    else -> { fail("${TAG}: Unable to find: $key field on TCModel")}
                }
                val strategy: String? = FieldEncoderMap[key]
                // Fixed widths come from BitLength; the custom-purpose vectors have no entry there
                // and take a width equal to numCustomPurposes, so with 3 custom purposes each is
                // encoded in 3 bits. Any other key without a BitLength entry gets null.
                val length: Int? = BitLength[key] ?: if (isPublisherCustom(key))
                    tcModel.numCustomPurposes
                else
                    null
                // Int, date, language and fixed-vector strategies need a width and run only inside
                // length?.let; boolean, purpose-restriction and vendor-vector strategies decide
                // their own size.
                val encoded: String? = when (strategy) {
                    "IntEncoder" -> length?.let { IntEncoder.encode(value as Int, length) }
                    "DateEncoder" -> length?.let { DateEncoder.encode(value as Long, length) }
                    "LangEncoder" -> length?.let { LangEncoder.encode(value as String, length) }
                    "FixedVectorEncoder" -> length?.let { FixedVectorEncoder.encode(value as Vector, length) }
                    "BooleanEncoder" -> BooleanEncoder.encode(value as Boolean)
                    "PurposeRestrictionVectorEncoder" -> PurposeRestrictionVectorEncoder.encode(value as PurposeRestrictionVector)
                    "VendorVectorEncoder" -> VendorVectorEncoder.encode(value as Vector)
                    else -> { fail("${TAG}: Error encoding $segment->$key") }
                }
                // Fields are appended in sequence order, which is exactly the order decode reads
                // them back.
                bitField += encoded
            }
            // Padding makes the bit count a whole number of bytes before Base64Url.encode turns it
            // into text.
            bitField = validateBitField(bitField)
            return Base64Url.encode(bitField)
        }

        /**
         * Reads one segment's Base64Url text into tcModel, mutating and returning that same
         * instance; segment is compared against Segment values through .value. Fields whose width
         * resolves to null or 0 are skipped and keep whatever the model already held.
         */
        @Throws(EncodingError::class)
        fun decode(encodedString: String, tcModel: TCModel, segment: String): TCModel {
            val decoded: String = Base64Url.decode(encodedString)
            var index: Int = 0
            // The core segment begins with the version, so it is read first to choose the right
            // field sequence below. index stays 0 here, so the VERSION entry in the sequence reads
            // those same bits again.
            if (segment == Segment.CORE.value)  {
                val versionLength = BitLength[Fields.VERSION] ?: 0
                val encodedVersion = decoded.substring(index, versionLength)
                tcModel.version = IntEncoder.decode(encodedVersion, BitLength[Fields.VERSION] ?: 0)
            }

            // Non-core segments start after the segment-type bits that encode wrote in front of
            // them.
            index = if (segment != Segment.CORE.value)
                BitLength[BitLengthProperties.SEGMENT_TYPE.value] ?: 0
            else
                index

            // An unsupported version leaves this list empty, so decode returns the model unchanged
            // apart from the version, instead of failing the way encode does.
            var fields: Array<String> = emptyArray<String>()
            when (tcModel.version) {
                1 -> FieldSequence.one[segment]?.let { fields = it }
                2 -> FieldSequence.two[segment]?.let { fields = it }
            }

            // Each field is read at the current index, and index only moves forward by the widths
            // actually read, so one wrong width shifts every later field.
            fields.forEach { key ->
                val strategy: String? = FieldEncoderMap[key]
                // Same width rule as in encode; vendor vectors and publisher restrictions read
                // their width from their own header. numCustomPurposes is assigned into tcModel when
                // its own field is read, so the field sequence must put it before the
                // publisherCustom fields.
                val length: Int? = BitLength[key] ?: if (isPublisherCustom(key))
                    tcModel.numCustomPurposes
                else when (strategy) {
                    "VendorVectorEncoder" -> VendorVectorEncoder.getBitLength(decoded.substring(index))
                    "PurposeRestrictionVectorEncoder" -> PurposeRestrictionVectorEncoder.getBitLength(decoded.substring(index))
                    else -> null
                }
                // A null or 0 width reads nothing and leaves index unchanged, so the next field
                // starts at the same offset.
                if (length != null) {
                    if (length != 0) {
                        // Example: with index 6 and length 12 this takes characters 6 through 17,
                        // and index then becomes 18; a string shorter than index+length throws
                        // StringIndexOutOfBoundsException.
                        val substring = decoded.substring(index, index+length)
                        when (key) {
                            Fields.VERSION.value -> tcModel.version = IntEncoder.decode(substring, length)
                            Fields.CREATED.value -> tcModel.created = DateEncoder.decode(substring, length)
                            Fields.LASTUPDATED.value -> tcModel.updated = DateEncoder.decode(substring, length)
                            Fields.CMPID.value -> tcModel.cmpId = IntEncoder.decode(substring, length)
                            Fields.CMPVERSION.value -> tcModel.cmpVersion = IntEncoder.decode(substring, length)
                            Fields.CONSENTSCREEN.value -> tcModel.consentScreen = IntEncoder.decode(substring, length)
                            Fields.CONSENTLANGUAGE.value -> tcModel.consentLanguage = LangEncoder.decode(substring, length)
                            Fields.VENDORLISTVERSION.value -> tcModel.vendorListVersion = IntEncoder.decode(substring, length)
                            Fields.POLICYVERSION.value -> tcModel.policyVersion = IntEncoder.decode(substring, length)
                            Fields.ISSERVICESPECIFIC.value -> tcModel.isServiceSpecific = BooleanEncoder.decode(substring)
                            Fields.USENONSTANDARDSTACKS.value -> tcModel.useNonStandardStacks = BooleanEncoder.decode(substring)
                            Fields.SPECIALFEATUREOPTIONS.value -> tcModel.specialFeatureOptions = FixedVectorEncoder.decode(substring, length)
                            Fields.PURPOSECONSENTS.value -> tcModel.purposeConsents = FixedVectorEncoder.decode(substring, length)
                            Fields.PURPOSELEGITIMATEINTERESTS.value -> tcModel.purposeLegitimateInterests = FixedVectorEncoder.decode(substring, length)
                            Fields.PURPOSEONETREATMENT.value -> tcModel.purposeOneTreatment = BooleanEncoder.decode(substring)
                            Fields.PUBLISHERCOUNTRYCODE.value -> tcModel.publisherCountryCode = LangEncoder.decode(substring, length)
                            Fields.VENDORCONSENTS.value -> tcModel.vendorConsents = VendorVectorEncoder.decode(substring)
                            Fields.VENDORLEGITIMATEINTERESTS.value -> tcModel.vendorLegitimateInterests = VendorVectorEncoder.decode(substring)
                            Fields.PUBLISHERRESTRICTIONS.value -> tcModel.publisherRestrictions = PurposeRestrictionVectorEncoder.decode(substring)
                            Fields.PUBLISHERCONSENTS.value -> tcModel.publisherConsents = FixedVectorEncoder.decode(substring, length)
                            Fields.PUBLISHERLEGITIMATEINTERESTS.value -> tcModel.publisherLegitimateInterests = FixedVectorEncoder.decode(substring, length)
                            Fields.NUMCUSTOMPURPOSES.value -> tcModel.numCustomPurposes = IntEncoder.decode(substring, length)
                            Fields.PUBLISHERCUSTOMCONSENTS.value -> tcModel.publisherCustomConsents = FixedVectorEncoder.decode(substring, length)
                            Fields.PUBLISHERCUSTOMLEGITIMATEINTERESTS.value -> tcModel.publisherCustomLegitimateInterests = FixedVectorEncoder.decode(substring, length)
                            Fields.VENDORSALLOWED.value -> tcModel.vendorsAllowed = VendorVectorEncoder.decode(substring)
                            Fields.VENDORSDISCLOSED.value -> tcModel.vendorsDisclosed = VendorVectorEncoder.decode(substring)
                            else -> { fail("${TAG}: Unable to find: $key field on TCModel, segment") }
                        }
                        // Vendor vectors and restrictions advance by the full width their own
                        // header reported, so the next field starts right after them.
                        index += length
                    }
                }
            }
            // Returns the same object that was passed in, not a copy.
            return tcModel
        }

        /**
         * True only when the key begins with "publisherCustom", because indexOf must return 0; a
         * key containing that text further along gives false.
         */
        private fun isPublisherCustom(key: String): Boolean {
            return key.indexOf("publisherCustom") == 0
        }

        // Pads the bit field with zeros up to a multiple of 8 bits
        private fun validateBitField(bitField: String): String {
            // Example: a 213-bit field leaves remainder 5, so 3 zeros are added for 216 bits; a
            // 216-bit field is returned as is.
            val remainder: Int = bitField.length % VALIDATED_LENGTH_NUMBER
            return if (remainder != 0)
                bitField + "0".repeat(VALIDATED_LENGTH_NUMBER - remainder)
            else
                bitField
        }

        /**
         * Returns Nothing, so a call can stand as any branch of a when expression and still
         * satisfy its type; it always throws EncodingError with the given message.
         */
        private fun fail(message: String): Nothing {
            throw EncodingError(message)
        }
    }
}
