/*
 * Picks a front-page parser by service type: JSON yields a JSONPortadillasParser and XML the
 * generic XMLCMSParser. The no-argument getInstance defaults to JSON.
 */
package com.telnoto.marca.parser.portadillas;

import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecmsparser.parsers.noticias.XMLCMSParser;

/**
 * Devuelve el parser de portadillas según el tipo de servicio
 */
public abstract class PortadillasParser extends UECMSParser {

    public static UECMSParser getInstance() {
        return getInstance(UECMSParser.TypeService.JSON);
    }

    /**
     * Only the JSON case passes urlBlogs, so only that parser appends the blogs entry. Any other
     * type falls to a JSON parser without it.
     */
    public static UECMSParser getInstance(UECMSParser.TypeService typeService, String urlVideos, String urlBlogs) {
        switch (typeService) {
            case JSON:
                return new JSONPortadillasParser(urlBlogs);
            case XML:
                return new XMLCMSParser();
            default:
                return new JSONPortadillasParser();
        }
    }

    public static UECMSParser getInstance(UECMSParser.TypeService typeService) {
        switch (typeService) {
            // default sits before case JSON and falls through to it, so any type other than XML
            // gets a JSON parser without a blogs entry.
            default:
            case JSON:
                return new JSONPortadillasParser();
            case XML:
                return new XMLCMSParser();
        }
    }
}
