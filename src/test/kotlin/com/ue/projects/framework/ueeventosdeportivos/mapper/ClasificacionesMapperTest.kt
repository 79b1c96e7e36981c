/*
 * Builds standings rows from an inline classification XML and a group config JSON, then checks
 * ranks, names, points and row colours. The rows helper parses the group config with the JSON
 * parser and passes it, with the four-team table, to the XML parser's parseClasificaciones. The
 * result then goes through ClasificacionesMapper. The two tests differ only in extra config
 * fields, so count-based colours can be compared with an explicit per-position colour.
 */
package com.ue.projects.framework.ueeventosdeportivos.mapper

import androidx.core.content.ContextCompat
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.ueeventosdeportivos.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClasificacionesMapperTest {
    private val ctx = RuntimeEnvironment.getApplication()

    // Rows as in stubs/server/content/api.sports.example/sports/v1/classification/tournament/1/season/current,
    // in the XML shape the classification screens parse.
    private val xml = "<marcador><competicion id=\"1\"/><grupo id=\"1\"><nombre>Primera División</nombre><clasificacion>" +
        listOf("Deportivo Sierra" to 31, "Unión Costa" to 28, "Atlético Ribera" to 24, "Real Meseta" to 20)
            .withIndex().joinToString("") { (i, t) ->
                "<team><rank>${i + 1}</rank><name>${t.first}</name><points>${t.second}</points><played>14</played></team>"
            } + "</clasificacion></grupo></marcador>"

    /**
     * The config sets one leader place, one extra place and one relegation place. extraConfig is
     * spliced in just before the closing brace, so it must begin with a comma.
     */
    private fun rows(extraConfig: String) = ClasificacionesMapper.gruposToEquipoFutbolVista(ctx,
        ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseClasificaciones(xml,
            ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionGrupos(
                "{\"id\":\"1\",\"url_clasificacion\":\"https://api.sports.example/futbol/clasificacion.xml\"," +
                    "\"posiciones_lider\":1,\"posiciones_extras\":1,\"posiciones_descenso\":1$extraConfig}")))!!

    /**
     * Resolves a colour resource to its int value so rows can be compared with what the mapper
     * stored.
     */
    private fun c(id: Int) = ContextCompat.getColor(ctx, id)

    @Test
    fun positionsAreColouredFromLeaderExtraAndRelegationCounts() {
        val r = rows("")
        assertEquals(listOf("1", "2", "3", "4"), r.map { it.puesto })
        assertEquals("Deportivo Sierra", r[0].nombre)
        assertEquals("31", r[0].puntos)
        // With each count at 1, rank 1 is leader, rank 2 is extra and rank 4, the last, is
        // relegation, leaving rank 3 normal.
        assertEquals(listOf(c(R.color.posicion_lider), c(R.color.posicion_extra), c(R.color.posicion_normal), c(R.color.posicion_descenso)),
            r.map { it.color })
    }

    @Test
    fun configuredPositionColourWinsOverTheCounts() {
        val r = rows(",\"posiciones\":{\"2\":\"#123456\"}")
        // A configured hex colour for position 2 is kept as the string in strColor, and the int
        // colour is left at 0.
        assertEquals("#123456", r[1].strColor)
        assertEquals(0, r[1].color)
        // Positions without a configured colour still use the counts, so rank 1 keeps the leader
        // colour.
        assertEquals(c(R.color.posicion_lider), r[0].color)
    }
}
