/*
 * Turns the on-air programme JSON into a ProgramaRadioMarca holding its title, presenter and
 * photo.
 */
package com.telnoto.marca.radiomarca.parser

import com.telnoto.marca.radiomarca.datatypes.ProgramaRadioMarca
import org.json.JSONException
import org.json.JSONObject

object RadioMarcaProgramasParser {

    /**
     * Reads the current programme JSON. A null or unreadable response gives an empty programme.
     */
    @JvmStatic
    fun parsePrograma(json: String?): ProgramaRadioMarca {
        val programa = ProgramaRadioMarca()
        try {
            // A null response returns the still-empty programme before any parsing starts.
            val jsonObject = JSONObject(json ?: return programa)
            // optString gives "" for a missing key. After a successful parse an absent field
            // therefore reads "", while a null or unreadable response leaves every field null.
            programa.titulo = jsonObject.optString("titulo")
            programa.presentador = jsonObject.optString("presentador")
            programa.foto = jsonObject.optString("foto")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return programa
    }
}
