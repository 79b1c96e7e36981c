/*
 * Groups static Android helpers used across the editorial screens: unit conversion and view
 * sizing, fade-based visibility switching, routing of links to the system browser or a Custom Tab
 * according to URL lists in the UEMaster configuration, choice of an image clip URL from a
 * multimedia item, and theme lookup from default shared preferences. It also rewrites URL and
 * number strings, renders HTML text with clickable links and pads views for window insets. The
 * link checks read the configuration on every call, so they return false until UEMaster is
 * initialized.
 */
package com.ue.projects.framework.uecoreeditorial.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenInWebConfig;
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides constants and helper methods.
 */
public final class Utils {

    /**
     * Clip names matched by getPhantomImage; a clip named large is only picked by name when large
     * images are allowed.
     */
    public static final String PHANTOM_LARGE = "large";

    public static final String PHANTOM_MEDIUM = "medium";

    /**
     * Separators swapped by formatStrToStrDecimals, so parsing can use a dot and output uses a
     * comma.
     */
    private static final String COMMA = ",";

    private static final String DOT = ".";

    private static final String ISDARKTHEME = "is_dark_theme";

    /**
     * Preference key for the stored theme choice read by getAppTheme.
     */
    private static final String SYSTEMTHEME = "system_theme";

    /**
     * How long preventMultiClick keeps a view unclickable, in milliseconds.
     */
    public static final long DELAY_IN_MS = 300;

    private Utils() {
    }

    /**
     * Scales the view's last measured width by ratio and rounds to the nearest pixel; width 1080
     * with ratio 0.5625 gives 607.5, rounded to 608. Before the view is measured its width is 0,
     * so the result is 0, as it is for a null view.
     */
    public static int getAutoSizeImagen(View v, float ratio) {
        if (null != v)
            return Math.round((float) v.getMeasuredWidth() * ratio);
        return 0;
    }

    /**
     * Expects the view to already have layout params, since their height is changed in place and
     * then set back so the view requests a new layout.
     */
    public static void setHeightImagen(View v, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.setLayoutParams(params);
    }

