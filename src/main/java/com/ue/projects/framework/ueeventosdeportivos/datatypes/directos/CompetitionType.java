package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

/**
 * Competition kinds, each with the path pattern of its flag images ("%s" is the flag name).
 */
public enum CompetitionType {
    FOOTBALL_ES("football/espa/%s.png");

    public final String flag_url;

    CompetitionType(String url) {
        flag_url = url;
    }
}
