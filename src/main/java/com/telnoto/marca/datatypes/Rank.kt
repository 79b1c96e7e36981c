/*
 * Turns one classification row into a table view or a competitor object of the sports-event
 * library. Each parseTo…Team method runs fill for the shared columns, then sets the columns of its
 * sport and returns the view. parseToBikers, parseToMotorDriver and parseToMotorTeam skip fill and
 * build objects from id and name. Every Int goes through str, so a missing number shows as an
 * empty cell, and every position argument is zero-based.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uemenu.datatypes.PositionAPIColor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoCiclismo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBaloncestoVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBeisbolVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNFLVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNHLVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoRugbyVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoVista

/**
 * One row of a classification table of the sports API. "for"/"against" are the goals, points,
 * runs or sets of each sport.
 */
data class Rank(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("played") val played: Int?,
    @SerializedName("won") val won: Int?,
    @SerializedName("drawn") val drawn: Int?,
    @SerializedName("lost") val lost: Int?,
    @SerializedName("points") val points: Int?,
    @SerializedName("for") val scoreFor: Int?,
    @SerializedName("against") val scoreAgainst: Int?,
    @SerializedName("average") val average: String?,
    @SerializedName("nationality") val nationality: String?,
    @SerializedName("team") val team: Group?
) {

    /**
     * Football adds draws, points, goals and average, so position 0 with drawn 4 gives puesto "1"
     * and empates "4".
     */
    fun parseToFootballTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoFutbolVista(), position, qualificationType, header, positionColors).apply {
            empates = str(drawn)
            puntos = str(points)
            golesMetidos = str(scoreFor)
            golesEncajados = str(scoreAgainst)
            // average is already a String and is copied as it is, so a null stays null rather than
            // becoming an empty string.
            promedio = average
        }

    /**
     * Basketball adds only scoreFor and scoreAgainst and leaves drawn and points unset.
     */
    fun parseToBasketTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoBaloncestoVista(), position, qualificationType, header, positionColors).apply {
            golesMetidos = str(scoreFor)
            golesEncajados = str(scoreAgainst)
        }

    fun parseToBeisbolTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoBeisbolVista(), position, qualificationType, header, positionColors).apply {
            carrerasFavor = str(scoreFor)
            carrerasContra = str(scoreAgainst)
        }

    /**
     * NFL copies scoreFor and scoreAgainst into puntosFavor and puntosContra, but copies no points
     * total.
     */
    fun parseToNFLTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoNFLVista(), position, qualificationType, header, positionColors).apply {
            puntosFavor = str(scoreFor)
            puntosContra = str(scoreAgainst)
        }

    /**
     * Among the team views, only football, NHL and rugby copy points.
     */
    fun parseToNHLTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoNHLVista(), position, qualificationType, header, positionColors).apply {
            puntos = str(points)
            golesFavor = str(scoreFor)
            golesContra = str(scoreAgainst)
        }

    /**
     * Rugby writes points to puntosTotales, apart from puntosFavor and puntosContra, and also
     * copies drawn.
     */
    fun parseToRugbyTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoRugbyVista(), position, qualificationType, header, positionColors).apply {
            empatados = str(drawn)
            puntosFavor = str(scoreFor)
            puntosContra = str(scoreAgainst)
            puntosTotales = str(points)
        }

    fun parseToTableTennisTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoTableTennisVista(), position, qualificationType, header, positionColors).apply {
            puntosFavor = str(scoreFor)
            puntosContra = str(scoreAgainst)
        }

    fun parseToTennisDavisTeam(position: Int, qualificationType: String, header: String, positionColors: List<PositionAPIColor>?) =
        fill(EquipoTennisDavisVista(), position, qualificationType, header, positionColors).apply {
            setsGanados = str(scoreFor)
            setsPerdidos = str(scoreAgainst)
        }

    /**
     * No fill runs here, so no colour, group, played, won or lost is set, and place and points go
     * into statistics.
     */
    fun parseToBikers(position: Int): Ciclista = Ciclista(id, name).apply {
        nacionalidad = nationality
        statistics.place = (position + 1).toString()
        statistics.points = str(points)
        // The this@Rank label reads this row's team rather than any member of the same name on the
        // apply receiver. A null team leaves the rider without one.
        this@Rank.team?.let { setTeam(EquipoCiclismo(it.id, it.name)) }
    }

    fun parseToMotorDriver(position: Int): Piloto = Piloto(id, name).apply {
        nacionalidad = nationality
        estadisticas.puesto = (position + 1).toString()
        estadisticas.puntos = str(points)
        // A team is set, from its id and name, only when this row has one.
        this@Rank.team?.let { equipo = EquipoMotor(it.id, it.name) }
    }

    /**
     * A motor team row carries only its one-based puesto and its points.
     */
    fun parseToMotorTeam(position: Int): EquipoMotor = EquipoMotor(id, name).apply {
        puesto = (position + 1).toString()
        puntos = str(points)
    }

    /** The columns every table has; the row colour is the one configured for its qualification. */
    private fun <T : EquipoVista> fill(vista: T, position: Int, qualificationType: String, header: String,
                                       positionColors: List<PositionAPIColor>?): T {
        // For example, the row at index 2 shows "3".
        vista.puesto = (position + 1).toString()
        vista.nombre = name
        vista.grupo = header
        vista.jugados = str(played)
        vista.ganados = str(won)
        vista.perdidos = str(lost)
        // The first entry whose qualificationType matches supplies both light and dark colours. An
        // empty qualificationType never matches, and a null list, no match or a null color leaves
        // strColor and strColorDark untouched.
        positionColors?.firstOrNull { it.qualificationType == qualificationType && qualificationType.isNotEmpty() }?.color?.let {
            vista.strColor = it.light
            vista.strColorDark = it.dark
        }
        return vista
    }

    /**
     * Null becomes an empty string rather than the text "null", and 0 stays "0".
     */
    private fun str(value: Int?): String = value?.toString() ?: ""
}
