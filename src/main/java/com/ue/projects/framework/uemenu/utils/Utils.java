package com.ue.projects.framework.uemenu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the menu: fade transitions, click lock, date window check, accent
 * removal and theme preferences.
 */
public class Utils {

    private static final String ISDARKTHEME = "is_dark_theme";
    private static final String SYSTEMTHEME = "system_theme";


    /**
     * Fades toShow in and each view in toHide out. Null entries in toHide are skipped.
     */
    public static void changeVisibility(Context context, final View toShow, final View... toHide) {

        // This fallback is used if the platform short animation time can't be read.
        int shortAnimTime = 300;
        try {
            shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        } catch (Exception e) {
            // Se mantiene la duración por defecto
        }

        try {
            if (toShow != null) {
                toShow.setVisibility(View.VISIBLE);
                // The view is set VISIBLE before the fade starts so the alpha change can be seen.
                // Its starting alpha is not reset here.
                toShow.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toShow.setVisibility(View.VISIBLE);
                    }
                });
            }

            if (toHide != null) {
                for (final View hideView : toHide) {
                    if (hideView != null) {
                        // Hidden views keep their layout space until the fade ends; only then do
                        // they become GONE.
                        hideView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // If animating throws, the views are hidden at once without a fade. toShow is left as
            // it was.
            for (final View hideView : toHide) {
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Método para prevenir los clicks duplicados: deshabilita el click de la vista durante 300 ms
     *
     * @param v vista sobre la que gestionar el múltiple click
     */
    public static void preventMultiClick(View v) {

        //Si la vista ya no es clicable no se hace nada
        if (!v.isClickable()) {
            // The view is already inside its 300 ms lock, so no second re-enable is queued.
            return;
        }

        //Lo primero que se hace es INHABILITAR el poder hacer click
        v.setClickable(false);
        //Se gestiona el posible doble/múltiple click
        v.postDelayed(() -> {
            // This runs on the view's UI thread and makes the view clickable again.
            v.setClickable(true);
        }, 300);

    }


    /**
     * Returns true when now is between fInicio and fFin, both ends inclusive, in the
     * "yyyy/MM/dd-HH:mm" format. An empty bound is open, but if both are empty the result is
     * false.
     */
    public static boolean checkIsInDate(String fInicio, String fFin) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm", Locale.getDefault());
        boolean esValida = false;

        try {
            Date d = new Date();

            boolean formatoFechaEsValido = false;

            if (!TextUtils.isEmpty(fInicio)) {
                // If the start date fails to parse, the result stays false.
                esValida = simpleDateFormat.parse(fInicio).getTime() <= d.getTime();
                formatoFechaEsValido = true;
            }

            // The end date is checked only when there is no start date or the start has already
            // passed.
            if (!formatoFechaEsValido || esValida) {

                if (!TextUtils.isEmpty(fFin)) {
                    esValida = simpleDateFormat.parse(fFin).getTime() >= d.getTime();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return esValida;
    }


    /*
     * Para limpiar todos los acentos de las letras (diacriticos)
     * Con byLowerCase a true, ademas se recorta el texto y se pasa a minusculas
     */
    public static String cleanText(String text, boolean byLowerCase) {
        // NFD splits each accented letter into a base letter and a combining mark. Deleting
        // non-ASCII runs then drops the marks, e.g. "Canción" becomes "Cancion". " - " is
        // collapsed to "-". Null or empty input gives "".
        return (!TextUtils.isEmpty(text)) ? Pattern.compile("\\P{ASCII}+").matcher(Normalizer.normalize(byLowerCase ? text.trim().toLowerCase(Locale.ROOT) : text, Normalizer.Form.NFD)).replaceAll("").replaceAll(" - ", "-") : "";
    }

    /**
     * Stored value 1 is dark and 2 is light. Anything else follows the system, including 0 and the
     * unset value -1.
     */
    public static boolean isDarkTheme(Context context) {
        switch (getAppTheme(context)) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return getSystemIsDarkTheme(context);

        }
    }

    /**
     * Saves theme as given, then applies it: 1 dark, 2 light, any other value follows the system.
     */
    public static void setAppTheme(Context context, int theme) {

        // Read before the night mode changes. It is used only in the follow-system case.
        boolean systemIsDarkTheme = getSystemIsDarkTheme(context);
        boolean isDarckTheme;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //Aqui se guarda el tema "raw" como es (dark[1]/light[2]/otro: sistema)
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(SYSTEMTHEME, theme);
        ed.apply();


        switch (theme) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                isDarckTheme = true;
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                isDarckTheme = false;
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                isDarckTheme = systemIsDarkTheme;
        }

        //Aqui se guarda si realmente se aplica dark/light
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ed = prefs.edit();
        // Stores the dark state that was actually applied. isDarkTheme does not read this key.
        ed.putBoolean(ISDARKTHEME, isDarckTheme);
        ed.apply();
    }

    public static int getAppTheme(Context context) {
        // The framework PreferenceManager reads the same default preferences file that setAppTheme
        // writes through androidx. Returns -1 if the theme was never set.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt(SYSTEMTHEME, -1);
    }

    public static boolean getSystemIsDarkTheme(Context context) {
        // Keeps only the night bits of uiMode. Only NIGHT_YES counts as dark, so NIGHT_UNDEFINED
        // reads as light.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }


}
