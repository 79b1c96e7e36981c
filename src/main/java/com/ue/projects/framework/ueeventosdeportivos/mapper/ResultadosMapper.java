/*
 * Converts match and competition models into view objects for results screens. The list overload
 * sorts the matches and maps each one through the single-match overloads, which all funnel into
 * the four-argument version. That version reparses the raw date string with a pattern picked from
 * its shape, reads it in a source time zone ("Europe/Madrid" unless one is given), and reformats
 * date and hour in the device's default zone before copying the remaining fields.
 * deporteToCompeticiones separately flattens sports into one CompeticionVista per competition.
 */
package com.ue.projects.framework.ueeventosdeportivos.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CompeticionVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista;
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils;
import com.ue.projects.framework.ueeventosdeportivos.utils.SimpleDateFormatCaps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ResultadosMapper {

    /**
     * limitPartidos is forwarded as the numPartes value of every resulting view.
     */
    public static List<EncuentroVista> encuentroToEncuentroVista(Context ctx, List<Encuentro> encuentros, int limitPartidos) {
        List<EncuentroVista> encuentroVistas = new ArrayList<>();
        int size = encuentros.size();
        Locale locale = CalendarUtils.getLocaleFromLanguage();
        // Sorts the caller's own list in place using Encuentro's natural order, so the caller also
        // sees the reordered list.
        Collections.sort(encuentros);

        for (int i = 0; i < size; i++) {
            encuentroVistas.add(encuentroToEncuentroVista(limitPartidos, locale, encuentros.get(i)));
        }
        return encuentroVistas;
    }

    public static EncuentroVista encuentroToEncuentroVista(Locale locale, Encuentro encuentro, String timeZoneId) {
        // Uses 0 as the part count.
        return encuentroToEncuentroVista(0, locale, encuentro, timeZoneId);
    }

    public static EncuentroVista encuentroToEncuentroVista(int numPartes, Locale locale, Encuentro encuentro) {
        // Source dates are read as Madrid time when no zone is given.
        return encuentroToEncuentroVista(numPartes, locale, encuentro, "Europe/Madrid");
    }

    public static EncuentroVista encuentroToEncuentroVista(int numPartes, Locale locale, Encuentro encuentro,
                                                           String timeZoneId) {

        EncuentroVista encuentroVista = new EncuentroVista();
        String fecha = encuentro.getFecha();
        String hora = encuentro.getId();
        // CalendarUtils chooses the pattern from the raw string itself, so one code path handles
        // the different date shapes the feeds send.
        String format = CalendarUtils.getDateFormat(encuentro.getFecha());
        SimpleDateFormatCaps parser = CalendarUtils.getFormat(format, locale);
        parser.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // This placeholder stays when the date has no time part or when parsing fails.
        String hour = "  -  ";

        try {
            // This is the default output pattern. The basketball source format and bare day/month
            // dates switch to the MI_EQUIPO output pattern instead.
            String output_date_format = CalendarUtils.OUTPUT_DATE_FORMAT_MARCADORES;
            if (TextUtils.equals(format, CalendarUtils.SOURCE_DATE_FORMAT_BALONCESTO)) {
                parser.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                output_date_format = CalendarUtils.OUTPUT_DATE_FORMAT_MI_EQUIPO;
            }   else if (TextUtils.equals(format, "dd/MM")) {
                parser.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                output_date_format = CalendarUtils.OUTPUT_DATE_FORMAT_MI_EQUIPO;
            }
            SimpleDateFormatCaps formatter2 = new SimpleDateFormatCaps(output_date_format, locale);
            // Output uses the device's default zone, so a time parsed as Madrid time is shown
            // converted to local time.
            formatter2.setTimeZone(TimeZone.getDefault());

            Date date = parser.parse(encuentro.getFecha());
            SimpleDateFormatCaps formatter3 = new SimpleDateFormatCaps(CalendarUtils.OUTPUT_HOUR_FORMAT_MARCADORES, locale);
            formatter3.setTimeZone(TimeZone.getDefault());

            // Dates without a time keep the placeholder hour
            if (!TextUtils.equals(format, "dd/MM")) {
                hour = formatter3.format(date);
            }
            fecha = formatter2.format(date);

        } catch (Exception e) {
            // If parsing throws, fecha keeps the raw input string and the hour keeps the
            // placeholder, so the view is still built and returned.
            e.printStackTrace();
        }

        encuentroVista.setEventoIdApi(encuentro.getEventoIdApi());
        // hora holds the model's id, read from getId above, so the view's encuentro id is that id.
        encuentroVista.setEncuentroId(hora);
        encuentroVista.setNombre(encuentro.getSportName());
        encuentroVista.setLocal(encuentro.getLocal());
        encuentroVista.setVisitante(encuentro.getVisitante());
        encuentroVista.setResultadoLocal(encuentro.getResultadoLocal());
        encuentroVista.setSubResultadoLocal(encuentro.getSubResultadoLocal());
        encuentroVista.setResultadoVisitante(encuentro.getResultadoVisitante());
        encuentroVista.setSubResultadoVisitante(encuentro.getSubResultadoVisitante());
        encuentroVista.setFecha(fecha);
        encuentroVista.setHora(hour);
        encuentroVista.setCanalTv(encuentro.getCanalTv());
        encuentroVista.setPeriodo(encuentro.getPeriodo());
        // getEstado() must return an object here, since both its id and its name are read.
        encuentroVista.setEstadoId(encuentro.getEstado().getId());
        encuentroVista.setEstadoName(encuentro.getEstado().getNombre());
        encuentroVista.setNumPartes(numPartes);
        encuentroVista.setUrl(encuentro.getUrlWeb());
        encuentroVista.setUrlCronica(encuentro.getEditorialInfoUrlCronica());
        encuentroVista.setUrlPrevia(encuentro.getEditorialInfoUrlPrevia());
        encuentroVista.setUrlDirecto(encuentro.getEditorialInfoUrlDirecto());
        encuentroVista.setCuotaLocal(encuentro.getCuotaLocal());
        encuentroVista.setCuotaEmpate(encuentro.getCuotaEmpate());
        encuentroVista.setCuotaVisitante(encuentro.getCuotaVisitante());
        encuentroVista.setCuotasLink(encuentro.getCuotasLink());
        encuentroVista.setCodigoDeporteUnificado(encuentro.getCodigoDeporteUnificado());

        return encuentroVista;
    }

    /**
     * Returns null for null input and an empty list for an empty one. Otherwise it returns one
     * view per competition in sport order, each copying the owning sport's name and type.
     * Competitions are cast to Competicion.
     */
    public static ArrayList<CompeticionVista> deporteToCompeticiones(ArrayList<Deporte> deportes) {
        if (deportes == null) {
            return null;
        }

        ArrayList<CompeticionVista> competiciones = new ArrayList<>();
        int numDeportes = deportes.size();
        Deporte deporte;
        Competicion competicion;
        CompeticionVista compet;

        for (int i = 0; i < numDeportes; i++) {
            deporte = deportes.get(i);
            int numCompeticiones = deportes.get(i).getCompeticiones().size();
            for (int j = 0; j < numCompeticiones; j++) {
                competicion = (Competicion) deporte.getCompeticiones().get(j);
                compet = new CompeticionVista();
                compet.setIdDeporte(competicion.getId());
                compet.setDeporteNombre(deporte.getNombre());
                compet.setCompeticionNombre(competicion.getNombre());
                compet.setUrlDescripcion(competicion.getUrlDescripcion());
                compet.setTipoDeporte(deporte.getTipo());
                compet.setIdAnalitica(competicion.getIdAnalitica());
                compet.setIdParent(competicion.getIdParent());
                compet.setModeloDfp(competicion.getModeloDfp());
                compet.setApiID(competicion.getApiID());
                competiciones.add(compet);
            }
        }

        return competiciones;
    }
}
