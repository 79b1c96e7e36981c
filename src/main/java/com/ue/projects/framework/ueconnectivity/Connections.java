/*
 * Fetches HTTP resources with HttpURLConnection in three ways. Text is fetched on the calling
 * thread and checked against CacheManager first. Images are decoded on a shared four-thread pool
 * and set on an ImageView on the main thread. Form-encoded requests run on the same pool and hand
 * their status and body to a listener on the main thread. Every URL passes through customizeUrl,
 * every connection uses the same 15 second connect and read timeouts, and every background result
 * is posted through one main-looper Handler. Text is cached under the customized URL, images under
 * the raw URL.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.datatype.ConnectionResponse;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResponseListener;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HttpURLConnection downloads: text (synchronous, with an optional in-memory cache), images
 * into ImageViews and form posts (on background threads).
 */
public class Connections {

    public enum CachePolicy {
        /** A cached copy is returned without asking the server. */
        STANDARD,
        /** The server is asked with If-Modified-Since; a 304 returns the cached copy. */
        MODIFICATION_TIME_CHECK
    }

    public interface AsyncLoadListener {
        enum LoadResult {RESULT_OK, RESULT_FAIL}

        void onLoadFinished(String url, ImageView imageView, LoadResult result);
    }

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Shared by image loads and form requests, so at most four run at once and the rest queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The URL trimmed and with spaces escaped; null becomes "".
     */
    public static String customizeUrl(String url) {
        // Only outer whitespace and inner spaces change, so " a b.html " becomes "a%20b.html".
        // Other characters pass through as they are.
        return url == null ? "" : url.trim().replace(" ", "%20");
    }

