/*
 * Holds the app's master configuration, made mostly of nullable sub-configurations, and
 * hand-writes its Parcelable encoding so it can travel through Android Parcels. The secondary
 * constructor reads values in exactly the order writeToParcel writes them. Lists and the map carry
 * an element count before their entries, and the two URL strings are written with no flag. CREATOR
 * hands out a Creator that calls that constructor. Adding, removing or reordering a field must be
 * done at the same position on both sides, or every later field is read from the wrong bytes.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * All properties are vars, so the generated equals and hashCode change when a field is reassigned,
 * which matters if an instance is kept in a set or used as a map key.
 */
data class UEConfig(
    var taboolaConfig: UETaboolaConfig?,
    var premiumConfig: UEPremiumConfig?,
    var loginConfig: UELoginConfig?,
    var autoplayConfig: UEAutoplayConfig?,
    var cmpConfig: UECMPConfig?,
    var bazarConfig: UEBazarConfig?,
    var analiticaConfig: UEAnaliticaConfig?,
    var usuarioContactoConfig: UEUsuarioContactoConfig?,
    var ueFacebookConfig: UEFacebookConfig?,
    var ueWelredorConfig: UEWelredorConfig?,
    var ueDidomiConfig: UEDidomiConfig?,
    var ueOpenInWebConfig: UEOpenInWebConfig?,
    var ueRenovateCookies: UERenovateCookies?,
    var ueSurveyUserZoom: UESurveyUserZoom?,
    var openApp:List<UEOpenApp>?,
    var dfpTestAB:UeDfpTestAB?,
    var extra:Map<String,String>?,
    var defaultIndexes:List<UEIndexData>?,
    var urlDirectos:String,
    var urlTimeline:String,
    var misValoresTestAB:Int?,
    var loginTestABC:LoginTestABC?,
    var noAdsTestAB:NoAdsTestAB?,
    var mySectionConfig:UEMySectionConfig?,
    var legacyTestAB:LegacyTestAB?,
    var pianoConfig:UEPianoConfig?
) : Parcelable {
    /**
     * Reads sequentially from the parcel's current position. Any flag other than 0 counts as
     * present. Some types are built through parcelableCreator<T>() and others through their
     * CREATOR field, but either way the nested object's bytes are consumed in place. After
     * defaultIndexes come urlDirectos and urlTimeline, read with no flag; readString()!! throws if
     * either was written as null.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else UETaboolaConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEPremiumConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UELoginConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcelableCreator<UEAutoplayConfig>().createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcelableCreator<UECMPConfig>().createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcelableCreator<UEBazarConfig>().createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEAnaliticaConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEUsuarioContactoConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEFacebookConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEWelredorConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEDidomiConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEOpenInWebConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UERenovateCookies.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UESurveyUserZoom.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcel.run {
            // The flag keeps null and empty apart: a present list with count 0 becomes an empty
            // list, not null. For example, two entries are encoded as 1, 2, then the bytes of each
            // entry.
            val tmpList = arrayListOf<UEOpenApp>()
            repeat(parcel.readInt()){
                tmpList.add(UEOpenApp.CREATOR.createFromParcel(parcel))
            }
            tmpList
        },
        if(parcel.readInt() == 0) null else UeDfpTestAB.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcel.run {
            val extra = mutableMapOf<String,String>()
            repeat(parcel.readInt()){
                // Each entry is a key followed by its value, the order writeToParcel uses.
                // mutableMapOf keeps insertion order, so the rebuilt map iterates like the written
                // one.
                extra[parcel.readString()!!] = parcel.readString()!!
            }
            extra
        },
        if(parcel.readInt() == 0) null else parcel.run {
            val tmpList = arrayListOf<UEIndexData>()
            repeat(parcel.readInt()){
                tmpList.add(UEIndexData.CREATOR.createFromParcel(parcel))
            }
            tmpList
        },
        parcel.readString()!!,
        parcel.readString()!!,
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else LoginTestABC.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else NoAdsTestAB.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEMySectionConfig.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else LegacyTestAB.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else UEPianoConfig.CREATOR.createFromParcel(parcel)
    )

    // Each nullable field is preceded by a presence flag: 0 for null, 1 when a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The elvis writes 0 only when the field is null, because each let block ends in a
        // non-null value such as Unit or a List. A block that ended in null would also write a 0
        // after the data.
        taboolaConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        premiumConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        loginConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        autoplayConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        cmpConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        bazarConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        analiticaConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        usuarioContactoConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        ueFacebookConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        ueWelredorConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        ueDidomiConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        ueOpenInWebConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        ueRenovateCookies?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        ueSurveyUserZoom?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        openApp?.let{
            parcel.writeInt(1)
            // The size must come before the elements, since the reader calls repeat with this
            // count to know how many to read.
            parcel.writeInt(it.size)
            it.forEach { t -> t.writeToParcel(parcel, flags) }
        }?:parcel.writeInt(0)

        dfpTestAB?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        extra?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // map is used only for its side effect of writing key then value for each entry; the
            // list it returns is discarded.
            it.map { i -> parcel.writeString(i.key); parcel.writeString(i.value) }
        }?:parcel.writeInt(0)

        defaultIndexes?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { t -> t.writeToParcel(parcel, flags) }
        }?:parcel.writeInt(0)

        // These two are non-null, so they take no presence flag. Their position between
        // defaultIndexes and misValoresTestAB must match the constructor.
        parcel.writeString(urlDirectos)
        parcel.writeString(urlTimeline)

        // A boxed Int is encoded as flag then value: 3 becomes 1, 3 and null becomes a single 0.
        misValoresTestAB?.let{
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:parcel.writeInt(0)

        loginTestABC?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        noAdsTestAB?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        mySectionConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        legacyTestAB?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)

        pianoConfig?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the secondary constructor. newArray returns an array of the
     * requested size filled with nulls.
     */
    class Creator : Parcelable.Creator<UEConfig> {
        override fun createFromParcel(parcel: Parcel): UEConfig {
            return UEConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UEConfig> = Creator()
    }
}
