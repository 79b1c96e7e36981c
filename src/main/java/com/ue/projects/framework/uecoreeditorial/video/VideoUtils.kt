package com.ue.projects.framework.uecoreeditorial.video

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.toInt
import java.io.InputStream

/**
 Util para las gestiones de los vídeos en las noticias
 */
class VideoUtils {

    companion object {

        const val MEDIAPRO_VIDEO = "mediapro-video"
        const val SPORTIAN_VIDEO = "sportian-video"
        const val URL_VIMEO_VIDEO = "https://player.vimeo.com/video/"
        const val URL_VIMEO_HOST = "player.vimeo.com"
        const val URL_VIMEO_PARAMS = "&follow=0i&muted=1&title=0&byline=0&portrait=0"
        const val URL_STN = "/externo/stn/player.html"
        const val URL_TWITCH_VIDEO = "https://player.twitch.tv/?parent=www.sportsnews.example&"
        const val URL_TWITCH_HOST = "player.twitch.tv"
        private const val TWITCH_TAG = "Twitch"

        // Constantes para tracking de vídeos
        private const val PREF_PLAYED_VIDEOS = "played_videos"

        // Constantes para providers
        const val SPORTIAN = "sportian"
        const val MEDIAPRO = "mediapro"

        //Constantes para los videoOptions
        const val AUTOPLAY_OPTION = "autoplay"
        const val LOOP_OPTION = "loop"

        /**
         * Comprueba si un vídeo con autoplay ya fue reproducido el número de veces configurado
         *
         * - Si el autoplay tiene times activado coge el valor del autoplayConfig.getTimes()
         * - Si está desactivado, pone times a 1
         *
         * @param context Contexto de la aplicación
         * @param idVideo ID del vídeo a comprobar
         * @return true si ya se alcanzó el límite de reproducciones, false si aún puede autoplayear
         */
        fun isAlreadyAutoPlayed(context: Context?, idVideo: String?): Boolean {
            // Missing input is reported as already played, so callers skip autoplay.
            if (context == null || idVideo == null) {
                return true
            }

            // Obtener el número de veces configurado
            val uemaster = UEMaster.getMaster(context)
            val config = uemaster.getmConfig()
            // With autoplay off or no config, one play is enough to stop further autoplay.
            var times = 1

            val autoplayConfig = config?.autoplayConfig
            if (autoplayConfig?.activate == true) {
                times = autoplayConfig.times
            }

            // Obtener SharedPreferences
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // No stored history means nothing has played yet.
            val playedJson = preferences?.getString(PREF_PLAYED_VIDEOS, null) ?: return false

            // Parsear el JSON con los vídeos reproducidos
            val gson = Gson()
            val playedVideos = gson.fromJson(playedJson, PlayedVideos::class.java)
            // Gson returns null for an empty string, so that case also counts as no history.
            if (playedVideos?.list == null) {
                return false
            }

            for (playedVideo in playedVideos.list) {
                // Devolver true si el vídeo con ese ID ha alcanzado el límite
                if (playedVideo.idVideo == idVideo && playedVideo.times >= times) {
                    return true
                }
            }
            return false
        }

        /**
         * Guarda la información del vídeo reproducido en SharedPreferences
         *
         *  - Si no existe en la lista lo añade al principio con el
         *  contador a 1
         *  - Si ya está en la lista incrementa el contador
         *  - Limita la lista a 100 vídeos para no ocupar mucho espacio
         *
         * @param context Contexto de la aplicación
         * @param idVideo ID del vídeo reproducido
         */
        fun videoPlayed(context: Context, idVideo: String) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val playedJson = preferences?.getString(PREF_PLAYED_VIDEOS, null)
            val gson = Gson()

            // Inicializar la lista si no existe
            if (playedJson == null) {
                val newVideos = PlayedVideos(ArrayList<PlayedVideo>().apply {
                    add(PlayedVideo(idVideo, 1))
                })
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so an immediate isAlreadyAutoPlayed sees the new count.
                preferences.edit()?.putString(PREF_PLAYED_VIDEOS, gson.toJson(newVideos))?.apply()
                return
            }

            // Leer la lista actual de vídeos reproducidos
            val playedVideos = gson.fromJson(playedJson, PlayedVideos::class.java)
            if (playedVideos?.list == null) {
                val newVideos = PlayedVideos(ArrayList<PlayedVideo>().apply {
                    add(PlayedVideo(idVideo, 1))
                })
                preferences.edit()?.putString(PREF_PLAYED_VIDEOS, gson.toJson(newVideos))?.apply()
                return
            }

            // Buscar si el vídeo ya existe y actualizarlo
            var found = false
            playedVideos.list.forEach { playedVideo ->
                if (playedVideo.idVideo == idVideo) {
                    playedVideo.times++
                    found = true
                    // return@forEach only ends this lambda call. Iteration continues, so every
                    // entry carrying this id is incremented.
                    return@forEach
                }
            }

            // Si no existe, añadir un nuevo registro al principio
            if (!found) {
                (playedVideos.list as ArrayList<PlayedVideo>).add(0, PlayedVideo(idVideo, 1))

                // Limitar el tamaño de la lista a 100 elementos
                val maxSize = 100
                // Trimming runs only when a new id is inserted. The check follows the insert, so
                // when the list exceeds 100 the last (oldest-added) entry is dropped and at most
                // 100 are kept. Example: 100 stored plus 1 new makes 101, which is back to 100
                // after the trim.
                if (playedVideos.list.size > maxSize) {
                    (playedVideos.list as ArrayList<PlayedVideo>).removeAt(playedVideos.list.size - 1)
                }
            }

            // Guardar la lista actualizada
            preferences.edit()?.putString(PREF_PLAYED_VIDEOS, gson.toJson(playedVideos))?.apply()
        }

