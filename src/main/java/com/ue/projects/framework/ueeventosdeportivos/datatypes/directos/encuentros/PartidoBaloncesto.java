/*
 * Represents a basketball match between two EquipoBaloncesto teams and adds the link to its
 * statistics, read from the attribute map under the key estadisticasbaloncesto.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;

import java.util.HashMap;

/**
 * Partido de baloncesto con el enlace a sus estadísticas.
 */
public class PartidoBaloncesto extends Encuentro {

    public static final String ESTADISTICAS = "estadisticasbaloncesto";

    protected String estadisticasUrl;

    public PartidoBaloncesto(String id, EquipoBaloncesto local, EquipoBaloncesto visitante) {
        super(id, local, visitante);
    }

    public String getEstadisticasUrl() {
        return estadisticasUrl;
    }

    public void setEstadisticasUrl(String estadisticasUrl) {
        this.estadisticasUrl = estadisticasUrl;
    }

    @Override
    public PartidoBaloncesto completaEvento(HashMap<String, Object> mapaAtributos) {
        super.completaEvento(mapaAtributos);
        // When the key is absent the earlier URL is kept, not cleared; returning this lets calls
        // be chained.
        if (mapaAtributos.containsKey(ESTADISTICAS)) {
            estadisticasUrl = (String) mapaAtributos.get(ESTADISTICAS);
        }
        return this;
    }
}
