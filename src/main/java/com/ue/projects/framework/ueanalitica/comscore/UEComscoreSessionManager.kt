package com.ue.projects.framework.ueanalitica.comscore

import android.util.Log

import com.comscore.Analytics
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.ue.projects.framework.ueanalitica.comscore.data.UEComscoreAdData
import com.ue.projects.framework.ueanalitica.comscore.data.UEComscoreSessionData
import com.ue.projects.framework.ueanalitica.comscore.data.UEComscoreVideoData
import com.ue.projects.framework.ueanalitica.utils.AdvType
import com.ue.projects.framework.ueanalitica.utils.MaxSizeHashMap
import com.ue.projects.framework.ueanalitica.utils.orEmpty

import java.util.Locale

object UEComscoreSessionManager {

    /**
     * Sessions are keyed by video id. A null id is stored and looked up under the empty string, so
     * all such videos share one entry.
     */
    private var sessionList = MaxSizeHashMap<String, UEComscoreSessionData>(5)

    /**
     * 10 min × 60 s × 1000 ms = 600000. Durations are compared in milliseconds.
     */
    private const val TEN_MINS_MILLISECONDS = 600000L

    private const val DEBUG_TAG = "Analitica"

    /**
     * Si el video aún no está iniciado, se inicializa la sesión de Comscore, que nos podremos
     * recuperar mediante su id en el mapa
     */
    fun videoInitialized(videoData: UEComscoreVideoData) {
        checkCreateNewSession(videoData)
    }

    /**
     * Si el video aún no está iniciado, se inicializa la sesión de Comscore y se enviará la
     * señal de reproducción por primera vez
     */
    fun videoPlay(videoData: UEComscoreVideoData) {
        checkCreateNewSession(videoData)
        // Content metadata is set again before every play, replacing any ad metadata that adPlay
        // set on the same tracker.
        operationWithSession(videoData.idVideo ?: "") {
            it.streamingAnalytics.setMetadata(it.contentMetadata)
            Log.d("${DEBUG_TAG}[ ${it.videoData.idVideo} ]", "Metadata Video")
            it.streamingAnalytics.notifyPlay()
            Log.d("${DEBUG_TAG}[ ${videoData.idVideo} ]", "Play")
            it.comscoreStatus = UEComscoreVideoStatus.VIDEO_PLAY
        }
    }

    /**
     * Reanuda los trackers de anuncios
     */
    fun resumeTracker() {
        // Only ads are resumed here. Videos paused by pauseTracker stay paused until mediaResume
        // is called.
        sessionList.values.forEach {
            if (it.comscoreStatus == UEComscoreVideoStatus.AD_PAUSE) {
                Log.d("${DEBUG_TAG}[ ${it.videoData.idVideo} ]", "Activity Ad Play")
                it.streamingAnalytics.notifyPlay()
                it.comscoreStatus = UEComscoreVideoStatus.AD_PLAY
            }
        }
    }

    /**
     * Pausa los trackers de anuncios y de vídeos
     */
    fun pauseTracker() {
        sessionList.values.forEach {
            if (it.comscoreStatus == UEComscoreVideoStatus.AD_PLAY) {
                Log.d("${DEBUG_TAG}[ ${it.videoData.idVideo} ]", "Activity Adv pause")
                it.streamingAnalytics.notifyPause()
                it.comscoreStatus = UEComscoreVideoStatus.AD_PAUSE
            }

            // Checked after the ad branch, so a session moved to AD_PAUSE just above does not
            // match and gets a single notifyPause.
            if (it.comscoreStatus == UEComscoreVideoStatus.VIDEO_PLAY) {
                Log.d("${DEBUG_TAG}[ ${it.videoData.idVideo} ]", "Activity Video Pause")
                it.streamingAnalytics.notifyPause()
                it.comscoreStatus = UEComscoreVideoStatus.VIDEO_PAUSE
            }
        }
    }

