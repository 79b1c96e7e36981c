package com.ue.projects.framework.uecoreeditorial.parser

import com.telnoto.marca.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UEMasterParserTest {
    private val master = File("stubs/server/content/cdn.example/master/app-master-android.json").readText()

    @Test
    fun thisBuildGetsTheEditionOfItsVersionCode() {
        val parsed = UEMasterParser.getMasterFromData(master, BuildConfig.VERSION_CODE)
        val edition = parsed.editions!!.single()
        assertEquals("es", edition.countryCode)
        assertEquals("https://cdn.example/menu/menu-android.json", edition.urlMenu)
        assertEquals("https://cdn.example/menu/menu-lateral-android.json", edition.urlMenuConfig)
        assertEquals("https://cdn.example/menu/navbar-android.json", edition.urlMenuNavBar)
        assertEquals("Rechazar", parsed.ueConfig!!.ueDidomiConfig!!.textCancel)
    }

    @Test
    fun versionPicksTheNewestEntryNotAboveIt() {
        assertEquals("https://cdn.example/menu/old-menu-android.json",
            UEMasterParser.getMasterFromData(master, 60069).editions!!.single().urlMenu)
        assertNull(UEMasterParser.getMasterFromData(master, 49999).editions)
        assertNull(UEMasterParser.getMasterFromData("", BuildConfig.VERSION_CODE))
    }
}
