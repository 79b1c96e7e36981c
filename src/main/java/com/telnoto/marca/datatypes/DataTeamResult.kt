/*
 * Converts one deserialized sports-result record into the event framework's objects: a match
 * (Encuentro), a race (GranPremio) or a match-day list row (EncuentroVista). Each public parse
 * method returns null unless sportEvent.event is present. Otherwise it copies ids, scores,
 * editorial URLs, the TV channel and the status, using empty strings where values are missing. Two
 * private helpers build the pieces these methods share: parseCompetitor builds the teams and
 * parseSeason builds the competition, so a change to either affects every output that uses it.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Grupo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Jornada
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista

import java.util.Locale

/**
 * Every field is nullable, so the parse methods guard each read. The true default on
 * startDateConfirmed applies only when the class is built from Kotlin code, and parseToMatch also
 * reads null as confirmed.
 */
data class DataTeamResult(
    @SerializedName("docType") val docType: Group?,
    @SerializedName("editorialInfo") val editorialInfo: EditorialInfo?,
    @SerializedName("id") val id: String?,
    @SerializedName("indexInfo") val indexInfo: IndexInfo?,
    @SerializedName("lastUpdate") val lastUpdate: String?,
    @SerializedName("matchDay") val matchDay: String?,
    @SerializedName("score") val score: Score?,
    @SerializedName("scoreDetails") val scoreDetails: ScoreDetails?,
    @SerializedName("season") val season: Group?,
    @SerializedName("sport") val sport: Sport?,
    @SerializedName("sportEvent") val sportEvent: SportEvent?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("startDateConfirmed") val startDateConfirmed: Boolean? = true,
    @SerializedName("statsDetails") val statsDetails: StatsDetails?,
    @SerializedName("tournament") val tournament: Tournament?,
    @SerializedName("tv") val tv: List<Group>?,
) {
    /**
     * Tag values are compared exactly against each otherUrls entry's tag to pick the chronicle and
     * live-coverage links.
     */
    companion object {
        const val CHRONICLE = "cronica"
        const val DIRECT = "directo"
    }


    fun parseToMatch(): Encuentro? {
        // The early return makes sportEvent and event non-null for the direct accesses below. A
        // record without an event yields no match at all.
        if(this.sportEvent?.event == null) return null

        // With isNational unknown it falls back to false, so club logos are chosen over flags.
        val encuentro = Encuentro(
            id,
            parseCompetitor(this.sportEvent.event.homeTeam, tournament?.isNational ?: false),
            parseCompetitor(this.sportEvent.event.awayTeam, tournament?.isNational ?: false),
        )
        encuentro.eventoIdApi = this.id
        encuentro.resultadoLocal = this.score?.homeTeam?.totalScore ?: ""
        encuentro.resultadoVisitante = this.score?.awayTeam?.totalScore ?: ""
        encuentro.subResultadoLocal = this.score?.homeTeam?.subScore ?: ""
        encuentro.subResultadoVisitante = this.score?.awayTeam?.subScore ?: ""
        encuentro.setDateConfirmed(this.startDateConfirmed ?: true)
        // Referees are joined with a comma and a space, so ["A", "B"] becomes "A, B". A null list
        // becomes an empty string.
        encuentro.arbitro = this.sportEvent.referees?.joinToString(", ") ?: ""
        // The raw eventDate string is kept here unformatted, unlike in parseToMatchDayView.
        encuentro.fecha = this.indexInfo?.eventDate
        encuentro.competicion = parseSeason(this.sportEvent)
        // The matchDay value serves as both the id and the name of the Jornada. This must run
        // after parseSeason, because it sets a field on the competition returned there.
        encuentro.competicion.jornada = Jornada(this.matchDay, this.matchDay)
        encuentro.url = this.editorialInfo?.url ?: ""
        // Entries are scanned in order, so if two share a tag, the last one wins. Entries with
        // other tags are ignored.
        this.editorialInfo?.otherUrls?.forEach { otherUrl ->
            if (otherUrl.tag == CHRONICLE) {
                encuentro.editorialInfoUrlCronica = otherUrl.url
            } else if (otherUrl.tag == DIRECT) {
                encuentro.editorialInfoUrlDirecto = otherUrl.url
            }
        }
        // Only the first listed channel is kept.
        if (!this.tv.isNullOrEmpty()) {
            encuentro.canalTv = this.tv[0].alternateName
        }
        encuentro.periodo = this.score?.period?.alternateName
        encuentro.estado = EstadoEvento(
            this.sportEvent?.status?.id ?: "",
            this.sportEvent?.status?.alternateName ?: ""
        )
        return encuentro
    }


    /**
     * Builds the same event data as parseToMatch, with no competitors, scores, referees or date
     * confirmation, since a race has no home or away team.
     */
    fun parseToGranPremio(): GranPremio? {
        if(this.sportEvent?.event == null) return null

        val granPremio = GranPremio(this.id)
        granPremio.eventoIdApi = this.id
        granPremio.fecha = this.indexInfo?.eventDate
        granPremio.competicion = parseSeason(this.sportEvent)
        granPremio.competicion.jornada = Jornada(this.matchDay, this.matchDay)
        granPremio.url = this.editorialInfo?.url ?: ""
        this.editorialInfo?.otherUrls?.forEach { otherUrl ->
            if (otherUrl.tag == CHRONICLE) {
                granPremio.editorialInfoUrlCronica = otherUrl.url
            } else if (otherUrl.tag == DIRECT) {
                granPremio.editorialInfoUrlDirecto = otherUrl.url
            }
        }
        if (!this.tv.isNullOrEmpty()) {
            granPremio.canalTv = this.tv[0].alternateName
        }
        granPremio.periodo = this.score?.period?.alternateName
        granPremio.estado = EstadoEvento(
            this.sportEvent?.status?.id ?: "",
            this.sportEvent?.status?.alternateName ?: ""
        )
        return granPremio
    }

    /**
     * Builds a display row, so dates are pre-formatted as strings rather than kept as the raw
     * eventDate.
     */
    fun parseToMatchDayView(): EncuentroVista? {
        if(this.sportEvent?.event == null) return null

        val jornadaVista = EncuentroVista(
            id,
            parseCompetitor(this.sportEvent.event.homeTeam, tournament?.isNational ?: false),
            parseCompetitor(this.sportEvent.event.awayTeam, tournament?.isNational ?: false),
        )
        jornadaVista.eventoIdApi = this.id
        jornadaVista.resultadoLocal = this.score?.homeTeam?.totalScore ?: ""
        jornadaVista.resultadoVisitante = this.score?.awayTeam?.totalScore ?: ""

        // Parses eventDate with the pattern yyyy-MM-dd'T'HH:mm and rewrites it as the full weekday
        // name, a two-digit day and the short month name, in the app's language. A missing date
        // gives an empty string.
        jornadaVista.fecha = this.indexInfo?.eventDate?.let {
            DateUtils.updateFormatStrDate(
                it, "yyyy-MM-dd'T'HH:mm", "EEEE dd MMM",
                Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
            )
        } ?: ""
        // The time is taken from the same eventDate as 24-hour HH:mm, with no locale passed.
        jornadaVista.hora = this.indexInfo?.eventDate?.let {
            DateUtils.updateFormatStrDate(
                it, "yyyy-MM-dd'T'HH:mm", "HH:mm"
            )
        } ?: ""

        jornadaVista.url = this.editorialInfo?.url ?: ""
        this.editorialInfo?.otherUrls?.forEach { otherUrl ->
            if (otherUrl.tag == CHRONICLE) {
                jornadaVista.urlCronica = otherUrl.url
            } else if (otherUrl.tag == DIRECT) {
                jornadaVista.urlDirecto = otherUrl.url
            }
        }
        if (!this.tv.isNullOrEmpty()) {
            jornadaVista.canalTv = this.tv[0].alternateName
        }
        jornadaVista.estadoId = this.sportEvent?.status?.id ?: ""
        jornadaVista.estadoName = this.sportEvent?.status?.alternateName ?: ""
        return jornadaVista
    }

    /**
     * For a national team with urlFlag [a, b], imageUrl becomes b (the last flag) and imageLogoUrl
     * becomes a (the first flag). For a club, both use the first logo, but only imageUrl falls
     * back to team.imageUrl, so imageLogoUrl can be null. A null team gives a Competidor with
     * empty id and name.
     */
    private fun parseCompetitor(team: Team?, isNational: Boolean): Competidor {
        val competitor = Competidor(team?.id ?: "", team?.fullName ?: "")
        competitor.shortName = team?.abbName
        competitor.imageUrl = if (isNational) {
            team?.images?.urlFlag?.lastOrNull() ?: team?.imageUrl
        } else {
            team?.images?.urlLogo?.firstOrNull() ?: team?.imageUrl
        }
        competitor.imageLogoUrl = if (isNational) {
            team?.images?.urlFlag?.firstOrNull() ?: team?.imageUrl
        } else {
            team?.images?.urlLogo?.firstOrNull()
        }
        return competitor
    }

    /**
     * The id and name come from this record's tournament, while the phase, subphase, group and
     * season come from the passed sportEvent. Any missing part becomes empty strings rather than
     * null, so callers can set jornada on the result right away.
     */
    private fun parseSeason(sportEvent: SportEvent?): Competicion {
        val competition = Competicion(this.tournament?.id ?: "")
        competition.nombre = this.tournament?.alternateName ?: ""
        competition.fase = Fase(sportEvent?.phase?.id ?: ""
            , sportEvent?.phase?.alternateName ?: "")
        competition.subfase = Fase(sportEvent?.subphase?.id ?: "",
            sportEvent?.subphase?.alternateName ?: "")
        competition.grupo = Grupo(sportEvent?.group?.id ?: "",
            sportEvent?.group?.alternateName ?: "")
        competition.temporada = sportEvent?.season?.alternateName ?: ""
        return competition
    }
}
