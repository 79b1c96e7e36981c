/*
 * Maps a row's position in an agenda block to its background drawable and picks the matching
 * header background.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda

import com.ue.projects.framework.ueeventosdeportivos.R

enum class TypeBgAgenda(val resBackground: Int) {
  FIRST(R.drawable.bg_agenda_resultado_item_first),
  LAST(R.drawable.bg_agenda_resultado_item_last),
  ITEM(R.drawable.bg_agenda_result_item),
  ONLY(R.drawable.bg_agenda_resultado_item_only);


  fun getTopHeaderBg(): Int {
    // ITEM and LAST get the plain header background, while FIRST and ONLY get the top variant.
    return if (resBackground == ITEM.resBackground || resBackground == LAST.resBackground) {
      R.drawable.result_header_bg
    } else {
      R.drawable.result_header_bg_top
    }
  }
}
