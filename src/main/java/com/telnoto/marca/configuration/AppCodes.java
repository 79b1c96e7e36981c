/*
 * Gathers app-wide constants in one class that cannot be instantiated. They cover numeric sport
 * section codes, string ids for sections, editions and portals, and per-sport match state codes.
 * There are also regex pieces for date parts, date-format patterns and short text fragments. Only
 * one member is derived, an alias of another format. Several state codes reuse the same digits
 * with different meanings per sport, so a code only means something when read together with its
 * sport.
 */
package com.telnoto.marca.configuration;

/**
 * Class to control strings and other kinds of data all over the app
 */
public final class AppCodes {


    /**
     * A private constructor plus a final class means there are no instances and no subclasses;
     * callers use the static members only.
     */
    private AppCodes() {}

    /**
     * The section codes are not contiguous (1, 2, 5, 6, 11, 26, 46 and 99), and motor has two of
     * them. Code must therefore match each value explicitly rather than by range or array index.
     */
    public static final int TYPE_SECTION_UNDEFINED = -1;
    public static final int TYPE_SECTION_GENERAL = 99;
    public static final int TYPE_SECTION_FUTBOL = 1;
    public static final int TYPE_SECTION_BASKET = 2;
    public static final int TYPE_SECTION_BALONMANO = 6;
    public static final int TYPE_SECTION_TENIS = 5;
    public static final int TYPE_SECTION_MOTOR1 = 11;
    public static final int TYPE_SECTION_MOTOR2 = 46;
    public static final int TYPE_SECTION_CICLISMO = 26;

    // Tipo Fase
    public static final int TYPE_FASE_PLAYOFF = 101;

    // Temas
    public static final String DARK_MODE = "dm";
    public static final String LIGHT_MODE = "lm";

    // Ediciones
    public static final String EDITION_ES = "es";
    public static final String EDITION_MX = "mx";
    public static final String EDITION_US = "us";
    public static final String EDITION_EN = "en";

    //IDS PORTALES KALTURA
    public static final String ID_PORTAL_KALTURA_ELMUNDO = "108";
    /**
     * Portal ids are kept as strings, so they must be compared with equals, not numerically.
     */
    public static final String ID_PORTAL_KALTURA_DESARROLLO = "109";
    public static final String ID_PORTAL_KALTURA_EXPANSION = "111";
    public static final String ID_PORTAL_KALTURA_MARCA = "110";

    public static final String ID_SECTION_FUTBOL = "futbol";
    /**
     * "baloncesto" and "basket" are distinct strings, so matching the sport by id needs both
     * checked.
     */
    public static final String ID_SECTION_BALONCESTO = "baloncesto";
    public static final String ID_SECTION_BASKET = "basket";
    public static final String ID_SECTION_BEISBOL = "beisbol";
    public static final String ID_SECTION_BALONMANO = "balonmano";
    public static final String ID_SECTION_RUGBY = "rugby";
    public static final String ID_SECTION_CICLISMO = "ciclismo";
    public static final String ID_SECTION_OTROS_DEPORTES = "otros-deportes";
    public static final String ID_SECTION_CICLISMO_VUELTA = "vuelta";
    public static final String ID_SECTION_CICLISMO_GIRO = "giro";
    public static final String ID_SECTION_CICLISMO_TOUR = "tour";
    public static final String ID_SECTION_LOC = "loc";
    public static final String ID_SECTION_TENIS = "tenis";
    public static final String ID_SECTION_MOTOR = "motor";
    public static final String ID_SECTION_YO_DONNA = "yodona";
    public static final String ID_SECTION_OPINION = "opinion";

    /**
     * Motor session types are digit strings, not ints, so comparisons must use string equality.
     */
    public static final String TYPE_MOTOR_LIBRES = "1";
    public static final String TYPE_MOTOR_CLASIFICACION = "2";
    public static final String TYPE_MOTOR_CARRERA = "3";

    public static final String DIVIDER = "/";
    public static final String EMPTY = "";
    public static final String USD = "$";
    public static final String COMMA = ",";
    /**
     * Used as a decimal tail with a comma separator, e.g. a whole amount "12" plus this gives
     * "12,00".
     */
    public static final String COMMA_ZERO = ",00";
    public static final String SPACE = " ";
    public static final String DOT = ".";
    public static final String BR = "<br/>";
    public static final String DEFAULT_PARSE_RULES = "default_parser_rules.json";