    /**
     * Downloads the UTF-8 text at url on the calling thread; with useProxy the connection goes
     * direct (Proxy.NO_PROXY), as in the other UE parsers. Returns null on any error.
     */
    public static String getJSONFromURLConnection(Context context, String url, CacheManager.CacheType cacheType,
                                                  CachePolicy policy, boolean useProxy) {
        String key = customizeUrl(url);
        String cached = CacheManager.getString(context, key, cacheType);
        // With STANDARD any cached copy is returned. With MODIFICATION_TIME_CHECK the cached copy
        // is kept only to answer a 304 below.
        if (cached != null && policy == CachePolicy.STANDARD) return cached;
        HttpURLConnection connection = null;
        try {
            // With useProxy the connection is opened with Proxy.NO_PROXY, bypassing any system
            // proxy; otherwise open() is used. Timeouts are set below for both paths.
            connection = useProxy ? (HttpURLConnection) new URL(key).openConnection(Proxy.NO_PROXY) : open(key);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // The stored modification time is sent as If-Modified-Since only when a cached copy
            // exists, so that a 304 can be answered from it.
            if (cached != null)
                connection.setIfModifiedSince(CacheManager.getStringLastTimeModified(context, key, cacheType));
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED && cached != null) return cached;
            // Statuses of 400 and up return null and leave any cached copy as it was.
            if (code >= 400) return null;
            String body = new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
            // The body is stored with the server's Last-Modified, which HttpURLConnection reports
            // as 0 when the header is absent.
            CacheManager.putString(context, key, body, connection.getLastModified(), cacheType);
            return body;
        } catch (IOException e) {
            // Any IO failure, timeouts included, returns null even when a cached copy exists.
            return null;
        } finally {
            // Runs on every return path, including the 304 answered from cache.
            if (connection != null) connection.disconnect();
        }
    }

    public static void loadDrawableFromUrlConnection(String url, ImageView imageView, CacheManager.CacheType cacheType) {
        loadDrawableFromUrlConnection(url, imageView, null, cacheType, 0, null);
    }

    public static void loadDrawableFromUrlConnection(String url, ImageView imageView, Drawable placeholder, CacheManager.CacheType cacheType) {
        loadDrawableFromUrlConnection(url, imageView, placeholder, cacheType, 0, null);
    }

    public static void loadDrawableFromUrlConnection(String url, ImageView imageView, CacheManager.CacheType cacheType,
                                                     int maxSize, AsyncLoadListener listener) {
        loadDrawableFromUrlConnection(url, imageView, null, cacheType, maxSize, listener);
    }

    /**
     * Shows placeholder (when given) and loads the image in the background, scaled down by powers
     * of two while its larger side exceeds maxSize (0 = no limit). A view that was given another
     * URL meanwhile is left alone.
     */
    public static void loadDrawableFromUrlConnection(final String url, final ImageView imageView, Drawable placeholder,
                                                     final CacheManager.CacheType cacheType, final int maxSize,
                                                     final AsyncLoadListener listener) {
        // Without a view there is no Context, so the cache and the BitmapDrawable receive null.
        final Context context = imageView != null ? imageView.getContext() : null;
        Drawable cached = CacheManager.getImage(context, url, cacheType);
        if (imageView != null) {
            // The tag records the latest URL requested for this view. The main-thread callback
            // compares against it, so a reused view keeps only its newest image.
            imageView.setTag(url);
            if (cached != null) imageView.setImageDrawable(cached);
            else if (placeholder != null) imageView.setImageDrawable(placeholder);
        }
        // A cache hit ends here and calls the listener synchronously on the caller's thread.
        if (cached != null) {
            if (listener != null) listener.onLoadFinished(url, imageView, AsyncLoadListener.LoadResult.RESULT_OK);
            return;
        }
        executor.execute(() -> {
            Drawable drawable = null;
            try {
                byte[] data = read(open(customizeUrl(url)).getInputStream());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, without allocating pixels, to choose
                // the sample size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSize) sample *= 2;
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap != null)
                    drawable = context != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(null, bitmap);
            } catch (Exception e) {
                // Network, IO and decoding errors all end as a failed load.
                drawable = null;
            }
            final Drawable result = drawable;
            // Only successful images are cached, and this happens on the worker thread.
            if (result != null) CacheManager.putImage(context, url, result, cacheType);
            mainHandler.post(() -> {
                // The image is set only while the view's tag still holds this URL. The listener is
                // told the result even when the view has moved on.
                if (imageView != null && result != null && url != null && url.equals(imageView.getTag()))
                    imageView.setImageDrawable(result);
                if (listener != null)
                    listener.onLoadFinished(url, imageView, result != null ? AsyncLoadListener.LoadResult.RESULT_OK : AsyncLoadListener.LoadResult.RESULT_FAIL);
            });
        });
    }

    /**
     * Sends params (form encoded, as POST when post is set, otherwise in the query) with the given
     * headers, in the background, and returns the body on the main thread.
     */
    public static void getAsyncDataResponse(final String url, final boolean post, final Map<String, Object> params,
                                            final Map<String, String> headers, final ConnectionResult listener) {
        // The request runs on the pool, and the listener is called on the main thread through
        // mainHandler. Only 2xx counts as success; other statuses, and -1 after an IO failure, go
        // to onConnectionError.
        executor.execute(() -> {
            ConnectionResponse response = send(url, post, params, headers);
            mainHandler.post(() -> {
                if (response.getResponseCode() >= 200 && response.getResponseCode() < 300)
                    listener.onConnectionSuccess(response.getResponse());
                else listener.onConnectionError(response.getResponseCode());
            });
        });
    }

    /**
     * As getAsyncDataResponse, returning the status code with the body.
     */
    public static void getResponseCodeFromUrl(final String url, final boolean post, final Map<String, Object> params,
                                              final Map<String, String> headers, final ConnectionResponseListener listener) {
        executor.execute(() -> {
            ConnectionResponse response = send(url, post, params, headers);
            mainHandler.post(() -> {
                if (response.getResponseCode() >= 200 && response.getResponseCode() < 300)
                    listener.onConnectionSuccess(response);
                else listener.onConnectionError(response.getResponseCode());
            });
        });
    }

    /**
     * Follows up to maxRedirects redirects and returns the URL they end at.
     */
    public static String getCompleteUrl(String url, int maxRedirects) throws IOException {
        String current = customizeUrl(url);
        // Each round sends one HEAD request with automatic redirects off. A maxRedirects of 0 or
        // less returns the customized URL without any request.
        for (int i = 0; i < maxRedirects; i++) {
            HttpURLConnection connection = open(current);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            // Stops at the first status outside 3xx, or at a 3xx without Location. IO errors
            // propagate to the caller.
            if (code < 300 || code >= 400 || location == null) break;
            current = new URL(new URL(current), location).toString();
        }
        return current;
    }

    /**
     * Builds, sends and reads one request into a ConnectionResponse. It never throws: an
     * IOException becomes status -1 with a null body.
     */
    private static ConnectionResponse send(String url, boolean post, Map<String, Object> params, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    // Keys and values are URL-encoded as UTF-8 form data, so spaces become "+". A
                    // null value is sent as the text "null".
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            String target = customizeUrl(url);
            if (!post && form.length() > 0) target += (target.contains("?") ? "&" : "?") + form;
            connection = open(target);
            // Caller headers are set first, so for POST the Content-Type set below replaces any
            // given one.
            if (headers != null)
                for (Map.Entry<String, String> header : headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up read the error stream. When that stream is null, the body is
            // null too.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new ConnectionResponse(code, in != null ? new String(read(in), StandardCharsets.UTF_8) : null);
        } catch (IOException e) {
            return new ConnectionResponse(-1, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Every connection except the useProxy text path is opened here with the shared timeouts.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1 at end of stream. Try-with-resources closes the stream
            // on both success and failure.
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
