/*
 * Constants for the ad unit type ids that UEAdItem compares against in getSizes and
 * isTypeMelsadex, the default size arrays returned for those ids, and position values. The class
 * is abstract with a private constructor, so it is used only through its static members.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import com.google.android.gms.ads.AdSize;

public abstract class UEAdUnitTypes
{

    /**
     * Ids are matched exactly and case-sensitively, as switch cases in UEAdItem.getSizes.
     */
    public static final String DFP_ADUNIT_BANNER = "banner";
    public static final String DFP_ADUNIT_BANNER_LIST = "banner_list";
    public static final String DFP_ADUNIT_BANNER_DETAIL = "banner_detail";
    public static final String DFP_ADUNIT_BANNER_AUTOPROMO_LIST = "banner_autopromo_list";
    public static final String DFP_ADUNIT_BANNER_AUTOPROMO_DETAIL = "banner_autopromo_detail";
    public static final String DFP_ADUNIT_BANNER_AUTOPROMO = "banner_autopromo";
	public static final String DFP_ADUNIT_BANNER_PATROCINIO = "banner_patrocinio";

    public static final String DFP_ADUNIT_ROBA = "roba";
    public static final String DFP_ADUNIT_ROBA_LIST = "roba_list";
    public static final String DFP_ADUNIT_ROBA_DETAIL = "roba_detail";
    public static final String DFP_ADUNIT_ROBA_AUTOPROMO_LIST = "roba_autopromo_list";
    public static final String DFP_ADUNIT_ROBA_AUTOPROMO_DETAIL = "roba_autopromo_detail";
    public static final String DFP_ADUNIT_ROBA_AUTOPROMO = "roba_autopromo";

    public static final String DFP_ADUNIT_STATIC_NODFP = "static_no_dfp";
    public static final String DFP_ADUNIT_STATIC_NODFP_LIST = "static_no_dfp_list";
    public static final String DFP_ADUNIT_STATIC_NODFP_DETAIL = "static_no_dfp_detail";

    public static final String DFP_ADUNIT_NATIVE = "native";
    public static final String DFP_ADUNIT_NATIVE_APPINSTALL = "native_appinstall";
    public static final String DFP_ADUNIT_NATIVE_CONTENT = "native_content";
    public static final String DFP_ADUNIT_CRONICA_PATROCINADA = "cronica_patrocinada";
    /**
     * Despite its name, getSizes gives this id the same defaults as the roba ids.
     */
    public static final String DFP_ADUNIT_FOTOGALERIA = "roba_fotogaleria";
    public static final String DFP_ADUNIT_RICHMEDIA = "richmedia";
    public static final String DFP_ADUNIT_VIDEO = "video";
    public static final String DFP_ADUNIT_INTERSTITIAL = "interstitial";
    public static final String DFP_MELSADEX_ID = "roba_melsadex";

    /**
     * getSizes returns these arrays themselves, not copies, so every item with a matching id
     * shares them and callers must not write into them. Each array except the static one ends with
     * a 1x1 size.
     */
    public static final AdSize[] DEFAULT_ROBA_SIZES =
        new AdSize[] { new AdSize(300, 600), new AdSize(300, 250), new AdSize(300, 300),
                        new AdSize(1, 1) };
    public static final AdSize[] DEFAULT_BANNER_SIZES =
        new AdSize[] { new AdSize(320, 53), new AdSize(320, 50), new AdSize(320, 100),
                        new AdSize(1, 1) };
    public static final AdSize[] DEFAULT_ROBA_AUTOPROMO_SIZES =
        new AdSize[] { new AdSize(300, 100), new AdSize(300, 150), new AdSize(1, 1) };

    /**
     * The only default set with a single size and no 1x1 entry.
     */
    public static final AdSize[] DEFAULT_STATIC_NODFP_SIZES =
            new AdSize[] { new AdSize(320, 50) };

    /**
     * Not final, so it can be reassigned, but UEAdItem.DEFAULT_CUSTOM_POSITION keeps the value it
     * had when UEAdItem loaded.
     */
    public static int CUSTOM_DEFAULT = -1;
    public static int MINIM_POSITION_ALLOWED = -10;

    private UEAdUnitTypes()
    {

    }

}
