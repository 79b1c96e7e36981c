/*
 * Constant codes used across the sports-events module. Sports are identified by two-digit string
 * codes, sections by integers, and each sport's agenda section has its own integer in a separate
 * range. These are plain public values with no logic.
 */
package com.ue.projects.framework.ueeventosdeportivos.conf;

public class UEDeportivosCodes {
    // Tipo deportes
    public static final String TYPE_SPORT_FUTBOL = "01";
    /**
     * Sport codes are zero-padded strings and must be compared with equals against the exact text:
     * the string "2" does not match "02".
     */
    public static final String TYPE_SPORT_BASKET = "02";
    public static final String TYPE_SPORT_BALONMANO = "03";
    public static final String TYPE_SPORT_TENIS = "04";
    public static final String TYPE_SPORT_MOTOR = "05";
    public static final String TYPE_SPORT_CICLISMO = "06";
    public static final String TYPE_SPORT_FUTBOL_SALA = "07";
    public static final String TYPE_SPORT_NFL = "08";
    public static final String TYPE_SPORT_VOLLEY = "09";
    public static final String TYPE_SPORT_RUGBY = "10";
    public static final String TYPE_SPORT_BASEBALL = "11";
    public static final String TYPE_SPORT_WATERPOLO = "12";
    public static final String TYPE_SPORT_HOCKEY_PATINES = "13";
    public static final String TYPE_SPORT_HOCKEY_HIERBA = "14";
    public static final String TYPE_SPORT_TENIS_MESA = "15";
    public static final String TYPE_SPORT_HOCKEY_HIELO = "16";

    //CODIGO_TIPO_SECCIONES_UE_EVENSPORT
    public static final int TYPE_SECTION_UNDEFINED = -1;
    /**
     * TYPE_SECTION_UNDEFINED (-1), this default 0 and TYPE_SECTION_GENERAL (99) sit apart from the
     * per-sport values. Section numbers do not follow the sport codes: balonmano is sport "03" but
     * section 6.
     */
    public static final int TYPE_SECTION_DEFAULT = 0;
    public static final int TYPE_SECTION_FUTBOL = 1;
    public static final int TYPE_SECTION_BASKET = 2;
    public static final int TYPE_SECTION_BALONMANO = 6;
    public static final int TYPE_SECTION_TENIS = 5;
    public static final int TYPE_SECTION_MOTOR1 = 11;
    public static final int TYPE_SECTION_MOTOR2 = 46;
    public static final int TYPE_SECTION_CICLISMO = 26;
    public static final int TYPE_SECTION_FUTBOL_SALA = 7;
    public static final int TYPE_SECTION_NFL = 8;
    public static final int TYPE_SECTION_BASEBALL = 11;
    public static final int TYPE_SECTION_GENERAL = 99;

    //CODIGO_TIPO_SECCIONES_UE_DE_EVENSPORT_AGENDA
    public static final int TYPE_SECTION_FUTBOL_AGENDA = 4631;
    /**
     * Agenda sections run from 4631 to 4639 but not in declaration order: football is 4631,
     * balonmano 4632 and basket 4633.
     */
    public static final int TYPE_SECTION_BASKET_AGENDA = 4633;
    public static final int TYPE_SECTION_BALONMANO_AGENDA = 4632;
    public static final int TYPE_SECTION_TENIS_AGENDA = 4634;
    public static final int TYPE_SECTION_MOTOR_AGENDA = 4635;
    public static final int TYPE_SECTION_CICLISMO_AGENDA = 4636;
    public static final int TYPE_SECTION_FUTBOL_SALA_AGENDA = 4637;
    public static final int TYPE_SECTION_NFL_AGENDA = 4638;
    public static final int TYPE_SECTION_BASEBALL_AGENDA = 4639;
}
