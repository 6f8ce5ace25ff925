/*
 * Carries the vendor detail screen's strings, vendor id, list kind and disclosures link. Every
 * field has a default, so an empty instance can be built. The class is Parcelable by writing
 * itself whole as a Serializable, so writeToParcel and createFromParcel must stay paired.
 */
package com.belrafen.choicemobile.presentation.partnerdetail

import android.os.Parcel
import android.os.Parcelable
import com.belrafen.choicemobile.core.model.tracking.DataType
import java.io.Serializable

/** What the vendor detail screen shows: the vendor's texts, its id and list kind, and its disclosures link */
data class PartnersDetailDialogArgs(
    val name: String = "",
    val purposes: String = "",
    val legitimateInterests: String = "",
    val specialPurposes: String = "",
    val features: String = "",
    val specialFeatures: String = "",
    val privacyPolicy: String = "",
    val cookieMaxAge: String = "",
    val usesNonCookieAccess: String = "",
    val vendorId: Int = 0,
    val switchItemType: DataType = DataType.VENDORS,
    val disclosuresUrl: String = "",
    val disclosuresErrorLabel: String = ""
) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<PartnersDetailDialogArgs> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as PartnersDetailDialogArgs

        override fun newArray(size: Int) = arrayOfNulls<PartnersDetailDialogArgs>(size)
    }
}
