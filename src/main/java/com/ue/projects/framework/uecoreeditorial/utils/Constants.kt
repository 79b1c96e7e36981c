/*
 * Shared string keys and values for analytics events and their parameters, the search click event
 * and its origin, plus the "portadilla" section label.
 */
package com.ue.projects.framework.uecoreeditorial.utils

object Constants { // Analytics
    const val EMPTY = ""
    const val MENU_BURGER_EVENT = "menu_burger"
    const val PAGE_CONTENT_TYPE = "be_page_content_type"
    const val PAGE_ARTICLE_TITLE = "be_page_article_title"
    const val PAGE_SECTION_KEY = "be_page_section"
    const val PAGE_VALUE = "menu-burger"
    const val CHANNEL_MARCA_TV = "canales_marcatv"
    // Search
    const val CLICK_SEARCH_KEY = "click_search"
    const val ORIGEN = "origen"
    const val ORIGEN_MENU_BURGER = "navigation bar_menu burger"

    const val PORTADILLA = "portadilla"
}
