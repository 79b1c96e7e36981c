/*
 * Extends the shared Firebase tracker so that every parameter map built by createTrackParams
 * carries one extra fixed entry. It also exposes the device id field the base class holds. The
 * constructor and createCommonTrackParams pass their arguments straight through to the superclass.
 */
package com.telnoto.marca.analitica;

import android.content.Context;

import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener;

import java.util.HashMap;

public class MCFirebaseTracker extends UEFirebaseTracker {


    /** PARAMETROS **/
    public static final String PARAM_LOGIN_STATUS = "login_status";

    public static final String BE_CONTENT_PREMIUM_DETAIL = "be_content_premium_detail";

    public static String PARAM_USER_LOGIN_STATUS = "user_login_status";

    public MCFirebaseTracker(Context context, String appName, UETrackerListener loginInterface, UEFirebaseAnalyticInterface firebaseAnalyticInterface) {
        super(context, appName, loginInterface, firebaseAnalyticInterface);
    }

    /**
     * Builds the map through the superclass first, then always sets be_content_premium_detail to
     * "abierto", replacing any value the superclass put under that key. The map returned is the
     * same one the superclass created, modified in place.
     */
    @Override
    public HashMap<String, Object> createTrackParams(Context context, String appVersionName, String[] subsections, String newsId, String newsTitle, String tags, String multimedia, String contentType, String theme, String navigationType, String scrollType, String source, String author, String iabTax, String taboolaMode, String urlWeb, boolean isCMSList) {
        HashMap<String, Object> params = super.createTrackParams(context, appVersionName, subsections, newsId, newsTitle, tags, multimedia, contentType, theme, navigationType, scrollType, source, author, iabTax, taboolaMode, urlWeb, isCMSList);
        if(params.containsKey(PARAM_LOGIN_STATUS)){
            params.put(PARAM_LOGIN_STATUS, params.get(PARAM_LOGIN_STATUS));
        }

        params.put(BE_CONTENT_PREMIUM_DETAIL, "abierto");

        return params;
    }

    /**
     * Adds nothing to the superclass result, so this override does not put the
     * be_content_premium_detail key into the common parameters.
     */
    @Override
    public HashMap<String, Object> createCommonTrackParams(Context context, String appVersion, String[] subsections, String newsId, String newsTitle, String contentType, String urlWeb) {
        return super.createCommonTrackParams(context, appVersion, subsections, newsId, newsTitle, contentType, urlWeb);
    }

    /**
     * <p>
     *     Obtiene la udid del dispositivo
     * </p>
     * @return {@link String} udid
     */
    public String getUdid(){
        // Returns the inherited mAndroidId field as it stands; this class never assigns it.
        return  mAndroidId;
    }

}
