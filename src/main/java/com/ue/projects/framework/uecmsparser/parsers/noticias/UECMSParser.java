/*
 * Declares the common API that turns a CMS response string into news items, lists of items and
 * bazar elements. getInstance picks the JSON or XML implementation from a TypeService value.
 * Callers then use the overloaded parseItem and parseList methods. In the XML implementation, the
 * shorter parseList overloads fill in defaults and forward to the fuller ones. parseNoticia is
 * built on the four-argument parseItem and narrows its result to a NoticiaItem.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar;

import java.util.ArrayList;
import java.util.List;

public abstract class UECMSParser {

    /**
     * List limit that the XML implementation reads as "no cap": its parse loops stop early only
     * when the limit is not -1.
     */
    public static final int DEFAULT_PARSER_LIMIT = -1;

    public enum TypeService{
        /**
         * Each constant carries a numeric code, 0 for JSON and 1 for XML, returned by getValue.
         */
        JSON(0), XML(1);

        private final int value;

        TypeService(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static UECMSParser getInstance(TypeService typeService) {
        // Both flags default to false.
        return getInstance(typeService, false,false);
    }

    public static UECMSParser getInstance(TypeService typeService, boolean isKindleReady, boolean isFrameReady) {
        switch (typeService) {
            case JSON:
                return new JSONCMSParser(isKindleReady,isFrameReady);
            case XML:
                // The XML parser takes no flags, so isKindleReady and isFrameReady only reach the
                // JSON parser.
                return new XMLCMSParser();
        }
        // Reached only for a constant with no case above. A null typeService fails earlier, at the
        // switch itself.
        throw new IncompatibleClassChangeError();
    }

    public NoticiaItem parseNoticia(String responseData, boolean isInternetAvailable) {
        // Section and subsection are passed as null.
        CMSItem cmsItem = parseItem(responseData, isInternetAvailable, null, null);
        // The news-type check comes before the cast, so a non-news CMSItem gives null instead of a
        // ClassCastException.
        if(cmsItem == null || !cmsItem.isNewsType()){
            return null;
        }
        return (NoticiaItem) cmsItem;
    }

    public abstract List<ElementBazar> parseBazarElements(String responseData, List<ElementBazar> arrayElements);

    public abstract CMSItem parseItem(String responseData, String seccion, String subSeccion);

    public abstract CMSItem parseItem(String responseData, boolean isInternetAvailable, String seccion, String subSeccion);

    public abstract CMSItem parseItem(String responseData, boolean isInternetAvailable, boolean isFromGCM, String seccion, String subSeccion);

    public abstract CMSItem parseItem(String responseData, boolean isInternetAvailable, boolean isFromGCM, boolean isFromHome, String filter);

    public abstract CMSItem parseItem(String responseData, boolean isInternetAvailable, boolean isFromGCM, boolean isInSavedContainer, String filter, String dashboardType);

    public abstract CMSList parseList(String responseData, String filter, String dashboardType, String seccion);

    public abstract CMSList parseList(String responseData, boolean isFromHome, String dashboardType);

    @SuppressWarnings("SameParameterValue")
    public abstract CMSList parseList(String responseData, String filter, boolean isFromGCM, String dashboardType, String seccion);

    /**
     * limitList caps how many items are added; DEFAULT_PARSER_LIMIT means no cap.
     */
    public abstract CMSList parseList(String responseData, String filter, boolean isFromGCM, int limitList, String dashboardType, String seccion);

    public abstract CMSList parseList(String responseData, String filter, boolean isFromGCM, int limitList, String dashboardType, String seccion,
                                      ArrayList<String> contentAdded, ArrayList<String> filtersAdded);

    /**
     * cmsList holds items the caller already has; the XML implementation leaves out any parsed
     * item whose id is found in it.
     */
    public abstract CMSList parseList(String responseData, String filter, boolean isFromGCM, int limitList, boolean isInHomeScreen, String dashboardType, String seccion, CMSList cmsList);


}
