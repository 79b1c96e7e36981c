/*
 * Turns a competition's groups of classified competitors into flat lists of per-sport row objects
 * for the standings screens. Every public method delegates to map, passing a constructor for its
 * row type and a lambda that copies the sport-specific statistics. map fills the fields shared by
 * all sports and the colours, then runs that lambda. colorea chooses each row's colour, either
 * from a per-position colour string sent with the competition or from the leader, extra and
 * relegation ranges. Rows keep their group name, so groups stay distinguishable within one flat
 * list.
 */
package com.ue.projects.framework.ueeventosdeportivos.mapper;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ue.projects.framework.ueeventosdeportivos.R;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Grupo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.PosicionColor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoClasificacion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBaloncestoVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBeisbolVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNFLVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNHLVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoRugbyVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoVista;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import static com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoClasificacion.*;

/**
 * Convierte los grupos de una clasificación (equipos con sus datos de fila) en las filas que
 * muestran las listas de cada deporte.
 */
public class ClasificacionesMapper {

    public static List<EquipoFutbolVista> gruposToEquipoFutbolVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoFutbolVista::new, (v, e) -> {
            // Football reads draws and points besides goals; A_FAVOR and EN_CONTRA mean goals
            // here.
            v.setEmpates(e.getDato(EMPATADOS));
            v.setPuntos(e.getDato(PUNTOS));
            v.setGolesMetidos(e.getDato(A_FAVOR));
            v.setGolesEncajados(e.getDato(EN_CONTRA));
            v.setPromedio(e.getDato(PROMEDIO));
        });
    }

    public static List<EquipoFutbolVista> gruposToEquipoFutbolPorcentaje(Context context, CompeticionGrupos competicion) {
        // Delegates unchanged, so it returns the same rows as gruposToEquipoFutbolVista.
        return gruposToEquipoFutbolVista(context, competicion);
    }

    public static List<EquipoBaloncestoVista> gruposToEquipoBaloncestoVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoBaloncestoVista::new, (v, e) -> {
            // Basketball only adds the for and against totals to the common fields.
            v.setGolesMetidos(e.getDato(A_FAVOR));
            v.setGolesEncajados(e.getDato(EN_CONTRA));
        });
    }

    public static List<EquipoBeisbolVista> gruposToEquipoBeisbolVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoBeisbolVista::new, (v, e) -> {
            // In baseball the same A_FAVOR and EN_CONTRA keys fill runs for and against, and
            // ULTIMOS_10 fills last10.
            v.setCarrerasFavor(e.getDato(A_FAVOR));
            v.setCarrerasContra(e.getDato(EN_CONTRA));
            v.setLast10(e.getDato(ULTIMOS_10));
        });
    }

    public static List<EquipoNFLVista> gruposToEquipoNFLVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoNFLVista::new, (v, e) -> {
            // For NFL the for and against keys fill points rather than goals.
            v.setPuntosFavor(e.getDato(A_FAVOR));
            v.setPuntosContra(e.getDato(EN_CONTRA));
        });
    }

    public static List<EquipoNHLVista> gruposToEquipoNHLVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoNHLVista::new, (v, e) -> {
            // NHL keeps points besides goals for and against.
            v.setPuntos(e.getDato(PUNTOS));
            v.setGolesFavor(e.getDato(A_FAVOR));
            v.setGolesContra(e.getDato(EN_CONTRA));
        });
    }

    public static List<EquipoRugbyVista> gruposToEquipoRugbyVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoRugbyVista::new, (v, e) -> {
            // Rugby reads draws, points for and against, and the table points from PUNTOS into
            // puntosTotales.
            v.setEmpatados(e.getDato(EMPATADOS));
            v.setPuntosFavor(e.getDato(A_FAVOR));
            v.setPuntosContra(e.getDato(EN_CONTRA));
            v.setPuntosTotales(e.getDato(PUNTOS));
        });
    }

    public static List<EquipoTableTennisVista> gruposToEquipoTenisMesaVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoTableTennisVista::new, (v, e) -> {
            // Table tennis stores the for and against keys as points; these feed
            // ClassificationTableTennisViewHolder's last two columns.
            v.setPuntosFavor(e.getDato(A_FAVOR));
            v.setPuntosContra(e.getDato(EN_CONTRA));
        });
    }

    public static List<EquipoTennisDavisVista> gruposToEquipoTenisDavisVista(Context context, CompeticionGrupos competicion) {
        return map(context, competicion, EquipoTennisDavisVista::new, (v, e) -> {
            // For the Davis Cup the for and against keys become sets won and lost.
            v.setSetsGanados(e.getDato(A_FAVOR));
            v.setSetsPerdidos(e.getDato(EN_CONTRA));
        });
    }

    /**
     * Una fila por equipo, grupo a grupo y en orden. Null si no hay competición o grupos.
     * Competidores que no traen datos de fila se saltan.
     */
    private static <T extends EquipoVista> List<T> map(Context context, CompeticionGrupos competicion,
                                                       Supplier<T> nueva, BiConsumer<T, EquipoClasificacion> extra) {
        // Returns null rather than an empty list when there is nothing to map, so callers must
        // check; a competition with an empty group list yields an empty list.
        if (competicion == null || competicion.getGrupos() == null) {
            return null;
        }
        List<T> filas = new ArrayList<>();
        for (Grupo grupo : competicion.getGrupos()) {
            // A group without a classification is skipped, and the other groups still map.
            if (grupo.getClasificacion() == null) {
                continue;
            }
            // total counts every competitor in the group, including any skipped below; colorea
            // uses it for the relegation range.
            int total = grupo.getClasificacion().size();
            int i = 0;
            for (Competidor c : grupo.getClasificacion()) {
                // Incremented before the type check, so i stays the 1-based slot in the group; the
                // third entry gets 3 even if an earlier one is skipped.
                i++;
                if (!(c instanceof EquipoClasificacion)) {
                    continue;
                }
                EquipoClasificacion e = (EquipoClasificacion) c;
                T v = nueva.get();
                v.setPuesto(e.getDato(PUESTO));
                v.setNombre(e.getNombre());
                v.setGrupo(grupo.getNombre());
                v.setJugados(e.getDato(JUGADOS));
                v.setGanados(e.getDato(GANADOS));
                v.setPerdidos(e.getDato(PERDIDOS));
                // The place given to colorea is the parsed puesto, or the slot i when puesto is
                // not a plain number.
                colorea(context, competicion, v, posicion(v.getPuesto(), i), total);
                // Runs after the common fields and colours are set, so each sport lambda adds to a
                // filled row.
                extra.accept(v, e);
                filas.add(v);
            }
        }
        return filas;
    }

    private static int posicion(String puesto, int orden) {
        try {
            // " 4 " parses to 4; a null, empty or non-numeric place such as "4º" throws, and the
            // slot order is returned instead.
            return Integer.parseInt(puesto.trim());
        } catch (Exception e) {
            return orden;
        }
    }

    /**
     * Un color de "posiciones" para el puesto se usa como texto (color queda a 0); si no, el color
     * sale de las posiciones de líder, extra y descenso de la competición.
     */
    private static void colorea(Context context, CompeticionGrupos competicion, EquipoVista v, int puesto, int total) {
        if (competicion.getPosicionColor() != null) {
            for (PosicionColor pc : competicion.getPosicionColor()) {
                // Matches the decimal form of the parsed place, so an entry "3" matches place 3
                // but "03" does not; the first match wins.
                if (TextUtils.equals(pc.getPosicion(), String.valueOf(puesto))) {
                    v.setStrColor(pc.getColor());
                    v.setStrColorDark(pc.getColor());
                    // Returning here skips setColor and setColorEquipo; the row holder draws the
                    // string colour only while color is 0.
                    return;
                }
            }
        }
        // Example with lider 1, extra 3, descenso 3 and total 20: place 1 is leader, 2 to 4 extra,
        // 18 to 20 relegation (above 20 - 3 = 17), and 5 to 17 normal.
        int lider = competicion.getPosicionesLider();
        int extra = competicion.getPosicionesExtra();
        int descenso = competicion.getPosicionesDescenso();
        int color;
        int colorEquipo;
        // The checks run in order, so in a small group a place inside both the leader or extra
        // range and the relegation range gets the leader or extra colour.
        if (puesto <= lider) {
            color = R.color.posicion_lider;
            colorEquipo = R.color.posicion_lider_eq;
        } else if (puesto <= lider + extra) {
            color = R.color.posicion_extra;
            colorEquipo = R.color.posicion_extra_eq;
        } else if (descenso > 0 && puesto > total - descenso) {
            color = R.color.posicion_descenso;
            colorEquipo = R.color.posicion_descenso_eq;
        } else {
            color = R.color.posicion_normal;
            colorEquipo = R.color.posicion_normal_eq;
        }
        // Resource ids are resolved to colour ints with the context. The row holder shows color in
        // the light theme and colorEquipo in the dark one.
        v.setColor(ContextCompat.getColor(context, color));
        v.setColorEquipo(ContextCompat.getColor(context, colorEquipo));
    }
}
