package com.ue.projects.framework.ueconnectivity

import android.content.Context
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONArrayConnectionListener
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONObjectConnectionListener
import java.net.URI
import java.net.URL
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

@Suppress("unused")
class VolleyConnection private constructor() {

    /**
     * The class is a process-wide singleton, so the context, the request queue and its cache are
     * shared by every caller.
     */
    companion object {
        private const val HEADER_LOCATION = "Location"

        /**
         * HOLDER.INSTANCE is already created once by the JVM when HOLDER is first used; the lazy
         * wrapper only delays touching HOLDER until the first getInstance call.
         */
        private val lazyInstance = lazy { HOLDER.INSTANCE }

        fun getInstance(): VolleyConnection = lazyInstance.value

        /**
         * Sets the context on the shared instance, so the last caller's context replaces any
         * earlier one, and passing null clears it. Synchronized so two callers cannot interleave
         * the set and the read.
         */
        @Synchronized
        fun getInstance(context: Context?): VolleyConnection {
            getInstance().mContext = context
            return getInstance()
        }
    }

    private object HOLDER {
        val INSTANCE = VolleyConnection()
    }

    /**
     * Must be set before the first request, because the request queue is built from this value on
     * first use.
     */
    var mContext: Context? = null
    /**
     * Built once, from whatever mContext holds at first access. Setting a different context later
     * does not rebuild the queue.
     */
    private val requestQueue: RequestQueue? by lazy {
        Volley.newRequestQueue(mContext)
    }

    /**
     * Falls back to a freshly built queue on each access if the lazy value is null.
     */
    private val queue: RequestQueue
        get() = requestQueue
                ?: Volley.newRequestQueue(mContext)

    /**
     * Create a GET Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createGetRequest(url: String?, encodeUTF8: Boolean, connectionListener: VolleyConnectionListener) {
        // Same as the full overload with caching turned off.
        createGetRequest(url, encodeUTF8, false, connectionListener)
    }

    /**
     * Create a GET Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createGetRequest(url: String?, encodeUTF8: Boolean, cache: Boolean = false, connectionListener: VolleyConnectionListener) {
        // With cache off, the whole shared queue cache is cleared, not just this URL's entry, so
        // cached responses of every other request are lost too. The clear runs before the add, so
        // this request cannot be served from a stale entry.
        if (!cache) {
            queue.cache?.clear()
        }
        // Redirect statuses 301, 302 and 303 are handled here by starting a new request to the
        // Location target. Every other error goes to onError.
        val set = UEStringRequest(
                mContext,
                encodeUTF8,
                com.android.volley.Request.Method.GET,
                Connections.customizeUrl(url),
                Response.Listener { response -> connectionListener.onSuccess(response) },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        // networkResponse is non-null here, because checkErrorCodeResponseNetwork
                        // only returns true when it has a status code.
                        if (error.networkResponse.headers != null) {
                            // A missing Location header becomes an empty URL. This overload has no
                            // custom headers, so none are carried over.
                            createGetRequest(resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: "", encodeUTF8, cache, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        // Matches the cache flag, so a response fetched with cache off is also not stored.
        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a GET Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param headers    headers to send
     */
    fun createGetRequest(url: String?, encodeUTF8: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyConnectionListener) {
        // Same as the full overload with caching turned off.
        createGetRequest(url, encodeUTF8, false, headers, connectionListener)
    }

