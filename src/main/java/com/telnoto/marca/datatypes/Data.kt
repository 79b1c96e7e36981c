/*
 * Holds a Gson-mapped standings payload and turns its rank rows into display objects for several
 * sports. Each team parser walks rank in order and looks up that row's qualification type by
 * matching the row id against every qualification's competitors. It also takes the group
 * alternateName from classificationHead as a header shared by all rows, and passes both, with the
 * zero-based index and the caller's positionColors, to a per-sport method on Rank. The rider and
 * motor parsers skip the qualification and header lookups and pass only the index. No method
 * changes the object's fields, so the parsers can be called in any order and more than once.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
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
import com.ue.projects.framework.uemenu.datatypes.PositionAPIColor

/**
 * Every field is nullable, so a JSON key that is absent or null leaves it null. The parsers treat
 * a null rank as no rows and a null qualification list as no qualification type. The JSON key
 * qualification fills the property qualifications.
 */
data class Data (
        @SerializedName("blocked") val blocked : Boolean?,
        @SerializedName("classificationHead") val classificationHead : ClassificationHead?,
        @SerializedName("id") val id : String?,
        @SerializedName("lastUpdate") val lastUpdate : String?,
        @SerializedName("qualification") val qualifications : List<Qualification>?,
        @SerializedName("rank") val rank : List<Rank>?
) {
    /**
     * Example: with three rank rows, parseToFootballTeam gets positions 0, 1 and 2 in that order,
     * so position is zero-based. The result has one entry per row and is empty when rank is null
     * or empty.
     */
    fun parseToListFootballTeams(positionColors: List<PositionAPIColor>?): List<EquipoFutbolVista> {
        val list: MutableList<EquipoFutbolVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            // Every row gets the same header; a missing classificationHead, group or alternateName
            // gives an empty string rather than null.
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToFootballTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Same steps as the football parser, but each row goes to parseToTennisDavisTeam; output order
     * and length follow rank.
     */
    fun parseToListTennisDavis(positionColors: List<PositionAPIColor>?): List<EquipoTennisDavisVista> {
        val list: MutableList<EquipoTennisDavisVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToTennisDavisTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Same flow as the football parser, delegating each row to parseToTableTennisTeam with its
     * zero-based index.
     */
    fun parseToListTableTennis(positionColors: List<PositionAPIColor>?): List<EquipoTableTennisVista> {
        val list: MutableList<EquipoTableTennisVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToTableTennisTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Mirrors the football parser; rows go to parseToNHLTeam in rank order, and a null rank gives
     * an empty list.
     */
    fun parseToListNHL(positionColors: List<PositionAPIColor>?): List<EquipoNHLVista> {
        val list: MutableList<EquipoNHLVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToNHLTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Mirrors the football parser, calling parseToNFLTeam with each row's qualification type,
     * shared header and zero-based index.
     */
    fun parseToListNFL(positionColors: List<PositionAPIColor>?): List<EquipoNFLVista> {
        val list: MutableList<EquipoNFLVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToNFLTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Same loop as the football parser; rows are handed to parseToRugbyTeam and keep their rank
     * order.
     */
    fun parseToListRugby(positionColors: List<PositionAPIColor>?): List<EquipoRugbyVista> {
        val list: MutableList<EquipoRugbyVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToRugbyTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Same loop as the football parser, delegating each row to parseToBeisbolTeam; a null or empty
     * rank yields an empty list.
     */
    fun parseToListBeisbol(positionColors: List<PositionAPIColor>?): List<EquipoBeisbolVista> {
        val list: MutableList<EquipoBeisbolVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToBeisbolTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Riders get no qualification or header; their place is their index in rank plus one. Order
     * follows rank, and a null rank gives an empty list.
     */
    fun parseToListBikers(): List<Ciclista> {
        val list: MutableList<Ciclista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            list.add(
                    rank.parseToBikers(index)
            )
        }
        return list
    }

    // The last qualification listing the competitor decides the type
    private fun getQualificationType(itemId: String?): String {
        // A null qualification list returns an empty string at once; an empty list returns the
        // same after the loop finds nothing.
        val qualifications = this.qualifications ?: return ""
        var qualificationType = ""
        qualifications.forEach { qualification ->
            if (qualification.competitors?.any { competitor -> competitor.id.equals(itemId) } == true) {
                // A matching qualification with a null type still overwrites any earlier match
                // with an empty string.
                qualificationType = qualification.qualificationType ?: ""
            }
        }
        return qualificationType
    }

    /**
     * Same flow as the football parser, passing each row to parseToBasketTeam with its zero-based
     * index.
     */
    fun parseToListBasketTeams(positionColors: List<PositionAPIColor>?): List<EquipoBaloncestoVista> {
        val list: MutableList<EquipoBaloncestoVista> = mutableListOf()
        this.rank?.forEachIndexed { index, rank ->
            val qualificationType = getQualificationType(rank.id)
            val header = this.classificationHead?.group?.alternateName ?: ""

            list.add(
                    rank.parseToBasketTeam(
                            position = index,
                            qualificationType = qualificationType,
                            header = header,
                            positionColors = positionColors
                    )
            )
        }
        return list
    }

    /**
     * Drivers are placed in rank order. A null rank returns an empty list.
     */
    fun parseToListMotorDrivers(): ArrayList<Piloto> {
        var positionColors = ArrayList<Piloto>()
        // The zero-based rank index is passed unchanged as the position argument of
        // parseToMotorDriver.
        this.rank?.forEachIndexed { index, rank ->
            positionColors.add(
                    rank.parseToMotorDriver(index)
            )
        }
        return positionColors
    }

    /**
     * Teams are placed in rank order. The result is a new ArrayList exposed as a mutable collection.
     */
    fun parseToListMotorTeams(): MutableCollection<EquipoMotor> {
        var positionColors = ArrayList<EquipoMotor>()
        // As with drivers, each row's zero-based index goes straight to parseToMotorTeam.
        this.rank?.forEachIndexed { index, rank ->
            positionColors.add(
                    rank.parseToMotorTeam(index)
            )
        }
        return positionColors
    }
}