    // Marcador y directo
    public static final String MY_TEAM_KEY = "_my_selected_team";
    public static final String ENTENDIDO_FLAG_KEY = "_entendido_key";
    /**
     * Only the year piece has no parentheses. When the pieces are joined into one regex, each of
     * the others adds a capture group, so group numbering starts with the month.
     */
    public static final String PATTERN_YEAR = "[0-9]{4}";
    /**
     * Requires two digits from 01 to 12; "1" or "13" do not match.
     */
    public static final String PATTERN_MONTH = "(0[1-9]|1[012])";
    /**
     * Accepts 01 to 31 with no check against the month, so a day valid here may still be rejected
     * when parsed as a full date.
     */
    public static final String PATTERN_DAY = "(0[1-9]|1[0-9]|2[0-9]|3[01])";
    /**
     * Matches two-digit hours 00 to 23, a 24-hour clock.
     */
    public static final String PATTERN_HOUR = "(0[0-9]|1[0-9]|2[0-3])";
    /**
     * Minutes and seconds share the same rule: two digits from 00 to 59.
     */
    public static final String PATTERN_MINUTE = "([0-5][0-9])";
    public static final String PATTERN_SEC = "([0-5][0-9])";
    public static final String JORNADA_ACTUAL_ID = "jornada_actual";

    // Tipos de encuentro
    public static final String TYPE_ENCUENTRO_APLAZADO_FUTBOL = "5";
    /**
     * Postponed is "5" for football but "9" for the other three sports, so a check must use the
     * constant of the match's own sport.
     */
    public static final String TYPE_ENCUENTRO_APLAZADO_BALONCESTO = "9";
    public static final String TYPE_ENCUENTRO_APLAZADO_BALONMANO = "9";
    public static final String TYPE_ENCUENTRO_APLAZADO_TENIS = "9";


    // ---------- Puntuaciones ----------
    public static final String TYPE_ENCUENTRO_PRIMERA_PARTE_FUTBOL = "1";
    /**
     * Football period codes do not follow match order: first half "1", second "4", extra time "6"
     * and "7", penalties "8", finished "2". Sorting by code therefore does not sort by progress.
     * "5" is shared by suspended and postponed.
     */
    public static final String TYPE_ENCUENTRO_SEGUNDA_PARTE_FUTBOL = "4";
    public static final String TYPE_ENCUENTRO_PRIMERA_PRORROGA_FUTBOL = "6";
    public static final String TYPE_ENCUENTRO_SEGUNDA_PRORROGA_FUTBOL = "7";
    public static final String TYPE_ENCUENTRO_FINALIZADO = "2";
    public static final String TYPE_ENCUENTRO_SUSPENDIDO_FUTBOL = "5";
    public static final String TYPE_ENCUENTRO_PENALTIES_FUTBOL = "8";
    public static final int NUM_TIEMPOS_FUTBOL = 2;

    /**
     * The agenda postponed codes are "5" for every sport, unlike TYPE_ENCUENTRO_APLAZADO_*, which
     * uses "9" outside football. The two sets must not be swapped.
     */
    public static final String ESTADO_APLAZADO_FUTBOL_AGENDA = "5";
    public static final String ESTADO_APLAZADO_BALONCESTO_AGENDA = "5";
    public static final String ESTADO_APLAZADO_BALONMANO_AGENDA = "5";
    public static final String ESTADO_APLAZADO_TENIS_AGENDA = "5";
    public static final String TYPE_COMPETITION_AMISTOSO = "97";

    // ---------- Baloncesto ----------
    public static final String TYPE_ENCUENTRO_PRIMERA_PARTE_BALONCESTO = "1";
    /**
     * The same digit changes meaning per sport. "5" is the fourth quarter here, the second extra
     * time in handball and suspended in football. "3" is the second quarter here but the second
     * half in handball.
     */
    public static final String TYPE_ENCUENTRO_SEGUNDA_PARTE_BALONCESTO = "3";
    public static final String TYPE_ENCUENTRO_TERCERA_PARTE_BALONCESTO = "4";
    public static final String TYPE_ENCUENTRO_CUARTA_PARTE_BALONCESTO = "5";
    public static final String TYPE_ENCUENTRO_PRIMERA_PRORROGA_BALONCESTO = "10";
    public static final String TYPE_ENCUENTRO_SEGUNDA_PRORROGA_BALONCESTO = "11";
    public static final String TYPE_ENCUENTRO_TERCERA_PRORROGA_BALONCESTO = "12";
    public static final String TYPE_ENCUENTRO_CUARTA_PRORROGA_BALONCESTO = "13";
    public static final String TYPE_ENCUENTRO_FINALIZADO_BALONCESTO = "7";
    public static final String TYPE_ENCUENTRO_SUSPENDIDO_BALONCESTO = "8";
    /**
     * "100" is also the tennis cancelled code, so this value alone does not identify the sport.
     */
    public static final String TYPE_ENCUENTRO_ANULADO_BALONCESTO = "100";
    public static final int NUM_TIEMPOS_BALONCESTO = 4;