    /**
     * Llamada a notifyEnd que finalizará el track del video
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun mediaStop(idVideo: String) {
        operationWithSession(idVideo) {
            // Stops a second notifyEnd when stop is called more than once.
            if (it.comscoreStatus != UEComscoreVideoStatus.VIDEO_END) {
                Log.d("$DEBUG_TAG[ $idVideo ]", "Media stop")
                it.streamingAnalytics.notifyEnd()
                it.comscoreStatus = UEComscoreVideoStatus.VIDEO_END
            }
        }
    }

    /**
     * Pausa el track de comscore, de esta forma, las siguientes métricas se pausaran
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun mediaPause(idVideo: String) {
        operationWithSession(idVideo) {
            if (it.comscoreStatus == UEComscoreVideoStatus.VIDEO_PLAY) {
                Log.d("$DEBUG_TAG[ $idVideo ]", "Media Pause")
                it.streamingAnalytics.notifyPause()
                it.comscoreStatus = UEComscoreVideoStatus.VIDEO_PAUSE
            }
        }
    }

    /**
     * Resume del track de comscore
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun mediaResume(idVideo: String) {
        operationWithSession(idVideo) {
            // Every status except VIDEO_PLAY counts as resumable, including INITIALIZED and
            // AD_END. After VIDEO_END a new playback session is created before play.
            if (it.comscoreStatus != UEComscoreVideoStatus.VIDEO_PLAY) {
                Log.d("$DEBUG_TAG[ $idVideo ]", "Media Resume")
                checkNewPlaybackSession(it)
                it.streamingAnalytics.setMetadata(it.contentMetadata)
                it.streamingAnalytics.notifyPlay()
                it.comscoreStatus = UEComscoreVideoStatus.VIDEO_PLAY
            }
        }
    }

    /**
     * Notifica a comscore que la interfaz está activa
     */
    fun startService() {
        Analytics.notifyUxActive()
    }

    /**
     * Notifica a comscore que la interfaz está inactiva
     */
    fun finishService() {
        Analytics.notifyUxInactive()
    }

    /**
     * Este método inicializa el objeto para el track de anuncios
     */
    fun adPlay(adData: UEComscoreAdData) {
        // No session is created here, so an ad reported before videoInitialized or videoPlay is
        // ignored.
        operationWithSession(adData.idVideo ?: "") {
            if (it.comscoreStatus != UEComscoreVideoStatus.AD_PLAY) {
                // Resuming from AD_PAUSE keeps the ad metadata already set. Any other state sets
                // fresh ad metadata built on the video's content metadata.
                if (it.comscoreStatus != UEComscoreVideoStatus.AD_PAUSE) {
                    val advMetadata = getAdvVideoComscoreParams(adData, it.contentMetadata, it.videoData.isLivestream)
                    it.streamingAnalytics.setMetadata(advMetadata)
                    Log.d("${DEBUG_TAG}[ ${adData.idVideo} ]", "Metadata Adv")
                }

                it.streamingAnalytics.notifyPlay()
                Log.d("${DEBUG_TAG}[ ${adData.idVideo} ]", "Adv play")
                it.comscoreStatus = UEComscoreVideoStatus.AD_PLAY
            }
        }
    }

    /**
     * Se llama a notifyEnd que dará fin al tracking de comscore
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun adEnd(idVideo: String) {
        // Not guarded by status, so repeated calls each send notifyEnd.
        operationWithSession(idVideo) {
            Log.d("$DEBUG_TAG[ $idVideo ]", "Adv stop")
            it.streamingAnalytics.notifyEnd()
            it.comscoreStatus = UEComscoreVideoStatus.AD_END
        }
    }

    /**
     * Se mete en pausa el tracking de comscore
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun adPause(idVideo: String) {
        operationWithSession(idVideo) {
            if (it.comscoreStatus == UEComscoreVideoStatus.AD_PLAY) {
                Log.d("${DEBUG_TAG}[ ${it.videoData.idVideo} ]", "Adv pause")
                it.streamingAnalytics.notifyPause()
                it.comscoreStatus = UEComscoreVideoStatus.AD_PAUSE
            }
        }
    }

    /**
     * Actualiza la duración del video y regenera su metadata
     *
     * @param duration Duración del video
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun updateVideoDuration(idVideo: String, duration: Long) {
        operationWithSession(idVideo) {
            it.videoData.duration = duration
            // The new metadata is only stored. It reaches the tracker the next time videoPlay
            // calls setMetadata.
            it.contentMetadata = getVideoComscoreParams(it.videoData)
        }
    }

    /**
     * Mueve al punto que le indiquemos el track de comscore
     *
     * @param position Punto de la timeline donde se movio el video
     * @param idVideo -> Id de video al que se le hará notify
     */
    fun videoSeek(idVideo: String, position: Long) {
        operationWithSession(idVideo) {
            Log.d("${DEBUG_TAG}[ $idVideo ]", "Video seek at position: $position")
            it.streamingAnalytics.notifySeekStart()
            it.streamingAnalytics.startFromPosition(position)

            // Play is sent again only if the video was playing before the seek. Otherwise the
            // status stays as it was.
            if (it.comscoreStatus == UEComscoreVideoStatus.VIDEO_PLAY) {
                Log.d("$DEBUG_TAG[ $idVideo ]", "Video seek play")
                it.streamingAnalytics.notifyPlay()
                it.comscoreStatus = UEComscoreVideoStatus.VIDEO_PLAY
            }
        }
    }

