package com.ue.projects.framework.uecmsparser.datatypes.noticia

/**
 * Lets the app render a sumario as HTML when the news text is built for a web view.
 */
interface SumariosParserListener {
    fun SumarioToHTML(sumario: Sumario): String?
}
