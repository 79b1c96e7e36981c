/*
 * Builds Deporte objects from the live-events XML in one forward pass of a pull parser. The
 * current sport and competition are kept while reading, so each element attaches to the last
 * accepted parent before it; order alone decides ownership. parseSport reuses the same pass.
 */
package com.telnoto.marca.parser.directos.listado

import android.util.Xml
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Reads the live events list:
 * <directos><deporte id nombre><competicion id nombre><evento id nombre url fecha marcador codigo/>
 * </competicion></deporte></directos>.
 * Malformed input gives what was read up to the error; sports and competitions without id are
 * skipped with their content.
 */
class XMLDirectosListParser : DirectosListParser() {

    override fun parseSportList(data: String?): ArrayList<Deporte> {
        val sports = ArrayList<Deporte>()
        // Null or empty data gives an empty list, never null.
        if (data.isNullOrEmpty()) return sports
        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(data))
            var sport: Deporte? = null
            // Competitions of the current sport; replaced for each accepted sport so that each
            // sport gets its own list.
            var competitions = ArrayList<CompeticionEventos>()
            var competition: CompeticionEventos? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    val id = parser.getAttributeValue(null, "id")
                    when (parser.name) {
                        "deporte" -> if (id != null) {
                            // A sport without an id sets sport to null, so its competitions and
                            // their events are ignored until the next valid sport.
                            sport = Deporte(id, parser.getAttributeValue(null, "nombre"))
                            competitions = ArrayList()
                            // The list is attached before it is filled, so competitions added
                            // later still appear in the sport.
                            sport.competiciones = competitions
                            sports.add(sport)
                        } else sport = null
                        "competicion" -> competition = if (sport != null && id != null) {
                            // A rejected competition sets competition to null, which also drops
                            // its events; a competition with no valid sport is rejected too.
                            CompeticionEventos(id).also {
                                it.nombre = parser.getAttributeValue(null, "nombre")
                                competitions.add(it)
                            }
                        } else null
                        "evento" -> if (competition != null && id != null) {
                            competition.addEvento(EventoDeportivo(id).apply {
                                sportName = parser.getAttributeValue(null, "nombre")
                                url = parser.getAttributeValue(null, "url")
                                fecha = parser.getAttributeValue(null, "fecha")
                                marcador = parser.getAttributeValue(null, "marcador")
                                // A missing or non-numeric codigo becomes -1, e.g. "12" gives 12
                                // but "x" gives -1.
                                codigoDeporteUnificado = parser.getAttributeValue(null, "codigo")?.toIntOrNull() ?: -1
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse error stops reading but keeps everything added so far.
            e.printStackTrace()
        }
        return sports
    }

    /**
     * Null when the data holds no sport with an id.
     */
    override fun parseSport(data: String?): Deporte? = parseSportList(data).firstOrNull()
}