    /**
     * Elimnar la sesión que coincida con el id de video
     * de la lista de video de comscore
     *
     * @param idVideo String de id de video para borrar
     */
    fun removeVideo(idVideo: String) {
        // Removing the entry sends no notifyEnd to the tracker.
        sessionList.remove(idVideo)
    }

    /**
     * Ejecuta la operación sobre la sesión del vídeo, si existe
     */
    private fun operationWithSession(idVideo: String, operation: (UEComscoreSessionData) -> Unit) {
        getSessionByKey(idVideo)?.let {
            operation.invoke(it)
        }
    }

    /**
     * Devuelve los métadatos de comscore para la reproducción de un anuncio
     * @param adData Información del anuncio en reproducción
     * @param videoComscoreContentMetadata Metadata de la sesión de vídeo inicializada para el anuncio
     * @param isLivestream Será true cuando sea un anuncio sobre un stream en directo
     */
    private fun getAdvVideoComscoreParams(adData: UEComscoreAdData, videoComscoreContentMetadata: ContentMetadata?, isLivestream: Boolean): AdvertisementMetadata {
        // A missing ad type is treated as pre-roll.
        val mediaType = getAdvMediaType(isLivestream, adData.advType ?: AdvType.PRE_ROLL_LABEL)

        return AdvertisementMetadata.Builder()
            .mediaType(mediaType)
            .relatedContentMetadata(videoComscoreContentMetadata)
            .length(adData.duration.orEmpty())
            .build()
    }

    /**
     * Comprueba si el vídeo ya tiene una sesión activa en la lista; si no existe, o está sin iniciar
     * o finalizada, hay que inicializarla.
     * @param videoData Informacion del video en reproducción
     */
    private fun checkCreateNewSession(videoData: UEComscoreVideoData) {
        val currentVideoSession = getSessionByKey(videoData.idVideo ?: "")
        // Sessions in NONE or VIDEO_END are replaced by a new instance. Any other session is
        // reused, so repeated calls do not restart tracking.
        if (currentVideoSession == null || currentVideoSession.comscoreStatus == UEComscoreVideoStatus.NONE || currentVideoSession.comscoreStatus == UEComscoreVideoStatus.VIDEO_END) {
            Log.d(DEBUG_TAG, "Comscore inicializado, video ${videoData.idVideo}, proveedor ${videoData.provider}")
            createNewSessionInstance(videoData)
        }
    }

    /**
     * Inicializa un vídeo en Comscore
     * @param videoData Información del video en reproducción
     */
    private fun createNewSessionInstance(videoData: UEComscoreVideoData) {
        Log.d("${DEBUG_TAG}[ ${videoData.idVideo} ]", "Nueva sesión createPlaybackSession()")
        val videoSessionData = UEComscoreSessionData(videoData)
        videoSessionData.contentMetadata = getVideoComscoreParams(videoData)
        videoSessionData.streamingAnalytics.createPlaybackSession()
        videoSessionData.comscoreStatus = UEComscoreVideoStatus.INITIALIZED
        // Replaces any earlier session stored under the same id.
        sessionList.put(videoData.idVideo ?: "", videoSessionData)

    }

