/*
 * Keeps the sports-event settings and storage in one shared manager, reached through the
 * companion's instance. initManager must run first: it sets the lateinit site, event URL, count
 * URL and bet format that later calls read, and reading any of them earlier throws. The manager
 * keeps the events a user pins, with one JSON list per event kind in a private SharedPreferences
 * file. Each list is keyed by kind, user and site, and every change reads the list, edits it in
 * memory and writes it back whole. It also builds the agenda request URL and asks the connection
 * interface for the live-event count.
 */
package com.ue.projects.framework.ueeventosdeportivos

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.listeners.AdsInterface
import com.ue.projects.framework.ueeventosdeportivos.listeners.AnalyticsListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.ConfigInterface
import com.ue.projects.framework.ueeventosdeportivos.listeners.ConnectionDataInterface
import com.ue.projects.framework.ueeventosdeportivos.listeners.RequestListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaCountResultadosListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UserInterface
import com.ue.projects.framework.ueeventosdeportivos.parser.agenda.AgendaEventsParser
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class UEDeportivosManager {

    lateinit var mSite: String
    lateinit var mUrlEventos: String
    lateinit var mUrlCountEventos: String
    var connectionsDataInterface: ConnectionDataInterface? = null
    var analyticsInterface: AnalyticsListener? = null
    var adsInterface: AdsInterface? = null
    var configInterface: ConfigInterface? = null
    var userInterface: UserInterface? = null
    lateinit var mBetFormat: String
    /**
     * Holds the bet switch as the string "1" or "0"; initManager sets it from a Boolean and
     * hasToShowBets compares against "1".
     */
    var mShowBets: String = "0"

    fun addConnectionDataInterface(connectionsInterface: ConnectionDataInterface) {
        connectionsDataInterface = connectionsInterface
    }

    fun addAnalyticsInterface(aInterface: AnalyticsListener) {
        analyticsInterface = aInterface
    }

    fun addAdsInterface(aInterface: AdsInterface) {
        adsInterface = aInterface
    }

    fun addConfigInterface(aInterface: ConfigInterface) {
        configInterface = aInterface
    }

    fun addUserInterface(aInterface: UserInterface) {
        userInterface = aInterface
    }

    /**
     * JvmOverloads gives Java callers a four-argument form where betFormat defaults to "bet".
     * Calling this again overwrites all five values.
     */
    @JvmOverloads
    fun initManager(site: String,
                    urlEventos: String,
                    urlCountEventos: String,
                    showBets: Boolean,
                    betFormat: String = "bet") {

        mSite = site
        mUrlEventos = urlEventos
        mUrlCountEventos = urlCountEventos
        mShowBets = if (showBets) "1" else "0"
        mBetFormat = betFormat
    }

    fun hasToShowBets(): Boolean {
        return mShowBets == "1"
    }

    /**
     * Needs addConnectionDataInterface to have run first, because the !! throws when no connection
     * interface is set. A failed request reports a count of 0 to the listener, so the listener
     * always gets a value.
     */
    fun loadEventCount(urlCountEvents: String, listener: UEAgendaCountResultadosListener) {
        connectionsDataInterface!!
                .getStringRequest(urlCountEvents, true, object : RequestListener {
                    override fun onSuccess(json: String) {
                        listener.updateCountResultadosEnDirecto(AgendaEventsParser.countEvents(json))
                    }

                    override fun onError(message: String) {
                        listener.updateCountResultadosEnDirecto(0)
                    }
                })
    }

    /**
     * Gson turns the list into a JSON array and stores it as one string. A null list is stored as
     * Gson's output for null.
     */
    fun <T> setList(c: Context, key: String?, list: List<T>?) {
        val jsonFavorites = Gson().toJson(list)
        set(c, key, jsonFavorites)
    }

    operator fun set(c: Context, key: String?, value: String?) {
        // Uses apply, so the write to disk happens in the background and the method returns at
        // once.
        val prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)!!
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Returns a new empty list when the context is null or nothing is stored under the key.
     * Otherwise it rebuilds a List of clazz through a parameterized TypeToken, so each element is
     * read back as that class and not as a generic map.
     */
    fun <T> getList(c: Context?, key: String?, clazz: Class<T>): List<T> {
        val gson = Gson()
        var jsonFavorites: String? = null

        val prefs = c?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        if (prefs != null) {
            jsonFavorites = prefs.getString(key, null)
        }
        if (jsonFavorites != null) {
            return gson.fromJson(jsonFavorites, TypeToken.getParameterized(List::class.java, clazz).type)
        }
        return ArrayList()
    }

    /**
     * Merges the saved matches, tennis, cycling and motor lists for the current user, in that
     * order, into one new list. The user part of each key is userInterface's nil, or "" when it is
     * null.
     */
    fun getEventsLocallySaved(context: Context?): List<EventoDeportivo> {
        val allLocallyEvents = ArrayList<EventoDeportivo>()
        val userId = userInterface?.nil ?: ""
        allLocallyEvents.addAll(getAllTypeMatchesLocallySaved(context, userId))
        allLocallyEvents.addAll(getCyclingLocallySaved(context, userId))
        allLocallyEvents.addAll(getMotorLocallySaved(context, userId))
        return allLocallyEvents
    }

    fun getAllTypeMatchesLocallySaved(context: Context?, userId: String?): List<EventoDeportivo> {
        val allLocallyEvents = ArrayList<EventoDeportivo>()
        allLocallyEvents.addAll(getMatchesLocallySaved(context, userId))
        allLocallyEvents.addAll(getTennisLocallySaved(context, userId))
        return allLocallyEvents
    }

    private fun getMatchesLocallySaved(context: Context?, userId: String?): List<Encuentro> {
        // Keys are the kind prefix, "_", the user id and "_", then the site. For example, tennis
        // with user "u1" on site "s" gives "KEY_PINNED_TENNIS_LOCALLY_u1_s".
        return getList(context, KEY_PINNED_MATCHES_LOCALLY + "_" + userId + "_" + mSite, Encuentro::class.java)
    }

    private fun getTennisLocallySaved(context: Context?, userId: String?): List<PartidoTenis> {
        return getList(context, KEY_PINNED_TENNIS_LOCALLY + "_" + userId + "_" + mSite, PartidoTenis::class.java)
    }

    private fun getMotorLocallySaved(context: Context?, userId: String?): List<GranPremio> {
        return getList(context, KEY_PINNED_MOTOR_LOCALLY + "_" + userId + "_" + mSite, GranPremio::class.java)
    }

    private fun getCyclingLocallySaved(context: Context?, userId: String?): List<Etapa> {
        return getList(context, KEY_PINNED_CYCLING_LOCALLY + "_" + userId + "_" + mSite, Etapa::class.java)
    }

    /**
     * Stamps the pin flag and the current time on the event, then rewrites the list for its kind.
     * The new list drops any stored entry with the same id, then adds the event back only when
     * pinned. Pinning again replaces the entry, and unpinning removes it. A null context still
     * changes the event's fields but stores nothing.
     */
    fun saveUpdateOrRemoveEventLocally(context: Context?, event: EventoDeportivo, pinned: Boolean) {
        val userId = userInterface?.nil ?: ""
        event.isPinned = pinned
        event.dateUpdatedLocally = Calendar.getInstance().timeInMillis
        if (context != null) {
            // The first branch that matches the event's type wins, so each event is written under
            // exactly one key. An event that matches no branch is not stored.
            if (event is PartidoTenis) {
                // MATCH
                val tennis = getList(context, KEY_PINNED_TENNIS_LOCALLY + "_" + userId + "_" + mSite, PartidoTenis::class.java)
                val tennisToSave = ArrayList<EventoDeportivo>()
                val tennisWithoutCurrentOne = ArrayList<PartidoTenis>()
                // Get all events with different id to the current one
                for (current in tennis) {
                    if (current.id != event.id) {
                        tennisWithoutCurrentOne.add(current)
                    }
                }
                tennisToSave.addAll(tennisWithoutCurrentOne)
                if (pinned) {
                    tennisToSave.add(event)
                }
                // The isPinned filter also drops stored entries that were saved with the flag off.
                // The cast to Encuentro runs on every element, including the stored tennis
                // entries.
                setList(context, KEY_PINNED_TENNIS_LOCALLY + "_" + userId + "_" + mSite, tennisToSave.filter { t -> (t as Encuentro).isPinned })
            } else if (event is Encuentro) {
                // MATCH
                val events = getList(context, KEY_PINNED_MATCHES_LOCALLY + "_" + userId + "_" + mSite, Encuentro::class.java)
                val eventsToSave = ArrayList<EventoDeportivo>()
                val withoutCurrentOne = ArrayList<Encuentro>()
                // Get all events with different id to the current one
                for (current in events) {
                    if (current.id != event.id) {
                        withoutCurrentOne.add(current)
                    }
                }
                eventsToSave.addAll(withoutCurrentOne)
                if (pinned) {
                    eventsToSave.add(event)
                }
                setList(context, KEY_PINNED_MATCHES_LOCALLY + "_" + userId + "_" + mSite, eventsToSave.filter { e -> (e as Encuentro).isPinned })
            } else if (event is GranPremio) {
                val events = getList(context, KEY_PINNED_MOTOR_LOCALLY + "_" + userId + "_" + mSite, GranPremio::class.java)
                val eventsToSave = ArrayList<EventoDeportivo>()
                val withoutCurrentOne = ArrayList<GranPremio>()
                // Get all events with different id to the current one
                for (current in events) {
                    if (current.id != event.id) {
                        withoutCurrentOne.add(current)
                    }
                }
                eventsToSave.addAll(withoutCurrentOne)
                if (pinned) {
                    eventsToSave.add(event)
                }
                // Motor and cycling lists are saved without the isPinned filter, so only the id
                // removal above shapes them.
                setList(context, KEY_PINNED_MOTOR_LOCALLY + "_" + userId + "_" + mSite, eventsToSave)
            } else if (event is Etapa) {
                val events = getList(context, KEY_PINNED_CYCLING_LOCALLY + "_" + userId + "_" + mSite, Etapa::class.java)
                val eventsToSave = ArrayList<EventoDeportivo>()
                val withoutCurrentOne = ArrayList<Etapa>()
                // Get all events with different id to the current one
                for (current in events) {
                    if (current.id != event.id) {
                        withoutCurrentOne.add(current)
                    }
                }
                eventsToSave.addAll(withoutCurrentOne)
                if (pinned) {
                    eventsToSave.add(event)
                }
                setList(context, KEY_PINNED_CYCLING_LOCALLY + "_" + userId + "_" + mSite, eventsToSave)
            }
        }
    }

    fun getFinalUrlEventAgenda(date: String, preset: String?, tournamentsIds: String? = null): String {
        var urlFinal: String

        val now = Date()
        // getOffset includes daylight saving at this moment and is in milliseconds, so it is
        // divided down to seconds here. For example, 7200000 ms gives 7200 s.
        val offsetSeconds = TimeZone.getDefault().getOffset(now.time) / 1000
        // Integer division truncates toward zero. An offset of 19800 s gives 5, so half-hour zones
        // lose their half hour.
        val offsetHours = offsetSeconds / 3600

        // Fills each {placeholder} in the configured template, and a null preset or tournament ids
        // become empty strings. With no template, it falls back to a fixed preset URL that ignores
        // the site and the tournament ids.
        if (!TextUtils.isEmpty(mUrlEventos)) {
            urlFinal = mUrlEventos
            urlFinal = urlFinal.replace("{site}", mSite)
            urlFinal = urlFinal.replace("{date}", date)
            urlFinal = urlFinal.replace("{idPreset}", preset ?: "")
            urlFinal = urlFinal.replace("{eventsIds}", tournamentsIds ?: "")
            urlFinal = urlFinal.replace("{timezoneoffset}", offsetHours.toString())
        } else {
            urlFinal = "https://api.newsgroup.example/sports/v1/events/preset/" + (preset ?: "") + "?timezoneOffset=" + offsetHours + "&date=" + date
        }
        return urlFinal
    }

    companion object {
        const val PREF_NAME = "pref_sport_events"
        private const val LINE_SEPARATOR = "_"
        const val KEY_PINNED_MATCHES_LOCALLY = "KEY_PINNED_MATCHES_LOCALLY"
        const val KEY_PINNED_TENNIS_LOCALLY = "KEY_PINNED_TENNIS_LOCALLY"
        const val KEY_PINNED_MOTOR_LOCALLY = "KEY_PINNED_MOTOR_LOCALLY"
        const val KEY_PINNED_CYCLING_LOCALLY = "KEY_PINNED_CYCLING_LOCALLY"

        /**
         * Volatile together with a synchronized getter makes each read see the latest instance,
         * and the private setter keeps callers from replacing it.
         */
        @Volatile
        @get:Synchronized
        @get:JvmName("instance")
        var instance = UEDeportivosManager()
            private set

        /**
         * Gives Java callers a static getInstance() that returns the same object as instance.
         */
        @JvmStatic
        fun getInstance() = instance
    }


}
