/*
 * Converts XML scoreboard text into competition objects: football and tennis match lists, and
 * standings tables split into groups. Each public entry point wraps the text in a pull parser,
 * looks for marcador start tags and hands the parser to a private helper. The helper walks forward
 * to the matching marcador close tag and returns the competition it filled or created. Nested
 * readers follow the same pattern for events, standings and teams, collecting fields into maps
 * keyed by tag name for the data types' completa methods. Parse errors are printed, and the partly
 * filled object is returned.
 */
package com.telnoto.marca.parser.resultados;

import android.text.TextUtils;
import android.util.Xml;

import com.telnoto.marca.parser.ParseUtils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Grupo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Jornada;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBeisbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoNFL;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoNHL;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoRugby;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoTenisDavis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoTenisMesa;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements only the match-list and standings readers of ResultadosParser; the five list, phase
 * and group parsers further down return null without reading their data.
 */
public class XMLResultadosParser extends ResultadosParser {

  /**
   * Reads football matches. Empty or null text gives null, not the competition passed in.
   * Otherwise each marcador element goes to parsePartidosFutbol with the current competition, and
   * the result replaces it, so an object created for the first marcador is reused by any later
   * one. On a parse or read error the stack trace is printed and the competition as it stood at
   * that point is returned.
   */
  @Override
  public CompeticionEventos parseEncuentros(String data, CompeticionEventos competicion) {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    StringReader stringReader = null;
    try {
      stringReader = new StringReader(data);
      XmlPullParser parser = Xml.newPullParser();
      // With namespace processing off, getName returns the tag name as written, including any
      // prefix, which is what the plain string comparisons below expect.
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(stringReader);
      int event;
      // Only start tags matter here; text, end tags and other events go to the continue below
      // until the document ends.
      while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        if (TextUtils.equals(name, "marcador")) {
          competicion = parsePartidosFutbol(parser, competicion);
        } else {
          // The outer loop advances; nested tags are still visited one by one by the outer loop.
          continue;
        }
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    } finally {
      // The reader is closed whether parsing finished normally or stopped on an exception; a
      // failure while closing is only printed.
      try {
        if (stringReader != null) {
          stringReader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return competicion;
  }

  /**
   * Same flow as parseEncuentros, but each marcador is read by parsePartidosTenis, so the events
   * are tennis matches.
   */
  @Override
  public CompeticionEventos parseEncuentrosTenis(String data, CompeticionEventos competicion) {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    StringReader stringReader = null;
    try {
      stringReader = new StringReader(data);
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(stringReader);
      int event;
      while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        if (TextUtils.equals(name, "marcador")) {
          competicion = parsePartidosTenis(parser, competicion);
        } else {
          continue;
        }
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (stringReader != null) {
          stringReader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return competicion;
  }

  /**
   * Standings entry point. Each marcador is read by the private parseClasificaciones overload,
   * which builds groups from grupo elements. The competition passed in should not be null when the
   * data holds team entries, because clasificaEquipo reads its standings URL, and a failure there
   * is not among the caught exceptions.
   */
  @Override
  public CompeticionGrupos parseClasificaciones(String data, CompeticionGrupos competicion) {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    StringReader stringReader = null;
    try {
      stringReader = new StringReader(data);
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(stringReader);
      int event;
      while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        if (TextUtils.equals(name, "marcador")) {
          // This resolves to the private overload, chosen by its XmlPullParser argument, and is
          // not a recursive call to this method.
          competicion = parseClasificaciones(parser, competicion);
        } else {
          continue;
        }
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (stringReader != null) {
          stringReader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return competicion;
  }

  /**
   * Reads percentage tables with the same outer loop as parseClasificaciones. Here the
   * clasificacion elements sit directly under marcador and are turned into groups by
   * parseTablasContenidos.
   */
  @Override
  public CompeticionGrupos parseTablaPorcentajes(String data, CompeticionGrupos competicion) {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    StringReader stringReader = null;
    try {
      stringReader = new StringReader(data);
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      parser.setInput(stringReader);
      int event;
      while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        if (TextUtils.equals(name, "marcador")) {
          competicion = parseTablasContenidos(parser, competicion);
        } else {
          continue;
        }
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (stringReader != null) {
          stringReader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return competicion;
  }

  /**
   * This reader does not handle whole competitions, sport lists, grand prix lists, phase lists or
   * group lists; each of those methods returns null.
   */
  @Override
  public CompeticionEventos parseCompeticionEventos(String data) {
    return null;
  }

  @Override
  public ArrayList<Deporte> parseCompeticionList(String data) {
    return null;
  }

  @Override
  public CompeticionEventos parseGranPremioList(String data) {
    return null;
  }

  @Override
  public CompeticionFases parseCompeticionFaseList(String data) {
    return null;
  }

  @Override
  public CompeticionGrupos parseCompeticionGrupos(String data) {
    return null;
  }

  /**
   * Reads one marcador element, starting on its start tag. Header fields go into datos keyed by
   * tag name, and matches go into encuentros. The loop stops when getName is marcador again, which
   * is normally its closing tag. The given competition is filled in place; if it is null, a new
   * one is made with the id of the last competicion element, or a null id if none was seen.
   */
  private CompeticionEventos parsePartidosFutbol(XmlPullParser parser, CompeticionEventos competicion) {
    try {
      // Throws if the parser is not on a marcador start tag; the catch below then returns the
      // competition untouched.
      parser.require(XmlPullParser.START_TAG, null, "marcador");
      String name;
      String competicionId = null;
      HashMap<String, Object> datos = new HashMap<>();
      ArrayList<EventoDeportivo> encuentros = new ArrayList<>();
      // Steps off the opening tag; otherwise the loop condition would see marcador at once and
      // read nothing.
      parser.next();
      while (!TextUtils.equals(parser.getName(), "marcador")) {
        name = parser.getName();
        // Text events have no name, and closing tags of children carry no data, so one event is
        // skipped and the loop goes on.
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "nombre":
          case "temporada":
          case "fecha":
            datos.put(name, ParseUtils.readCDataText(parser));
            break;
          case "eventos":
            parser.require(XmlPullParser.START_TAG, null, "eventos");
            parser.next();
            // Walks the eventos children until the closing eventos tag. Each evento is consumed by
            // parsePartidoFutbol, which returns null for an incomplete match, and those are left
            // out of the list.
            while (!TextUtils.equals(parser.getName(), "eventos")) {
              name = parser.getName();
              if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
                parser.next();
                continue;
              }
              if (TextUtils.equals(name, "evento")) {
                PartidoFutbol evento = parsePartidoFutbol(parser);
                if (evento != null) {
                  encuentros.add(evento);
                }
              } else {
                parser.next();
              }
            }
            // Moves past the closing eventos tag before the header fields are scanned again.
            parser.next();
            break;
          case "jornada":
            // Jornada, fase and grupo are stored only when they carry an id attribute. Without
            // one, a single event is skipped, and any text inside is passed over by the null-name
            // check.
            String jornadaId = parser.getAttributeValue(null, "id");
            if (jornadaId != null) {
              datos.put(name, new Jornada(jornadaId, ParseUtils.readCDataText(parser)));
            } else {
              parser.next();
            }
            break;
          case "competicion":
            // The last competicion id seen is kept for building a new competition below; no text
            // is read from this element.
            competicionId = parser.getAttributeValue(null, "id");
            if (competicionId != null) {
              datos.put(name, new Competicion(competicionId));
            }
            parser.next();
            break;
          case "fase":
            String faseId = parser.getAttributeValue(null, "id");
            if (faseId != null) {
              datos.put(name, new Fase(faseId, ParseUtils.readCDataText(parser)));
            } else {
              parser.next();
            }
            break;
          case "grupo":
            String grupoId = parser.getAttributeValue(null, "id");
            if (grupoId != null) {
              // A group here gets an empty name, because only the id attribute is read.
              datos.put(name, new Grupo(grupoId, ""));
            }
            parser.next();
            break;
          default:
            parser.next();
        }
      }
      parser.next();
      if (competicion == null) {
        competicion = new CompeticionEventos(competicionId);
      }
      // Header fields are applied before the events list is set. A later marcador in the same data
      // repeats both calls on the same object.
      competicion.completaCompeticion(datos);
      competicion.setEventos(encuentros);
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return competicion;
  }

  /**
   * Tennis counterpart of parsePartidosFutbol. It reads nombre, temporada, jornada, fase and
   * eventos, sends fecha, competicion and grupo to the default skip, and creates a competition
   * with a null id when none is passed in.
   */
  private CompeticionEventos parsePartidosTenis(XmlPullParser parser, CompeticionEventos competicion) {
    try {
      parser.require(XmlPullParser.START_TAG, null, "marcador");
      String name;
      HashMap<String, Object> datos = new HashMap<>();
      ArrayList<EventoDeportivo> encuentros = new ArrayList<>();
      parser.next();
      while (!TextUtils.equals(parser.getName(), "marcador")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "nombre":
          case "temporada":
            datos.put(name, ParseUtils.readCDataText(parser));
            break;
          case "eventos":
            parser.require(XmlPullParser.START_TAG, null, "eventos");
            parser.next();
            // Each evento goes to parsePartidoTenis; matches without an id or without a player on
            // either side come back null and are left out.
            while (!TextUtils.equals(parser.getName(), "eventos")) {
              name = parser.getName();
              if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
                parser.next();
                continue;
              }
              if (TextUtils.equals(name, "evento")) {
                PartidoTenis evento = parsePartidoTenis(parser);
                if (evento != null) {
                  encuentros.add(evento);
                }
              } else {
                parser.next();
              }
            }
            parser.next();
            break;
          case "jornada":
            String jornadaId = parser.getAttributeValue(null, "id");
            if (jornadaId != null) {
              datos.put(name, new Jornada(jornadaId, ParseUtils.readCDataText(parser)));
            } else {
              parser.next();
            }
            break;
          case "fase":
            String faseId = parser.getAttributeValue(null, "id");
            if (faseId != null) {
              datos.put(name, new Fase(faseId, ParseUtils.readCDataText(parser)));
            } else {
              parser.next();
            }
            break;
          default:
            parser.next();
        }
      }
      // Moves past the closing marcador tag so the caller's loop resumes after this element.
      parser.next();
      if (competicion == null) {
        competicion = new CompeticionEventos(null);
      }
      competicion.completaCompeticion(datos);
      competicion.setEventos(encuentros);
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return competicion;
  }

  /**
   * Reads one evento element into a PartidoFutbol. The id and idapisportevent attributes are taken
   * before advancing, because attributes are only readable while the parser sits on the start tag.
   * Child values go into datos under their tag names and are passed whole to completaEvento. A
   * match is returned only with an id and both teams; for example, an evento with id 7 but no
   * equipovisitante gives null.
   */
  private PartidoFutbol parsePartidoFutbol(XmlPullParser parser) {
    PartidoFutbol evento = null;
    try {
      parser.require(XmlPullParser.START_TAG, null, "evento");
      String name;
      HashMap<String, Object> datos = new HashMap<>();
      String id = parser.getAttributeValue(null, "id");
      String idApi = parser.getAttributeValue(null, "idapisportevent");
      parser.next();
      EquipoFutbol equipoLocal;
      EquipoFutbol equipoVisitante;
      while (!TextUtils.equals(parser.getName(), "evento")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "fecha":
          case "escudoLocal":
          case "resultadolocal":
          case "escudoVisitante":
          case "resultadovisitante":
          case "enlaceDirecto":
            datos.put(name, ParseUtils.readCDataText(parser));
            break;
          // tv is stored the same way as the text fields above, under its own tag name.
          case "tv":
            datos.put(name, ParseUtils.readCDataText(parser));
            break;
          case "equipolocal":
          case "equipovisitante":
            // A team without an id attribute is skipped, and the match then comes out null if that
            // team was either side.
            String teamId = parser.getAttributeValue(null, "id");
            if (teamId != null) {
              EquipoFutbol equipoFutbol = new EquipoFutbol(teamId, ParseUtils.readCDataText(parser));
              datos.put(name, equipoFutbol);
            } else {
              parser.next();
            }
            break;
          case "cuotas":
            // Odds get a map of their own, with keys local, empate, visitante and enlace.
            parser.require(XmlPullParser.START_TAG, null, "cuotas");
            parser.next();
            HashMap<String, String> cuotas = new HashMap<>();
            while (!TextUtils.equals(parser.getName(), "cuotas")) {
              name = parser.getName();
              if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
                parser.next();
                continue;
              }
              switch (name) {
                case "local":
                case "empate":
                case "visitante":
                  cuotas.put(name, ParseUtils.readCDataText(parser));
                  break;
                case "enlace":
                  // enlace carries its link in the url attribute, read before advancing; it is
                  // stored only when non-empty.
                  String url = parser.getAttributeValue(null, "url");
                  parser.next();
                  if (!TextUtils.isEmpty(url)) {
                    cuotas.put(name, url);
                  }
                  break;
                default:
                  parser.next();
              }
            }
            // The inner loop stops on the closing cuotas tag without advancing, so getName here is
            // cuotas and the map is stored under that key. The outer loop then skips that end tag.
            datos.put(parser.getName(), cuotas);
            break;
          case "estado":
            // The match status is built from the id attribute and the element text; without an id
            // the element is skipped and no status is stored.
            String estado = parser.getAttributeValue(null, "id");
            if (estado != null) {
              EstadoEvento enVivo = new EstadoEvento(estado, ParseUtils.readCDataText(parser));
              datos.put(name, enVivo);
            } else {
              parser.next();
            }
            break;
          default:
            parser.next();
        }
      }
      // Moves past the closing evento tag so the caller's eventos loop continues with the next
      // sibling.
      parser.next();
      if (datos.containsKey("equipolocal")) {
        equipoLocal = (EquipoFutbol) datos.get("equipolocal");
      } else {
        equipoLocal = null;
      }
      if (datos.containsKey("equipovisitante")) {
        equipoVisitante = (EquipoFutbol) datos.get("equipovisitante");
      } else {
        equipoVisitante = null;
      }
      if ((id == null) || (equipoLocal == null) || (equipoVisitante == null)) {
        return null;
      }
      evento = new PartidoFutbol(id, equipoLocal, equipoVisitante);
      evento.completaEvento(datos);
      // The external API id is set only when the attribute was present and non-empty.
      if (!TextUtils.isEmpty(idApi)) {
        evento.setEventoIdApi(idApi);
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return evento;
  }

  /**
   * Reads one tennis evento. A side's player may come from equipolocal or equipovisitante, or from
   * jugadorlocal or jugadorvisitante; both forms are stored as JugadorTenis. A jugador tag, when
   * present, wins for the side it names. The match needs an id and a player on each side,
   * otherwise null is returned.
   */
  private PartidoTenis parsePartidoTenis(XmlPullParser parser) {
    PartidoTenis evento = null;
    try {
      parser.require(XmlPullParser.START_TAG, null, "evento");
      String name;
      HashMap<String, Object> datos = new HashMap<>();
      String id = parser.getAttributeValue(null, "id");
      parser.next();
      JugadorTenis jugadorLocal;
      JugadorTenis jugadorVisitante;
      while (!TextUtils.equals(parser.getName(), "evento")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "fecha":
          case "resultadolocal":
          case "escudoLocal":
          case "resultadovisitante":
          case "escudoVisitante":
          case "parcial":
          case "paislocal":
          case "paisvisitante":
            datos.put(name, ParseUtils.readCDataText(parser));
            break;
          case "jugadorlocal":
          case "jugadorvisitante":
          case "equipolocal":
          case "equipovisitante":
            String jugadorId = parser.getAttributeValue(null, "id");
            if (jugadorId != null) {
              JugadorTenis jugador = new JugadorTenis(jugadorId, ParseUtils.readCDataText(parser));
              datos.put(name, jugador);
            } else {
              parser.next();
            }
            break;
          default:
            parser.next();
        }
      }
      parser.next();
      if (datos.containsKey("equipolocal")) {
        jugadorLocal = (JugadorTenis) datos.get("equipolocal");
      } else {
        jugadorLocal = null;
      }
      if (datos.containsKey("equipovisitante")) {
        jugadorVisitante = (JugadorTenis) datos.get("equipovisitante");
      } else {
        jugadorVisitante = null;
      }
      // Shield URLs become player images, applied only to the objects read from the equipo tags.
      if (datos.containsKey("escudoLocal") && (jugadorLocal != null)) {
        jugadorLocal.setImageUrl(String.valueOf(datos.get("escudoLocal")));
      }
      if (datos.containsKey("escudoVisitante") && (jugadorVisitante != null)) {
        jugadorVisitante.setImageUrl(String.valueOf(datos.get("escudoVisitante")));
      }
      // A jugadorlocal entry replaces whatever equipolocal supplied for this side, and the
      // paislocal nationality is set on that jugador object alone.
      if (datos.containsKey("jugadorlocal")) {
        jugadorLocal = (JugadorTenis) datos.get("jugadorlocal");
        if (datos.containsKey("paislocal")) {
          jugadorLocal.setNacionalidad(((String) datos.get("paislocal")));
        }
      }
      if (datos.containsKey("jugadorvisitante")) {
        jugadorVisitante = (JugadorTenis) datos.get("jugadorvisitante");
        if (datos.containsKey("paisvisitante")) {
          jugadorVisitante.setNacionalidad(((String) datos.get("paisvisitante")));
        }
      }
      if ((id == null) || (jugadorLocal == null) || (jugadorVisitante == null)) {
        return null;
      }
      evento = new PartidoTenis(id, jugadorLocal, jugadorVisitante);
      evento.completaEvento(datos);
      // Without an explicit partial score, build one from both results
      if (datos.containsKey("resultadovisitante") && datos.containsKey("resultadolocal") && !datos.containsKey("parcial")) {
        // For example, resultadolocal 6 and resultadovisitante 4 with no parcial tag give the
        // partial 6-4.
        evento.setParcial(datos.get("resultadolocal") + "-" + datos.get("resultadovisitante"));
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return evento;
  }

  /**
   * Reads one marcador of standings. Each grupo becomes a Grupo only when it has an id attribute,
   * a nombre child and a clasificacion child. The competition receives the collected list, or is
   * created with the competicion id when null.
   */
  private CompeticionGrupos parseClasificaciones(XmlPullParser parser, CompeticionGrupos competicion) {
    try {
      parser.require(XmlPullParser.START_TAG, null, "marcador");
      String name;
      String competicionId = null;
      ArrayList<Grupo> grupos = new ArrayList<>();
      parser.next();
      while (!TextUtils.equals(parser.getName(), "marcador")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "competicion":
            competicionId = parser.getAttributeValue(null, "id");
            parser.next();
            break;
          case "grupo":
            parser.require(XmlPullParser.START_TAG, null, "grupo");
            String grupoId = parser.getAttributeValue(null, "id");
            parser.next();
            ArrayList<Competidor> clasificacion = null;
            String nombre = null;
            // Reads the group's children until its closing grupo tag; that end tag is left for the
            // outer loop to skip.
            while (!TextUtils.equals(parser.getName(), "grupo")) {
              name = parser.getName();
              if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
                parser.next();
                continue;
              }
              switch (name) {
                case "clasificacion":
                  // The competition is passed on because clasificaEquipo reads its standings URL
                  // to choose the team class.
                  clasificacion = parseClasificacion(parser, competicion);
                  break;
                case "nombre":
                  nombre = ParseUtils.readCDataText(parser);
                  break;
                default:
                  parser.next();
              }
            }
            if ((clasificacion != null) && (grupoId != null) && (nombre != null)) {
              Grupo grupo = new Grupo(grupoId, nombre);
              grupo.setClasificacion(clasificacion);
              grupos.add(grupo);
            }
            break;
          default:
            parser.next();
        }
      }
      parser.next();
      if (competicion == null) {
        competicion = new CompeticionGrupos(competicionId);
      }
      // setGrupos is called even when no group qualified, which hands over an empty list.
      competicion.setGrupos(grupos);
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return competicion;
  }

  /**
   * Reads one marcador whose clasificacion elements sit directly under it. Each one becomes a
   * group with id 1 and an empty name, so two tables give two groups, both with id 1.
   */
  private CompeticionGrupos parseTablasContenidos(XmlPullParser parser, CompeticionGrupos competicion) {
    try {
      parser.require(XmlPullParser.START_TAG, null, "marcador");
      String name;
      String competicionId = null;
      ArrayList<Grupo> grupos = new ArrayList<>();
      parser.next();
      while (!TextUtils.equals(parser.getName(), "marcador")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "competicion":
            competicionId = parser.getAttributeValue(null, "id");
            parser.next();
            break;
          case "clasificacion":
            ArrayList<Competidor> equipos = parseClasificacion(parser, competicion);
            // An empty table still yields a group, since parseClasificacion returns its list even
            // when no team was read.
            if (equipos != null) {
              Grupo grupo = new Grupo("1", "");
              grupo.setClasificacion(equipos);
              grupos.add(grupo);
            }
            break;
          default:
            parser.next();
        }
      }
      parser.next();
      if (competicion == null) {
        competicion = new CompeticionGrupos(competicionId);
      }
      competicion.setGrupos(grupos);
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return competicion;
  }

  /**
   * Collects the team children of one clasificacion into a list, skipping those for which
   * parseEquipo returns null. On a parse error the teams read so far are returned, not null.
   */
  private ArrayList<Competidor> parseClasificacion(XmlPullParser parser, CompeticionGrupos competicion) {
    ArrayList<Competidor> equipos = new ArrayList<>();
    try {
      parser.require(XmlPullParser.START_TAG, null, "clasificacion");
      String name;
      parser.next();
      while (!TextUtils.equals(parser.getName(), "clasificacion")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        if (TextUtils.equals(name, "team")) {
          Competidor equipo = parseEquipo(parser, competicion);
          if (equipo != null) {
            equipos.add(equipo);
          }
        } else {
          parser.next();
        }
      }
      // Moves past the closing clasificacion tag so the caller continues with the next sibling.
      parser.next();
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return equipos;
  }

  /**
   * Gathers the listed standings fields of one team element as text keyed by tag name and ignores
   * other children. clasificaEquipo then builds the competitor from them. The result is null on a
   * parse error, or when clasificaEquipo finds no name for one of its named sports.
   */
  private Competidor parseEquipo(XmlPullParser parser, CompeticionGrupos competicion) {
    Competidor equipo = null;
    try {
      parser.require(XmlPullParser.START_TAG, null, "team");
      String name;
      HashMap<String, Object> datos = new HashMap<>();
      parser.next();
      while (!TextUtils.equals(parser.getName(), "team")) {
        name = parser.getName();
        if ((name == null) || (parser.getEventType() == XmlPullParser.END_TAG)) {
          parser.next();
          continue;
        }
        switch (name) {
          case "rank":
          case "name":
          case "points":
          case "average":
          case "played":
          case "won":
          case "drawn":
          case "lost":
          case "goals_scored":
          case "goals_conceded":
          case "utl10":
            datos.put(name, ParseUtils.readCDataText(parser));
            break;
          default:
            parser.next();
        }
      }
      parser.next();
      equipo = clasificaEquipo(datos, competicion);
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();
    }
    return equipo;
  }

  // The competitor type depends on the sport named in the standings URL
  private Competidor clasificaEquipo(HashMap<String, Object> elementosXml, CompeticionGrupos competicion) {
    // Every competitor is created with an empty id, because no id is read from team elements.
    String nombreEquipo;
    String idEquipo;
    Competidor competidor = null;
    // The substring checks run in this order, and the first match wins: a URL containing both
    // baloncesto and rugby gives EquipoBaloncesto. In each named-sport branch, a team without a
    // name field gives null.
    if (competicion.getUrlClasificacion().contains("baloncesto")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoBaloncesto baloncesto = new EquipoBaloncesto(idEquipo, nombreEquipo);
        // The whole field map, holding rank, points, played and the rest as strings, is handed to
        // the competitor to fill itself.
        baloncesto.completaCompetidor(elementosXml);
        competidor = baloncesto;
      }
    } else if (competicion.getUrlClasificacion().contains("copa-davis")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoTenisDavis davis = new EquipoTenisDavis(idEquipo, nombreEquipo);
        davis.completaCompetidor(elementosXml);
        competidor = davis;
      }
    } else if (competicion.getUrlClasificacion().contains("tenis-mesa")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoTenisMesa mesa = new EquipoTenisMesa(idEquipo, nombreEquipo);
        mesa.completaCompetidor(elementosXml);
        competidor = mesa;
      }
    } else if (competicion.getUrlClasificacion().contains("nhl")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoNHL nhl = new EquipoNHL(idEquipo, nombreEquipo);
        nhl.completaCompetidor(elementosXml);
        competidor = nhl;
      }
    } else if (competicion.getUrlClasificacion().contains("nfl")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoNFL nfl = new EquipoNFL(idEquipo, nombreEquipo);
        nfl.completaCompetidor(elementosXml);
        competidor = nfl;
      }
    } else if (competicion.getUrlClasificacion().contains("beisbol")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoBeisbol beisbol = new EquipoBeisbol(idEquipo, nombreEquipo);
        beisbol.completaCompetidor(elementosXml);
        competidor = beisbol;
      }
    } else if (competicion.getUrlClasificacion().contains("rugby")) {
      if (elementosXml.containsKey("name")) {
        nombreEquipo = (String) elementosXml.get("name");
        idEquipo = "";
        EquipoRugby rugby = new EquipoRugby(idEquipo, nombreEquipo);
        rugby.completaCompetidor(elementosXml);
        competidor = rugby;
      }
    } else {
      // Any other URL falls back to a football team, built even when no name was read, so this
      // path always returns a competitor.
      nombreEquipo = (String) elementosXml.get("name");
      idEquipo = "";
      EquipoFutbol futbol = new EquipoFutbol(idEquipo, nombreEquipo);
      futbol.completaCompetidor(elementosXml);
      competidor = futbol;
    }
    return competidor;
  }

}
