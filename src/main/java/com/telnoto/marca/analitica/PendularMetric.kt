package com.telnoto.marca.analitica

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log

import androidx.preference.PreferenceManager

import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.PendularObject
import com.telnoto.marca.datatypes.PendularParam
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication

import es.unidadeditorial.uestories.UEStoriesManager

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.UUID

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Process-wide singleton. It holds the endpoint and at most one queued event between sends.
 */
class PendularMetric private constructor() {
    private var urlMetricPendular = ""
    private var pendularQueued: PendularParam? = null

    private object HOLDER {
        val INSTANCE = PendularMetric()
    }

    companion object {
        /**
         * The lazy delegate plus the holder object create the instance on first access.
         */
        val instance by lazy { HOLDER.INSTANCE }

        const val HEADER_VALUE_BEARER = "Bearer"
        const val HEADER_KEY_AUTHORIZATION = "Authorization"

        const val PARAM_PLUGIN_ID = "plugin_id"

        const val PARAM_BARID_ = "barId_"
        const val VALUE_ANDROID = "android"

        const val SEND_PENDULAR_VIEW_BAR = "SEND_PENDULAR_VIEW_BAR"
        const val SEND_PENDULAR_VIEW_BAR_PERC = "SEND_PENDULAR_VIEW_BAR_PERC"
    }