    /**
     * Multiplies by the screen density and truncates, so at density 2.75 ten dp gives 27.5 and
     * returns 27; pxToDp truncates the same way, so 27 px gives 9.8 and returns 9, not 10.
     */
    public static int dpToPx(final Context context, final int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(final Context context, final int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so the same sp value gives more
     * pixels when larger text is chosen.
     */
    public static int spToPx(final Context context, final int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Fades toShow to full opacity and each non-null view in toHide to transparent, marking hidden
     * views GONE only when their fade ends so they keep their place during the animation. The
     * duration falls back to 300 ms when the platform short animation time can't be read.
     */
    public static void changeVisibility(Context context, final View toShow, final View... toHide) {
        int duration = 300;
        try {
            duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception ignore) {}

        try {
            if (null != toShow) {
                // Made visible before the fade starts so the alpha change can be seen; the fade
                // runs from the view's current alpha, so a view already at alpha 1 shows no
                // animation.
                toShow.setVisibility(View.VISIBLE);
                toShow.animate().setDuration(duration).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toShow.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (null != toHide) {
                for (final View hideView : toHide) {
                    if (null != hideView) {
                        hideView.animate().setDuration(duration).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            for (View view : toHide) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Compares only the extension of the URL path, so query strings are ignored and case doesn't
     * matter: a path ending in clip.MP4 matches "mp4". A path without an extension gives an empty
     * extension, and a malformed URL gives false.
     */
    public static boolean isExtension(String url, String extension) {
        try {
            String urlPath = new URL(url).getPath();
            String urlExtension = MimeTypeMap.getFileExtensionFromUrl(urlPath);
            return urlExtension.equalsIgnoreCase(extension);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matches by plain substring anywhere in the URL, not by parsing the host, so any URL
     * containing one of these fragments counts, including any with "-directo." in it.
     */
    public static boolean isUrlFromUE(String url) {
        return url != null && (url.contains(".sportsdaily.example") || url.contains(".worldnews.example") || url
                .contains(".businessnews.example") || url.contains(".lifestyle.example") || url.contains("-directo."));
    }

    /**
     * Returns true as soon as any configured open-out pattern occurs as a substring of the URL,
     * and false when the URL or context is null, UEMaster isn't initialized, or no patterns are
     * configured. openExternally uses this to send the link to the system browser.
     */
    public static boolean checkUrlOpenInWebExternally(Context context, String url) {
        if (url != null && context != null && UEMaster.isInitialized()
                && UEMaster.getMaster(context).getmConfig() != null) {
            UEConfig config = UEMaster.getMaster(context).getmConfig();
            if (config != null) {
                UEOpenInWebConfig ueOpenInWebConfig = config.getUeOpenInWebConfig();
                if (ueOpenInWebConfig != null && ueOpenInWebConfig.getOpenOut() != null && !ueOpenInWebConfig
                        .getOpenOut().isEmpty()) {
                    for (String s : ueOpenInWebConfig.getOpenOut()) {
                        if (url.contains(s)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same substring test as checkUrlOpenInWebExternally, but against the open-in pattern list.
     */
    public static boolean checkUrlOpenInWebInternally(Context context, String url) {
        if (url != null && context != null && UEMaster.isInitialized()
                && UEMaster.getMaster(context).getmConfig() != null) {
            UEConfig config = UEMaster.getMaster(context).getmConfig();
            if (config != null) {
                UEOpenInWebConfig ueOpenInWebConfig = config.getUeOpenInWebConfig();
                if (ueOpenInWebConfig != null && ueOpenInWebConfig.getOpenIn() != null && !ueOpenInWebConfig
                        .getOpenIn().isEmpty()) {
                    for (String s : ueOpenInWebConfig.getOpenIn()) {
                        if (url.contains(s)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same substring test against the open-out list for links inside embedded web views; here the
     * config is read once and a null config simply gives false.
     */
    public static boolean checkLinkEmbeddedWebViewExternally(Context context, String url) {
        if (null != url && null != context && UEMaster.isInitialized()) {
            UEConfig config = UEMaster.getMaster(context).getmConfig();
            if (config != null) {
                UEOpenInWebConfig ueOpenInWebConfig = config.getUeOpenInWebConfig();
                if (ueOpenInWebConfig != null && ueOpenInWebConfig.getOpenOutLinkWebView() != null && !ueOpenInWebConfig
                        .getOpenOutLinkWebView().isEmpty()) {
                    for (String s : ueOpenInWebConfig.getOpenOutLinkWebView()) {
                        if (url.contains(s)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens with no Custom Tab fallback.
     */
    public static void openExternally(Activity activity, String url) {
        openExternally(activity, url, null);
    }

    /**
     * Sends URLs matching an open-out pattern to the system browser and every other URL to a
     * Custom Tab. A null or empty URL shows an error toast instead, and a null activity does
     * nothing.
     */
    public static void openExternally(Activity activity, String url,
            CustomTabActivityHelper.CustomTabFallback fallback) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            if (checkUrlOpenInWebExternally(activity, url)) {
                openOnWeb(activity, url);
            } else {
                openOnChromeCustomTab(activity, url, fallback);
            }
        } else if (activity != null) {
            Toast.makeText(activity, R.string.error_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openOnChromeCustomTab(Activity activity, String url,
            CustomTabActivityHelper.CustomTabFallback fallback) {
        // Decodes HTML entities before validation, so an escaped "&amp;" in the link becomes "&".
        url = Html.fromHtml(url, 0).toString();

        TypedValue typedValue = new TypedValue();
        // The toolbar color comes from the activity theme's colorPrimary attribute, so it follows
        // the current theme.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(color);
        intentBuilder.setShowTitle(true);

        // A URL that fails validation, such as one without a scheme, is dropped without feedback
        // and the fallback isn't called.
        if (URLUtil.isValidUrl(url))
            CustomTabActivityHelper.openCustomTab(activity, intentBuilder.build(), Uri.parse(url), fallback);
    }

    /**
     * Here color is a color resource id resolved through the activity, and the URL isn't
     * HTML-decoded before validation.
     */
    public static void openOnChromeCustomTab(Activity activity, String url, int color,
            CustomTabActivityHelper.CustomTabFallback fallback) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ActivityCompat.getColor(activity, color));
        intentBuilder.setShowTitle(true);

        if (URLUtil.isValidUrl(url))
            CustomTabActivityHelper.openCustomTab(activity, intentBuilder.build(), Uri.parse(url), fallback);
    }

    /**
     * Starts a plain ACTION_VIEW intent and lets the system choose the handler; nothing happens
     * for a null activity or empty URL.
     */
    public static void openOnWeb(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Replaces every occurrence of "html", not only the extension, so "nota.html" becomes
     * "nota.json" but any other "html" in the path changes too.
     */
    public static String htmlToJsonNoticia(String urlhtml) {
        return urlhtml.replace("html", "json");
    }

    /**
     * Also swaps every "www" for "estaticos", so a www host becomes the estaticos host and the
     * html extension becomes json.
     */
    public static String htmlToJsonPortadilla(String urlhtml) {
        return urlhtml.replace("www", "estaticos").replace("html", "json");
    }

    /**
     * Logs at debug level only when UEMaster.LOG_ENABLED is set.
     */
    public static void logd(String log, String message) {
        if (UEMaster.LOG_ENABLED) {
            Log.d(log, message);
        }
    }

    /**
     * Disables clicks on the view for DELAY_IN_MS and re-enables them from the view's message
     * queue. A view that is already unclickable returns early without scheduling, so it stays
     * unclickable until something else re-enables it.
     */
    public static void preventMultiClick(final View v) {
        if (!v.isClickable()) {
            return;
        }
        v.setClickable(false);
        v.postDelayed(() -> v.setClickable(true), DELAY_IN_MS);
    }

    /**
     * Reports true only when Wi-Fi is enabled and associated with an access point; a network id of
     * -1 means enabled but not associated.
     */
    @SuppressWarnings("squid:S3776")
    public static boolean checkWifiOnAndConnected(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);

        if (null != wifiMgr && wifiMgr.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo.getNetworkId() == -1) {
                return false; // Not connected to an access point
            }

            return true; // Connected to an access point
        } else {
            return false; // Wi-Fi adapter is OFF
        }
    }

    /**
     * Picks the image URL by walking the clips in order, so a later match overrides an earlier
     * one. The large clip is allowed in landscape, or on a tablet connected to Wi-Fi. A clip not
     * picked by name is taken when the current choice is null or not https, or when its size beats
     * the largest size taken so far. With large allowed, clips ordered medium then large give
     * large, while large then medium give medium.
     */
    @SuppressWarnings({ "squid:S3776", "squid:MethodCyclomaticComplexity" })
    public static String getPhantomImage(Context context, MultimediaImage image, boolean isLandscape) {
        int sizeActual = 0;
        // Stays the item's own URL when there are no clips.
        String imageToLoad = image.getUrl();
        if (null != image.getClipUrls()) {
            boolean allImages = isLandscape;
            if (!allImages) {
                allImages = checkWifiOnAndConnected(context) && context.getResources().getBoolean(
                                R.bool.device_is_tablet);
            }
            // sizeActual only tracks clips taken by size, so any clip with a positive size listed
            // after the medium clip replaces it, and a large clip falls through to the size test
            // when large isn't allowed.
            for (Clip clip : image.getClipUrls()) {
                if (TextUtils.equals(clip.getName(), PHANTOM_MEDIUM)) {
                    imageToLoad = clip.getUrl();
                } else if (allImages && TextUtils.equals(clip.getName(), PHANTOM_LARGE)) {
                    imageToLoad = clip.getUrl();
                } else if (null == imageToLoad || !imageToLoad.startsWith("https")
                        || sizeActual < (clip.getSize() != null ? clip.getSize() : 0)) {
                    imageToLoad = clip.getUrl();
                    sizeActual = clip.getSize() != null ? clip.getSize() : 0;
                }
            }
        }
        return imageToLoad;
    }

    public static boolean isDarkTheme(Context context) {
        int appTheme = Utils.getAppTheme(context);
        // A stored value of 1 forces dark and 2 forces light. Any other value, including 0 and
        // the default -1 when nothing is stored, follows the system setting.
        if (appTheme != 1 && appTheme != 2) {
            return Utils.getSystemIsDarkTheme(context);
        } else return appTheme == 1;
    }

    /**
     * Reads the stored theme choice from default shared preferences, returning -1 when nothing has
     * been stored.
     */
    public static int getAppTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SYSTEMTHEME, -1);
    }

    /**
     * Masks uiMode down to its night bits, so only an explicit night-yes setting counts as dark
     * and an undefined night mode counts as light.
     */
    public static boolean getSystemIsDarkTheme(Context context) {
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Adds appendQuery after any existing query, joined with "&", keeping scheme, authority, path
     * and fragment; "/p?a=1#f" plus "b=2" becomes "/p?a=1&b=2#f". A URI that can't be parsed or
     * rebuilt throws URISyntaxException.
     */
    public static String appendUri(String uri, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(uri);
        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }
        URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(), oldUri.getPath(), newQuery, oldUri.getFragment
                ());
        return newUri.toString();
    }

    /**
     * Rounds a decimal string to at most two decimals and returns it with a comma separator:
     * "3,456" becomes "3.456", parses as 3.456, rounds to 3.46 and returns "3,46". A whole number
     * such as "12" comes back unchanged. Double.toString keeps at least one decimal, so "3,001"
     * comes back as "3,0".
     */
    public static String formatStrToStrDecimals(String data) {
        String decimalString = data.replace(COMMA, DOT);
        String decimalTemp;
        if (!decimalString.contains(DOT)) {
            decimalTemp = decimalString;
        } else {
            // The original string is passed as the fallback, so an unparseable value such as
            // "1,2,3" comes back as it was.
            decimalTemp = parseDataWithDecimal(decimalString, data);
        }
        return decimalTemp.replace(DOT, COMMA);
    }

    // Rounds to two decimals; keeps the fallback value when the number can't be parsed
    private static String parseDataWithDecimal(String data, String decimalTemp) {
        try {
            double parsed = Double.parseDouble(data);
            decimalTemp = Double.toString((Math.round(parsed * 100.0) / 100.0));
        } catch (Exception ignore) {
        }
        return decimalTemp;
    }

    /**
     * Skips the call when context or view is null and leaves link clicks to the default handler.
     */
    public static void customSetText(Context context, String text, TextView tv) {
        if (context != null && tv != null) {
            customSetText(context, text, tv, null);
        }
    }

    /**
     * Renders HTML into the view and turns each link into a span that calls onTextLinkClicked when
     * given, or otherwise the connections interface of UECoreManager. LinkMovementMethod is set so
     * the view forwards taps to the clickable spans.
     */
    public static void customSetText(Context context, String text, TextView textView,
            final OnTextLinkClicked onTextLinkClicked) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned spanned = Html.fromHtml(text, (Html.ImageGetter) url -> {
            // Each inline image gets a placeholder drawable at level 0, sized to the placeholder's
            // intrinsic bounds, which is returned at once while UELoadTextImage is started with
            // the URL and that drawable.
            LevelListDrawable d = new LevelListDrawable();
            Drawable empty = ContextCompat.getDrawable(context, R.drawable.abc_btn_check_material);
            if (empty != null) {
                d.addLevel(0, 0, empty);
                d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
            }

            if (!TextUtils.isEmpty(url))
                new UELoadTextImage(textView).execute(url, d);
            return d;
        }, null);
        // Copied into a mutable builder so the link spans can be swapped; the copy has the same
        // length, so spanned.length() covers all of it.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, onTextLinkClicked);
        }
        textView.setText(strBuilder);
    }

    /**
     * Puts a ClickableSpan over the same range with the same flags and removes the URLSpan,
     * leaving the new span as the only link handler for that text. A click is ignored when the
     * view has no context.
     */
    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,
            final OnTextLinkClicked onTextLinkClicked) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                if (view.getContext() != null) {
                    String url = span.getURL();
                    if (onTextLinkClicked != null) {
                        onTextLinkClicked.onClicked(url);
                    } else {
                        UECoreManager.Companion.getInstance().getConnectionsDataInterface().onUrlClicked(view, url,
                                null);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color from the base draw state but drops the underline.
                ds.setUnderlineText(false);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Replaces each key literally, not as a regex, in the map's iteration order, skipping entries
     * with a null key or value; a key "{w}" mapped to "640" turns "img_{w}.jpg" into
     * "img_640.jpg". A value that contains a key handled later is replaced again.
     */
    public static String replaceReplacements(String url, Map<String, String> replacements) {
        String parsedUrl = url;
        if (!TextUtils.isEmpty(url) && replacements != null && !replacements.isEmpty()) {
            for (String key : replacements.keySet()) {
                String value = replacements.get(key);
                if (null != key && null != value) {
                    parsedUrl = parsedUrl.replace(key, value);
                }
            }
        }
        return parsedUrl;
    }

    /**
     * True when the URL contains "yodona" anywhere.
     */
    public static boolean isYO(String url) {
        return url != null && url.contains("yodona");
    }

    /**
     * Parses pubDate in the pattern "E, dd MMM yyyy HH:mm:ss Z" with English names and returns its
     * hour and minute as HH:mm in the default time zone. With todayOnly it returns an empty string
     * unless the item is at most 86,400 seconds old; future dates also pass, since the difference
     * is then negative. A date that doesn't parse is rethrown as a RuntimeException.
     */
    public static String getHoraUltimaHora(String pubDate, boolean todayOnly) {
        Calendar ultimaHoraCalendar = Calendar.getInstance();
        long actual = ultimaHoraCalendar.getTimeInMillis() / 1000L;
        SimpleDateFormat formatTime = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        try {
            ultimaHoraCalendar.setTime(formatTime.parse(pubDate));
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            long creacion = ultimaHoraCalendar.getTimeInMillis() / 1000L;
            if (todayOnly) {
                // Only show the time for items published within the last 24 hours
                if (actual - creacion <= 60 * 60 * 24) {
                    return dateFormat.format(ultimaHoraCalendar.getTime());
                } else
                    return "";
            }
            return dateFormat.format(ultimaHoraCalendar.getTime());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads a single-quoted integer attribute, so findParamInIframe("<iframe width='640'>",
     * "width") returns 640. The result is -1 when the attribute is missing, double-quoted or not
     * an integer. param becomes part of the regex, so any regex characters in it act as syntax.
     */
    public static int findParamInIframe(final String iframeStr, final String param) {
        try {
            Pattern pattern = Pattern.compile(param + "='([^']+)'");
            Matcher matcher = pattern.matcher(iframeStr);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            }
        } catch (Exception ignore) {
        }
        return -1;
    }

    /**
     * Chooses among the small, medium and large clips by flags, with later matching clips
     * overriding earlier ones: small when not recreate, medium when recreate or landscape, large
     * when both. Each uses the square URL for "1:1" format, or the plain clip URL when no square
     * URL exists. An empty format without recreate defaults to "1:1"; with recreate it stays
     * empty, so plain URLs are used.
     */
    public static String getUrlImage(Multimedia multimedia, String format, boolean recreate, boolean isLand) {
        String url = multimedia.getUrl();

        if (TextUtils.isEmpty(format) && !recreate) {
            format = "1:1";
        }

        if (null != multimedia.getClipUrls()) {
            for (Clip clip : multimedia.getClipUrls()) {
                String squareUrl = clip.getSquareUrl();
                if (TextUtils.isEmpty(squareUrl)) {
                    squareUrl = clip.getUrl();
                }

                if ("small".equals(clip.getName()) && !recreate) {
                    url = "1:1".equals(format) ? squareUrl : clip.getUrl();
                }

                if ("medium".equals(clip.getName()) && (recreate || isLand)) {
                    url = "1:1".equals(format) ? squareUrl : clip.getUrl();
                }

                if ("large".equals(clip.getName()) && recreate && isLand) {
                    url = "1:1".equals(format) ? squareUrl : clip.getUrl();
                }
            }
        }

        return url;
    }

    /**
     * Pads views for window insets: the status bar view keeps its original top padding plus the
     * status bar height, and the navigation view's bottom padding becomes the larger of the
     * keyboard and navigation bar heights.
     */
    public static void configExtraPadding(View statusBarView, View navBar) {
        if (statusBarView != null) {
            // Captured once, outside the listener, so repeated inset dispatches add the inset to
            // the same base instead of piling up.
            int originalPaddingTop = statusBarView.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(statusBarView, new OnApplyWindowInsetsListener() {

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    v.setPadding(v.getPaddingLeft(), originalPaddingTop + statusBarInsets.top, v.getPaddingRight(),
                            v.getPaddingBottom());
                    // Insets are returned unconsumed so child views still receive them.
                    return insets;
                }

            });
        }

        if (navBar != null) {
            int originalPaddingBottom = navBar.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(navBar, new OnApplyWindowInsetsListener() {

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                    // Replaces the bottom padding rather than adding to it, and when the keyboard
                    // inset is taller than the navigation bar it wins, lifting the view above the
                    // keyboard.
                    int newBottomPadding = Math.max(ime.bottom, navigationBars.bottom);
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), newBottomPadding);
                    return insets;
                }

            });
        }
    }
}
