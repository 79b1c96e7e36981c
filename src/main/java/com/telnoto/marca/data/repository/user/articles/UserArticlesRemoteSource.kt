/*
 * Requests numberOfArticles entries from the user news service, sending the REGMARCA cookie, and
 * reports the outcome through Listener. Each path in fetch ends in exactly one call to either
 * onReady or onError.
 */
package com.telnoto.marca.data.repository.user.articles

import android.content.Context
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.UserArticlesResponse
import com.ue.projects.framework.ueconnectivity.UECookiesManager
import com.ue.projects.framework.ueregistro.UERegistroManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserArticlesRemoteSource {

    fun fetch(context: Context, numberOfArticles: Int, listener: Listener) {
        // Without a logged-in user no request is sent, and onError runs at once on the calling
        // thread.
        if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
            listener.onError()
            return
        }
        val call = ApiUtils.getUserNewsService(context)
            ?.getArticles(UECookiesManager.get().getCookieStr(context, "REGMARCA"), numberOfArticles)
        // A null service yields a null call, which is handled the same way as a missing login.
        if (call == null) {
            listener.onError()
            return
        }
        call.enqueue(object : Callback<List<UserArticlesResponse>> {
            override fun onResponse(call: Call<List<UserArticlesResponse>>, response: Response<List<UserArticlesResponse>>) {
                // Retrofit leaves body null for non-2xx responses, so those end in onError. An
                // empty list still goes to onReady.
                val body = response.body()
                if (body != null) listener.onReady(body) else listener.onError()
            }

            override fun onFailure(call: Call<List<UserArticlesResponse>>, t: Throwable) {
                listener.onError()
            }
        })
    }

    interface Listener {
        fun onReady(list: List<UserArticlesResponse>)
        fun onError()
    }
}
