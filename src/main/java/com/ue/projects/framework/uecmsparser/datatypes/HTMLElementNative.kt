package com.ue.projects.framework.uecmsparser.datatypes

/**
 * One parsed HTML element: tag name, attributes, child elements and its own text content.
 */
class HTMLElementNative(
    var name: String? = null,
    var attributes: HashMap<String, String>? = HashMap(),
    var elements: ArrayList<HTMLElementNative>? = ArrayList(),
    var content: String? = null
) {
    fun addNewElement(element: HTMLElementNative) {
        elements?.add(element)
    }
}