    /**
     * Antes de llamar a notify play comprueba si es necesario crear la sesión de nuevo:
     * si el vídeo ya había finalizado, se crea una nueva sesión de reproducción.
     */
    private fun checkNewPlaybackSession(session: UEComscoreSessionData) {
        if (session.comscoreStatus == UEComscoreVideoStatus.VIDEO_END) {
            Log.d("${DEBUG_TAG}[ ${session.videoData.idVideo} ]", "Nueva sesión createPlaybackSession()")
            session.streamingAnalytics.createPlaybackSession()
        }
    }

    /**
     * Recupera la sesión de un vídeo
     */
    private fun getSessionByKey(videoId: String): UEComscoreSessionData? {
        return sessionList[videoId]
    }

    /**
     * Devuelve el objeto metadata de Comscore relleno para el reproductor de video
     * @param videoData Información del vídeo en reproducción
     */
    private fun getVideoComscoreParams(videoData: UEComscoreVideoData): ContentMetadata {
        val c3HeaderTag = getHeaderComscore(videoData.appName ?: "")
        val mediaType: Int = getVideoMediaType(videoData.duration.orEmpty(), videoData.isLivestream)
        return ContentMetadata.Builder()
            .mediaType(mediaType)
            .uniqueId(videoData.uniqueId)
            .length(videoData.duration.orEmpty())
            .dictionaryClassificationC3(c3HeaderTag)
            .dictionaryClassificationC4(
                if (videoData.section.isNullOrEmpty() || videoData.section.equals("null")) {
                    "*null"
                } else videoData.section
            )
            .dictionaryClassificationC6("*null")
            .stationTitle(c3HeaderTag)
            .publisherName(c3HeaderTag)
            .programTitle(c3HeaderTag)
            .episodeTitle(videoData.videoTitle)
            .genreName("News")
            .classifyAsCompleteEpisode(true)
            .build()
    }

    private fun getAdvMediaType(isLivestream: Boolean, adType: AdvType): Int {
        // For a livestream, this code applies whatever the ad type.
        if (isLivestream) {
            return 221
        }
        return when (adType) {
            AdvType.PRE_ROLL_LABEL -> 211
            AdvType.MID_ROLL_LABEL -> 212
            AdvType.POST_ROLL_LABEL -> 213
        }
    }


    /**
     * Método para generar el objeto que usa Comscore donde contiene información de los anuncios de los vídeos
     */
    fun mapAdData(idVideo: String, duration: Long, advType: AdvType): UEComscoreAdData {
        return UEComscoreAdData(
            idVideo = idVideo,
            duration = duration,
            advType = advType
        )
    }

    /**
     * Método para generar el objeto que usa Comscore donde contiene información de los vídeos
     * que se puedan reproducir
     */
    fun mapVideoData(
        idVideo: String,
        appName: String,
        videoTitle: String?,
        section: String?,
        duration: Long?,
        provider: String,
        isLivestream: Boolean = false
    ): UEComscoreVideoData {
        // Provider "ProvX" and id "123" give "provx:123". Lowercasing uses the root locale, so
        // the result is the same on every device.
        val uniqueId: String = "${provider.lowercase(Locale.ROOT)}:$idVideo"
        return UEComscoreVideoData(
            idVideo = idVideo,
            uniqueId = uniqueId,
            appName = appName,
            videoTitle = videoTitle ?: "",
            section = section ?: "",
            duration = duration ?: 0L,
            provider = provider,
            isLivestream = isLivestream
        )
    }

    /**
     * Método con una lógica básica de selección de cabecera para COmscore
     *
     * @param appName String
     * @return String
     */
    private fun getHeaderComscore(appName: String): String {
        // Known app names map to fixed headers. Any other value, including empty, passes through
        // unchanged and is also used as station, publisher and program title.
        return when(appName){
            "elmundo" ->  "ELMUNDO"
            "expansion" -> "EXPANSION"
            "app-marca" -> "MARCA"
            else -> appName
        }
    }

    /**
     * Cáclculos para determinar el tipo d evideo paea Comscore
     * @param duration Duración del video
     * @param isLivestream Si es en directo
     * @return Int
     */
    private fun getVideoMediaType(duration: Long, isLivestream: Boolean): Int {

        // Livestream wins regardless of duration. The cutoff is strict: 599999 ms gives 111, while
        // 600000 ms gives 112.
        return if(isLivestream) 113
        else if (duration < TEN_MINS_MILLISECONDS) {
            111
        } else 112

    }

}
