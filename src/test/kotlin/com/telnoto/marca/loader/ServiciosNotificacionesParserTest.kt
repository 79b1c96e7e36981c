/*
 * Parses the stored notification-services JSON and checks the ids, categories and order of the
 * entries kept, with -999 last. The same text cut short by twenty characters must make the parser
 * return null.
 */
package com.telnoto.marca.loader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServiciosNotificacionesParserTest {
    @Test
    fun notificationServicesDropTeamsAndNamelessAndEndWithTeamSelection() {
        val json = File("stubs/server/content/static.apps.example/notificaciones-servicios/9/servicios.json").readText()
        val list = ServiciosNotificacionesParser.parseListaServiciosNotificaciones(json)
        assertEquals(listOf("1", "2", "-999"), list.map { it.id })
        assertEquals(listOf("Noticias", "Otros", "Futbol"), list.map { it.categoria })
        assertNull(ServiciosNotificacionesParser.parseListaServiciosNotificaciones(json.dropLast(20)))
    }
}
