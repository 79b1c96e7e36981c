/*
 * Static helpers used across the app's screens. They cover view and theme tweaks, dialogs, text
 * normalisation, package and install checks, URL classification and routing, video and login
 * launchers, ad and remote-config lookups, and blocking HTTP and stream helpers. URL routing
 * chains several of them: openFromUrl asks checkUrlOpenInWebExternally first, then the CMS
 * patterns, and falls back to a custom tab with addExtraParamsToUrl. The network helpers block the
 * calling thread, while sendPushRequest moves push-server calls onto AsyncTask's thread pool and
 * reports back on the main thread. The class holds no state beyond constant keys, patterns and
 * lookup tables.
 */
package com.telnoto.marca.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.activities.DailymotionFullscreenActivity;
import com.telnoto.marca.activities.MarcaRegistroActivity;
import com.telnoto.marca.activities.VideoActivity;
import com.telnoto.marca.activities.YoutubeFullscreenActivity;
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnoto.marca.configuration.MenuConfiguration;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.gcm.PrivateServer;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.model.notifications.Suscripcion;
import com.telnoto.marca.ui.settings.notifications.OnPostActionListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.CompetitionType;
import com.telnoto.marca.interfaces.DailymotionVideoListener;
import com.ue.projects.framework.uecoreeditorial.datatype.master.LimitPreferences;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.ueregistro.model.Constants;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.videos.ima.UEIMAVideoFragment;
import com.ue.projects.framework.videos.utils.UtilsKaltura;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the app; the ones shared with the editorial framework delegate to its Utils.
 */
public final class Utils {

    private static final String TAG = "Marca";
    /**
     * Preference key under which setAppTheme stores the chosen theme code.
     */
    private static final String SYSTEMTHEME = "system_theme";
    /**
     * Remote config keys read by ofrecerMarcaPro and ofrecerMarcaProTimes.
     */
    private static final String KEY_OFRECER_MARCA_PRO = "ofrecer_marca_pro";
    private static final String KEY_OFRECER_MARCA_PRO_TIMES = "ofrecer_marca_pro_times";
    private static final String URL_TEAM_FLAGS = "https://cdn.example/assets/sports/logos/";
    /**
     * Matches /directo/, an optional yyyy/mm/dd/ path and a 24-character lowercase hex id; the id
     * is group 1, which getCMSDirectoID returns.
     */
    private static final Pattern DIRECTO_PATTERN = Pattern.compile("/directo/(?:\\d{4}/\\d{2}/\\d{2}/)?([0-9a-f]{24})");
    /**
     * A dated path ending in a 24-character hex id and .html, accepted anywhere in the url, e.g.
     * /yyyy/mm/dd/<id>.html.
     */
    private static final Pattern CMS_DETAIL_PATTERN = Pattern.compile("/\\d{4}/\\d{2}/\\d{2}/[0-9a-f]{24}\\.html");
    /**
     * Captures the digits after events/, idapisportevent= or an underscore, provided only
     * non-digits follow to the end; a_1_22 yields 22 because _1 is followed by more digits.
     */
    private static final Pattern SPORT_EVENT_PATTERN = Pattern.compile("(?:events/|idapisportevent=|_)(\\d+)(?:\\D*$)");

    private Utils() {
    }

    // ---- Views ----

    public static void preventMultiClick(View v) {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.preventMultiClick(v);
    }

    public static void changeVisibility(Context context, View toShow, View... toHide) {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(context, toShow, toHide);
    }

    public static void configExtraPadding(View statusBarView, View navBar) {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(statusBarView, navBar);
    }

    public static int dpToPx(Context context, int dp) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.dpToPx(context, dp);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void removeExtraSessionData(WebView webView) {
        if (webView != null) {
            // Only this WebView's back/forward history and form data are cleared; cookies and
            // cache are left as they are.
            webView.clearHistory();
            webView.clearFormData();
        }
    }

    public static Activity getActivityFromContext(Context context) {
        // Walks the chain of base contexts, so an Activity wrapped in a theme wrapper is still
        // found; a chain with no Activity, such as the application's, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isDarkTheme(Context context) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.isDarkTheme(context);
    }

