/*
 * Sends a saved news to the user-news API on the local test server, then reads the list back with
 * the same cookie and checks the parsed id and url pairs.
 */
package com.telnoto.marca.data.services

import com.telnoto.marca.TestServer
import com.telnoto.marca.datatypes.UserNewsRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UserNewsServiceTest {
    @Test
    fun savedNewsReachTheUserNewsApiAndComeBackParsed() {
        TestServer.ensureStarted()
        // The service is requested with null. The !! fails the test if none is returned.
        val service = ApiUtils.getUserNewsService(null)!!
        val cookie = "REGMARCA=user-news-test"
        val url = "https://www.sportsdaily.example/futbol/primera/2026/12/14/golazo-falta-ultimo-minuto.html"
        // The server must answer 201 for the added news before the list is read.
        assertEquals(201, service.addUserNews(cookie, UserNewsRequest("6d2a02", url)).execute().code())
        val news = service.getUserNews(cookie).execute().body()!!.news!!
        assertEquals(listOf("6d2a02" to url), news.map { it.id to it.url })
    }
}
