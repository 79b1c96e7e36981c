package com.telnoto.marca.parser.directos.cronicas;

import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;

/**
 * Parser of a match chronicle: a CMS news item read with the news JSON parser.
 */
public class CronicaJSONParser extends JSONCMSParser {

    public CronicaJSONParser(boolean useAtomos, boolean useAtomosForAds) {
        super(useAtomos, useAtomosForAds);
    }
}
