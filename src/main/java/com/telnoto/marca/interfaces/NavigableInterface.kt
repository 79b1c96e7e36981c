/*
 * Asks a host to open a menu tab given a parent id, a tab id and an origin.
 */
package com.telnoto.marca.interfaces

interface NavigableInterface {
    fun navigateToMenu(idParent: String, idTab: String, origen: String): Boolean
}