    // ---------- Balonmano ----------
    public static final String TYPE_ENCUENTRO_PRIMERA_PARTE_BALONMANO = "1";
    /**
     * Handball codes "1" and "3" match the basketball first and second periods, but "4" and "5"
     * are extra time here rather than quarters.
     */
    public static final String TYPE_ENCUENTRO_SEGUNDA_PARTE_BALONMANO = "3";
    public static final String TYPE_ENCUENTRO_PRIMERA_PRORROGA_BALONMANO = "4";
    public static final String TYPE_ENCUENTRO_SEGUNDA_PRORROGA_BALONMANO = "5";
    public static final String TYPE_ENCUENTRO_TERCERA_PRORROGA_BALONMANO = "10";
    public static final String TYPE_ENCUENTRO_CUARTA_PRORROGA_BALONMANO = "11";
    public static final String TYPE_ENCUENTRO_FINALIZADO_BALONMANO = "7";
    public static final String TYPE_ENCUENTRO_SUSPENDIDO_BALONMANO = "8";

    // ---------- Tenis ----------
    public static final String TYPE_ENCUENTRO_DIRECTO_TENIS = "1";
    /**
     * Tennis defines a single live code "1" and no per-set codes, so live play is not split by
     * period.
     */
    public static final String TYPE_ENCUENTRO_SUSPENDIDO_TENIS = "8";
    public static final String TYPE_ENCUENTRO_FINALIZADO_TENIS = "7";
    public static final String TYPE_ENCUENTRO_ANULADO_TENIS = "100";


    /**
     * Unlike the codes above, the not-started code "0" carries no sport suffix.
     */
    public static final String TYPE_ENCUENTRO_SIN_COMENZAR = "0";


    // Tipos de competiciones
    public static final String TYPE_COMPETITION_LIGA = "00";
    /**
     * As strings, "00" and "0" are unequal, so a check against one of these constants never
     * matches the other's value.
     */
    public static final String TYPE_COMPETITION_LIGA_MARCADOR = "0";

    // Tipos de tenis
    public static final String TYPE_TENIS_MASCULINO = "masculino";
    public static final String TYPE_TENIS_FEMENINO = "femenino";

    // Zona horaria
    public static final String TIMEZONE_CHICAGO = "America/Chicago";

    // Marcado de horas / Fecha
    public static final String FORMAT_DATE_HH_mm = "HH:mm";
    /**
     * The trailing "z" appends the time zone name, e.g. "09:05" plus a zone abbreviation.
     */
    public static final String FORMAT_DATE_HH_mm_z = "HH:mm z";
    public static final String FORMAT_DATE_EEEE_dd_MMMM_HH_mm = "EEEE dd MMMM HH:mm";
    /**
     * Has a literal dot after the short day name and three spaces before the time; parsing input
     * must reproduce both exactly.
     */
    public static final String FORMAT_DATE_EEE_dd_MMM_yyyy_HH_mm = "EEE. dd MMM yyyy   HH:mm";
    /**
     * The quoted 'T' is a literal letter between date and time, not a pattern field.
     */
    public static final String FORMAT_DATE_yyyy_MM_dd_T_HH_mm = "yyyy-MM-dd'T'HH:mm";
    public static final String FORMAT_DATE_dd_MMM = "dd MMM";
    public static final String FORMAT_DATE_EEEE_dd_MMM = "EEEE dd MMM";
    public static final String FORMAT_DATE_dd_MMM_yyyy = "dd MMM yyyy";
    public static final String FORMAT_DATE_EEEE_dd_MMM_yyy = "EEEE dd MMM yyyy";
    public static final String FORMAT_DATE_EEEE_d_MMMM_yyy = "EEEE d MMMM yyyy";
    public static final String FORMAT_DATE_EEEE_MMMM_d_yyy = "EEEE, MMMM d, yyyy";
    public static final String FORMAT_DATE_MMMM = "MMMM";
    /**
     * Day, month and year run together with no separators, so the input must be exactly two, two
     * and four digits in that order.
     */
    public static final String SOURCE_DATE_FORMAT_AGENDATV_DATE_HOUR = "ddMMyyyy HH:mm";
    public static final String SOURCE_DATE_FORMAT_BALONCESTO = "dd/MM HH:mm";
    public static final String SOURCE_DATE_FORMAT_AGENDATV = "ddMMyyyy";
    public static final String SOURCE_DATE_FORMAT_MARCADORES = "yyyy/MM/dd HH:mm";
    public static final String OUTPUT_DATE_FORMAT_DIRECTO_FUTBOL = "dd MMM - HH:mm";
    public static final String OUTPUT_DATE_FORMAT_MARCADORES = "EEEE d MMM";
    public static final String SOURCE_DATE_FORMAT_MI_EQUIPO_PROX = "dd/MM/yyyy HH:mm";
    /**
     * An alias of FORMAT_DATE_dd_MMM, so changing that pattern changes this one too.
     */
    public static final String SOURCE_DATE_FORMAT_MI_EQUIPO_ULT = FORMAT_DATE_dd_MMM;

    public static final String HTTP = "http://";
    /**
     * Both prefixes include the "://" separator, so callers prepend them directly to a host.
     */
    public static final String HTTPS = "https://";
    public static final String URL_DEFAULT_MARCA = "http://www.sportsdaily.example";

}
