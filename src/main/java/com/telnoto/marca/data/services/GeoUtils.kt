/*
 * Keeps the user's country code and ad-unit id cached in PersistentData and refreshes them from a
 * geo endpoint only when no country is stored or the stored fetch time is older than the
 * configured interval. getGeoUserInfo decides whether to fetch and enqueues the request, and
 * setGeoUserInfo writes the result along with the fetch timestamp. The isUSA, isMX, isES and
 * getCountryCode helpers only read the cached country, so they return false or "" until a fetch
 * has succeeded.
 */
package com.telnoto.marca.data.services

import android.content.Context
import android.util.Log
import com.telnoto.marca.datatypes.UserGeoDTO
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.videos.utils.UtilsKaltura
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GeoUtils {
    private const val URL_BASE = "https://www.newsportal.example"
    private const val GEO_USER_LAST_TIME = "geo_user_last_time"
    private const val GEO_DFP_COUNTRY = "country_code"
    const val GEO_GPT_AD_ID = "gpt_ad_id"
    /**
     * This base is multiplied by the stored "user_geo_days_interval" value; for example, a stored
     * 2 gives 172800000, and a stored 0 gives 0, in which case any earlier timestamp triggers a
     * refetch.
     */
    private const val BASE_GEO_DFP_INTERVAL = 86400000L

    private val userGeoService: APIGeoUserService?
        get() {
            val client = RetrofitClient.getGsonClient(URL_BASE)
            return client?.create(APIGeoUserService::class.java)
        }

    fun getGeoUserInfo(
        context: Context,
        callback: Callback<UserGeoDTO?>? = null
    ) {
        var urlUserGeo: String? = "https://www.newsportal.example/edge-services/user-geo.html"
        // The edition's urlUserGeo replaces the default only when it is non-empty; a missing
        // master or edition keeps the default.
        if (!UEMaster.getMaster(context)?.getEdition()?.urlUserGeo.isNullOrEmpty()) {
            urlUserGeo =
                UEMaster.getMaster(context)?.getEdition()?.urlUserGeo
        }

        val urlTempCms: String? = UEMaster.getMaster(context)?.getEdition()?.urlVideoCms
        // This runs on every call, before the freshness check, so the video CMS URL is set even
        // when no fetch follows.
        if (urlTempCms != null) {
            UtilsKaltura.setUrlVideoCdn(urlTempCms)
        }

        val geoUserCountry: String =
            PersistentData.getString(context, GEO_DFP_COUNTRY, "")
        val geoUserLastTime =
            PersistentData.getLong(context, GEO_USER_LAST_TIME)
        val timeActual: Long = Date().getTime()
        var interval = BASE_GEO_DFP_INTERVAL
        val intervalTimeByConfig =
            PersistentData.getLong(context, "user_geo_days_interval")
        interval *= intervalTimeByConfig

        // Worked case: a last fetch of 1000, an interval of 500 and a current time of 1600 give
        // 1500 < 1600, so it refetches; an empty stored country always refetches.
        if (geoUserCountry.isEmpty() || geoUserLastTime + interval < timeActual) {
            try {
                val userGeoService = userGeoService
                if (userGeoService != null) {
                    val reqUserGeo =
                        userGeoService.getUserGeo(urlUserGeo)
                    if (reqUserGeo != null) {
                        // The request is asynchronous, so the method returns before the result is
                        // stored. The optional callback sees every response, including those with
                        // a null body, which are not stored.
                        reqUserGeo.enqueue(object : Callback<UserGeoDTO?> {
                            override fun onResponse(
                                call: Call<UserGeoDTO?>,
                                response: Response<UserGeoDTO?>
                            ) {
                                val userGeoDTO = response.body()
                                if (userGeoDTO != null) {
                                    setGeoUserInfo(context, userGeoDTO)
                                }
                                callback?.onResponse(call, response)
                            }

                            override fun onFailure(
                                call: Call<UserGeoDTO?>,
                                t: Throwable
                            ) {
                                Log.d("GeoUtils", "onFailure getting user Geo info")
                                callback?.onFailure(call, t)
                            }
                        })
                    }
                }
            } catch (e: VerifyError) {
                // Only VerifyError is caught here; other exceptions from building the service or
                // the call propagate to the caller.
                e.printStackTrace()
            }
        }
    }

    fun setGeoUserInfo(
        context: Context,
        userGeoDTO: UserGeoDTO
    ) {
        UtilsKaltura.setCountryCode(userGeoDTO.countryCode)
        PersistentData.setString(context, GEO_DFP_COUNTRY, userGeoDTO.countryCode)
        // The ad id is stored wrapped in slashes; for example, a gptAdId of 123 becomes "/123/".
        PersistentData.setString(
            context,
            GEO_GPT_AD_ID,
            "/" + userGeoDTO.gptAdId + "/"
        )

        // Recording the time last makes later getGeoUserInfo calls skip the network until the
        // interval has elapsed.
        val timeActual: Long = Date().getTime()
        PersistentData.setLong(context, GEO_USER_LAST_TIME, timeActual)
    }

    fun isUSA(context: Context): Boolean {
        val geoUserCountry: String =
            PersistentData.getString(context, GEO_DFP_COUNTRY, "")
        // This is an exact, case-sensitive match against the cached code.
        return geoUserCountry == "US"
    }

    fun isMX(context: Context): Boolean {
        val geoUserCountry: String =
            PersistentData.getString(context, GEO_DFP_COUNTRY, "")
        return geoUserCountry == "MX"
    }

    fun isES(context: Context): Boolean {
        val geoUserCountry: String =
            PersistentData.getString(context, GEO_DFP_COUNTRY, "")
        return geoUserCountry == "ES"
    }

    fun getCountryCode(context: Context): String {
        return PersistentData.getString(context, GEO_DFP_COUNTRY, "")
    }
}
