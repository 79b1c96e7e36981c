/*
 * Turns an app identifier into a sport category by testing it against a fixed sequence of prefix
 * codes held in UEDeportivosCodes and returning the enum constant for the first code that matches.
 * A null identifier, or one that starts with none of the codes, yields OTHER, which has no code of
 * its own.
 */
package com.ue.projects.framework.ueeventosdeportivos.conf

enum class SportType {
    FUTBOL, BASKET, BALONMANO, TENIS, MOTOR, CICLISMO, FUTBOL_SALA, NFL, VOLLEY, RUGBY, BASEBALL, WATERPOLO, HOCKEY_PATINES,
    HOCKEY_HIERBA, TENIS_MESA, HOCKEY_HIELO, OTHER;

    companion object{

        /**
         * Obtiene el tipo de evento deportivo por su appId
         */
        fun getSportyTypeByAppId(appId : String?): SportType {
            // The safe call skips every check when appId is null; each branch returns at once, so
            // after a match no later prefix is tested, and where two codes share a start the one
            // listed first wins.
            appId?.let {
                if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL)) return FUTBOL
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_BASKET)) return BASKET
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_BALONMANO)) return BALONMANO
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS)) return TENIS
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_MOTOR)) return MOTOR
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_CICLISMO)) return CICLISMO
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL_SALA)) return FUTBOL_SALA
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_NFL)) return NFL
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_VOLLEY)) return VOLLEY
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_RUGBY)) return RUGBY
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_BASEBALL)) return BASEBALL
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_WATERPOLO)) return WATERPOLO
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_PATINES)) return HOCKEY_PATINES
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIERBA)) return HOCKEY_HIERBA
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS_MESA)) return TENIS_MESA
                else if (it.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIELO)) return HOCKEY_HIELO
            }

            return OTHER
        }
    }
}
