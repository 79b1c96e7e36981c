package com.ue.projects.framework.ueeventosdeportivos.conf

enum class SportType {
    FUTBOL, BASKET, BALONMANO, TENIS, MOTOR, CICLISMO, FUTBOL_SALA, NFL, VOLLEY, RUGBY, BASEBALL, WATERPOLO, HOCKEY_PATINES,
    HOCKEY_HIERBA, TENIS_MESA, HOCKEY_HIELO, OTHER;

    companion object{

        /**
         * Obtiene el tipo de evento deportivo por su appId
         */
        fun getSportyTypeByAppId(appId : String?): SportType {
            // A null appId skips every check and yields OTHER. Only the first two characters are
            // compared, so "0312" maps to BALONMANO.
            appId?.let {
                if (it.startsWith("01")) return FUTBOL
                else if (it.startsWith("02")) return BASKET
                else if (it.startsWith("03")) return BALONMANO
                else if (it.startsWith("04")) return TENIS
                else if (it.startsWith("05")) return MOTOR
                else if (it.startsWith("06")) return CICLISMO
                else if (it.startsWith("07")) return FUTBOL_SALA
                else if (it.startsWith("08")) return NFL
                else if (it.startsWith("09")) return VOLLEY
                else if (it.startsWith("10")) return RUGBY
                else if (it.startsWith("11")) return BASEBALL
                else if (it.startsWith("12")) return WATERPOLO
                else if (it.startsWith("13")) return HOCKEY_PATINES
                else if (it.startsWith("14")) return HOCKEY_HIERBA
                else if (it.startsWith("15")) return TENIS_MESA
                else if (it.startsWith("16")) return HOCKEY_HIELO
            }

            // Reached for null, for ids shorter than two characters and for prefixes outside "01"
            // to "16".
            return OTHER
        }
    }
}
