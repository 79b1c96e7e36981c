/*
 * Sets out how a screen-state provider builds parameter maps and sends them. Each
 * createTrackParams variant and createCommonTrackParams returns a map of String to Object, the
 * type that trackData takes. createAdditionalTrackParams works on String-valued maps instead.
 */
package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

import java.util.HashMap;

/**
 * A provider that tracks screen states: it builds the parameter maps of a state and sends them with trackData.
 */
public interface UEStateTracker extends UETracker {
    /**
     * Receives a map of the same type the create methods return; the keys it reads are up to the
     * implementer.
     */
    void trackData(Context context, HashMap<String, Object> trackParams);

    /**
     * Shortest state variant: sections, title, content type and the descargarPush flag, with no
     * news id.
     */
    HashMap<String, Object> createTrackParams(Context context, String versionName, String[] sectionArray,
                                              String title, String contentType, boolean descargarPush);

    /**
     * Every value between sectionArray and descargarPush is a String, so two arguments swapped at
     * a call site still compile.
     */
    HashMap<String, Object> createTrackParams(Context context, String versionName, String[] sectionArray, String newsID,
                                              String title, String seoTags, String multimedia, String contentType,
                                              String template_url, String navigationType, String scrollType, String blindType,
                                              String firmaArticulo, String iab_taxonomies, String taboola_mode,
                                              String webCanonicalUrl, boolean descargarPush);

    /**
     * Same arguments as the article variant, followed by three flags for locked content, preview
     * and sign wall.
     */
    HashMap<String, Object> createTrackParamsWithPayWallAndSignWall(Context context, String versionName, String[] sectionArray, String newsID,
                                                                    String title, String seoTags, String multimedia, String contentType,
                                                                    String template_url, String navigationType, String scrollType, String blindType,
                                                                    String firmaArticulo, String iab_taxonomies, String taboola_mode,
                                                                    String webCanonicalUrl, boolean descargarPush, boolean contentLocked,
                                                                    boolean contentPrevie, boolean signWallActivo);

    /**
     * Both arguments and the result are String-valued, unlike the Object-valued maps of the other
     * builders.
     */
    HashMap<String, String> createAdditionalTrackParams(HashMap<String, String> trackParams, HashMap<String, String> additionalTrackParams);

    HashMap<String, Object> createCommonTrackParams(String versionName);

    /**
     * Article-level common values, ending with be_page_url_web.
     */
    HashMap<String, Object> createCommonTrackParams(Context context, String versionName, String[] sectionArray, String newsID,
                                                    String title, String contentType, String be_page_url_web);
}