    @JvmOverloads
    fun sendPendularEvent(c: Context?, event: String?, idStory: Int? = null, idScene: Int? = null, pos: Int? = null) {
        // With no URL set, nothing is sent and any queued event stays as it is.
        if (urlMetricPendular.isNotEmpty()) {
            //Sustituimos el plugin_id de la url de pendular por el id de cuenta
            val newUrlMetricPendular = urlMetricPendular.replace(PARAM_PLUGIN_ID.toRegex(), UEStoriesManager.getInstance().idAccount ?: "")

            //Si estamos mandando una nueva lista de eventos primero el actual y luego el anterior que
            //estaba en cola.
            val listParams = ArrayList<PendularParam>()
            // The new event goes first, then the queued one if there is one, so both travel in a
            // single request.
            listParams.add(getPParams(c, event, idStory, idScene, pos))
            val sentQueued = pendularQueued
            sentQueued?.let { listParams.add(it) }

            //Objeto listado de pendulares
            val pendularObject = PendularObject(listParams)

            //Cabeceras de la llamada
            val headers = HashMap<String?, String?>()
            // The header value is "Bearer " followed by the API key.
            headers[HEADER_KEY_AUTHORIZATION] = "$HEADER_VALUE_BEARER ${UEStoriesManager.getInstance().apiKey}"

            //Llamada con servicio de pendulares
            ApiUtils.baseService?.sendPendularEvent(headers,newUrlMetricPendular,pendularObject)?.enqueue(object : Callback<ResponseBody> {
                // Retrofit calls onResponse for any HTTP reply, including error status codes, so
                // the queued event sent here is dropped once the server answers at all; one queued
                // after this send stays.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.d("Ok response", "Pendular response -> ${response.message().orEmpty()}")
                    if (pendularQueued === sentQueued) clearQueue()
                }

                // On a network failure the queued event is kept and goes out with the next send.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    //si da error solo se registra en el log
                    Log.d("Error message", "Pendular service error")
                }
            })
        }
    }

    fun addToQueuePendularEvent(c: Context?, event: String?, idStory: Int?, idScene: Int?, pos: Int?) {
        // Only one event is held, so a second call before a send replaces the first.
        if (TextUtils.isEmpty(urlMetricPendular)) return

        //encolamos el pendular
        pendularQueued = getPParams(c, event, idStory, idScene, pos)
    }

    fun clearQueue() {
        pendularQueued = null
    }

    /**
     * Generamos un objeto Pendular con los parametros correspondientes.
     * @param event evento
     * @param idStory id historia
     * @param idScene id escena
     * @param pos posicion
     */
    private fun getPParams(c: Context?, event: String?, idStory: Int?, idScene: Int?, pos: Int?): PendularParam {
        val siteId = UEStoriesManager.getInstance().idAccount
        val prefs = if (c != null) getPreferences(c) else null
        // Duration is only measured for "time-bar". Other events, or a null context, send 0.
        val duration: Long? = if (event == "time-bar" && prefs != null) {
            //calculamos el tiempo que se ha estado visualizando en pantalla la barra. Utilizamos el
            //tiempo actual y el tiempo del ultimo evento.
            val lastTime = prefs.getLong("LastTimeBar", 0L)
            val currentTime = Calendar.getInstance().timeInMillis

            // No stored time gives 0. Otherwise, a last time of 10 000 ms and a current time of 25
            // 000 ms give 15 000 ms.
            if (lastTime == 0L) 0L else currentTime - lastTime
        } else 0L

        // Without a context the per-bar device id is sent as an empty string.
        val barId = if (prefs != null) getPreferencesBarId(prefs) else ""

        // The per-bar UUID held in the local barId goes out as pendularId, while the barId field
        // carries the bar's own id.
        return PendularParam(
            pluginId = siteId,
            barId = UEStoriesManager.getInstance().idBar,
            pendularId = barId,
            source = VALUE_ANDROID,
            buckedId = UECoreApplication.getInstance().uniqueUUID,
            event = event,
            storyId = idStory,
            cardId = idScene,
            position = pos,
            milliseconds = duration
        )
    }

    /**
     * Este identificador debe ser unico por usuario por barra.
     * Para ello se almacena ese identificador en un SharedPreferences concatenado con la barId,
     * para que no se produzcan colisiones en los SharedPreferences
     * @param prefs las preferencias necesarias para almacenar el identificador
     */
    private fun getPreferencesBarId(prefs: SharedPreferences): String {
        // One key per bar, e.g. idBar 7 gives "barId_7", so each bar keeps its own id.
        val keyBarId = PARAM_BARID_ + UEStoriesManager.getInstance().idBar
        var barId = prefs.getString(keyBarId, null)
        if (barId == null) {
            // Created once and persisted. Later calls read the stored value until the preferences
            // are cleared.
            barId = UUID.randomUUID().toString()
            //de esta manera regeneramos el identificador si se desinstala la apk unicamente
            prefs.edit().putString(keyBarId, barId).apply()
        }

        return barId
    }

    /**
     * Setter de la url de pendular.
     * @param url  String con la url.
     */
    fun setUrlMetricPendular(url: String) {
        urlMetricPendular = url
    }

    /**
     * Devuelve true/false si tenemos que mandar el evento pendular de barra visualizada.
     * El criterio para calcular si se mande o no el evento es el siguiente:
     * Un valor aleatorio entre 0 y 100 debe de estar entre esos valores:
     *  1     <= {valor random} <= {porcentaje}
     * @param percentage El porcentaje con el que tiene que ser comparado el valor aleatorio.
     *
     */
    fun haveToSendPendularViewBarEvent(context: Context?, percentage: Int): Boolean {
        // A null context always gives false.
        return context?.let {
            val prefs = getPreferences(it)
            val percentageOld =
                prefs.getInt(SEND_PENDULAR_VIEW_BAR_PERC, 0)
            // The stored draw is reused while the percentage is unchanged. A different percentage
            // triggers a new draw and overwrites both values.
            if (prefs.contains(SEND_PENDULAR_VIEW_BAR) && percentageOld == percentage) {
                prefs.getBoolean(SEND_PENDULAR_VIEW_BAR, false)
            } else {
                val haveTo = haveToDoSomething(percentage)
                prefs.edit().putBoolean(SEND_PENDULAR_VIEW_BAR, haveTo).apply()
                prefs.edit().putInt(SEND_PENDULAR_VIEW_BAR_PERC, percentage).apply()
                haveTo
            }
        } ?: false
    }

    /**
     * Obtiene las preferencias por defecto del contexto.
     * @param c contexto
     */
    private fun getPreferences(c: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(c)
    }

    /**
     * Obtiene un valor aleatorio y lo compara con el porcentaje.
     * @param maxValue maximo valor
     * @param minValue minimo valor
     * @param valuePerc el porcentaje con el que se comparara el numero aleatorio
     */
    private fun haveToDoSomething(valuePerc: Int, minValue: Int = 0, maxValue: Int = 100): Boolean {
        // Math.random() lies in [0, 1), so with the defaults this is an integer from 0 to 99.
        val myRandom = (Math.random() * (maxValue - minValue) + minValue).toInt()
        // Passes for 1..valuePerc, so 30 gives 30 of 100 outcomes. A value of 0 never passes, and
        // 100 or more passes for 99 of 100 because 0 is excluded.
        return 1 <= myRandom && myRandom <= valuePerc
    }
}
