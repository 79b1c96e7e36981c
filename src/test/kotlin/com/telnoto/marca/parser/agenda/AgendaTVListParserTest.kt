/*
 * Parses a TV schedule stub with the default time zone forced to UTC, and checks the sport names,
 * the converted hour and date, and the first event's texts. The original default zone is saved
 * when the test object is built and restored after each test, because TimeZone.setDefault changes
 * it for the whole JVM.
 */
package com.telnoto.marca.parser.agenda

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AgendaTVListParserTest {
    private val zone = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(zone)

    @Test
    fun tvScheduleIsShownInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val app = RuntimeEnvironment.getApplication()
        // The closing bracket is replaced by a string entry, so the array gains one item that is
        // not an object. trimEnd runs first so trailing whitespace does not hide the bracket from
        // removeSuffix.
        val json = File("stubs/server/content/www.sportsdaily.example/json/tv/agenda.json").readText().trimEnd().removeSuffix("]") + ", \"no es un evento\"]"
        val items = AgendaTVListParser.getInstance().parseAgendaList(json, app)
        // the entry that is not an object is dropped
        assertEquals(listOf("Fútbol", "Baloncesto"), items.map { it.nombreDeporte })
        // 21:00 in Madrid (UTC+1 in December) is 20:00 UTC
        assertEquals("20:00", items[0].hora)
        assertNotEquals("20122026", items[0].fecha)
        assertEquals(listOf("Estadio Central", "Derbi de la capital", "Canal Deportes"), items[0].let { listOf(it.textoPrincipal, it.textoAuxiliar, it.tV) })
        // without hora: the day is still converted
        val noHour = AgendaTVListParser.getInstance().parseAgendaList(json.replace(", \"hora\": \"18:30\"", ""), app)
        assertNotEquals("21122026", noHour[1].fecha)
        // Dropping the last 40 characters leaves incomplete JSON, for which the parser must return
        // null.
        assertNull(AgendaTVListParser.getInstance().parseAgendaList(json.dropLast(40), app))
    }
}
