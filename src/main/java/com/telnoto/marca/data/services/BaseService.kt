/*
 * Declares Retrofit calls for results, classification, notification, tutorial and event endpoints.
 * Every method takes its full address through @Url, which overrides the client's base URL when the
 * address is absolute, and each method sends a no-cache Cache-control header.
 */
package com.telnoto.marca.data.services

import com.telnoto.marca.datatypes.ClassificationDTO
import com.telnoto.marca.datatypes.NotificationItem
import com.telnoto.marca.datatypes.PendularObject
import com.telnoto.marca.datatypes.ResultsCompetitionEventDTO
import com.telnoto.marca.datatypes.ResultsMatchDaysDTO
import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.telnoto.marca.datatypes.TutorialItem
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface BaseService {
    @Headers("Cache-control: no-cache")
    @GET
    fun getResultsTeamMatches(@Url url: String?): Call<ResultsTeamDTO>?

    @Headers("Cache-control: no-cache")
    @GET
    fun getCompetitionMatchDays(@Url url: String?): Call<ResultsMatchDaysDTO>

    /**
     * These calls declare a nullable Call return type while getCompetitionMatchDays does not, so
     * callers must null-check the Call itself.
     */
    @Headers("Cache-control: no-cache")
    @GET
    fun getClassification(@Url url: String?): Call<ClassificationDTO>?

    @Headers("Cache-control: no-cache")
    @GET
    fun getResultCompetitionEvents(@Url url: String?): Call<ResultsCompetitionEventDTO?>?

    @Headers("Cache-control: no-cache")
    @POST
    fun sendPendularEvent(
        @HeaderMap headers: HashMap<String?, String?>?,
        @Url url: String?,
        @Body post: PendularObject?
    ): Call<ResponseBody>?

    @Headers("Cache-control: no-cache")
    @GET
    fun getNotificationTopics(@Url url: String?): Call<MutableList<NotificationItem>>?

    @Headers("Cache-control: no-cache")
    @GET
    fun getTutorialItems(@Url url: String?): Call<List<TutorialItem>>?
}
