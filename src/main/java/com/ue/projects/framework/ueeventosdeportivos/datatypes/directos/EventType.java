package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

/**
 * Groups of unified sport codes (codigoDeporteUnificado), as set by EventParser and listed in
 * UEDeportivosCodes.TYPE_SECTION_*.
 */
public enum EventType {
    FUTBOL(1, 7),
    BALONCESTO(2),
    TENIS(5),
    BALONMANO(6),
    RUGBY(10),
    FORMULA1(11, 46),
    GENERICO(99);

    private final int[] codes;

    EventType(int... codes) {
        this.codes = codes;
    }

    public boolean contains(int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
