/*
 * Carries one web subscription offer (ids, display texts, flags, a page-view threshold and
 * optional nested success-message and ozone objects) between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the private parcel constructor, reached
 * through CREATOR, reads them back in exactly that order. The nullable isPiano and both nested
 * objects are written as a 0/1 presence int, followed by the value only when it is present.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionWeb(var idWeb:String?,
                           var idProductoWeb:String?,
                           var idApp:String?,
                           var idSwg:String?,
                           var isPiano:Boolean?,
                           var title:String?,
                           var titleOffer:String?,
                           var subtitle:String?,
                           var price:String?,
                           var description:String?,
                           var titleButton:String?,
                           var recommended:Boolean = false,
                           var consentAccess:Boolean = false,
                           var paywall:Boolean = false,
                           var pvToShowOffer: Int = 400,
                           var successMessage: UESuccessMessage?,
                           var ozoneSubscription: UEOzoneSubscription?) : Parcelable {

    /**
     * Each read must line up with writeToParcel field for field, because one missing or extra read
     * shifts every later field. For isPiano, the first int is the presence marker and a second int
     * is read only when that marker is nonzero. For example, the ints 1,0 give false and a lone 0
     * gives null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        if(parcel.readInt() == 0) null else UESuccessMessage.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEOzoneSubscription.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idWeb)
        dest.writeString(idProductoWeb)
        dest.writeString(idApp)
        dest.writeString(idSwg)
        if(isPiano == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if(isPiano!!) 1 else 0)
        }
        dest.writeString(title)
        dest.writeString(titleOffer)
        dest.writeString(subtitle)
        dest.writeString(price)
        dest.writeString(description)
        dest.writeString(titleButton)
        dest.writeInt(if(recommended) 1 else 0)
        dest.writeInt(if(consentAccess) 1 else 0)
        dest.writeInt(if(paywall) 1 else 0)
        // Written as a raw int, so any value, including the default 400, comes back unchanged.
        dest.writeInt(pvToShowOffer)
        // The nested object writes its own fields right after the marker, so its CREATOR must
        // consume exactly those fields for the ozone marker that follows to be read in place.
        if(successMessage == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            successMessage!!.writeToParcel(dest,flags)
        }
        if(ozoneSubscription == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ozoneSubscription!!.writeToParcel(dest,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionWeb> {
            override fun createFromParcel(parcel: Parcel): SubscriptionWeb {
                return SubscriptionWeb(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionWeb?> {
                return arrayOfNulls(size)
            }
        }
    }
}
