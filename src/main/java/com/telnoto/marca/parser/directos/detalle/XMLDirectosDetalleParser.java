/*
 * Turns XML strings of live sports data into event objects using an Android XmlPullParser. The
 * public entry points wrap the string in a StringReader and hand each "evento" or "marcador" start
 * tag to a private reader. Each private reader must be entered on its element's start tag and
 * returns with the cursor one event past the matching end tag, so callers can keep scanning from
 * there. parseEvento gathers child values into a HashMap keyed by tag name, and clasificaEvento
 * then turns that map into a football, basketball, tennis or generic event; "marcador" elements
 * become GranPremio or Etapa objects. XML or IO errors are printed and usually turn into null
 * results.
 */
package com.telnoto.marca.parser.directos.detalle;

import android.text.TextUtils;
import android.util.Xml;

import com.telnoto.marca.datatypes.directos.Comentario;
import com.telnoto.marca.parser.ParseUtils;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecmsparser.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventType;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoCiclismo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parseador de detalles concretos o listas de eventos deportivos.
 */
public class XMLDirectosDetalleParser extends LivesDetailParser {

    /**
     * Parses a single event: each "evento" start tag goes to parseEvento and each "marcador" start
     * tag goes to parseGranPremio, and the result overwrites evento each time. The value returned
     * therefore comes from the latest element parsed, and it is null when that parse failed. The
     * result is also null when no matching tag exists, when the input is null or empty, or when
     * the pull parser throws.
     */
    @Override
    public Object parseEventItem(String xml, final HashMap<String, List<Regla>> hashMapReglas) {
        // Null and "" both return here, before any reader or parser is created.
        if (TextUtils.isEmpty(xml))
            return null;

        if (!TextUtils.isEmpty(xml)) {
            StringReader stringReader = new StringReader(xml);
            Object evento = null;
            try {
                XmlPullParser parser = Xml.newPullParser();
                // With namespace processing off, tag names are compared as the literal strings
                // written in the XML, and the null namespace passed to require() in the readers
                // skips any namespace check.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(stringReader);

                // The loop only reacts to start tags; text, end tags and other events are skipped
                // by the continue below.
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    // Any other start tag is passed over, and its children are still visited by
                    // this loop, so a nested "evento" or "marcador" is found at any depth.
                    if (TextUtils.equals(parser.getName(), "evento")) {
                        evento = parseEvento(parser, hashMapReglas);
                    } else if (TextUtils.equals(parser.getName(), "marcador")) {
                        evento = parseGranPremio(parser, hashMapReglas);
                    }

                }

                // Returned from inside the try; the finally block still closes the reader before
                // the method exits.
                return evento;
            } catch (XmlPullParserException | IOException e) {
                // On a parse or IO error the exception is only printed, and control falls through
                // to the null return after the try.
                e.printStackTrace();
            } finally {
                try {
                    // Closing a StringReader releases no outside resource; any failure here is
                    // printed rather than thrown, so it cannot replace the method's result.
                    stringReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    /**
     * Collects every "evento" and "marcador" element found at any depth into one list, in document
     * order. Elements whose reader returns null are dropped. A document with no matching tags
     * yields an empty list, while null or empty input and any XML or IO error yield null, so
     * callers must tell "no events" apart from "failed".
     */
    @Override
    public ArrayList<Object> parseEventsList(String xml, final HashMap<String, List<Regla>> hashMapReglas) {
        if (TextUtils.isEmpty(xml))
            return null;

        StringReader stringReader = null;
        try {
            // The list is created before the parser so that a successful scan with no matches
            // still returns an empty list rather than null.
            ArrayList<Object> eventos = new ArrayList<>();

            stringReader = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);

            // The first event is read before the loop because the loop itself decides when to
            // advance: after a sub-parser it must not call next(), or a start tag sitting right
            // after a closing tag would be lost.
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Text, end tags and other non-start events are stepped over one by one.
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                if (TextUtils.equals(parser.getName(), "evento")) {
                    // parseEvento returns null when clasificaEvento cannot build an event, for
                    // example when the id or a team is missing; such entries are left out of the
                    // list.
                    Object event = parseEvento(parser, hashMapReglas);
                    if (event != null) {
                        eventos.add(event);
                    }
                } else if (TextUtils.equals(parser.getName(), "marcador")) {
                    // parseGranPremio returns null only on an XML or IO error inside the element;
                    // in that case the cursor may stop mid-element, and the scan then continues
                    // from there.
                    GranPremio granPremio = parseGranPremio(parser, hashMapReglas);
                    if (granPremio != null) {
                        eventos.add(granPremio);
                    }
                } else {
                    // Unknown start tags are passed over without skipping their children, so
                    // matching elements nested inside them are still found.
                    eventType = parser.next();
                    continue;
                }
                // The sub-parsers leave the cursor one event past the closing tag, which may
                // already be the next start tag, so it is examined without advancing.
                eventType = parser.getEventType();
            }

            // Holds every event added so far, in the order their elements appear in the document.
            return eventos;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception; events already collected are discarded.
        return null;
    }

    /**
     * Reads a cycling stage: each "marcador" start tag is handed to parseEtapa, and the latest
     * result replaces any earlier one. Unlike parseEventItem, an "evento" tag is not treated
     * specially here.
     */
    @Override
    public Etapa parseEtapaItem(String xml) {
        if (TextUtils.isEmpty(xml))
            return null;

        StringReader stringReader = new StringReader(xml);
        Etapa etapa = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // A null from parseEtapa on a failed element also overwrites a stage read earlier.
                if (TextUtils.equals(parser.getName(), "marcador")) {
                    etapa = parseEtapa(parser);
                }
            }

            return etapa;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After a caught exception, this returns whatever etapa held when the error happened: null
        // if no "marcador" had been completed, otherwise the last stage built before the failure.
        return etapa;
    }

    /**
     * Returns null for any input; the xml argument is never read.
     */
    @Override
    public String[] parseCircuit(String xml){
        return null;
    }

    /**
     * Returns null for any input; the xml argument is never read.
     */
    @Override
    public String[] parseNLaps(String xml) {
        return null;
    }

    /**
     * Returns null whatever the arguments; none of them are read.
     */
    @Override
    public Narracion parseNarration(String xml, String rules, boolean hybridLives, boolean editorialLives) {
        return null;
    }

    /**
     * Returns null for any input; the xml argument is never read.
     */
    @Override
    public Competicion parseCompetition(String xml){
        return null;
    }

    /**
     * Reads one "evento" element into a tag-keyed HashMap and classifies it. Numeric codes are
     * stored as Integer (-1 when unusable), most text fields as String, teams as Competidor, state
     * as EstadoEvento, and nested lists under their own tag names. The map is then handed to
     * clasificaEvento. Returns null on an XML or IO error, leaving the cursor wherever the error
     * occurred, or when classification fails.
     */
    private Object parseEvento(XmlPullParser parser, HashMap<String, List<Regla>> hashMapReglas) {
        try {
            // Throws if the cursor is not on an "evento" start tag; the catch below turns that
            // into a null result.
            parser.require(XmlPullParser.START_TAG, null, "evento");

            //Datos comunes
            HashMap<String, Object> elementosXml = new HashMap<>();
            // The id attribute is only readable while the cursor is on the start tag, so it is
            // captured before the first next().
            String eventoId = parser.getAttributeValue(null, "id");
            parser.next();
            // The scan ends at the first event named "evento". For well-formed input with no
            // nested "evento", that is the closing tag of this element; text events have a null
            // name and never stop it.
            while (!TextUtils.equals(parser.getName(), "evento")) {
                String tag = parser.getName();
                // End tags of child elements carry a name too, so they are excluded here and
                // stepped over in the else branch.
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "codigoDeporteUnificado":
                        case "previacronica":
                        case "tipodeporte":
                            String valor = ParseUtils.readCDataText(parser);
                            // Only non-empty strings made of digits are parsed; for example "12"
                            // becomes 12, while "", "-3" and "1a" all become -1. Later code relies
                            // on these entries being Integer when it casts them.
                            elementosXml.put(tag, !TextUtils.isEmpty(valor) && TextUtils.isDigitsOnly(valor) ? Integer.parseInt(valor) : -1);
                            break;
                        case "nombre":
                        case "parcial":
                        case "temporada":
                        case "estadisticas":
                        case "fecha":
                        case "resultadolocal":
                        case "resultadovisitante":
                        case "totales":
                        case "arbitro":
                        case "infoNoticiaOrigenCronica":
                        case "infoNoticiaOrigenPrevia":
                        case "nombreRedactor":
                        case "fotoRedactor":
                        case "comentariosLectores":
                        case "tv":
                        case "alineaciones":
                        case "estadisticastenis":
                        case "estadisticasbaloncesto":
                        case "pathDirecto":
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "equipolocal":
                        case "equipovisitante":
                            // The id attribute has to be read before readCDataText, which takes
                            // the text after the start tag and so moves the cursor past it.
                            String idEquipo = parser.getAttributeValue(null, "id");
                            String nombreEquipo = ParseUtils.readCDataText(parser);
                            // A team with no id attribute is left out of the map altogether, which
                            // later makes clasificaEvento fail to build a two-sided match for that
                            // event.
                            if (idEquipo != null)
                                elementosXml.put(tag, new Competidor(idEquipo, nombreEquipo));
                            break;
                        case "escudoLocal":
                        case "escudoVisitante":
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "goles":
                            // Each nested list is read by an inner loop of the same shape,
                            // scanning until the event named after the container, normally its
                            // closing tag.
                            parser.require(XmlPullParser.START_TAG, null, "goles");
                            parser.next();
                            ArrayList<HashMap<String, Object>> goles = new ArrayList<>();
                            while (!TextUtils.equals(parser.getName(), "goles")) {
                                String tagGol = parser.getName();
                                if (tagGol != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    // Only "gol" children are parsed; anything else inside "goles"
                                    // is stepped over one event at a time.
                                    if (TextUtils.equals(tagGol, "gol")) {
                                        HashMap<String, Object> gol = parseGol(parser);
                                        if (gol != null) {
                                            goles.add(gol);
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            // The inner loop stops on the closing tag without moving past it, so
                            // parser.getName() here is "goles", which becomes the key. The outer
                            // loop then sees that end tag and steps over it. An empty list is not
                            // stored, so the key's presence means at least one goal.
                            if (!goles.isEmpty())
                                elementosXml.put(parser.getName(), goles);
                            break;
                        case "comentarios":
                            parser.require(XmlPullParser.START_TAG, null, "comentarios");
                            parser.next();
                            ArrayList<Comentario> comentarios = new ArrayList<>();
                            while (!TextUtils.equals(parser.getName(), "comentarios")) {
                                String tagComentario = parser.getName();
                                if (tagComentario != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    if (TextUtils.equals(tagComentario, "comentario")) {
                                        // Each comment's text is run through the shared rule map;
                                        // a comment with no id comes back null and is dropped.
                                        Comentario comentario = parseComentario(parser, hashMapReglas);
                                        if (comentario != null) {
                                            comentarios.add(comentario);
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            // Stored under the key "comentarios" only when at least one comment
                            // was read.
                            if (!comentarios.isEmpty())
                                elementosXml.put(parser.getName(), comentarios);
                            break;
                        case "cuotas":
                            parser.require(XmlPullParser.START_TAG, null, "cuotas");
                            parser.next();
                            // The odds map can hold "local", "empate" and "visitante" texts plus
                            // an "enlace" URL.
                            HashMap<String, Object> cuotas = new HashMap<>();
                            while (!TextUtils.equals(parser.getName(), "cuotas")) {
                                String tagCuota = parser.getName();
                                if (tagCuota != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    switch (tagCuota) {
                                        case "local":
                                        case "empate":
                                        case "visitante":
                                            cuotas.put(tagCuota, ParseUtils.readCDataText(parser));
                                            break;
                                        case "enlace":
                                            // The link comes from the url attribute, so it is read
                                            // before next() leaves the start tag; an empty or
                                            // missing url adds nothing.
                                            String uriCuotas = parser.getAttributeValue(null, "url");
                                            parser.next();
                                            if (!TextUtils.isEmpty(uriCuotas))
                                                cuotas.put(tagCuota, uriCuotas);
                                            break;
                                        default:
                                            parser.next();
                                            break;
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            // Unlike the goals and comments lists, the odds map is stored even
                            // when empty, so a "cuotas" key only shows that the element was
                            // present.
                            elementosXml.put(parser.getName(), cuotas);
                            break;
                        case "estado":
                            // Same pattern as the teams: the state id attribute comes first, and
                            // the state is kept only when that id exists.
                            String tipoEstado = parser.getAttributeValue(null, "id");
                            String textoEstado = ParseUtils.readCDataText(parser);
                            if (tipoEstado != null)
                                elementosXml.put(tag, new EstadoEvento(tipoEstado, textoEstado));
                            break;

                        // Unrecognised tags only have their start tag skipped. Their children are
                        // then visited by this same loop, so a known tag name nested inside an
                        // unknown element is read as if it were a direct child.
                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // Steps past the closing "evento" tag so the caller resumes one event after it, as the
            // entry points expect.
            parser.next();

            // A null eventoId, or missing teams for the detected sport, makes this return null.
            return clasificaEvento(elementosXml, eventoId);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a "marcador" element as a race. Text fields, numeric codes, race results, comments,
     * competition and standings are gathered into a HashMap, which then completes a new
     * GranPremio. The "nombre" text is also copied into the phase. Returns null on an XML or IO
     * error.
     */
    private GranPremio parseGranPremio(XmlPullParser parser, HashMap<String, List<Regla>> hashMapReglas) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "marcador");

            //Datos comunes
            HashMap<String, Object> elementosXml = new HashMap<>();
            String id = null;
            // These two lists live for the whole element, so several "clasificacion" sections add
            // to the same driver or team list.
            ArrayList<Piloto> listaPilotos = new ArrayList<>();
            ArrayList<EquipoMotor> listaEquipos = new ArrayList<>();
            // Decides how "piloto" children of a standings section are read. It starts as drivers
            // and is changed only by a "nombreClasificacion" element, which must come before the
            // section it applies to.
            boolean clasificacionPilotos = true;
            parser.next();
            while (!TextUtils.equals(parser.getName(), "marcador")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "codigoDeporteUnificado":
                        case "tipodeporte":
                            String valor = ParseUtils.readCDataText(parser);
                            elementosXml.put(tag, !TextUtils.isEmpty(valor) && TextUtils.isDigitsOnly(valor) ? Integer.parseInt(valor) : -1);
                            break;
                        case "carrera":
                        case "etapa":
                            // Both "carrera" and "etapa" set the race id from their id attribute,
                            // so when both appear the later one wins. A missing attribute sets id
                            // back to null.
                            id = parser.getAttributeValue(null, "id");
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "nombre":
                        case "fecha":
                        case "tiemposDirecto":
                        case "nombreCircuitoCarrera":
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "resultados":
                            parser.require(XmlPullParser.START_TAG, null, "resultados");
                            parser.next();
                            ArrayList<Piloto> resultados = new ArrayList<>();
                            while (!TextUtils.equals(parser.getName(), "resultados")) {
                                String tagResultado = parser.getName();
                                if (tagResultado != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    if (TextUtils.equals(tagResultado, "resultado")) {
                                        // Result entries without an id attribute come back null
                                        // and are skipped.
                                        Piloto resultado = parseResultadoPiloto(parser);
                                        if (resultado != null) {
                                            resultados.add(resultado);
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            // Stored under "resultados" (the closing tag's name) only when at
                            // least one result was read.
                            if (!resultados.isEmpty())
                                elementosXml.put(parser.getName(), resultados);
                            break;
                        case "comentarios":
                            parser.require(XmlPullParser.START_TAG, null, "comentarios");
                            parser.next();
                            ArrayList<Comentario> comentarios = new ArrayList<>();
                            while (!TextUtils.equals(parser.getName(), "comentarios")) {
                                String tagComentario = parser.getName();
                                if (tagComentario != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    if (TextUtils.equals(tagComentario, "comentario")) {
                                        Comentario comentario = parseComentario(parser, hashMapReglas);
                                        if (comentario != null) {
                                            comentarios.add(comentario);
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            if (!comentarios.isEmpty())
                                elementosXml.put(parser.getName(), comentarios);
                            break;
                        case "clasificacion":
                            parser.require(XmlPullParser.START_TAG, null, "clasificacion");
                            parser.next();
                            while (!TextUtils.equals(parser.getName(), "clasificacion")) {
                                String tagClasificacion = parser.getName();
                                if (tagClasificacion != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    if (TextUtils.equals(tagClasificacion, "piloto")) {
                                        // The same "piloto" element is read as a driver or as a
                                        // team, depending on the current flag.
                                        if (clasificacionPilotos) {
                                            Piloto piloto = parsePiloto(parser);
                                            if (piloto != null) {
                                                listaPilotos.add(piloto);
                                            }
                                        } else {
                                            EquipoMotor equipoMotor = parseEquipoMotor(parser);
                                            if (equipoMotor != null) {
                                                listaEquipos.add(equipoMotor);
                                            }
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            // The list is put again after each section; because it is the same
                            // list object, the map always sees every entry collected so far.
                            if (clasificacionPilotos) {
                                if (!listaPilotos.isEmpty())
                                    elementosXml.put("clasificacionPilotos", listaPilotos);
                            } else {
                                if (!listaEquipos.isEmpty())
                                    elementosXml.put("clasificacionEquipos", listaEquipos);
                            }
                            break;
                        case "competicion":
                            String idComp = parser.getAttributeValue(null, "id");
                            // Only the id is kept; the element's contents are visited by the main
                            // loop as ordinary tags.
                            if (idComp != null)
                                elementosXml.put(tag, new Competicion(idComp));
                            parser.next();
                            break;
                        case "grupo":
                            // Only the "grupo" start tag is skipped, so its children are handled
                            // by this loop as if they were direct children of "marcador".
                            parser.require(XmlPullParser.START_TAG, null, "grupo");
                            parser.next();
                            break;
                        case "nombreClasificacion":
                            String nombreClasificacion = ParseUtils.readCDataText(parser);
                            // Only these two exact strings change the flag; any other name leaves
                            // the previous setting unchanged.
                            if (TextUtils.equals(nombreClasificacion, "Clasificación de Pilotos")) {
                                clasificacionPilotos = true;
                            } else if (TextUtils.equals(nombreClasificacion, "Clasificación de equipos")) {
                                clasificacionPilotos = false;
                            }
                            break;

                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // Moves past the closing "marcador" tag to honour the cursor contract shared by all
            // the readers.
            parser.next();

            // id may be null here when neither "carrera" nor "etapa" carried an id attribute; the
            // race is still built.
            GranPremio carrera = new GranPremio(id);
            carrera.completaEvento(elementosXml);
            // String.valueOf guards the stored value; the "nombre" entry holds whatever
            // readCDataText returned.
            if (elementosXml.containsKey("nombre"))
                carrera.setPhase(String.valueOf(elementosXml.get("nombre")));

            return carrera;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a "marcador" element as a cycling stage: stage name, id, stage results and overall
     * standings. Both result lists use parseResultadoCiclista and are kept under "resultados" and
     * "clasificacion". The map then completes a new Etapa whose id may be null. Returns null on an
     * XML or IO error.
     */
    private Etapa parseEtapa(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "marcador");

            //Datos comunes
            HashMap<String, Object> elementosXml = new HashMap<>();
            String id = null;
            // Declared outside the loop, so repeated "clasificacion" sections add to one list.
            ArrayList<Ciclista> clasificacion = new ArrayList<>();
            parser.next();
            while (!TextUtils.equals(parser.getName(), "marcador")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "etapa":
                            // The stage id comes from the "etapa" attribute and is read before
                            // readCDataText moves off the start tag.
                            id = parser.getAttributeValue(null, "id");
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "nombre":
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "resultados":
                            parser.require(XmlPullParser.START_TAG, null, "resultados");
                            parser.next();
                            ArrayList<Ciclista> resultados = new ArrayList<>();
                            while (!TextUtils.equals(parser.getName(), "resultados")) {
                                String tagResultado = parser.getName();
                                if (tagResultado != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    if (TextUtils.equals(tagResultado, "resultado")) {
                                        // Riders without an id attribute come back null and are
                                        // dropped.
                                        Ciclista resultado = parseResultadoCiclista(parser);
                                        if (resultado != null) {
                                            resultados.add(resultado);
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            if (!resultados.isEmpty())
                                elementosXml.put(parser.getName(), resultados);
                            break;
                        case "clasificacion":
                            parser.require(XmlPullParser.START_TAG, null, "clasificacion");
                            parser.next();
                            while (!TextUtils.equals(parser.getName(), "clasificacion")) {
                                String tagClasificacion = parser.getName();
                                if (tagClasificacion != null && parser.getEventType() != XmlPullParser.END_TAG) {
                                    // Standings entries use the same "resultado" shape as stage
                                    // results, so the same reader is used for both.
                                    if (TextUtils.equals(tagClasificacion, "resultado")) {
                                        Ciclista ciclista = parseResultadoCiclista(parser);
                                        if (ciclista != null) {
                                            clasificacion.add(ciclista);
                                        }
                                    } else {
                                        parser.next();
                                    }
                                } else {
                                    parser.next();
                                }
                            }
                            if (!clasificacion.isEmpty())
                                elementosXml.put("clasificacion", clasificacion);
                            break;
                        case "competicion":
                            String idComp = parser.getAttributeValue(null, "id");
                            if (idComp != null)
                                elementosXml.put(tag, new Competicion(idComp));
                            // Only the competition id attribute is kept; the start tag is then
                            // skipped.
                            parser.next();
                            break;

                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // Steps past the closing "marcador" tag so the caller resumes after it.
            parser.next();

            Etapa etapa = new Etapa(id);
            etapa.completaEvento(elementosXml);

            return etapa;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads one "comentario" element: minute, icon and text. It turns the text into paragraphs
     * with the shared HTML rules. Returns null when the element has no id attribute or when an XML
     * or IO error occurs.
     */
    private Comentario parseComentario(XmlPullParser parser, HashMap<String, List<Regla>> hashMapReglas) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "comentario");

            // Captured while the cursor still sits on the start tag; a missing id is only acted on
            // after the element has been fully read.
            String id = parser.getAttributeValue(null, "id");
            String hora = null;
            String icono = null;
            String textoComentario = null;
            parser.next();
            while (!TextUtils.equals(parser.getName(), "comentario")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "minuto":
                            hora = ParseUtils.readCDataText(parser);
                            break;
                        case "icono":
                            icono = ParseUtils.readCDataText(parser);
                            break;
                        case "texto":
                            textoComentario = ParseUtils.readCDataText(parser);
                            break;
                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // The element is consumed before any early return, so even a rejected comment leaves
            // the cursor past its closing tag for the enclosing loop.
            parser.next();
            if (id == null)
                return null;

            Comentario comentario = new Comentario(id);
            comentario.setHora(hora);
            // A missing or empty icon is stored as "" rather than null.
            comentario.setIcono(TextUtils.isEmpty(icono) ? "" : icono);
            List<Paragraph> parrafos = new ArrayList<>();
            // The text is wrapped as one HTML paragraph so the cell parser always receives a full
            // document; a missing text gives "<html><p></p></html>".
            String strComentario = String.format("<html><p>%s</p></html>", textoComentario != null ? textoComentario : "");
            try {
                // Any exception from the rule-based parse is caught, and parrafos then still holds
                // the empty list created above.
                parrafos = Utils.getCells(strComentario, hashMapReglas, ReglasParser.validacionesHtml, null, true);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is a single paragraph with one text element that holds the whole
                // wrapped string, HTML tags included, so the comment is never left without text.
                Paragraph parrafo = new Paragraph("", 0, false);
                ArrayList<ParagraphElement> elementos = new ArrayList<>();
                elementos.add(new ElementTexto(strComentario));
                parrafo.setElements(elementos);
                parrafos.add(parrafo);
            }
            comentario.setTexto(parrafos);

            return comentario;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Reads one "gol" element into a map with optional keys "id", "equipo", "jugador", "parte",
     * "minuto" and "resultadoparcial". The two numeric fields are stored as Integer, and -1 stands
     * for anything unusable.
     */
    private HashMap<String, Object> parseGol(XmlPullParser parser) {
        // Left null until after require() succeeds, so a call made off a "gol" start tag returns
        // null while a later failure returns a partial map.
        HashMap<String, Object> elementosXml = null;
        try {
            parser.require(XmlPullParser.START_TAG, null, "gol");

            elementosXml = new HashMap<>();
            String idGol = parser.getAttributeValue(null, "id");
            if (idGol != null)
                elementosXml.put("id", idGol);
            parser.next();
            while (!TextUtils.equals(parser.getName(), "gol")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "equipo":
                            // The team is given only by its id attribute, read before next()
                            // leaves the start tag, and stored as a String under "equipo".
                            String idEquipo = parser.getAttributeValue(null, "id");
                            parser.next();
                            if (idEquipo != null)
                                elementosXml.put("equipo", idEquipo);
                            break;
                        case "jugador":
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        case "parte":
                        case "minuto":
                            String valor = ParseUtils.readCDataText(parser);
                            int result = -1;
                            try {
                                // The extra NumberFormatException catch covers digit strings too
                                // long for an int: "12" gives 12, but "99999999999" passes
                                // isDigitsOnly, fails parseInt, and leaves -1.
                                result = !TextUtils.isEmpty(valor) && TextUtils.isDigitsOnly(valor) ? Integer.parseInt(valor) : -1;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            elementosXml.put(tag, result);
                            break;
                        case "resultadoparcial":
                            elementosXml.put(tag, ParseUtils.readCDataText(parser));
                            break;
                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // Moves past the closing "gol" tag so the goals loop resumes after it.
            parser.next();

            return elementosXml;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Si falla a mitad de lectura se devuelven los datos leídos hasta entonces
        return elementosXml;
    }

    /**
     * Reads a "piloto" element of a driver standings list into a Piloto with an empty id. Name,
     * country, country code, rank, points and team name are all optional, so missing ones stay
     * null, except points, which default to "0". The team name is wrapped in an EquipoMotor with
     * an empty id. Returns null only on an XML or IO error.
     */
    private Piloto parsePiloto(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "piloto");

            String nombre = null;
            String pais = null;
            String rank = null;
            String puntos = null;
            String equipo = null;
            String codPais = null;
            parser.next();
            while (!TextUtils.equals(parser.getName(), "piloto")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        // The driver's name comes from a "name" child here, whereas race results
                        // use a "piloto" child.
                        case "name":
                            nombre = ParseUtils.readCDataText(parser);
                            break;
                        case "equipo":
                            equipo = ParseUtils.readCDataText(parser);
                            break;
                        case "pais":
                            pais = ParseUtils.readCDataText(parser);
                            break;
                        case "rank":
                            rank = ParseUtils.readCDataText(parser);
                            break;
                        case "puntos":
                            puntos = ParseUtils.readCDataText(parser);
                            break;
                        case "codigoPaisUnificado":
                            codPais = ParseUtils.readCDataText(parser);
                            break;

                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            parser.next();

            Piloto piloto = new Piloto("", nombre);
            piloto.setNacionalidad(pais);
            piloto.setPaisUnificado(codPais);
            piloto.getEstadisticas().setPuesto(rank);
            // Missing or empty points are stored as "0".
            piloto.getEstadisticas().setPuntos(TextUtils.isEmpty(puntos) ? "0" : puntos);
            piloto.setEquipo(new EquipoMotor("", equipo));

            return piloto;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the same "piloto" element shape as parsePiloto, but as a team-standings entry: only
     * name, rank and points are used, and other children are skipped. Unlike the driver version,
     * missing points stay null. Returns null only on an XML or IO error.
     */
    private EquipoMotor parseEquipoMotor(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "piloto");

            String nombre = null;
            String rank = null;
            String puntos = null;
            parser.next();
            while (!TextUtils.equals(parser.getName(), "piloto")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "name":
                            nombre = ParseUtils.readCDataText(parser);
                            break;
                        case "rank":
                            rank = ParseUtils.readCDataText(parser);
                            break;
                        case "puntos":
                            puntos = ParseUtils.readCDataText(parser);
                            break;
                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // Steps past the closing "piloto" tag before building the team.
            parser.next();

            EquipoMotor equipo = new EquipoMotor("", nombre);
            equipo.setPuesto(rank);
            equipo.setPuntos(puntos);

            return equipo;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a race "resultado" element into a Piloto with its id attribute, name (from the
     * "piloto" child), country, country code, rank, time and team. The element is always consumed,
     * but the method returns null when it has no id attribute.
     */
    private Piloto parseResultadoPiloto(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "resultado");

            String id = parser.getAttributeValue(null, "id");
            String nombre = null;
            String pais = null;
            String rank = null;
            String tiempo = null;
            String equipo = null;
            String codPais = null;
            parser.next();
            while (!TextUtils.equals(parser.getName(), "resultado")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "piloto":
                            nombre = ParseUtils.readCDataText(parser);
                            break;
                        case "equipo":
                            equipo = ParseUtils.readCDataText(parser);
                            break;
                        case "pais":
                            pais = ParseUtils.readCDataText(parser);
                            break;
                        case "rank":
                            rank = ParseUtils.readCDataText(parser);
                            break;
                        case "tiempo":
                            tiempo = ParseUtils.readCDataText(parser);
                            break;
                        case "codigoPaisUnificado":
                            codPais = ParseUtils.readCDataText(parser);
                            break;

                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            parser.next();

            // Checked only after the closing tag has been passed, so the results loop stays in
            // step even for skipped entries.
            if (id == null)
                return null;

            Piloto piloto = new Piloto(id, nombre);
            piloto.setNacionalidad(pais);
            piloto.setPaisUnificado(codPais);
            piloto.getEstadisticas().setPuesto(rank);
            piloto.getEstadisticas().setTiempo(tiempo);
            // Only the team name is known, so the team is created with an empty id.
            piloto.setEquipo(new EquipoMotor("", equipo));

            return piloto;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a "resultado" element into a Ciclista with id, name (from the "ciclista" child),
     * country, place, time and team. Results without an id attribute are consumed and then return
     * null. Used for both stage results and overall standings.
     */
    private Ciclista parseResultadoCiclista(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "resultado");

            String id = parser.getAttributeValue(null, "id");
            String nombre = null;
            String pais = null;
            String rank = null;
            String tiempo = null;
            String equipo = null;
            parser.next();
            while (!TextUtils.equals(parser.getName(), "resultado")) {
                String tag = parser.getName();
                if (tag != null && parser.getEventType() != XmlPullParser.END_TAG) {
                    switch (tag) {
                        case "ciclista":
                            nombre = ParseUtils.readCDataText(parser);
                            break;
                        case "equipo":
                            equipo = ParseUtils.readCDataText(parser);
                            break;
                        case "pais":
                            pais = ParseUtils.readCDataText(parser);
                            break;
                        case "rank":
                            rank = ParseUtils.readCDataText(parser);
                            break;
                        case "tiempo":
                            tiempo = ParseUtils.readCDataText(parser);
                            break;

                        default:
                            parser.next();
                            break;
                    }
                } else {
                    parser.next();
                }
            }

            // Moves past the closing "resultado" tag before the id check, so skipped riders do not
            // upset the caller's loop.
            parser.next();

            if (id == null)
                return null;

            Ciclista ciclista = new Ciclista(id, nombre);
            ciclista.setNacionalidad(pais);
            ciclista.getStatistics().setPlace(rank);
            ciclista.getStatistics().setTime(tiempo);
            // The team has only a name, so it is created with an empty id.
            ciclista.setTeam(new EquipoCiclismo("", equipo));

            return ciclista;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the event type from the collected map by checking the sport branches in a fixed
     * order: football, handball or rugby first, then basketball, then tennis, then a generic
     * event. A branch is taken when the unified sport code is in that group or when a
     * sport-specific key is present. Once a branch is taken, no later branch is tried.
     */
    private Object clasificaEvento(HashMap<String, Object> elementosXml, String eventoId) {
        int codigoDeporte = -1;
        // The stored value is always an Integer, because parseEvento parses this tag that way, so
        // the cast holds; -1 when the tag was absent.
        if (elementosXml.containsKey("codigoDeporteUnificado"))
            codigoDeporte = (Integer) elementosXml.get("codigoDeporteUnificado");
        // Key checks cover feeds that lack a usable code. Because this branch comes first, an
        // event that has a basketball code but also an "estadisticas" or "goles" entry still
        // becomes a PartidoFutbol.
        if (EventType.FUTBOL.contains(codigoDeporte) || EventType.BALONMANO.contains(codigoDeporte) ||
                EventType.RUGBY.contains(codigoDeporte) || elementosXml.containsKey("goles") ||
                elementosXml.containsKey("estadisticas") || elementosXml.containsKey("alineaciones")) {
            EquipoFutbol equipoLocal = null;
            if (elementosXml.containsKey("equipolocal")) {
                Competidor competidorLocal = (Competidor) elementosXml.get("equipolocal");
                equipoLocal = new EquipoFutbol(competidorLocal.getId(), competidorLocal.getNombre());
            }
            EquipoFutbol equipoVisitante = null;
            if (elementosXml.containsKey("equipovisitante")) {
                Competidor competidorVisitante = (Competidor) elementosXml.get("equipovisitante");
                equipoVisitante = new EquipoFutbol(competidorVisitante.getId(), competidorVisitante.getNombre());
            }
            // When this branch is chosen but the id or either team is missing, the method ends
            // with null instead of falling back to a generic event.
            if (eventoId != null && equipoLocal != null && equipoVisitante != null) {
                PartidoFutbol partidoFutbol = new PartidoFutbol(eventoId, equipoLocal, equipoVisitante);
                partidoFutbol.completaEvento(elementosXml);
                return partidoFutbol;
            }
        } else if (EventType.BALONCESTO.contains(codigoDeporte) || elementosXml.containsKey("estadisticasbaloncesto")) {
            EquipoBaloncesto equipoLocal = null;
            if (elementosXml.containsKey("equipolocal")) {
                Competidor competidorLocal = (Competidor) elementosXml.get("equipolocal");
                equipoLocal = new EquipoBaloncesto(competidorLocal.getId(), competidorLocal.getNombre());
            }
            EquipoBaloncesto equipoVisitante = null;
            if (elementosXml.containsKey("equipovisitante")) {
                Competidor competidorVisitante = (Competidor) elementosXml.get("equipovisitante");
                equipoVisitante = new EquipoBaloncesto(competidorVisitante.getId(), competidorVisitante.getNombre());
            }
            // Without the id and both teams, no basketball match is built and null is returned.
            if (eventoId != null && equipoLocal != null && equipoVisitante != null) {
                PartidoBaloncesto partidoBaloncesto = new PartidoBaloncesto(eventoId, equipoLocal, equipoVisitante);
                partidoBaloncesto.completaEvento(elementosXml);
                return partidoBaloncesto;
            }
        } else if (EventType.TENIS.contains(codigoDeporte) || elementosXml.containsKey("estadisticastenis")) {
            JugadorTenis local = null;
            if (elementosXml.containsKey("equipolocal")) {
                Competidor jugadorTenisLocal = (Competidor) elementosXml.get("equipolocal");
                local = new JugadorTenis(jugadorTenisLocal.getId(), jugadorTenisLocal.getNombre());
            }
            JugadorTenis visitante = null;
            if (elementosXml.containsKey("equipovisitante")) {
                Competidor jugadorTenisVisitante = (Competidor) elementosXml.get("equipovisitante");
                visitante = new JugadorTenis(jugadorTenisVisitante.getId(), jugadorTenisVisitante.getNombre());
            }
            // Both sides of a tennis match are read from the same "equipolocal" and
            // "equipovisitante" entries, here turned into players.
            if (eventoId != null && local != null && visitante != null) {
                PartidoTenis partidoTenis = new PartidoTenis(eventoId, local, visitante);
                partidoTenis.completaEvento(elementosXml);
                return partidoTenis;
            }
        } else if (eventoId != null) {
            EventoDeportivo evento = new EventoDeportivo(eventoId);
            evento.completaEvento(elementosXml);
            return evento;
        }

        // Reached when the chosen sport branch lacked the id or a team, or when no branch applied
        // and eventoId is null.
        return null;
    }

}
