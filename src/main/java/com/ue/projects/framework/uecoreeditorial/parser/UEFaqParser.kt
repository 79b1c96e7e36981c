/*
 * Turns a top-level JSON array of question/answer objects into UEFaqItem entries; when the input
 * is not valid JSON it prints the stack trace and returns null.
 */
package com.ue.projects.framework.uecoreeditorial.parser

import com.ue.projects.framework.uecoreeditorial.datatype.UEFaqItem

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UEFaqParser {
    companion object {
        fun parseData(data: String): List<UEFaqItem>? {
            try {
                val listFaq = mutableListOf<UEFaqItem>()
                val jsonArray = JSONArray(data)

                for (index in 0 until jsonArray.length()) {
                    val jsonObject: JSONObject = jsonArray.optJSONObject(index)
                    val question = jsonObject.optString("question")
                    val answer = jsonObject.optString("answer")

                    // An entry whose answer is missing or empty is dropped, while an empty
                    // question is still kept.
                    if (answer.isNotEmpty()) {
                        val faq = UEFaqItem(question, answer)
                        listFaq.add(faq)
                    }
                }
                return listFaq
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