    /**
     * Create a GET Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param headers    headers to send
     */
    fun createGetRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyConnectionListener) {
        // Clears the entire shared cache, as in every overload that is called with cache off.
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEStringRequest(
                mContext,
                encodeUTF8,
                com.android.volley.Request.Method.GET,
                Connections.customizeUrl(url),
                Response.Listener { response -> connectionListener.onSuccess(response) },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            // Custom headers follow the redirect only when redirectHeaders keeps
                            // them, that is, when the target has the same scheme, host and port.
                            // Otherwise the redirected request has none.
                            createGetRequest(location, encodeUTF8, cache, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            // Called when the request is sent. The caller's headers are merged over the request's
            // own headers on every call.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): kotlin.collections.MutableMap<String, String> {
                return generateHeaders(super.headers, headers)
            }
        }

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a DELETE Request that will get response as String
     *
     * @param url        url to response
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createDeleteRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyConnectionListener) {
        // Clears the entire shared cache whenever cache is off.
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEStringRequest(
                mContext,
                encodeUTF8,
                Request.Method.DELETE,
                Connections.customizeUrl(url),
                Response.Listener { response -> connectionListener.onSuccess(response) },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            // A redirect of this DELETE is followed with a GET to the Location
                            // target, not with a second DELETE.
                            createGetRequest(location, encodeUTF8, cache, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): kotlin.collections.MutableMap<String, String> {
                return generateHeaders(super.headers, headers)
            }
        }


        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a GET Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createJSONObjectGetRequest(url: String, encodeUTF8: Boolean, parameters: JSONObject?, connectionListener: VolleyJSONObjectConnectionListener) {
        createJSONObjectGetRequest(url, encodeUTF8, false, parameters, connectionListener)
    }

    /**
     * Create a GET Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createJSONObjectGetRequest(url: String, encodeUTF8: Boolean, cache: Boolean, parameters: JSONObject?, connectionListener: VolleyJSONObjectConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = UEJsonObjectRequest(
                mContext,
                com.android.volley.Request.Method.GET,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        // Encoding and decoding with UTF-8 on both sides gives back the same text,
                        // so here the result is only a freshly parsed copy. The other JSON
                        // overloads use ISO-8859-1 for the encoding step instead.
                        response = JSONObject(String(response.toString().toByteArray(Charsets.UTF_8), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            // The redirected request keeps the same body parameters and cache
                            // flag.
                            createJSONObjectGetRequest(resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: "", encodeUTF8, cache, parameters, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a GET Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createJSONObjectGetRequest(url: String?, encodeUTF8: Boolean, parameters: JSONObject?, headers: MutableMap<String, String>?, connectionListener: VolleyJSONObjectConnectionListener) {
        createJSONObjectGetRequest(url, encodeUTF8, false, parameters, headers, connectionListener)
    }

    /**
     * Create a GET Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createJSONObjectGetRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONObject?, headers: MutableMap<String, String>?, connectionListener: VolleyJSONObjectConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEJsonObjectRequest(
                mContext,
                com.android.volley.Request.Method.GET,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONObject(String(response.toString().toByteArray(Charsets.UTF_8), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        // The redirect URL defaults to an empty string, but redirectHeaders gets
                        // the nullable location. A missing Location header therefore also drops the
                        // custom headers.
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            createJSONObjectGetRequest(location ?: "", encodeUTF8, cache, parameters, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders() = generateHeaders(super.headers, headers)
        }


        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a GET Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createJSONArrayGetRequest(url: String?, encodeUTF8: Boolean, parameters: JSONArray?, connectionListener: VolleyJSONArrayConnectionListener) {
        createJSONArrayGetRequest(url, encodeUTF8, false, parameters, connectionListener)
    }

    /**
     * Create a GET Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createJSONArrayGetRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONArray?, connectionListener: VolleyJSONArrayConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = UEJsonArrayRequest(
                mContext,
                com.android.volley.Request.Method.GET,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        // Treats each character as one ISO-8859-1 byte and decodes the bytes as
                        // UTF-8. For example, the two characters U+00C3 U+00A9 become the bytes C3
                        // A9, which decode to "é". An already correct "é" becomes the single byte
                        // E9, which is not valid UTF-8 and decodes to U+FFFD. Characters above
                        // U+00FF turn into '?' before decoding.
                        response = JSONArray(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            createJSONArrayGetRequest(resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: "", encodeUTF8, cache, parameters, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a GET Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createJSONArrayGetRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONArray?, headers: MutableMap<String, String>?, connectionListener: VolleyJSONArrayConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEJsonArrayRequest(
                mContext,
                com.android.volley.Request.Method.GET,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONArray(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            // The body parameters and cache flag carry over. Custom headers carry
                            // over only to the same scheme, host and port.
                            createJSONArrayGetRequest(location ?: "", encodeUTF8, cache, parameters, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders() = generateHeaders(super.headers, headers)
        }


        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a POST Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createPostRequest(url: String?, encodeUTF8: Boolean, connectionListener: VolleyConnectionListener) {
        createPostRequest(url, encodeUTF8, false, connectionListener)
    }

    /**
     * Create a POST Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createPostRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, connectionListener: VolleyConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = UEStringRequest(
                mContext,
                encodeUTF8,
                com.android.volley.Request.Method.POST,
                Connections.customizeUrl(url),
                Response.Listener { response -> connectionListener.onSuccess(response) },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            // A 303 is followed with a GET to the Location target; other
                            // redirects are followed with another POST.
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: ""
                            if (error.networkResponse.statusCode == 303) createGetRequest(location, encodeUTF8, cache, connectionListener)
                            else createPostRequest(location, encodeUTF8, cache, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a POST Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param headers    headers to send
     */
    fun createPostRequest(url: String?, encodeUTF8: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyConnectionListener) {
        createPostRequest(url, encodeUTF8, false, headers, connectionListener)
    }

    /**
     * Create a POST Request that will get response as String
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param headers    headers to send
     */
    fun createPostRequest(url: String?, encodeUTF8: Boolean, cache: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEStringRequest(
                mContext,
                encodeUTF8,
                com.android.volley.Request.Method.POST,
                Connections.customizeUrl(url),
                Response.Listener { response -> connectionListener.onSuccess(response) },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            // A 303 is followed with a GET, other redirects are resent as a POST.
                            // Custom headers are kept only for the same scheme, host and port.
                            if (error.networkResponse.statusCode == 303) createGetRequest(location ?: "", encodeUTF8, cache, redirectHeaders(url, location, headers), connectionListener)
                            else createPostRequest(location ?: "", encodeUTF8, cache, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): kotlin.collections.MutableMap<String, String> {
                return generateHeaders(super.headers, headers)
            }
        }

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a POST Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createPostRequestWithParameters(url: String?, encodeUTF8: Boolean, parameters: JSONObject?, connectionListener: VolleyJSONObjectConnectionListener) {
        createPostRequestWithParameters(url, encodeUTF8, false, parameters, connectionListener)
    }

    /**
     * Create a POST Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createPostRequestWithParameters(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONObject?, connectionListener: VolleyJSONObjectConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = UEJsonObjectRequest(
                mContext,
                com.android.volley.Request.Method.POST,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        // Reinterprets the ISO-8859-1 bytes as UTF-8, as in the JSONArray
                        // overloads. Text that was already decoded correctly can turn into U+FFFD.
                        response = JSONObject(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: ""
                            if (error.networkResponse.statusCode == 303) createJSONObjectGetRequest(location, encodeUTF8, cache, null, connectionListener)
                            else createPostRequestWithParameters(location, encodeUTF8, cache, parameters, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a POST Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createPostRequestWithParameters(url: String?, encodeUTF8: Boolean, parameters: JSONObject?, headers: MutableMap<String, String>?, connectionListener: VolleyJSONObjectConnectionListener) {
        createPostRequestWithParameters(url, encodeUTF8, false, parameters, headers, connectionListener)
    }

    /**
     * Create a POST Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createPostRequestWithParameters(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONObject?, headers: MutableMap<String, String>?, connectionListener: VolleyJSONObjectConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEJsonObjectRequest(
                mContext,
                com.android.volley.Request.Method.POST,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONObject(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            // A 303 is followed with a GET; otherwise the same body parameters are
                            // posted again to the redirect target.
                            if (error.networkResponse.statusCode == 303) createJSONObjectGetRequest(location ?: "", encodeUTF8, cache, null, redirectHeaders(url, location, headers), connectionListener)
                            else createPostRequestWithParameters(location ?: "", encodeUTF8, cache, parameters, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders() = generateHeaders(super.headers, headers)
        }


        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a POST Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createPostRequestWithJSONArrayParameters(url: String?, encodeUTF8: Boolean, parameters: JSONArray?, connectionListener: VolleyJSONArrayConnectionListener) {
        createPostRequestWithJSONArrayParameters(url, encodeUTF8, false, parameters, connectionListener)
    }

    /**
     * Create a POST Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters optional parameters to pass to body of request
     */
    fun createPostRequestWithJSONArrayParameters(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONArray?, connectionListener: VolleyJSONArrayConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = UEJsonArrayRequest(
                mContext,
                com.android.volley.Request.Method.POST,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONArray(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: ""
                            if (error.networkResponse.statusCode == 303) createJSONArrayGetRequest(location, encodeUTF8, cache, null, connectionListener)
                            else createPostRequestWithJSONArrayParameters(location, encodeUTF8, cache, parameters, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a POST Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createPostRequestWithJSONArrayParameters(url: String?, encodeUTF8: Boolean, parameters: JSONArray, headers: MutableMap<String, String>?, connectionListener: VolleyJSONArrayConnectionListener) {
        // Unlike the overload without headers, parameters must be non-null here.
        createPostRequestWithJSONArrayParameters(url, encodeUTF8, false, parameters, headers, connectionListener)
    }

    /**
     * Create a POST Request that will get response as JSONArray
     *
     * @param url        url to request
     * @param encodeUTF8 encode response to UTF-8
     * @param parameters parameters to pass to body of request
     * @param headers    headers to send to
     */
    fun createPostRequestWithJSONArrayParameters(url: String?, encodeUTF8: Boolean, cache: Boolean, parameters: JSONArray, headers: MutableMap<String, String>?, connectionListener: VolleyJSONArrayConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEJsonArrayRequest(
                mContext,
                com.android.volley.Request.Method.POST,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONArray(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))

                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            if (error.networkResponse.statusCode == 303) createJSONArrayGetRequest(location ?: "", encodeUTF8, cache, null, redirectHeaders(url, location, headers), connectionListener)
                            else createPostRequestWithJSONArrayParameters(location ?: "", encodeUTF8, cache, parameters, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders() = generateHeaders(super.headers, headers)
        }


        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a PUT Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param parameters body parameters to send
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createPutRequest(url: String?, parameters: JSONObject?, encodeUTF8: Boolean, connectionListener: VolleyJSONObjectConnectionListener) {
        createPutRequest(url, parameters, encodeUTF8, false, connectionListener)
    }

    /**
     * Create a PUT Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param parameters body parameters to send
     * @param encodeUTF8 encode response to UTF-8
     */
    fun createPutRequest(url: String?, parameters: JSONObject?, encodeUTF8: Boolean, cache: Boolean, connectionListener: VolleyJSONObjectConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = UEJsonObjectRequest(
                mContext,
                com.android.volley.Request.Method.PUT,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONObject(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            // The redirect is followed with another PUT carrying the same
                            // parameters.
                            createPutRequest(resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION)) ?: "", parameters, encodeUTF8, cache, connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        )

        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * Create a PUT Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param parameters body parameters to send
     * @param encodeUTF8 encode response to UTF-8
     * @param headers    headers to send to
     */
    fun createPutRequest(url: String?, parameters: JSONObject?, encodeUTF8: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyJSONObjectConnectionListener) {
        createPutRequest(url, parameters, encodeUTF8, false, headers, connectionListener)
    }

    /**
     * Create a PUT Request that will get response as JSONObject
     *
     * @param url        url to request
     * @param parameters body parameters to send
     * @param encodeUTF8 encode response to UTF-8
     * @param headers    headers to send to
     */
    fun createPutRequest(url: String?, parameters: JSONObject?, encodeUTF8: Boolean, cache: Boolean, headers: MutableMap<String, String>?, connectionListener: VolleyJSONObjectConnectionListener) {
        if (!cache) {
            queue.cache?.clear()
        }
        val set = object : UEJsonObjectRequest(
                mContext,
                com.android.volley.Request.Method.PUT,
                Connections.customizeUrl(url),
                parameters,
                Response.Listener { response ->
                    @Suppress("NAME_SHADOWING") var response = response
                    if (encodeUTF8) {
                        response = JSONObject(String(response.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    if (checkErrorCodeResponseNetwork(error)) {
                        if (error.networkResponse.headers != null) {
                            val location = resolveLocation(url, error.networkResponse.headers?.get(HEADER_LOCATION))
                            // The redirect is resent as a PUT. Custom headers are kept only for
                            // the same scheme, host and port.
                            createPutRequest(location ?: "", parameters, encodeUTF8, cache, redirectHeaders(url, location, headers), connectionListener)
                        }
                    } else
                        connectionListener.onError(error)

                }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders() = generateHeaders(super.headers, headers)
        }


        set.setShouldCache(cache)
        queue.add(set)
    }

    /**
     * check network response code from an error
     *
     * @param error VolleyError to verify
     * @return true if is a redirect code
     */
    fun checkErrorCodeResponseNetwork(error: VolleyError): Boolean {
        // Only 301, 302 and 303 count as redirects. 307, 308 and every other status go to onError.
        // A null networkResponse, such as on a timeout or a lost connection, gives false.
        return error.networkResponse?.statusCode == 301 || error.networkResponse?.statusCode == 302 || error.networkResponse?.statusCode == 303
    }

    /**
     * Returns the custom headers to resend on a redirect, only when the target keeps the same scheme, host and port
     */
    private fun redirectHeaders(url: String?, location: String?, headers: MutableMap<String, String>?): MutableMap<String, String>? {
        // Any missing input means no headers are forwarded.
        if (headers == null || url == null || location == null) return null
        return try {
            // Trimmed so that surrounding whitespace does not make URI throw and drop the headers.
            val origin = URI(url.trim())
            val target = origin.resolve(location.trim())
            if (origin.host != null
                    && origin.scheme.equals(target.scheme, ignoreCase = true)
                    && origin.host.equals(target.host, ignoreCase = true)
                    && origin.port == target.port) headers else null
        } catch (e: Exception) {
            // A URL or Location that URI cannot parse drops the headers rather than failing the
            // redirect.
            null
        }
    }

    /**
     * Resolves a Location header against the URL of the request that was redirected
     */
    private fun resolveLocation(url: String?, location: String?): String? {
        if (url == null || location == null) return location
        return try {
            URL(URL(url.trim()), location.trim()).toString()
        } catch (e: Exception) {
            location
        }
    }

    /**
     * Adds the given headers to the request's own headers, starting from a new map when those are empty
     */
    fun generateHeaders(superHeader: kotlin.collections.MutableMap<String, String>?, headers: kotlin.collections.MutableMap<String, String>?): kotlin.collections.MutableMap<String, String> {
        // An empty request map may be immutable, such as Collections.EMPTY_MAP, and writing to it
        // would throw UnsupportedOperationException. So a new HashMap is used. Otherwise the
        // request's own map is filled in place and returned.
        val map = if (superHeader == null || superHeader.isEmpty() || superHeader == Collections.EMPTY_MAP) HashMap<String, String>() else superHeader
        // Caller headers replace request headers that have the same key. A null headers map adds
        // nothing.
        headers?.forEach { (key, value) -> map[key] = value }
        return map
    }

    /**
     * Create a Verify URL on Network Request
     *
     * @param url to verify on network
     */
    fun verifyUrl(url: String?, connectionListener: VolleyConnectionListener) {
        // Always clears the whole shared cache, whatever the other requests use.
        queue.cache?.clear()
        // A HEAD request with the URL taken as given, without Connections.customizeUrl. Redirects
        // are not followed; they reach onError like any other error.
        val set = UEStringRequest(
                mContext,
                true,
                Request.Method.HEAD,
                url,
                Response.Listener { response ->
                    connectionListener.onSuccess(response)
                },
                Response.ErrorListener { error ->
                    connectionListener.onError(error)
                }
        )

        // Never stored, so each check goes to the network.
        set.setShouldCache(false)
        queue.add(set)
    }
}
