/*
 * Reads and writes the logged-in user's preferences through the user news service using Retrofit.
 * Both calls first check login and report onError at once when no user is logged in. Otherwise
 * they send the REGMARCA cookie and enqueue an asynchronous request. onReady fires only when the
 * response body carries a non-null preferences list; a missing body, a missing list or a transport
 * failure all end in onError. The listener is optional, so a call made without one runs silently.
 */
package com.telnoto.marca.data.repository.user.preferences

import android.content.Context
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.UserListPrefsRequestDto
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.datatypes.UserPreferencesResponse
import com.ue.projects.framework.ueconnectivity.UECookiesManager
import com.ue.projects.framework.ueregistro.UERegistroManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserPreferencesRemoteSource {

    fun fetchUserPreferences(
        context: Context,
        listener: UserPreferencesListener? = null
    ) {
        if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
            listener?.onError()
            return
        }

        val call = ApiUtils.getUserNewsService(context)
            ?.getPreferences(UECookiesManager.get().getCookieStr(context, "REGMARCA"))

        call?.enqueue(object : Callback<UserPreferencesResponse> {
            override fun onResponse(
                call: Call<UserPreferencesResponse>,
                response: Response<UserPreferencesResponse>
            ) {
                // Retrofit gives a null body for non-2xx responses, so a server error status lands
                // in onError here, the same as a transport failure.
                if (response.body() != null && response.body()?.preferences != null) {
                    listener?.onReady(response.body()?.preferences!!)
                } else {
                    listener?.onError()
                }
            }

            override fun onFailure(call: Call<UserPreferencesResponse>, t: Throwable) {
                listener?.onError()
            }
        })
    }

    fun saveUserPreferences(
        context: Context,
        pref: List<UserPreferenceItem>,
        listener: UserPreferencesListener? = null
    ) {
        if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
            listener?.onError()
            return
        }

        // The cookie is read the same way as in fetchUserPreferences, and the whole pref list is
        // turned into the request body by UserListPrefsRequestDto.parseListToRequest.
        val call = ApiUtils.getUserNewsService(context)
            ?.setUsersPreferences(
                UECookiesManager.get().getCookieStr(context, "REGMARCA"),
                UserListPrefsRequestDto.parseListToRequest(pref)
            )

        call?.enqueue(object : Callback<UserPreferencesResponse> {
            override fun onResponse(
                call: Call<UserPreferencesResponse>,
                response: Response<UserPreferencesResponse>
            ) {
                val body = response.body()
                val prefs = body?.preferences
                if (prefs != null) {
                    listener?.onReady(prefs)
                } else {
                    listener?.onError()
                }
            }

            override fun onFailure(call: Call<UserPreferencesResponse>, t: Throwable) {
                listener?.onError()
            }
        })
    }
}
