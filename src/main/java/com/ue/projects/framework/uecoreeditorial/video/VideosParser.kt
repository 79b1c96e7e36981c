package com.ue.projects.framework.uecoreeditorial.video

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the answers of the videos API: a video's data, in the "elementoMultimedia" shape of the
 * CMS videoData, and the Dailymotion migration of a video ("public" and "private" ids).
 */
class VideosParser private constructor() {

    /**
     * Title, categories (names of "catalogaciones", comma separated), tags and provider of the
     * video, or null when the answer is not a JSON object.
     */
    fun parseVideoData(json: String?): MultimediaVideo? {
        val root = toObject(json) ?: return null
        val data = root.optJSONObject("elementoMultimedia") ?: root
        val video = MultimediaVideo()
        video.title = data.optString("titular").ifEmpty { data.optString("titulo") }.ifEmpty { null }
        video.categoria = join(data.optJSONArray("catalogaciones")) { it.optJSONObject()?.optString("nombre") }
        video.videoTags = join(data.optJSONArray("videoTags")) { it.toString() }
        video.provider = data.optString("provider").ifEmpty { null }
        return video
    }

    /**
     * The migrated ids, or null when the answer is not a JSON object.
     */
    fun parseVideoMigrated(json: String?): MigratedVideo? {
        val root = toObject(json) ?: return null
        return MigratedVideo(root.optString("public").ifEmpty { null }, root.optString("private").ifEmpty { null })
    }

    private fun toObject(json: String?): JSONObject? = try {
        if (json.isNullOrEmpty()) null else JSONObject(json)
    } catch (e: Exception) {
        null
    }

    private fun Any?.optJSONObject(): JSONObject? = this as? JSONObject

    private fun join(array: JSONArray?, value: (Any?) -> String?): String =
        (0 until (array?.length() ?: 0)).joinToString(",") { value(array?.opt(it)) ?: "" }

    companion object {
        private val instance = VideosParser()

        @JvmStatic
        fun getInstance(): VideosParser = instance
    }
}
