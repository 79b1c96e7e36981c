/*
 * Stores cookies from Volley Set-Cookie headers in the default SharedPreferences and reads them
 * back. A header is only stored when its Domain attribute is in a saved allow-list and matches the
 * request host. Each cookie is kept under three keys, for its value, domain and expiry, plus an
 * index string of name=value pairs that getCookies uses to rebuild the full map. All state is in
 * preferences, and the single shared instance returned by get() holds none.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UECookiesManager {
    private static final String COOKIE_EQUAL_CHAR = "=";
    private static final String COOKIE_SEPARATOR = ";";

    private static UECookiesManager _INSTANCE;

    /**
     * Created on the first call and reused afterwards.
     */
    public static UECookiesManager get() {
        if (_INSTANCE == null) {
            _INSTANCE = new UECookiesManager();
        }
        return _INSTANCE;
    }

    /**
     * Cookies without a Domain attribute are never stored. Attribute names are matched
     * case-insensitively, and any attribute other than domain and expires is ignored.
     */
    public void parseNetworkResponse(Context context, String requestURL, NetworkResponse response) {
        String domainsToStore = getCookieDomainsToSave(context);
        for (Header h : response.allHeaders) {
            if (h.getName().equalsIgnoreCase("Set-Cookie")) {
                String cookieKey = null;
                String cookieValue = null;
                String domain = null;
                String expires = null;

                // The first field is name=value and the later fields are attributes. A value
                // containing '=' is kept whole. For example, "id=a=b"
                // gives key "id" and value "a=b".
                String[] cookieFields = h.getValue().split(";");
                for (int i = 0; i < cookieFields.length; i++) {
                    String cookieField = cookieFields[i].trim();
                    // Empty fields are skipped, for example the one after a trailing ";".
                    if (!TextUtils.isEmpty(cookieField)) {
                        String[] cookeKeyValue = cookieField.split(COOKIE_EQUAL_CHAR, 2);
                        String key = cookeKeyValue[0];
                        String value = "";
                        if (cookeKeyValue.length > 1) {
                            value = cookeKeyValue[1];
                        }

                        if (i==0) {
                            cookieKey = key;
                            cookieValue= value;
                        } else if (key.equalsIgnoreCase("domain")) {
                            domain = value;
                        } else if(key.equalsIgnoreCase("expires")) {
                            expires = value;
                        }
                    }

                    // Stores the cookie as soon as its domain is known and allowed
                    if (domain != null && isDomainAllowed(domainsToStore, domain) && hostMatchesDomain(requestURL, domain)
                            && cookieKey != null && cookieValue != null) {
                        // This check sits inside the field loop, so it runs again for every field
                        // after Domain. For "a=1; Domain=x.com; Expires=E", the cookie is first
                        // stored with a null expiry and then stored again with E.
                        setCookie(context, cookieKey, cookieValue, domain, expires);
                    }
                }
            }
        }
    }

    /**
     * Trims the string, drops every leading dot and lowercases it in US locale, so "
     * ..Example.COM" becomes "example.com".
     */
    private static String stripLeadingDot(String domain) {
        String result = domain.trim();
        while (result.startsWith(".")) {
            result = result.substring(1);
        }
        return result.toLowerCase(Locale.US);
    }

    private static boolean isDomainAllowed(String domainsToStore, String domain) {
        String normalized = stripLeadingDot(domain);
        if (TextUtils.isEmpty(normalized)) {
            return false;
        }
        // Any run of characters other than letters, digits, dots, underscores and hyphens
        // separates entries, so "a.com, b.com" gives two entries. The match is exact, so a
        // subdomain needs its own entry. An empty list never matches.
        for (String allowed : domainsToStore.split("[^A-Za-z0-9._-]+")) {
            if (normalized.equals(stripLeadingDot(allowed))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the URL is null or has no host. The dot in the suffix test means
     * "api.example.com" matches "example.com" but "badexample.com" does not.
     */
    private static boolean hostMatchesDomain(String requestURL, String domain) {
        if (requestURL == null) {
            return false;
        }
        String host = Uri.parse(requestURL).getHost();
        String normalized = stripLeadingDot(domain);
        if (host == null || TextUtils.isEmpty(normalized)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals(normalized) || host.endsWith("." + normalized);
    }

    /**
     * Stores the raw string. It is split again on every isDomainAllowed check.
     */
    public void setDomainsToSave(Context context, String domains) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("COOKIES_DOMAINS_TO_SAVE", domains);
        editor.apply();
    }

    public String getCookieDomainsToSave(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("COOKIES_DOMAINS_TO_SAVE", "");
    }

    /**
     * Rewrites only the whole index string, not the per-key entries, and skips null cookies. A
     * value containing ";" or "=" would break the splitting in getCookies.
     */
    public void setCookies(Context context, Map<String, UECookie> cookies) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        StringBuilder cookieListString = new StringBuilder();
        for (String key: cookies.keySet()) {
            UECookie cookie = cookies.get(key);
            if (cookie == null) {
                continue;
            }
            cookieListString.append(key);
            cookieListString.append(COOKIE_EQUAL_CHAR);
            cookieListString.append(cookie.getValue());
            cookieListString.append(COOKIE_SEPARATOR);
        }

        editor.putString("COOKIES_STORED", cookieListString.toString());

        editor.apply();
    }

    public String getStringCookies(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getString("COOKIES_STORED", "");
    }

    /**
     * Only the name, the text before the first "=", is taken from the index. Value, domain and
     * expiry are read from the per-key entries. An empty index gives an empty map.
     */
    public Map<String, UECookie> getCookies(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        String rawCookies = sharedPref.getString("COOKIES_STORED", "");

        String[] rawCookiesSplit = rawCookies.split(COOKIE_SEPARATOR);

        Map<String, UECookie> cookies = new HashMap<>();
        for (String cookie: rawCookiesSplit) {
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }

            String key = cookie.split(COOKIE_EQUAL_CHAR)[0];

            cookies.put(key, getCookie(context, key));
        }

        return cookies;
    }

    /**
     * Reads the map, adds or replaces this key and rewrites the index through setCookies, which
     * applies its own editor. The per-key entries are applied afterwards by this editor.
     */
    public void setCookie(Context context, String key, String value, String domain, String expires) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, UECookie> cookies = getCookies(context);     //Coger cookies

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("COOKIE_" + key, value);
        editor.putString("COOKIE_DOMAIN_" + key, domain);
        editor.putString("COOKIE_EXPIRES_" + key, expires);

        cookies.put(key, new UECookie(key,value, domain, expires));
        setCookies(context, cookies);   //Persistir cookies


        editor.apply();
    }

    /**
     * A missing cookie still gives a name with an empty value, for example "sid=;".
     */
    public String getCookieStr(Context context, String key) {
        String cookieValue = getCookieValue(context, key);
        StringBuilder cookieStr = new StringBuilder();

        cookieStr.append(key);
        cookieStr.append(COOKIE_EQUAL_CHAR);
        cookieStr.append(cookieValue);
        cookieStr.append(COOKIE_SEPARATOR);

        return cookieStr.toString();
    }

    /**
     * Fields that are not stored come back as empty strings.
     */
    public UECookie getCookie(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sharedPref.getString("COOKIE_" + key, "");
        String domain = sharedPref.getString("COOKIE_DOMAIN_" + key, "");
        String expires = sharedPref.getString("COOKIE_EXPIRES_" + key, "");

        return new UECookie(key, value, expires, domain);
    }

    /**
     * Parses the stored value as an HTTP date in GMT. A stored value that is empty or can't be
     * parsed counts as expired, so a cookie saved without an expiry is always reported as expired.
     */
    public boolean isCookieExpired(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        String expires = sharedPref.getString("COOKIE_EXPIRES_" + key, "");

        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date expiresDate = df.parse(expires);
            if (expiresDate == null) {
                return true;
            }
            return expiresDate.before(Calendar.getInstance().getTime());
        } catch (ParseException e) {
            Log.d("UECookiesPersistence", "isCookieExpired: " + e.toString());
            return true;
        }
    }

    public String getCookieValue(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getString("COOKIE_" + key, "");
    }

    public String getCookieDomain(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getString("COOKIE_DOMAIN_" + key, "");
    }

    public String getCookieExpires(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getString("COOKIE_EXPIRES_" + key, "");
    }

    /**
     * Only saves the flag. In this class, only the getter below reads it.
     */
    public void enableCookiesSaveForStringRequest(Context context, boolean enable) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("COOKIES_TO_SAVE_STRIN_REQ", enable);
        editor.apply();
    }

    public boolean isEnabledCookiesSaveForStringRequest(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getBoolean("COOKIES_TO_SAVE_STRIN_REQ", false);
    }

    /**
     * A non-static inner class, so creating one needs an outer manager instance.
     */
    public class UECookie {
        String value;
        String name;
        String expires;
        String domain;

        /**
         * Note the parameter order: expires comes before domain.
         */
        public UECookie(String name, String value, String expires, String domain) {
            this.value = value;
            this.name = name;
            this.expires = expires;
            this.domain = domain;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getExpires() {
            return expires;
        }

        public String getDomain() {
            return domain;
        }
    }
}
