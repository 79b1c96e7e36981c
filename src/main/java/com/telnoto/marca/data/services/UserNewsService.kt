/*
 * Declares the Retrofit endpoints of the onboarding and user-news backend. Public catalog reads
 * cover sports, competitions and teams, while the per-user preference, article and saved-news
 * calls take the session as a raw Cookie header value. The base URL comes from
 * ApiUtils.getUserNewsService, and because every path starts with "/", each one resolves against
 * the host root of that base URL and drops any path the base URL has.
 */
package com.telnoto.marca.data.services

import com.telnoto.marca.datatypes.OnBoardingCompetitionDto
import com.telnoto.marca.datatypes.OnBoardingSportDto
import com.telnoto.marca.datatypes.OnBoardingTeamDto
import com.telnoto.marca.datatypes.UserArticlesResponse
import com.telnoto.marca.datatypes.UserListPrefsRequestDto
import com.telnoto.marca.datatypes.UserNewsRequest
import com.telnoto.marca.datatypes.UserNewsResponse
import com.telnoto.marca.datatypes.UserPrefAddRequestDto
import com.telnoto.marca.datatypes.UserPreferencesResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserNewsService {

    @GET("/v1/competitions")
    @Headers("Cache-control: no-cache")
    fun getCompetitions(): Call<List<OnBoardingCompetitionDto>>

    /**
     * Retrofit repeats the query key for each list element, so ["a","b"] gives
     * ?competitions=a&competitions=b, while the default empty list adds no parameter.
     */
    @GET("/v1/teams")
    @Headers("Cache-control: no-cache")
    fun getTeams(@Query("competitions") ids: List<String?>? = ArrayList()): Call<List<OnBoardingTeamDto>>

    @GET("/v1/sports")
    @Headers("Cache-control: no-cache")
    fun getSports(): Call<List<OnBoardingSportDto>>

    /**
     * The fixed groupBy=id in the path is kept, and the sport values are appended after it.
     */
    @GET("/v1/competitions/by-sport?groupBy=id")
    @Headers("Cache-control: no-cache")
    fun getCompetitionsBySports(@Query("sport") ids: List<String?>? = ArrayList()): Call<Map<String, List<OnBoardingCompetitionDto>>>

    /**
     * This posts the full preference list, whereas addUsersPreferences posts a single
     * UserPrefAddRequestDto; both return a UserPreferencesResponse.
     */
    @POST("/v1/user-preferences")
    @Headers("Cache-control: no-cache")
    fun setUsersPreferences(
        @Header("Cookie") authHeader: String,
        @Body post: UserListPrefsRequestDto
    ): Call<UserPreferencesResponse>

    @POST("/v1/user-preferences/add")
    @Headers("Cache-control: no-cache")
    fun addUsersPreferences(
        @Header("Cookie") authHeader: String,
        @Body post: UserPrefAddRequestDto
    ): Call<UserPreferencesResponse>

    @GET("/v1/user-preferences")
    @Headers("Cache-control: no-cache")
    fun getPreferences(@Header("Cookie") authHeader: String): Call<UserPreferencesResponse>

    @POST("/v1/user-news")
    @Headers("Cache-control: no-cache")
    fun addUserNews(
        @Header("Cookie") authHeader: String,
        @Body post: UserNewsRequest
    ): Call<ResponseBody>

    /**
     * This is the only call here without the no-cache header; when it is called from Kotlin
     * without a count, 15 is sent.
     */
    @GET("/v1/articles")
    fun getArticles(
        @Header("Cookie") authHeader: String,
        @Query("numberOfArticles") count: Int = 15
    ): Call<List<UserArticlesResponse>>

    @GET("/v1/user-news")
    @Headers("Cache-control: no-cache")
    fun getUserNews(@Header("Cookie") authHeader: String): Call<UserNewsResponse>

    /**
     * Retrofit URL-encodes newsId into the path segment.
     */
    @DELETE("/v1/user-news/{newsId}")
    @Headers("Cache-control: no-cache")
    fun deleteUserNews(
        @Header("Cookie") authHeader: String,
        @Path("newsId") newsId: String
    ): Call<ResponseBody>

    @DELETE("/v1/user-news/all")
    @Headers("Cache-control: no-cache")
    fun deleteAllUserNews(@Header("Cookie") authHeader: String): Call<ResponseBody>
}
