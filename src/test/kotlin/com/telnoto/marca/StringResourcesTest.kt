package com.telnoto.marca

import org.junit.Assert.assertEquals
import org.junit.Test
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

class StringResourcesTest {
    // names whose real text is the name itself: the club's name and plain Spanish words
    private val sameAsName = setOf("el_club", "anterior", "siguiente", "por_determinar")

    // no text of the strings_*.xml files is its own name made readable ("ue_register_terms_more" as
    // "Ue register terms more", "statistics_gf" as "Statistics gf: %1$s"), format arguments aside
    @Test
    fun noTextIsItsOwnName() {
        val files = File("src/main/res/values").listFiles { f -> f.name.startsWith("strings_") }!!
        val named = files.sorted().flatMap { file ->
            val nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string")
            (0 until nodes.length).map { nodes.item(it) as Element }
        }.filter { it.getAttribute("name") !in sameAsName }.filter {
            val name = it.getAttribute("name").replace('_', ' ')
            val text = it.textContent
            text.replace(Regex("%(\\d+\\$)?[sd]"), "").trim().trimEnd(':').trim().equals(name, true) ||
                text.startsWith("$name:", true) || text.startsWith("$name.", true)
        }
        assertEquals(emptyList<String>(), named.map { it.getAttribute("name") })
    }
}
