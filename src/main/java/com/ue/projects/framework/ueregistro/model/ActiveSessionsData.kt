/*
 * Groups a session limit, a token and the session list, and parcels them with each session written
 * inline after its count. isAllowToContinueWithLogin is true only while the list is below the
 * limit; for example, 2 sessions with maxSessions 3 gives true, and 3 gives false.
 */
package com.ue.projects.framework.ueregistro.model

import android.os.Parcel
import android.os.Parcelable

data class ActiveSessionsData(
    var maxSessions: Int = 0,
    var token: String = "",
    var sessions: MutableList<ActiveSessionUi> = mutableListOf()
) : Parcelable {

    /**
     * Indica si es posible hacer login.
     */
    val isAllowToContinueWithLogin: Boolean
        get() = sessions.size < maxSessions

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxSessions)
        parcel.writeString(token)
        parcel.writeInt(sessions.size)
        sessions.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActiveSessionsData> {
        override fun createFromParcel(parcel: Parcel): ActiveSessionsData {
            val maxSessions = parcel.readInt()
            val token = parcel.readString()!!
            val sessionsSize = parcel.readInt()
            // Reads exactly the written count of sessions, each through ActiveSessionUi's reader,
            // so the count must come before them in the parcel.
            val sessions = MutableList(sessionsSize) {
                ActiveSessionUi.createFromParcel(parcel)
            }
            return ActiveSessionsData(maxSessions, token, sessions)
        }

        override fun newArray(size: Int): Array<ActiveSessionsData?> = arrayOfNulls(size)
    }
}