        /**
         Limpia el caché completo de vídeos reproducidos
         @param context Contexto de la aplicación
         */
        fun clearAutoplayedVideos(context: Context?) {
            // A null context does nothing. Removing the key resets every counter, so all videos
            // may autoplay again.
            context?.let { ctx ->
                PreferenceManager.getDefaultSharedPreferences(ctx)
                    ?.edit()
                    ?.remove(PREF_PLAYED_VIDEOS)
                    ?.apply()
            }
        }

        /**
         Redimensiona una vista conservando su ratio (16:9 por defecto) y respetando la orientación del dispositivo
         @param activity Actividad desde la que se llama
         @param view Vista a redimensionar
         @param ratioW Ancho del ratio. Por defecto 16
         @param ratioH Alto del ratio. Por defecto 9
         */
        fun resizeView(activity: Activity?, view: View, ratioW: Int = 16, ratioH: Int = 9) {
            val config = activity?.resources?.configuration
            // -1 matches neither orientation constant, so sizing falls back to the parent's width.
            val orientation = config?.orientation ?: -1
            return resizeViewOrientation(activity, view, orientation, ratioW, ratioH)
        }

        /**
         Redimensiona una vista conservando su ratio (16:9 por defecto) y respetando la orientación pasada por parámetro
         @param activity Actividad desde la que se llama
         @param view Vista a redimensionar
         @param orientation Orientación deseada del dispositivo
         @param ratioW Ancho del ratio. Por defecto 16
         @param ratioH Alto del ratio. Por defecto 9
         */
        fun resizeViewOrientation(
            activity: Activity?,
            view: View,
            orientation: Int,
            ratioW: Int = 16,
            ratioH: Int = 9
        ) {
            try {
                // Without an activity or a ViewGroup parent nothing is scheduled, and the view
                // keeps its size.
                if (activity != null && view.parent is ViewGroup) {
                    val vwp = view.parent as ViewGroup
                    vwp.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            try {
                                // The listener is removed on its first callback, so sizing happens
                                // once, after the parent has been laid out and its measured width
                                // is known. Later layout passes keep the params set here.
                                vwp.viewTreeObserver.removeOnGlobalLayoutListener(this)

                                var widthPx: Int
                                var heightPx: Int

                                // Si pedimos landscape y además el device lo tiene en landscape, ajustamos al tamaño de la pantalla
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE && activity.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    widthPx = getScreenWidth(activity)
                                    heightPx = getScreenHeight(activity)
                                    // This fits the ratio inside the screen by shrinking whichever
                                    // side is too long. Example: a 2400x1080 screen at 16:9 gives
                                    // 2400/1080 = 2.22 >= 1.78, so the width becomes 1080*16/9 =
                                    // 1920 and the height stays 1080.
                                    if (widthPx.toFloat() / heightPx.toFloat() >= ratioW.toFloat() / ratioH.toFloat()) {
                                        widthPx = ((heightPx * ratioW).toFloat() / ratioH).toInt()
                                    } else {
                                        heightPx = (widthPx.toFloat() / ratioW * ratioH).toInt()
                                    }
                                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && activity.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    // Landscape is requested while the device is not in landscape.
                                    // The current dimensions are swapped so the long side becomes
                                    // the width, then fitted as above. Example: 1080x2400 becomes
                                    // 2400x1080.
                                    widthPx = getScreenWidth(activity)
                                    heightPx = getScreenHeight(activity)

                                    // Cambiamos el width por el height
                                    val tmp = widthPx
                                    widthPx = heightPx
                                    heightPx = tmp
                                    if (widthPx.toFloat() / heightPx.toFloat() >= ratioW.toFloat() / ratioH.toFloat()) {
                                        widthPx = ((heightPx * ratioW).toFloat() / ratioH).toInt()
                                    } else {
                                        heightPx = (widthPx.toFloat() / ratioW * ratioH).toInt()
                                    }
                                } else if (orientation == Configuration.ORIENTATION_PORTRAIT && activity.resources?.configuration?.orientation != Configuration.ORIENTATION_PORTRAIT) {
                                    // Portrait is requested while the device is not portrait. The
                                    // screen height is used as the width, and the height follows
                                    // the ratio. Example: a height of 1080 at 16:9 gives 607.
                                    widthPx = getScreenHeight(activity)
                                    heightPx = (widthPx.toFloat() / ratioW * ratioH).toInt()
                                } else {
                                    // This covers portrait-in-portrait and any other orientation
                                    // value, including -1 from resizeView. Example: a parent 1080
                                    // wide gives 1080/16*9 = 607.5, truncated to 607.
                                    widthPx = (view.parent as ViewGroup).measuredWidth
                                    heightPx = (widthPx.toFloat() / ratioW * ratioH).toInt()
                                }
                                // Gravity.CENTER takes effect only when the parent is a
                                // FrameLayout, whose LayoutParams these are.
                                val lp = FrameLayout.LayoutParams(widthPx, heightPx)
                                lp.gravity = Gravity.CENTER
                                view.layoutParams = lp
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         Obtiene el ancho de la pantalla
         @param activity Actividad desde la que se pide
         */
        fun getScreenWidth(activity: Activity): Int {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                val windowMetrics = activity.windowManager.currentWindowMetrics
                // On API 30+ the width excludes left and right system bars. getScreenHeight uses
                // the full window bounds with no insets removed.
                val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                return windowMetrics.bounds.width() - insets.left - insets.right
            } else {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                return metrics.widthPixels
            }
        }

        /**
         Obtiene la altura de la pantalla
         @param activity Actividad desde la que se pide
         */
        fun getScreenHeight(activity: Activity): Int {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                val windowMetrics = activity.windowManager.currentWindowMetrics
                return windowMetrics.bounds.height()
            } else {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                return metrics.heightPixels
            }
        }

        /**
         Obtiene el HTML con la estructura del iframe de vimeo en el que está el video
         @param inputStream InputStream con el contenido
         */
        fun getVideoHTML(inputStream: InputStream): String {
            try {
                val stringBuilder = StringBuilder("")
                val reader = inputStream.bufferedReader()
                reader.forEachLine {
                    // Lines are joined with no separator, so the result has no line breaks.
                    // Leading indentation is stripped, and a whitespace-only line adds nothing.
                    stringBuilder.append(it.trimIndent())
                }
                reader.close()
                inputStream.close()
                return stringBuilder.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any read failure yields an empty string.
            return ""
        }

        /**
         Obtiene el video de youtube de un cmsItem, si lo tiene
         @param cmsItem CMSItem del que se quiere obtener el vídeo de youtube
         */
        fun getVideoYoutube(cmsItem: CMSItem?): MultimediaVideo? {
            val medias = cmsItem?.multimedia?.values
            if (medias != null && medias.isNotEmpty()) {
                for (media in medias) {
                    if (media is MultimediaVideo) {
                        // provider is preferred, and videoProvider is read only when provider is
                        // null. The match ignores case. Unlike Dailymotion, Vimeo and Twitch, a
                        // streaming YouTube video is accepted even when the item type is not
                        // "video". The first match in the multimedia map's iteration order wins.
                        if ((media.provider ?: media.videoProvider)
                                .equals(MultimediaVideo.LiveStreamType.YOUTUBE.value, true)
                            && (media.isStreaming || "video" == cmsItem?.type)
                        ) {
                            return media
                        }
                    }
                }
            }
            return null
        }

        /**
         Devuelve el video dailymotion de la noticia, si es una noticia de tipo vídeo con dicho video
         @param cmsItem CMSItem del que obtener el vídeo de dailymotion
         */
        fun getVideoDailymotion(cmsItem: CMSItem): MultimediaVideo? {
            if (TextUtils.equals(cmsItem.type, "video")
                && cmsItem.multimedia != null
            ) {
                for (media in cmsItem.multimedia!!.values) {
                    if (media is MultimediaVideo) {
                        if ((media.provider ?: media.videoProvider)
                                .equals("dailymotion", true)
                        ) {
                            return media
                        }
                    }
                }
            }
            return null
        }

        /**
         Obtenemos el vídeo configurado para realizar autoplay
         @param context Contexto de la aplicación
         @param cmsItem CMSItem del que obtener el vídeo
         */
        fun getAutoPlayVideo(context: Context?, cmsItem: CMSItem): MultimediaVideo? {
            if (context == null) {
                return null
            }
            val uemaster = UEMaster.getMaster(context)
            val config = uemaster.getmConfig()
            if (config != null) {
                val autoplayConfig = config.autoplayConfig
                // Only runs when autoplay is activated in the config; otherwise no video is
                // returned.
                if (autoplayConfig != null && autoplayConfig.activate) {
                    for (multimediaClass in cmsItem.multimedia?.values ?: listOf()) {
                        val media = multimediaClass
                        if (media is MultimediaVideo) {
                            // This is an exact, case-sensitive match against "autoplay", and the
                            // first such video wins.
                            if (TextUtils.equals(media.videoOptions, AUTOPLAY_OPTION)) {
                                return media
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         Obtenemos la url configurada para realizar la reproducción de vídeo de la plataforma de Mediapro
         @param context Contexto de la aplicación
         @param idMedPro Id del media Pro
         */
        fun getMediaProURL(context: Context?, idMedPro: String): String {
            var url: String? = null
            if (context != null) {
                val uemaster = UEMaster.getMaster(context)
                val edition = uemaster.getEdition()
                url = edition.urlMediaPro
                // Every "%s" in the edition URL is replaced by the id.
                if (url != null) {
                    return url.replace("%s", idMedPro, false)
                }
            }
            // Reached only when context is null or getUrlMediaPro returns null. The id is then put
            // into the fixed embed path.
            return url ?: "https://playerclips.laliga.com/embed/$idMedPro?mediaId=YOUR_MEDIA_ID&nonce=YOUR_NONCE&autoplay=false&muted=false"
        }

        /**
         Devuelve el video vimeo de la noticia, si es una noticia de tipo vídeo con dicho video
         @param cmsItem CMSItem del que obtener el vídeo de vimeo
         */
        fun getVideoVimeo(cmsItem: CMSItem): MultimediaVideo? {
            if (TextUtils.equals(cmsItem.type, "video")
                && cmsItem.multimedia != null
            ) {
                for (media in cmsItem.multimedia!!.values) {
                    if (media is MultimediaVideo) {
                        if ((media.provider ?: media.videoProvider)
                                .equals(MultimediaVideo.LiveStreamType.VIMEO.value, true)
                        ) {
                            return media
                        }
                    }
                }
            }
            return null
        }

        /**
         Genera un ElementWebViewGraph con la información de vimeo que se pasa por parámetros
         */
        fun mapToVimeoWebview(
            cintillo: String? = null,
            title: String? = null,
            isAutoplay: Boolean,
            videoId: String? = null,
            provider: String? = null
        ): ElementWebViewGraph {
            // A null or empty videoId returns an ElementWebViewGraph with none of these fields
            // set.
            return ElementWebViewGraph().also { elemWV ->
                videoId?.takeIf { it.isNotEmpty() }?.let { id ->
                    elemWV.contentUrl = getVimeoUrlVideo(id, isAutoplay)
                    elemWV.isAutoplay = isAutoplay
                    elemWV.videoOrChannelId = id
                    elemWV.provider = provider
                    cintillo?.let { elemWV.cintillo = it }
                    title?.let { elemWV.title = it }
                    elemWV.isPosicionPrincipal = true
                }
            }
        }

        /**
         Obtiene la url del vídeo de Vimeo para reproducir con dicho id
         */
        fun getVimeoUrlVideo(videoId: String?, isAutoplay: Boolean): String {
            // URL_VIMEO_PARAMS starts with "&", so it continues the query after autoplay. Autoplay
            // goes through toInt rather than being written as true or false.
            return "$URL_VIMEO_VIDEO$videoId?autoplay=${isAutoplay.toInt()}$URL_VIMEO_PARAMS"
        }

        /**
         Devuelve el vídeo de Twitch configurado si tiene
         */
        fun getVideoTwitch(cmsItem: CMSItem): MultimediaVideo? {
            if (TextUtils.equals(cmsItem.type, "video")
                && cmsItem.multimedia != null
            ) {
                for (media in cmsItem.multimedia!!.values) {
                    if (media is MultimediaVideo) {
                        if ((media.provider ?: media.videoProvider)
                                .equals(MultimediaVideo.LiveStreamType.TWITCH.value, true)
                        ) {
                            return media
                        }
                    }
                }
            }
            return null
        }

        /**
         Genera un ElementWebViewGraph con la información de Twitch que se pasa por parámetros
         */
        fun mapToTwitchWebview(
            cintillo: String? = null,
            title: String? = null,
            isAutoplay: Boolean,
            videoId: String? = null,
            channelId: String? = null,
            provider: String? = null
        ): ElementWebViewGraph {
            return ElementWebViewGraph().also { elemWV ->
                var urlParam: String? = when {
                    // A video id takes precedence over a channel id, and the same order sets
                    // displayType below. With both empty, the element is returned with no fields
                    // set.
                    !videoId.isNullOrEmpty() -> ElementWebViewGraph.DisplayType.VIDEO.toString() + "=" + videoId
                    !channelId.isNullOrEmpty() -> ElementWebViewGraph.DisplayType.CHANNEL.toString() + "=" + channelId
                    else -> null
                }
                urlParam?.let {
                    // URL_TWITCH_VIDEO already ends with "&", so the param joins the query
                    // directly. Autoplay is written as true or false, not through toInt as for
                    // Vimeo.
                    elemWV.contentUrl = "$URL_TWITCH_VIDEO$it&autoplay=$isAutoplay"
                    elemWV.isAutoplay = isAutoplay
                    if (!videoId.isNullOrEmpty()) {
                        elemWV.displayType = ElementWebViewGraph.DisplayType.VIDEO
                        elemWV.videoOrChannelId = videoId
                    } else {
                        elemWV.displayType = ElementWebViewGraph.DisplayType.CHANNEL
                        elemWV.videoOrChannelId = channelId
                    }
                    elemWV.provider = provider
                    cintillo?.let { elemWV.cintillo = it }
                    title?.let { elemWV.title = it }
                    elemWV.isPosicionPrincipal = true
                }
            }
        }

        /**
         Obtiene el javascript para llamar y configurar la inicialización del player de Twitch
         */
        fun getJavascriptInitTwitch(elementWv: ElementWebViewGraph, domainApp: String?): String {
            val displayType = elementWv.displayType.label
            val videoOrChannelId = elementWv.videoOrChannelId
            val isAutoPlay = elementWv.isAutoplay
            // isAutoplay is left unquoted so the script receives a boolean. The other values
            // become quoted string literals.
            return "javascript:initTwitch('$displayType', '$videoOrChannelId', $isAutoPlay, '$domainApp')"
        }

        /**
         Añade el Bridge con el WebView para ejecutar las llamadas a Twitch desde el javascript
         */
        fun addTwitchBridge(mWebView: WebView, statusListener: StatusListener) {
            // "AndroidBridge" is the object name that page scripts call. onEvent is exposed to
            // JavaScript only because of @JavascriptInterface. Such calls arrive on a WebView
            // background thread, not the main thread, so the listener callbacks run there too.
            mWebView.addJavascriptInterface(object {
                @JavascriptInterface
                fun onEvent(eventName: String) {
                    // Unknown event names are ignored.
                    when (eventName) {
                        "VIDEO_READY" -> {
                            Log.d(TWITCH_TAG, "Player listo")
                            statusListener.ready(TwitchStatus.READY)
                        }

                        "VIDEO_PLAY" -> {
                            // The bridge keeps no state. Only READY from the listener makes a play
                            // count as a start; any other status, NONE included, reports a resume.
                            when (statusListener.getStatus()) {
                                TwitchStatus.READY -> {
                                    Log.d(TWITCH_TAG, "Reproducción iniciada")
                                    statusListener.start(TwitchStatus.START)
                                }

                                else -> {
                                    Log.d(TWITCH_TAG, "Reproducción reanudada")
                                    statusListener.resume(TwitchStatus.RESUME)
                                }
                            }
                        }

                        "VIDEO_PAUSE" -> {
                            Log.d(TWITCH_TAG, "Pausado")
                            statusListener.pause(TwitchStatus.PAUSE)
                        }

                        "VIDEO_ENDED" -> {
                            Log.d(TWITCH_TAG, "Reproducción finalizada")
                            statusListener.complete(TwitchStatus.COMPLETE)
                        }

                        else -> {}
                    }
                }
            }, "AndroidBridge")
        }
    }

    //region TwitchStatus
    enum class TwitchStatus {
        NONE, READY, START, PAUSE, RESUME, COMPLETE
    }

    /**
     * getStatus decides how VIDEO_PLAY is reported. Each other callback receives the status it is
     * named after.
     */
    interface StatusListener {
        fun getStatus(): TwitchStatus
        fun start(status: TwitchStatus)
        fun ready(status: TwitchStatus)
        fun pause(status: TwitchStatus)
        fun resume(status: TwitchStatus)
        fun complete(status: TwitchStatus)
    }
    //endregion
}