    public static int getAppTheme(Context context) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.getAppTheme(context);
    }

    public static void setAppTheme(Context context, int theme) {
        // The code is persisted first, then applied: 0 follows the system, 1 forces night, and any
        // other value forces day.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SYSTEMTHEME, theme).apply();
        AppCompatDelegate.setDefaultNightMode(theme == 0 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                : theme == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static int getColorFromSection(String sectionId) {
        // Every section id maps to colorPrimary, as every sport code does below.
        return R.color.colorPrimary;
    }

    public static int getColorFromType(int codigoDeporte) {
        return R.color.colorPrimary;
    }

    public static int getImageResourceIdFromName(Context context, String name) {
        // Looks up a drawable by resource name in this package; getIdentifier returns 0 for an
        // unknown name, as this method does for an empty one.
        return TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResourceFromSection(Context context, String icon, boolean white) {
        // Example: icon ball with white set looks up ball_white.
        return getImageResourceIdFromName(context, white ? icon + "_white" : icon);
    }

    public static void showDebugMsg(String msg) {
        // Logs at debug level under the fixed tag; a null message becomes the text null.
        Log.d(TAG, String.valueOf(msg));
    }


    public static MaterialAlertDialogBuilder buildMaterialAlertDialogBuilder(Context context, String title, String message,
            String positive, View.OnClickListener positiveListener, String negative, View.OnClickListener negativeListener,
            boolean cancelable, int style) {
        // style goes straight to the builder as its theme override; cancelable decides whether
        // back and outside taps dismiss the dialog.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, style).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        // A button is added only for a non-null label; its listener gets a null View since the
        // dialog click has none, and the click still dismisses the dialog.
        if (positive != null) builder.setPositiveButton(positive, (d, w) -> {
            if (positiveListener != null) positiveListener.onClick(null);
        });
        if (negative != null) builder.setNegativeButton(negative, (d, w) -> {
            if (negativeListener != null) negativeListener.onClick(null);
        });
        return builder;
    }

    public static String getSectionByType(Context context, int type) {
        // Type codes are 1 for sports, 2 for competitions and any other value for teams;
        // hasReachedLimit uses the same mapping.
        return context.getString(type == 1 ? R.string.sports : type == 2 ? R.string.competitions : R.string.teams);
    }

    public static boolean hasReachedLimit(Context context, int type, int counter) {
        // Limits come from the master config's section settings; a missing config or missing
        // limits fall back to the fixed defaults below.
        LimitPreferences limits = null;
        UEConfig config = UEMaster.getMaster(context).getmConfig();
        if (config != null && config.getMySectionConfig() != null) limits = config.getMySectionConfig().getLimitPreferences();
        if (limits == null) limits = new LimitPreferences(5, 10, 5);
        // The comparison is >=, so a counter equal to the limit already counts as reached.
        return counter >= (type == 1 ? limits.getSports() : type == 2 ? limits.getCompetitions() : limits.getTeams());
    }

    public static String getCsp(Context context, boolean consent) {
        return Constants.PORTAL_CSP_MARCA;
    }

    public static boolean isSignWallType(Context context, String accessType) {
        // Both signwall and registered access types count as sign-wall content; null or any other
        // text does not.
        return TextUtils.equals(accessType, "signwall") || TextUtils.equals(accessType, "registered");
    }

    public static boolean isElClubEnabled(Context context) {
        // Enabled exactly when the menu holds an entry for the embedded club web view action.
        return UEMenuManager.Companion.getInstance().getMenuFromContentType(MenuConfiguration.ACTION_EMBEDDED_WEBVIEW_ELCLUB) != null;
    }

    public static Fragment getChildFullscreenVideoDailymotion(Fragment fragment) {
        // Depth-first search: the fragment itself is checked before its children, and the first
        // DailymotionVideoListener found in the child tree is returned.
        if (fragment == null || fragment instanceof DailymotionVideoListener) return fragment;
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            Fragment found = getChildFullscreenVideoDailymotion(child);
            if (found != null) return found;
        }
        return null;
    }

    public static int getNumPartes(String actionType) {
        // Parts are counted by substring of the action type: aloncesto or nfl give 4, nhl gives 3,
        // anything else, including null, gives 2.
        if (actionType == null) return 2;
        return actionType.contains("aloncesto") || actionType.contains("nfl") ? 4 : actionType.contains("nhl") ? 3 : 2;
    }

    /**
     * The part of the match an old-API state code stands for: 0 not started, 1.. the part in play
     * (football: 1 and 6 first half, 2 and 7 second half), -1 any other state (break, finished...),
     * whose name is shown instead.
     */
    public static int getParteFromEstadoEncuentro(String estadoId, int codigoDeporte, String idMenu) {
        int estado;
        try {
            // A null or non-numeric code throws NumberFormatException here and maps to -1.
            estado = Integer.parseInt(estadoId);
        } catch (NumberFormatException e) {
            return -1;
        }
        if (estado == 0) return 0;
        // Football is recognised by sport code 1 or by Futbol in the menu id.
        if (codigoDeporte == 1 || (idMenu != null && idMenu.contains("Futbol"))) {
            return estado == 1 || estado == 6 ? 1 : estado == 2 || estado == 7 ? 2 : -1;
        }
        // Other sports take the code as the part number up to getNumPartes: code 3 with an idMenu
        // containing nfl gives 3 (limit 4), while code 3 with a null idMenu gives -1 (limit 2).
        return estado <= getNumPartes(idMenu) ? estado : -1;
    }

    // ---- Dialogs ----

    public static void showDialog(Context context, int title, int message) {
        // Resource shortcut: one Accept button, no negative button, cancelable.
        showDialog(context, title, message, R.string.accept, null, 0, null);
    }

    public static void showDialog(Context context, int title, int message, int positive, View.OnClickListener positiveListener,
                                  int negative, View.OnClickListener negativeListener) {
        // A negative resource id of 0 becomes a null label, so no negative button is added; these
        // resource overloads are always cancelable.
        showDialog(context, context.getString(title), context.getString(message), context.getString(positive), positiveListener,
                negative == 0 ? null : context.getString(negative), negativeListener, true);
    }

    public static void showDialog(Context context, String title, String message, String positive, View.OnClickListener positiveListener,
                                  String negative, View.OnClickListener negativeListener, boolean cancelable) {
        // Style 0 keeps the dialog theme resolved from the context.
        showDialog(context, title, message, positive, positiveListener, negative, negativeListener, cancelable, 0);
    }

    public static void showDialog(Context context, String title, String message, String positive, View.OnClickListener positiveListener,
                                  String negative, View.OnClickListener negativeListener, boolean cancelable, int style) {
        showDialog(context, buildMaterialAlertDialogBuilder(context, title, message, positive, positiveListener, negative,
                negativeListener, cancelable, style));
    }

    public static void showDialog(Context context, MaterialAlertDialogBuilder builder) {
        // Skipped only when the context is an Activity that is finishing; any other context, a
        // non-activity one included, shows the dialog.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) builder.show();
    }

    // ---- Text ----

    public static String cleanText(String text) {
        return cleanText(text, false);
    }

    public static String cleanText(String text, boolean keepSpaces) {
        if (text == null) return "";
        // NFD splits accented letters into a base letter plus combining marks, which \p{M}
        // removes; " Atlético Madrid " becomes "atletico madrid", and null becomes the empty
        // string.
        String s = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
        // Without keepSpaces each run of whitespace becomes one hyphen, e.g. "atletico-madrid".
        return keepSpaces ? s : s.replaceAll("\\s+", "-");
    }

    public static String cleanTags(String tags) {
        try {
            // Spaces survive cleanText here and URLEncoder turns each into +; an encoding failure
            // yields the empty string.
            return URLEncoder.encode(cleanText(tags, true), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static String capitalizeWords(String text) {
        // Null and empty texts come back unchanged.
        if (TextUtils.isEmpty(text)) return text;
        StringBuilder sb = new StringBuilder();
        // Lower-cases, then splits on single spaces: an inner double space survives as an empty
        // word, so "REAL  madrid" gives "Real  Madrid", while leading and trailing spaces are
        // lost.
        for (String w : text.toLowerCase(Locale.getDefault()).split(" ")) {
            if (sb.length() > 0) sb.append(' ');
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    public static String unescapeHTML(String text) {
        // Parses HTML entities and tags in legacy mode and keeps only the plain text; null stays
        // null.
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public static String intColorToHex(int color) {
        // The mask drops the alpha byte, so 0xFF336699 becomes #336699.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static boolean isNum(String s) {
        // Accepts an optional minus, digits and an optional fractional part with digits on both
        // sides: -3.5 matches, while 3., .5 and 1e3 do not.
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    public static String getExtension(String url) {
        if (url == null) return "";
        // Query and fragment are cut first; a dot before the last slash belongs to a directory or
        // host, so a.b/page gives an empty extension and a/b.jpg?x=1 gives jpg.
        String path = url.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    public static float precision(int decimals, float value) {
        float p = (float) Math.pow(10, decimals);
        // Rounds half up at the given number of decimals: precision(2, 3.14159f) scales to
        // 314.159, rounds to 314 and divides back to 3.14.
        return Math.round(value * p) / p;
    }

    public static String rawToString(Resources res, int rawId) throws IOException {
        // try-with-resources closes the raw stream even when reading fails.
        try (InputStream is = res.openRawResource(rawId)) {
            return streamToString(is);
        }
    }

    public static String encodeBase64(byte[] data, boolean urlSafe) {
        // The URL-safe form also drops line breaks; DEFAULT wraps long output and ends it with a
        // newline.
        return Base64.encodeToString(data, urlSafe ? Base64.URL_SAFE | Base64.NO_WRAP : Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static long getTimeStampInSeconds() {
        // Unix time truncated to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static String encodeHmacSHA256(String key, String url, long timestamp) {
        try {
            // Signs the url followed by the decimal timestamp (url /a with timestamp 1700 signs
            // /a1700) and returns 64 lowercase hex digits; any failure, a null key included, gives
            // the empty string.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((url + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x prints a negative byte as its unsigned value, so -1 becomes ff.
            for (byte b : sig) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static <T extends Enum<T>> T extractEnumTag(T[] values, T defaultValue, String name) {
        if (name != null) {
            for (T t : values) {
                // Only the name is normalised: hyphens and colons become underscores and case is
                // ignored, so live-match finds LIVE_MATCH; a null name or no match gives
                // defaultValue.
                if (t.name().equalsIgnoreCase(name.replace('-', '_').replace(':', '_'))) return t;
            }
        }
        return defaultValue;
    }

    // ---- App ----

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Name and code fall back to the empty string and 0 when the package info cannot be read.
        return info != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static boolean isFirstVersionInstall(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The install and last-update times are equal only while the first installed build has
        // never been updated.
        return info != null && info.firstInstallTime == info.lastUpdateTime;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isGmsAvailable(Context context) {
        // A null context counts as unavailable, as does any status other than SUCCESS.
        return context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isHmsAvailable(Context context) {
        // True only when Play services are unusable and the package checked here is installed.
        return !isGmsAvailable(context) && isInstalledApp(context, "com.huawei.hwid");
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        try {
            // getPackageInfo throws for a package that is not installed, and any exception is read
            // as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstaled(Intent intent, List<ResolveInfo> resolveInfos, String apk) {
        // Picks the first resolved activity whose package name starts with apk and pins the intent
        // to that package as a side effect; the intent is untouched when none match.
        if (resolveInfos != null) {
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null && info.activityInfo.packageName.startsWith(apk)) {
                    intent.setPackage(info.activityInfo.packageName);
                    return true;
                }
            }
        }
        return false;
    }

    public static void openApp(Context context, MenuItem item) {
        // The menu item's url holds a package name; its launch intent opens the app, and a missing
        // app falls back to its store details page.
        String pkg = item.getUrl();
        Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        try {
            // NEW_TASK lets a non-activity context start it; if nothing can handle the intent, the
            // error is only logged.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openApp", e);
        }
    }

    public static void requestContact(Activity activity, boolean withData) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        // With withData the subject also carries the version name and code, e.g. the app name
        // followed by 1.2.3 (45).
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + (withData
                ? " " + getAppVersionName(activity) + " (" + getAppVersionCode(activity) + ")" : ""));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "requestContact", e);
        }
    }

    public static Uri saveImagenToCache(Context context, String fileName, Bitmap bitmap) {
        if (context == null || bitmap == null) return null;
        // Files go to an images folder in the app cache, and a file of the same name is
        // overwritten.
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    // ---- Rules, analytics ----

    public static HashMap<String, List<Regla>> getReglas(Context context, String assetName, boolean atomos) {
        // Rules already held by the application come first; the bundled asset is read only when
        // those are empty and both an asset name and a context are given, and a read error is
        // logged, leaving json as it was.
        String json = UECoreApplication.getInstance().getNoticeJsonRules(context, atomos);
        if (TextUtils.isEmpty(json) && assetName != null && context != null) {
            try (InputStream is = context.getAssets().open(assetName)) {
                json = streamToString(is);
            } catch (IOException e) {
                Log.e(TAG, "getReglas", e);
            }
        }
        return ReglasParser.parseReglas(json);
    }

    public static String[] getAnaliticaTags(MenuItem menuItem) {
        return getAnaliticaTags(menuItem != null ? menuItem.getIdAnalitica() : null);
    }

    public static String[] getAnaliticaTags(String idAnalitica) {
        // Example: a/b gives [a, b]; a null or empty id gives null.
        return TextUtils.isEmpty(idAnalitica) ? null : idAnalitica.split("/");
    }

    public static String[] getAnalyticsSections(MenuItem menuItem) {
        return getAnalyticsSections(menuItem != null ? menuItem.getIdAnalitica() : null);
    }

    public static String[] getAnalyticsSections(String idAnalitica) {
        String[] tags = getAnaliticaTags(idAnalitica);
        // Unlike getAnaliticaTags this never returns null: a missing id gives one empty section.
        return tags != null ? tags : new String[]{""};
    }

    public static String getIabTaxonomies(List<String> taxonomies) {
        // Joins with commas and no spaces, so [a, b] gives a,b; a null list gives the empty
        // string.
        return taxonomies == null ? "" : TextUtils.join(",", taxonomies);
    }

    // ---- Urls ----

    public static String htmlToJsonNoticia(Context context, String url) {
        // A null url gives null without calling the framework.
        return url == null ? null : com.ue.projects.framework.uecoreeditorial.utils.Utils.htmlToJsonNoticia(url);
    }

    public static String htmlToJsonPortadilla(String url) {
        return url == null ? null : com.ue.projects.framework.uecoreeditorial.utils.Utils.htmlToJsonPortadilla(url);
    }

    public static boolean isUrlFromUE(String url) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.isUrlFromUE(url);
    }

    public static boolean isUrlFromMarca(String url) {
        // True when the url parses to a host containing marca anywhere, subdomains included; a url
        // with no host gives false.
        return url != null && Uri.parse(url).getHost() != null && Uri.parse(url).getHost().contains("marca");
    }

    public static boolean checkUrlOpenInWebExternally(Context context, String url) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(context, url);
    }

    public static boolean checkUrlOpenInWebInternally(Context context, String url) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebInternally(context, url);
    }

    public static boolean isCMSDetailPattern(String url) {
        // find() matches anywhere in the url, so prefixes and query strings around the dated path
        // do not matter.
        return url != null && CMS_DETAIL_PATTERN.matcher(url).find();
    }

    public static boolean isCMSItemNoticiaSoportada(String url) {
        // These are the news and live urls that openFromUrl opens natively.
        return isCMSDetailPattern(url) || isCMSDirectoUrl(url);
    }

    public static boolean isCMSDirectoUrl(String url) {
        return url != null && DIRECTO_PATTERN.matcher(url).find();
    }

    public static String getCMSDirectoID(String url) {
        Matcher m = url == null ? null : DIRECTO_PATTERN.matcher(url);
        // A url without a /directo/ id gives null.
        return m != null && m.find() ? m.group(1) : null;
    }

    public static String convertUrlToUrlDirecto(String url) {
        return url == null ? null : url.replaceFirst("/(\\d{4}/\\d{2}/\\d{2}/[0-9a-f]{24})\\.html", "/directo/$1.html");
    }

    public static String getCMSDirectoEditorialApiUrl(Context context, CMSItem cmsItem) {
        return getCMSDirectoEditorialApiUrl(context, cmsItem != null ? cmsItem.getLink() : null);
    }

    public static String getCMSDirectoEditorialApiUrl(Context context, String url) {
        return htmlToJsonNoticia(context, url);
    }

    public static boolean isDirectoDeportivo(String type) {
        // Live types are exactly directo, any type starting with directo_, and directodeportivo.
        return type != null && (type.equals("directo") || type.startsWith("directo_") || type.equals("directodeportivo"));
    }

    public static boolean isNativeVideo(CMSItem cmsItem) {
        return cmsItem != null && isNativeVideo(cmsItem.getLinkRedireccion());
    }

    public static boolean isNativeVideo(String url) {
        return getNativeVideoId(url) != null;
    }

    public static String getNativeVideoId(String url) {
        if (url == null) return null;
        String id = Uri.parse(url).getQueryParameter("idVideo");
        return TextUtils.isEmpty(id) ? null : id;
    }

    public static String getIdAPISportEvent(String url) {
        Matcher m = url == null ? null : SPORT_EVENT_PATTERN.matcher(url);
        // Example: a url ending in events/12345 gives 12345; a url with no match gives null.
        return m != null && m.find() ? m.group(1) : null;
    }

    public static String getCompetitionApiId(String id) {
        // Keeps what follows the last underscore, so comp_123 gives 123; an id with no underscore
        // comes back whole, since lastIndexOf gives -1.
        return id == null ? null : id.substring(id.lastIndexOf('_') + 1);
    }

    public static boolean isFotogaleriaCMSItem(String url) {
        // Any url containing /album/ is treated as a photo gallery.
        return url != null && url.contains("/album/");
    }

    /** An older-feed item whose link (enlace) points to a photo gallery. */
    public static boolean isFotogaleriaItem(Item item) {
        return item != null && isFotogaleriaCMSItem(item.getEnlace());
    }

    public static String changeChannelUrl(String url, boolean app) {
        if (url == null) return null;
        // Swaps the campaign parameter between its web and app values in either direction; a url
        // without it is returned unchanged.
        return app ? url.replace("intcmp=web", "intcmp=app") : url.replace("intcmp=app", "intcmp=web");
    }

    public static String addExtraParamsToUrl(String url) {
        if (url == null || url.contains("origen=app")) return url;
        // Added once only; ? or & is chosen by whether a query already exists, so x?a=1 becomes
        // x?a=1&origen=app.
        return url + (url.contains("?") ? "&" : "?") + "origen=app";
    }

    public static String replacementUrlComments(String url, String idNews, String pattern, boolean encode, Map<String, String> replacements) {
        // The news id, when present, is used instead of the url as the value; an encoding failure
        // leaves the value unencoded.
        String value = idNews != null ? idNews : url;
        try {
            if (encode && value != null) value = URLEncoder.encode(value, "UTF-8");
        } catch (IOException ignored) {
        }
        // pattern takes one %s: pattern c/%s with idNews 7 gives c/7, after which the framework
        // applies the replacements map.
        String result = String.format(pattern, value);
        return replacements != null ? com.ue.projects.framework.uecoreeditorial.utils.Utils.replaceReplacements(result, replacements) : result;
    }

    // ---- Opening ----

    public static void openExternally(Activity activity, String url) {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.openExternally(activity, url);
    }

    public static void openOnChromeCustomTab(Activity activity, String url) {
        // The callback handed to the framework opens the uri it receives with openOnWeb.
        com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(activity, url,
                (a, uri) -> openOnWeb(a, null, uri.toString()));
    }

    public static void openOnChromeCustomTabAndCloseCurrentView(Activity activity, String url) {
        if (activity == null) return;
        // The current activity finishes right after the tab is launched, so it is gone when the
        // tab closes.
        openOnChromeCustomTab(activity, url);
        activity.finish();
    }

    public static void openOnWeb(Activity activity, View view, String url) {
        try {
            // An ActivityNotFoundException from the framework is only logged.
            com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnWeb(activity, url);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openOnWeb", e);
        }
    }

    public static void openFromUrl(Activity activity, String url, View view) {
        openFromUrl(activity, url, view, null);
    }

    public static void openFromUrl(Activity activity, String url, View view, String origen) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        // Order matters: urls marked for the external web win over native handling; supported CMS
        // urls open in CMSSingleDetailActivity; everything else goes to a custom tab with
        // origen=app added.
        if (checkUrlOpenInWebExternally(activity, url)) {
            openOnWeb(activity, view, url);
        } else if (isCMSItemNoticiaSoportada(url)) {
            Intent intent = new Intent(activity, CMSSingleDetailActivity.class);
            intent.putExtra("arg_url_cms_item", url);
            // Live urls are checked first, so any url carrying a /directo/ id is typed directo and
            // all other supported urls noticia.
            intent.putExtra("arg_tipo_cms_item", isCMSDirectoUrl(url) ? "directo" : "noticia");
            intent.putExtra("arg_from", origen);
            activity.startActivity(intent);
        } else {
            openOnChromeCustomTab(activity, addExtraParamsToUrl(url));
        }
    }

    public static void openUrlCheckCustomParams(Activity activity, String url, View view) {
        openFromUrl(activity, url, view);
    }

    public static void launchVideoActivity(Context context, MultimediaVideo video, String titulo, String section, String subsection, String link) {
        if (context == null || video == null) return;
        // Dailymotion and YouTube videos play in their providers' players; the rest are Kaltura
        // entries that ExoPlayer plays from their manifest.
        if ("dailymotion".equalsIgnoreCase(video.getVideoProvider())) {
            Intent intent = new Intent(context, DailymotionFullscreenActivity.class);
            intent.putExtra(DailymotionFullscreenActivity.ARG_VIDEO_ID, video.getId());
            intent.putExtra(DailymotionFullscreenActivity.ARG_VIDEO_TITLE, titulo);
            intent.putExtra(DailymotionFullscreenActivity.ARG_VIDEO_TAGS, video.getVideoTags());
            intent.putExtra(DailymotionFullscreenActivity.ARG_VIDEO_CATEGORIES, video.getCategoria());
            intent.putExtra(DailymotionFullscreenActivity.ARG_NEWS_URL, link);
            intent.putExtra(DailymotionFullscreenActivity.ARG_SECTION_ID, section);
            context.startActivity(intent);
            return;
        }
        if ("youtube".equalsIgnoreCase(video.getVideoProvider())) {
            Intent intent = new Intent(context, YoutubeFullscreenActivity.class);
            intent.putExtra(YoutubeFullscreenActivity.ARG_VIDEO_ID, video.getId());
            intent.putExtra(YoutubeFullscreenActivity.ARG_ANALYTIC_TITLE, titulo);
            intent.putExtra(YoutubeFullscreenActivity.ARG_VIDEO_TAGS, video.getVideoTags());
            intent.putExtra(YoutubeFullscreenActivity.ARG_VIDEO_CATEGORIES, video.getCategoria());
            intent.putExtra(YoutubeFullscreenActivity.ARG_NEWS_URL, link);
            intent.putExtra(YoutubeFullscreenActivity.ARG_SECTION_ID, section);
            intent.putExtra(YoutubeFullscreenActivity.ARG_IS_LIVESTREAM, video.isLiveStream());
            context.startActivity(intent);
            return;
        }
        // Any provider other than the two above, a null provider included, ends up here.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(UEIMAVideoFragment.ARG_URL_VIDEO, UtilsKaltura.generateVideoURLKaltura(video.getId()));
        intent.putExtra(VideoActivity.ARG_ID_VIDEO, video.getId());
        intent.putExtra(VideoActivity.ARG_PROVIDER, video.getVideoProvider());
        intent.putExtra(VideoActivity.ARG_CATEGORIA, video.getCategoria());
        intent.putExtra(VideoActivity.ARG_TAGS, video.getVideoTags());
        intent.putExtra(VideoActivity.ARG_ORIGIN, video.getOrigin());
        intent.putExtra(VideoActivity.ARG_SECTION, section);
        intent.putExtra(VideoActivity.ARG_SUBSECTION, subsection);
        intent.putExtra(VideoActivity.ARG_URL_DETALLE, link);
        intent.putExtra(VideoActivity.ARG_IS_LIVESTREAM, video.isLiveStream());
        intent.putExtra(Intent.EXTRA_TITLE, titulo);
        context.startActivity(intent);
    }

    // ---- Registration ----

    public static void goToLogin(Activity activity, String registerUrl) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MarcaRegistroActivity.class);
        if (registerUrl != null) intent.putExtra("register_url", registerUrl);
        // Login gets the same portal extras as registration, with the register flag false.
        addParamsRegisterIntent(activity, intent, false);
        activity.startActivity(intent);
    }

    public static void addParamsRegisterIntent(Context context, Intent intent, boolean register) {
        intent.putExtra(Constants.EXTRA_REGISTRO_CODIGO_PORTAL, Constants.PORTAL_CODIGO_MARCA);
        intent.putExtra(Constants.EXTRA_REGISTRO_CSP, getCsp(context, false));
        // register sets EXTRA_SHOW_GENERO_FECHA; the portal code and CSP are the same on every
        // call.
        intent.putExtra(Constants.EXTRA_SHOW_GENERO_FECHA, register);
    }

    // ---- Lives ----

    public static String getDeporteFromEvento(EventoDeportivo evento) {
        if (evento == null) return "";
        // Unified sport codes 1 to 5 have names; any other code gives otros, and a null event
        // gives the empty string.
        switch (evento.getCodigoDeporteUnificado()) {
            case 1: return "futbol";
            case 2: return "baloncesto";
            case 3: return "tenis";
            case 4: return "motor";
            case 5: return "ciclismo";
            default: return "otros";
        }
    }

    public static OnDirectosInteractionListener getOnDirectosInteractionListenerFromParents(Fragment fragment) {
        while (fragment != null && !(fragment instanceof OnDirectosInteractionListener)) fragment = fragment.getParentFragment();
        // The loop above walks up parent fragments, starting with the fragment itself, to the
        // nearest one implementing the listener; null when none does.
        if (fragment != null) return (OnDirectosInteractionListener) fragment;
        return null;
    }

    public static NoticiaDetailFragment.OnNoticiaDetailListener getOnNoticiaDetailListenerFromParents(Fragment fragment) {
        while (fragment != null && !(fragment instanceof NoticiaDetailFragment.OnNoticiaDetailListener)) fragment = fragment.getParentFragment();
        // Same walk; when the loop ends on null, the cast returns null.
        return (NoticiaDetailFragment.OnNoticiaDetailListener) fragment;
    }


    // ---- Menu, ads ----

    /** The menu actions the app can open: every ACTION_ value of the app's and the menu library's MenuConfiguration. */
    public static ArrayList<String> getMenuWhiteList(Context context) {
        // Collects the app's MenuConfiguration fields first, then the menu library's; every public
        // String field whose name starts with ACTION_ adds its value, and values found in both
        // classes appear twice.
        ArrayList<String> list = new ArrayList<>();
        for (Class<?> c : new Class<?>[]{MenuConfiguration.class, com.ue.projects.framework.uemenu.datatypes.MenuConfiguration.class})
        for (java.lang.reflect.Field f : c.getFields()) {
            if (f.getName().startsWith("ACTION_") && f.getType() == String.class) {
                try {
                    // get(null) reads a static field's value; an inaccessible field is skipped.
                    list.add((String) f.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return list;
    }

    /** The first ad slot of the given model for a section, or null. */
    public static UEAdItem getAdGap(String sectionId, String modelo) {
        List<UEAdItem> list = AdHelper.getInstance().getAdsItemsList(sectionId, modelo);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public static List<UEAdItem> updateDFPHuecosListGamId(Context context, List<UEAdItem> huecos) {
        return AdHelper.updateDFPHuecosListGamId(context, huecos);
    }

    /** Whether the Marca PRO offer screen is shown to readers (remote config). */
    public static boolean ofrecerMarcaPro() {
        // Any value other than true, ignoring case, keeps the offer off, including an unset key.
        return "true".equalsIgnoreCase(FirebaseRemoteConfig.getInstance().getString(KEY_OFRECER_MARCA_PRO));
    }

    /** Number of detail views after which the Marca PRO offer opens (remote config, 5 by default). */
    public static int ofrecerMarcaProTimes() {
        try {
            // An unset key reads as an empty string, which fails to parse and takes the fallback.
            return Integer.parseInt(FirebaseRemoteConfig.getInstance().getString(KEY_OFRECER_MARCA_PRO_TIMES));
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    public static String getUrlForId(String id, CompetitionType type) {
        // type.flag_url is a format string taking the id; the result is appended to the flags base
        // address.
        return URL_TEAM_FLAGS + String.format(type.flag_url, id);
    }

    public static boolean isFromPortal(String url) {
        return isUrlFromMarca(url);
    }

    public static String htmlToJsonPortadilla(Context context, String url) {
        return htmlToJsonPortadilla(url);
    }

    // ---- Older screens ----

    private static final String[][] DATE_NAMES = {{"Lun", "Mon"}, {"Mar", "Tue"}, {"Mié", "Wed"}, {"Mie", "Wed"}, {"Jue", "Thu"},
            {"Vie", "Fri"}, {"Sáb", "Sat"}, {"Sab", "Sat"}, {"Dom", "Sun"}};
    /**
     * Only month abbreviations that differ between the two languages need an entry; the others,
     * such as Mar or Oct, are already English.
     */
    private static final String[][] MONTH_NAMES = {{"Ene", "Jan"}, {"Abr", "Apr"}, {"Ago", "Aug"}, {"Dic", "Dec"}};

    /** An RSS date written with Spanish day and month names, with the English names. */
    public static String translateDate(String date) {
        // Null or dates shorter than three characters are returned as they are.
        if (date == null || date.length() < 3) return date;
        // The first three characters are taken as the weekday, so "Mié, 03 Ene" becomes "Wed, 03
        // Jan"; Mar in that position means Tuesday.
        String day = date.substring(0, 3), rest = date.substring(3);
        for (String[] d : DATE_NAMES) if (d[0].equalsIgnoreCase(day)) day = d[1];
        // \b keeps a month abbreviation from matching inside a longer word.
        for (String[] m : MONTH_NAMES) rest = rest.replaceAll("(?i)\\b" + m[0] + "\\b", m[1]);
        return day + rest;
    }

    public static int[] range(int from, int to) {
        // Inclusive at both ends: range(3, 5) gives [3, 4, 5], and to below from gives an empty
        // array.
        int[] r = new int[Math.max(0, to - from + 1)];
        for (int i = 0; i < r.length; i++) r[i] = from + i;
        return r;
    }

    public static boolean isMixed(boolean[] values) {
        // True only when both values occur; an empty or uniform array gives false.
        boolean t = false, f = false;
        for (boolean v : values) {
            if (v) t = true;
            else f = true;
        }
        return t && f;
    }

    public static String exportDB(Context context) {
        // Copies the app database file into the app's external files folder in 8 KB chunks and
        // returns the copy's path; on an I/O error the exception message is returned instead.
        File out = new File(context.getExternalFilesDir(null), "marca.db");
        try (InputStream in = new java.io.FileInputStream(context.getDatabasePath("marca.db"));
             FileOutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    public static StringBuilder getStrBodyFromParams(java.util.SortedMap<String, String> params) {
        // A SortedMap yields keys in sorted order, so {b=2, a=x y} always becomes a=x+y&b=2.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (IOException ignored) {
        }
        return sb;
    }

    public static byte[] getBodyFromParams(java.util.SortedMap<String, String> params) {
        // The UTF-8 bytes of that form body, ready for post.
        return getStrBodyFromParams(params).toString().getBytes(StandardCharsets.UTF_8);
    }

    public static String get(String url) throws IOException {
        return get(url, null);
    }

    public static String get(String url, Map<String, String> headers) throws IOException {
        return request(url, "GET", headers, null);
    }

    public static String post(String url, Map<String, String> headers, byte[] body) throws IOException {
        return request(url, "POST", headers, body);
    }

    private static String request(String url, String method, Map<String, String> headers, byte[] body) throws IOException {
        // Each call opens a new connection; headers are set before any body is written, as
        // HttpURLConnection requires.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        if (body != null) {
            conn.setDoOutput(true);
            // A body is always sent as a url-encoded form, matching getBodyFromParams; a caller's
            // Content-Type header is overwritten.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(body);
        }
        // For error status codes getInputStream throws IOException, so failed responses reach the
        // caller as exceptions.
        try (InputStream is = conn.getInputStream()) {
            return streamToString(is);
        }
    }

    /** The url a redirect points to (its Location header), or the url itself. */
    public static String getUrlFromLocationHeader(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx response keeps its Location header; getHeaderField
        // sends the request itself.
        conn.setInstanceFollowRedirects(false);
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        // A response without Location, such as a 200, gives back the original url.
        return location != null ? location : url;
    }

    /**
     * The page of an older-feed news item: news_details_template filled with the reader's text
     * settings (SettingsVisualOptionsFragment) and the item's texts.
     */
    public static String getHTMLFromData(Context context, Item item) throws IOException {
        android.content.SharedPreferences sp = context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
        // Colours are stored as ints and written as #RRGGBB; the text colour defaults to 0, i.e.
        // #000000, and the background to white.
        String font = intColorToHex(sp.getInt("SETTINGS_TEXT_COLOR", 0));
        float size = sp.getFloat("SETTINGS_FONT_SIZE", 1.0f);
        // Argument order must match the placeholders of news_details_styles; sizes scale with
        // SETTINGS_FONT_SIZE and are truncated, so 23 at scale 1.5 gives 34.
        String styles = String.format(rawToString(context.getResources(), R.raw.news_details_styles),
                intColorToHex(sp.getInt("SETTINGS_BACKGROUND_COLOR", 0xFFFFFF)), font, (int) (23 * size), (int) (9 * size), font,
                (int) (11 * size), font, font, (int) (17 * size), sp.getString("SETTINGS_TEXT_ALIGN", "left"), font,
                (int) (15 * size), 0, 0, (int) (12 * size), font, (int) (11 * size), font, "visible");
        // The styles, then the item's texts in the order given, fill the placeholders of
        // news_details_template.
        return String.format(rawToString(context.getResources(), R.raw.news_details_template), styles, item.getNoticiaCintillo(),
                item.getTitulo(), item.getNoticiaEntradilla(), item.getMediaThumbnail(), item.getCreator(), item.getDate(),
                item.getDescription());
    }

    // ---- Push subscriptions (older settings screens) ----

    /** Asks the push server for the device's subscriptions; the listener gets (json, type). */
    public static void getDeviceSubscription(Context context, String regId, OnPostActionListener listener, int type) {
        // Runs through sendPushRequest, so the listener hears back on the main thread.
        sendPushRequest(listener, type, () -> PrivateServer.getSubscriptions(context, false));
    }

    public static void doRegisterTeamsNotifications(Context context, ArrayList<Suscripcion> subs, String regId) {
        // Variant with no listener and type -1.
        doRegisterTeamsNotifications(context, subs, regId, null, -1);
    }

    public static void doRegisterTeamsNotifications(Context context, ArrayList<Suscripcion> subs, String regId,
                                                    OnPostActionListener listener, int type) {
        sendPushRequest(listener, type, () -> PrivateServer.addSubscription(context, subs));
    }

    public static void doUnsubscribeNotifications(Context context, ArrayList<Suscripcion> subs, String regId,
                                                  OnPostActionListener listener, int type) {
        sendPushRequest(listener, type, () -> PrivateServer.removeSubscription(context, subs));
    }

    private static void sendPushRequest(OnPostActionListener listener, int type, java.util.concurrent.Callable<String> request) {
        // Each request gets its own task on the shared thread pool, so several can run at once.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Any exception from the call becomes a null response for the listener.
                    return request.call();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                // onPostExecute runs on the main thread; the type travels back as text, so 3
                // becomes "3".
                if (listener != null) listener.onPostAction(response, String.valueOf(type));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // ---- Network ----

    public static InputStream fetchUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 15 seconds; the caller owns the returned stream and
        // must close it.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn.getInputStream();
    }

    public static InputStream fetchJsonUrl(String url) throws IOException {
        return fetchUrl(url);
    }

    public static String fetchUrlAsString(String url) throws IOException {
        try (InputStream is = fetchUrl(url)) {
            return streamToString(is);
        }
    }

    public static String getStreamURL(String url) {
        try {
            // The body text of url, or null on any I/O error.
            return fetchUrlAsString(url);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapSizedFromUrl(String url, int width, int height) throws IOException {
        try (InputStream is = fetchUrl(url)) {
            Bitmap b = BitmapFactory.decodeStream(is);
            // The full image is decoded, then scaled to exactly width by height without keeping
            // the aspect ratio; undecodable data gives null.
            return b == null ? null : Bitmap.createScaledBitmap(b, width, height, true);
        }
    }

    private static String streamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The loop ends when read returns -1 at end of stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
        // Bytes are decoded once at the end, so a UTF-8 character split between two reads still
        // decodes correctly.
        return out.toString("UTF-8");
    }
}
