package com.telnoto.marca.data.services

import com.telnoto.marca.datatypes.UserGeoDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

/**
 * Retrofit APIService
 * used to get Geo User Info
 */
interface APIGeoUserService {
    /**
     * Takes the full URL per call, so the edition can point it at any host; no-cache makes caches
     * revalidate.
     */
    @Headers("Cache-control: no-cache")
    @GET
    fun getUserGeo(@Url url: String?): Call<UserGeoDTO>
}
