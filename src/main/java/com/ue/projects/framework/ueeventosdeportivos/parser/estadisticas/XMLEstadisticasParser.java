/*
 * Reads live match statistics from XML with an Android pull parser and stores them on the home and
 * away competitors of a football, basketball or tennis match. Each public method scans the whole
 * document for equipoLocal and equipoVisitante elements. It gathers their estadistica or jugador
 * children until the matching end tag and assigns the list to that side. The two private helpers
 * each consume one child element and leave the parser just past its end tag, so the team loops go
 * on with what follows. No state is kept between calls, and the Context argument is not used.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * {@link EstadisticasParser} implementation that parses match statistics from XML strings.
 */
public class XMLEstadisticasParser extends EstadisticasParser {

    /**
     * Parses the specified XML reply into the football match statistics.
     *
     * @param contets will be parsed.
     * @param partidoFutbol match to be updated.
     */
    @Override
    public boolean parseEstadisticaFutbol(Context context, String contets, PartidoFutbol partidoFutbol) {
        // Null or empty input returns false before any parser is created, so the match is not
        // touched.
        if (TextUtils.isEmpty(contets)) {
            return false;
        }

        XmlPullParser parser;
        // The reader is closed in the finally block on every exit after this point, including
        // after parse errors.
        StringReader stringReader = new StringReader(contets);

        try {
            parser = Xml.newPullParser();
            // Namespaces are ignored, so tags are matched by their plain names such as
            // equipoLocal.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);

            // Outer scan: every event up to the end of the document is visited. Only start tags
            // named equipoLocal or equipoVisitante open a team section; other elements pass
            // through untouched.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (TextUtils.equals(name, "equipoLocal")) {
                        String childName = "";
                        // Confirms the current event before stepping into the team element; a
                        // mismatch throws XmlPullParserException and the method returns false.
                        parser.require(XmlPullParser.START_TAG, null, "equipoLocal");
                        parser.next();
                        childName = parser.getName();
                        ArrayList<Estadistica> estads = new ArrayList<>();
                        // Runs until the end tag of equipoLocal, whose name stops the comparison;
                        // text events have a null name and are simply stepped over.
                        while (!TextUtils.equals(parser.getName(), "equipoLocal")) {
                            childName = parser.getName();
                            // End tags of children are skipped, and each estadistica start tag is
                            // handed to parseEstadistica, which consumes the whole element.
                            if (childName != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                if (TextUtils.equals(childName, "estadistica")) {
                                    Estadistica estad = parseEstadistica(parser);
                                    if (estad != null) {
                                        estads.add(estad);
                                    }
                                } else {
                                    // Other child elements are passed one event at a time, and
                                    // their contents are walked by this same loop.
                                    parser.next();
                                }
                            } else {
                                parser.next();
                            }
                        }
                        // An empty section leaves any statistics already on the home team as they
                        // were instead of clearing them.
                        if (!estads.isEmpty()) {
                            // The home competitor is expected to be an EquipoFutbol; another type
                            // throws ClassCastException, which this method does not catch.
                            EquipoFutbol eq = (EquipoFutbol) partidoFutbol.getLocal();
                            eq.getEstadisticasFutbol().setEstadisticas(estads);
                        }
                    } else if (TextUtils.equals(name, "equipoVisitante")) {
                        String childName = "";
                        parser.require(XmlPullParser.START_TAG, null,
                                "equipoVisitante");
                        parser.next();
                        childName = parser.getName();
                        ArrayList<Estadistica> estads = new ArrayList<>();
                        // Same walk as the home section, ending at the equipoVisitante end tag.
                        while (!TextUtils.equals(parser.getName(), "equipoVisitante")) {
                            childName = parser.getName();
                            if (childName != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                if (TextUtils.equals(childName, "estadistica")) {
                                    Estadistica evento = parseEstadistica(parser);
                                    if (evento != null) {
                                        estads.add(evento);
                                    }
                                } else {
                                    parser.next();
                                }
                            } else {
                                parser.next();
                            }
                        }
                        // Only a non-empty list replaces the away team's statistics.
                        if (!estads.isEmpty()) {
                            EquipoFutbol eq = (EquipoFutbol) partidoFutbol
                                    .getVisitante();
                            eq.getEstadisticasFutbol().setEstadisticas(
                                    estads);
                        }
                    }
                }
            }

            // The reader is released once the document has been read; the finally block repeats
            // this for the error paths.
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (XmlPullParserException e) {
            // Parser and I/O errors both report false, though statistics assigned to a team before
            // the error stay on the match.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True means the document was read to its end; it is also returned when neither team
        // element was present.
        return true;
    }

    /**
     * Parses the specified XML reply into the basketball players of each team.
     *
     * @param contets will be parsed.
     * @param eventoBaloncesto match to be updated.
     */
    @Override
    public boolean parseEstadisticaBaloncesto(String contets,PartidoBaloncesto eventoBaloncesto) {
        // Empty input returns false without touching either team.
        if (TextUtils.isEmpty(contets)) {
            return false;
        }

        XmlPullParser parser;
        StringReader stringReader = new StringReader(contets);

        try {
            String childName;
            // Shared by the home and away sections; each section starts with a fresh list.
            ArrayList<JugadorBaloncesto> estads;
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);

            // Scans the whole document as the football method does, but each team section collects
            // jugador elements instead of estadistica ones.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (TextUtils.equals(name, "equipoLocal")) {
                        parser.require(XmlPullParser.START_TAG, null,"equipoLocal");
                        parser.next();
                        childName = parser.getName();
                        estads = new ArrayList<>();
                        while (!TextUtils.equals(parser.getName(), "equipoLocal")) {
                            childName = parser.getName();
                            if (childName != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                // Each jugador start tag is consumed in full by
                                // parseEstadisticaBaloncesto; players without a nombre come back
                                // null and are left out.
                                if ("jugador".equals(childName)) {
                                    JugadorBaloncesto estad = parseEstadisticaBaloncesto(parser);
                                    if (estad != null) {
                                        estads.add(estad);
                                    }
                                } else {
                                    parser.next();
                                }
                            } else {
                                parser.next();
                            }
                        }
                        // The list replaces the home team's players only when at least one player
                        // was parsed; the competitor must be an EquipoBaloncesto or the cast
                        // throws.
                        if (!estads.isEmpty()) {
                            EquipoBaloncesto eq = (EquipoBaloncesto) eventoBaloncesto.getLocal();
                            eq.setJugadores(estads);
                        }
                    } else if (TextUtils.equals(name, "equipoVisitante")) {
                        parser.require(XmlPullParser.START_TAG, null, "equipoVisitante");
                        parser.next();
                        childName = parser.getName();
                        estads = new ArrayList<>();
                        while (!TextUtils.equals(parser.getName(), "equipoVisitante")) {
                            childName = parser.getName();
                            if (childName != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                if (TextUtils.equals(childName, "jugador")) {
                                    JugadorBaloncesto estad = parseEstadisticaBaloncesto(parser);
                                    if (estad != null) {
                                        estads.add(estad);
                                    }
                                } else {
                                    parser.next();
                                }
                            } else {
                                parser.next();
                            }
                        }
                        // Same rule for the away side: an empty list keeps the players already
                        // set.
                        if (!estads.isEmpty()) {
                            EquipoBaloncesto eq = (EquipoBaloncesto) eventoBaloncesto.getVisitante();
                            eq.setJugadores(estads);
                        }
                    }
                }
            }

            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (XmlPullParserException e) {
            // Any parse or read error ends with false, and players already set on a team remain.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True whenever the document was read to its end, whether or not any team element was
        // found.
        return true;
    }

    /**
     * Parses the specified XML reply into the tennis match statistics.
     *
     * @param contets             xml text to parse.
     * @param eventoTenis match to be updated.
     */
    @Override
    public boolean parseEstadisticaTenis(String contets,PartidoTenis eventoTenis) {
        // Empty input returns false without touching either player.
        if (TextUtils.isEmpty(contets)) {
            return false;
        }

        XmlPullParser parser;
        StringReader stringReader = new StringReader(contets);

        try {
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);

            // Same scan as the football method, but the statistics lists go to the tennis players
            // through getEstadisticasTenis.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (TextUtils.equals(name, "equipoLocal")) {
                        parser.require(XmlPullParser.START_TAG, null,
                                "equipoLocal");
                        parser.next();
                        String childName = parser.getName();
                        ArrayList<Estadistica> estads = new ArrayList<>();
                        while (!TextUtils.equals(parser.getName(), "equipoLocal")) {
                            childName = parser.getName();
                            if (childName != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                if (TextUtils.equals(childName, "estadistica")) {
                                    Estadistica estad = parseEstadistica(parser);
                                    if (estad != null) {
                                        estads.add(estad);
                                    }
                                } else {
                                    parser.next();
                                }
                            } else {
                                parser.next();
                            }
                        }
                        if (!estads.isEmpty()) {
                            // The home competitor must be a JugadorTenis, and only a non-empty
                            // list replaces its statistics.
                            JugadorTenis eq = (JugadorTenis) eventoTenis.getLocal();
                            eq.getEstadisticasTenis().setEstadisticas(estads);
                        }
                    } else if (TextUtils.equals(name, "equipoVisitante")) {
                        parser.require(XmlPullParser.START_TAG, null,"equipoVisitante");
                        parser.next();
                        String childName = parser.getName();
                        ArrayList<Estadistica> estads = new ArrayList<>();
                        while (!TextUtils.equals(parser.getName(), "equipoVisitante")) {
                            childName = parser.getName();
                            if (childName != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                if (TextUtils.equals(childName, "estadistica")) {
                                    Estadistica evento = parseEstadistica(parser);
                                    if (evento != null) {
                                        estads.add(evento);
                                    }
                                } else {
                                    parser.next();
                                }
                            } else {
                                parser.next();
                            }
                        }
                        if (!estads.isEmpty()) {
                            // Same for the away player: it must be a JugadorTenis, and an empty
                            // list leaves it unchanged.
                            JugadorTenis eq = (JugadorTenis) eventoTenis.getVisitante();
                            eq.getEstadisticasTenis().setEstadisticas(estads);
                        }
                    }
                }
            }

            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True once the document is read to its end, even if neither side had any statistics.
        return true;
    }

    /**
     * Parse xml with tag <estadistica></estadistica>
     *
     * @param parser XmlPullParser
     * @return Estadistica
     * @see Estadistica
     */
    private Estadistica parseEstadistica(XmlPullParser parser) {
        // Any XmlPullParserException or IOException is caught here, so the caller only sees a null
        // result.
        try {
            // Must be called with the parser on an estadistica start tag; otherwise the thrown
            // exception is caught below and null is returned.
            parser.require(XmlPullParser.START_TAG, null, "estadistica");
            String nombre = "";
            // A missing valor child keeps this default, so
            // <estadistica><nombre>Corners</nombre></estadistica> yields Corners with value 0.
            String valor = "0";
            parser.next();
            // Reads children until the estadistica end tag; nombre and valor text is taken through
            // ParserUtils.readCDataText, and anything else is stepped over.
            while (!TextUtils.equals(parser.getName(), "estadistica")) {
                String name = parser.getName();
                if (name != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    if (TextUtils.equals(name, "nombre")) {
                        nombre = ParserUtils.readCDataText(parser);
                    } else if (TextUtils.equals(name, "valor")) {
                        valor = ParserUtils.readCDataText(parser);
                    } else {
                        parser.next();
                    }
                } else {
                    parser.next();
                }
            }
            // Steps past the estadistica end tag so the caller continues with what follows this
            // element.
            parser.next();

            // A statistic needs a non-empty name; an empty valor element also drops it, while a
            // missing one keeps the default 0.
            if (!TextUtils.isEmpty(nombre) && !TextUtils.isEmpty(valor)) {
                return new Estadistica(nombre, valor);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parse xml with tag <jugador></jugador>
     *
     * @param parser XmlPullParser
     * @return JugadorBaloncesto
     * @see JugadorBaloncesto
     */
    private JugadorBaloncesto parseEstadisticaBaloncesto(XmlPullParser parser) {
        // Assigned only after the whole element has been read, so every caught error path returns
        // null.
        JugadorBaloncesto jugadorBaloncesto = null;
        // One entry per recognized child tag, keyed by tag name, holding a Boolean, Integer or
        // String value depending on the tag.
        HashMap<String,Object> atributos = null;
        try {
            // Must be called on a jugador start tag; anything else throws and ends in null.
            parser.require(XmlPullParser.START_TAG, null, "jugador");
            atributos = new HashMap<>();
            parser.next();

            String name;
            String value;
            while (!TextUtils.equals(parser.getName(), "jugador")) {
                name = parser.getName();
                if (name != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (name){
                        case "jugando":
                        case "cincoInicial":
                            value = ParserUtils.readCDataText(parser);
                            // Flags are true only for the exact text 1; 0, true or an empty value
                            // all give false.
                            atributos.put(name,TextUtils.equals("1",value));
                            break;
                        case "dorsal":
                        case "perdidasBalon":
                        case "asistencias":
                        case "puntos":
                        case "rebotes":
                        case "robos":
                        case "tapones":
                        case "faltasCometidas":
                        case "tiro1KO":
                        case "tiro1OK":
                        case "tiro2KO":
                        case "tiro2OK":
                        case "tiro3KO":
                        case "tiro3OK":
                            value = ParserUtils.readCDataText(parser);
                            // Counters are kept only when the text is all digits, so 12 becomes 12
                            // while -1, 3.5 or blank are left out. Integer.parseInt throws
                            // NumberFormatException for digit strings beyond the int range.
                            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                                atributos.put(name,Integer.parseInt(value));
                            }
                            break;
                        case "demarcacion":
                        case "mediaTiro1":
                        case "mediaTiro2":
                        case "mediaTiro3":
                        case "tiempoJugado":
                            // Position, shooting averages and playing time are stored as raw text
                            // without conversion.
                            value = ParserUtils.readCDataText(parser);
                            atributos.put(name,value);
                            break;
                        case "nombre":
                            value = ParserUtils.readCDataText(parser);
                            atributos.put(name,value);
                            break;
                        // Unrecognized children are stepped over event by event.
                        default:
                            parser.next();
                    }
                } else {
                    parser.next();
                }
            }
            // Steps past the jugador end tag so the team loop carries on after this player.
            parser.next();
            // A player with no nombre child is dropped; an empty nombre still counts as present.
            if(!atributos.containsKey( "nombre" )){
                return null;
            }
            String nombre = (String)atributos.get("nombre");
            // The first constructor argument is passed empty and the name comes from the map;
            // completaCompetidor then receives the whole map with its typed values.
            jugadorBaloncesto = new JugadorBaloncesto("", nombre);
            jugadorBaloncesto.completaCompetidor(atributos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jugadorBaloncesto;
    }
}
