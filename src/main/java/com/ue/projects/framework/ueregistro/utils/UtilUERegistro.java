/*
 * Static helpers for the registration screens. Most lookups read the portal code from the
 * UERegistroManager singleton on each call and map it to a name, publication id, domain or legal
 * page URL. Legal buttons and linked labels route their clicks to the open*Dialog methods, which
 * pass the chosen URL to the manager's event interface. Other helpers load province and country
 * lists from raw JSON, build fallback error responses, show UERegistroDialog alerts, and keep
 * theme and login-tab flags in the default shared preferences.
 */
package com.ue.projects.framework.ueregistro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.custom.UERegistroDialog;
import com.ue.projects.framework.ueregistro.dialog.UEDialogFragmenPreferenciasPublicidad;
import com.ue.projects.framework.ueregistro.model.Constants;
import com.ue.projects.framework.ueregistro.model.UEResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A holder of static methods only; the private constructor keeps it from being instantiated.
 */
public class UtilUERegistro
{

    /**
     * Secure-site base URLs per portal, used by obtenerDominioPortal.
     */
    private static final String url_dominio_telva = "https://seguro.revista-a.example";
    private static final String url_dominio_marca = "https://seguro.deportes-b.example";
    private static final String url_dominio_expansion = "https://seguro.economia-c.example";
    private static final String url_dominio_elmundo = "https://seguro.diario-d.example";
    private static final String url_dominio_orbit = "https://seguro.kiosco-e.example";
    /**
     * Public-site base URLs, used only by obtenerUrlPortal, which has no entry for codes "1" or
     * "11".
     */
    private static final String url_dominio_expansion_com = "https://www.economia-c.example";
    private static final String url_dominio_elmundo_es = "https://www.diario-d.example";
    private static final String url_dominio_marca_com = "https://www.deportes-b.example";
    /**
     * Publication ids returned by obtenerPublicationIdPortal; code "11" has no id.
     */
    private static final String publication_id_expansion = "expansion.com";
    private static final String publication_id_elmundo = "elmundo.es";
    private static final String publication_id_marca = "marca.com";
    private static final String publication_id_telva = "telva.com";
    /**
     * Size in chars of the buffer used to copy raw resources into a String.
     */
    private static final int SIZE_BUFFER = 1024;
    /**
     * Preference key for the stored theme choice; getAppTheme reads it, and its int value drives
     * isDarkTheme.
     */
    private static final String SYSTEMTHEME = "system_theme";

    private UtilUERegistro()
    {
    }

    public static String obtenerNombrePortal()
    {
        // Starts as "", so a null code or an unlisted code, for example "3", yields "".
        String nombrePortal = "";

        String codPortal = UERegistroManager.getInstance().getCodPortal();

        if (codPortal == null)
        {
            return nombrePortal;
        }

        switch (codPortal)
        {
            case "1":
                nombrePortal = "Telva";
                break;
            case "2":
                nombrePortal = "Marca";
                break;
            case "4":
                nombrePortal = "Expansión";
                break;
            case "8":
                nombrePortal = "El Mundo";
                break;
            case "11":
                nombrePortal = "Orbyt";
                break;
        }

        return nombrePortal;
    }

    public static String obtenerPublicationIdPortal()
    {
        String publicationId = "";
        String codPortal = UERegistroManager.getInstance().getCodPortal();

        // Unlike obtenerNombrePortal, a null code gives null here, while an unlisted code, "11"
        // included, still gives "".
        if (codPortal == null)
        {
            return null;
        }
        else
        {
            switch (codPortal)
            {
                case "1":
                    publicationId = publication_id_telva;
                    break;
                case "2":
                    publicationId = publication_id_marca;
                    break;
                case "4":
                    publicationId = publication_id_expansion;
                    break;
                case "8":
                    publicationId = publication_id_elmundo;
                    break;
            }
            return publicationId;
        }
    }


    public static String obtenerDominioPortal()
    {
        String dominioPortal = "";
        String codPortal = UERegistroManager.getInstance().getCodPortal();

        // Null code gives null; any code outside "1", "2", "4", "8" and "11" falls through the
        // switch and returns "".
        if (codPortal == null)
        {
            return null;
        }
        else
        {
            switch (codPortal)
            {
                case "1":
                    dominioPortal = url_dominio_telva;
                    break;
                case "2":
                    dominioPortal = url_dominio_marca;
                    break;
                case "4":
                    dominioPortal = url_dominio_expansion;
                    break;
                case "8":
                    dominioPortal = url_dominio_elmundo;
                    break;
                case "11":
                    dominioPortal = url_dominio_orbit;
                    break;
            }
            return dominioPortal;

        }
    }

    public static String obtenerUrlPortal()
    {
        String url_portal = "";
        String codPortal = UERegistroManager.getInstance().getCodPortal();

        // Null code gives null; only codes "2", "4" and "8" map to a URL, and every other code,
        // including "1" and "11", returns "".
        if (codPortal == null)
        {
            return null;
        }
        else
        {
            switch (codPortal)
            {
                case "2":
                    url_portal = url_dominio_marca_com;
                    break;
                case "4":
                    url_portal = url_dominio_expansion_com;
                    break;
                case "8":
                    url_portal = url_dominio_elmundo_es;
                    break;
            }
            return url_portal;
        }
    }

    /**
     * Obtiene las provincias del recurso raw
     */
    public static JSONArray obtenerProvincias(Context context)
    {
        // The raw file must hold a JSON object whose "provincias" key is an array; otherwise an
        // empty array comes back.
        return getJSONElementsFromRaw(context, "provincias", R.raw.provincias);
    }

    /**
     * Obtiene los paises del recurso raw
     */
    public static JSONArray obtenerPaises(Context context)
    {
        // Same contract as obtenerProvincias, with the key "paises".
        return getJSONElementsFromRaw(context, "paises", R.raw.paises);
    }

    /**
     * Never returns null: getJSONArray either returns an array or throws, and every exception is
     * caught and leaves the initial empty array in place.
     */
    @NonNull
    private static JSONArray getJSONElementsFromRaw(Context context, String obtenerArrayName,
                                                    int rawIdentifierId)
    {
        JSONArray listaObjetos = new JSONArray();
        try
        {
            // The whole resource is copied into a StringWriter in 1024-char chunks and decoded as
            // UTF-8, then parsed in one go.
            InputStream inputStream =
                    context.getResources().openRawResource(rawIdentifierId);
            Writer writer = new StringWriter();

            char[] buffer = new char[SIZE_BUFFER];
            try
            {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                int n;
                while ((n = reader.read(buffer)) != -1)
                {
                    writer.write(buffer, 0, n);
                }
            }
            catch (Exception e)
            {
                Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
            }
            finally
            {
                // The input stream is closed whether or not the copy succeeded, before parsing
                // begins.
                inputStream.close();
            }

            JSONObject obj = new JSONObject(writer.toString());
            // A missing key or a value that is not an array raises a JSONException, which the
            // outer catch logs.
            listaObjetos = obj.getJSONArray(obtenerArrayName);
        }
        catch (Exception e)
        {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return listaObjetos;
    }

    /**
     * @param activity
     * @param view     Este metodo configura e inicializa los botones que muestran las condiciones
     *                 legales
     */
    public static void configuraBotonesLegal(RegistroActivity activity, View view)
    {
        // Each of the four buttons is optional: the view is looked up and wired only if the given
        // layout contains it, so layouts may include any subset.
        if (view.findViewById(R.id.boton_preferencias_publicidad_registro_unico) != null)
            view.findViewById(R.id.boton_preferencias_publicidad_registro_unico)
                .setOnClickListener(v ->
                {
                    // Advertising preferences open as a dialog fragment inside the activity, while
                    // the other three buttons open external pages through openLink.
                    UEDialogFragmenPreferenciasPublicidad dialog =
                            new UEDialogFragmenPreferenciasPublicidad();
                    dialog.setTitulo("Preferencias de publicidad");
                    dialog.show(activity.getSupportFragmentManager(), "Preferencias de publicidad");
                });
        if (view.findViewById(R.id.boton_terminos_condiciones_registro_unico) != null)
            view.findViewById(R.id.boton_terminos_condiciones_registro_unico)
                .setOnClickListener(view3 -> openTermYCondDialog(activity));
        if (view.findViewById(R.id.boton_polica_privacidad_registro_unico) != null)
            view.findViewById(R.id.boton_polica_privacidad_registro_unico)
                .setOnClickListener(view3 -> openPrivacyDialog(activity));
        if (view.findViewById(R.id.boton_políticas_cookies_registro_unico) != null)
            view.findViewById(R.id.boton_políticas_cookies_registro_unico)
                .setOnClickListener(view2 -> openCookiesDialog(activity));
    }



    public static void openCookiesDialog(Activity activity)
    {
        String url = "";

        // String.valueOf turns a null portal code into "null", which reaches the default branch
        // instead of throwing in the switch.
        switch (String.valueOf(UERegistroManager.getInstance().getCodPortal()))
        {
            case "1":
                url = "https://www.revista-a.example/cookies.html";
                break;
            case "2":
                url = "https://www.deportes-b.example/cookies.html";
                break;
            case "4":
                url = "https://www.economia-c.example/cookies.html";
                break;
            case "8":
                url = "https://www.diario-d.example/cookies.html";
                break;
            case "11":
                url = "http://cookies.grupo-editorial.example/";
                break;
            // On an unsupported code the URL stays "" and openLink is still called with that empty
            // string after the log.
            default:
                Log.e("UERegistro","Portal para las cookies no soportado");
                break;
        }

        // How the link is opened is left to the event interface held by the manager; this method
        // only chooses the URL.
        UERegistroManager.getInstance().getRegistroEventInterface().openLink(activity, url);

    }

    public static void openPrivacyDialog(Activity activity)
    {
        String url = "";

        // Same selection pattern as openCookiesDialog: null or unknown codes log an error and pass
        // "" to openLink.
        switch (String.valueOf(UERegistroManager.getInstance().getCodPortal()))
        {
            case "1":
                url = "http://www.revista-a.example/estaticas/aviso_legal/protecciondatos.html";
                break;
            case "2":
                url = "https://www.deportes-b.example/corporativo/proteccion-datos.html";
                break;
            case "4":
                url = "http://www.economia-c.example/registro/registro-proteccion-datos.html";
                break;
            case "8":
                url = "https://www.diario-d.example/registro/privacidad.html";
                break;
            case "11":
                url = "http://www.kiosco-e.example/legal/protecciondedatos.html";
                break;
            default:
                Log.e("UERegistro","Portal para las politicas de privacidad no soportado");
                break;
        }

        UERegistroManager.getInstance().getRegistroEventInterface().openLink(activity, url);
    }

    public static void openSectorsDialog(Activity activity)
    {
        String url = "";

        // Same selection pattern as openCookiesDialog, for the sectors page; it is not wired by
        // configuraBotonesLegal or addLegalLabelClick.
        switch (String.valueOf(UERegistroManager.getInstance().getCodPortal()))
        {
            case "1":
                url = "https://www.revista-a.example/registro/sectores.html";
                break;

            case "2":
                url = "https://www.deportes-b.example/corporativo/sectores.html";
                break;
            case "4":
                url = "https://www.economia-c.example/registro/sectores.html";
                break;
            case "8":
                url = "https://www.diario-d.example/registro/sectores.html";
                break;
            case "11":
                url = "https://compra.kiosco-e.example/legal/customer/sectores.html";
                break;
            default:
                Log.e("UERegistro","Portal para los sectores no soportado");
                break;
        }

        UERegistroManager.getInstance().getRegistroEventInterface().openLink(activity, url);
    }

    /**
     * Rewrites the URL links already in text so that placeholder URLs open the portal's legal
     * pages instead of being followed. Nothing happens when label or activity is null, while text
     * must be non-null because its length is read.
     */
    public static void addLegalLabelClick(TextView label, CharSequence text, Activity activity)
    {
        if(label!=null && activity!=null) {
            // The builder copies text together with its spans, so getSpans returns the URLSpan
            // objects that addLegalEventClick then swaps in place.
            SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
            int length = text.length();
            URLSpan[] spans = spannableText.getSpans(0, length, URLSpan.class);
            for (URLSpan span : spans)
            {
                addLegalEventClick(spannableText, span, new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        String url = span.getURL();
                        if (label.getContext() != null)
                        {
                            switch (url)
                            {
                                case "http://terms":
                                    openTermYCondDialog(activity);
                                    break;
                                case "http://privacy":
                                    openPrivacyDialog(activity);
                                    break;
                                case "http://cookies":
                                    openCookiesDialog(activity);
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds)
                    {
                        // Keeps the default link colour from the superclass but drops the
                        // underline.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                });
            }
            label.setText(spannableText);
            // Without LinkMovementMethod the TextView would not pass touches to the
            // ClickableSpans, so the links would not respond.
            label.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Moves a link's click handling to listener by giving it the same start, end and flags as the
     * URLSpan, then removing the URLSpan so only the listener reacts to taps on that range.
     */
    private static void addLegalEventClick(SpannableStringBuilder text, URLSpan span,
                                           ClickableSpan listener)
    {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        int flag = text.getSpanFlags(span);
        ClickableSpan customSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                listener.onClick(widget);
            }
        };
        // The span is set before the URLSpan is removed, while the positions read above are still
        // the ones that belong to that range.
        text.setSpan(listener, start, end, flag);
        text.removeSpan(span);
    }

    public static void openTermYCondDialog(Activity activity)
    {
        String url = "";

        switch (String.valueOf(UERegistroManager.getInstance().getCodPortal()))
        {
            case "1":
                url = "http://www.revista-a.example/estaticas/aviso_legal/index.html";
                break;
            case "2":
                url = "https://www.deportes-b.example/corporativo/aviso-legal.html";
                break;
            case "4":
                url = "http://www.economia-c.example/registro/registro-aviso-legal.html";
                break;
            case "8":
                url = "https://www.diario-d.example/registro/avisolegal.html";
                break;
            case "11":
                url = "http://www.kiosco-e.example/legal/terminosycondiciones.html";
                break;
            default:
                Log.e("UERegistro","Portal para las condiciones legales no soportado");
                break;
        }

        UERegistroManager.getInstance().getRegistroEventInterface().openLink(activity, url);
    }

    /**
     * Returns respuesta unchanged when it is non-null. Otherwise it builds an "ERR" response whose
     * code and message depend on connectivity: a server-error code when a network is connected or
     * connecting, a no-connectivity code otherwise.
     */
    public static UEResponse getRespuestaIfNotExists(UEResponse respuesta, Context activity)
    {
        if (respuesta != null)
        {
            return respuesta;
        }
        else
        {
            UEResponse respuesta2 = null;
            try
            {
                ConnectivityManager cm =
                        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The active network is queried twice; a null result counts as offline and selects
                // the no-connectivity branch.
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
                                                           .isConnectedOrConnecting())
                {
                    respuesta2 = new UEResponse();
                    respuesta2.setStatus("ERR");
                    respuesta2.setData(new JSONObject());
                    respuesta2.getData().put("codigo", Constants.ERROR_INTERNAL_CODIGO_ERROR_SERVIDOR);
                    respuesta2.getData().put("mensaje",
                                             "Se ha producido un error de servidor al insertar los datos adicionales");
                }
                else
                {
                    respuesta2 = new UEResponse();
                    respuesta2.setStatus("ERR");
                    respuesta2.setData(new JSONObject());
                    respuesta2.getData().put("codigo", Constants.ERROR_INTERNAL_CODIGO_SIN_CONECTIVIDAD);
                    respuesta2.getData().put("mensaje", "Por favor, conecta tu dispositivo a Internet");
                }

                return respuesta2;

            }
            catch (Exception ex)
            {
                Log.e("UERegistro", ex.getMessage() + "\n" + ex.getLocalizedMessage());
            }
            return respuesta2;
        }
    }

    /**
     * Builds a "NOK" response carrying the missing-parameters code and message. Note the status
     * differs from the "ERR" used by getRespuestaIfNotExists; it returns null only if the
     * UEResponse constructor itself throws a JSONException.
     */
    public static UEResponse getRespuestaErrorParametros()
    {
        UEResponse datosExtra = null;
        try
        {
            datosExtra = new UEResponse();
            datosExtra.setStatus("NOK");
            datosExtra.setData(new JSONObject());
            datosExtra.getData().put("codigo", Constants.ERROR_INTERNAL_CODIGO_FALTAN_PARAMETROS);
            datosExtra.getData().put("mensaje", "Los parámetros para hacer la petición no son los esperados");
        }
        catch (JSONException e)
        {
            Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return datosExtra;
    }



    public static boolean isValidEmail(String email)
    {
        // Both checks must pass: the platform email pattern and a length of at most
        // Constants.MAX_LONG_EMAIL. The pattern is applied first, so email must not be null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() && email.length() <= Constants.MAX_LONG_EMAIL;
    }


    /**
     * Shows a dialog with the generic error title, message and accept-button text from string
     * resources; a null context shows nothing.
     */
    public static void showGenericError(Context activity)
    {
        if (activity != null)
        {
            UERegistroDialog alert2 = new UERegistroDialog(activity);
            alert2.setTextTitle(activity.getString(R.string.mensaje_titulo_error_generico));
            alert2.setText(activity.getString(R.string.mensaje_error_generico));
            alert2.setUeDialogModalBotonUno(activity.getString(R.string.mensaje_error_generico_accept_button_text));
            alert2.show();
        }
    }

    /**
     * Sets only the title and message, with no button text or listener; a null context shows
     * nothing.
     */
    public static void showErrorDialog(Context activity, String header, String messageDialog)
    {
        if (activity != null)
        {
            UERegistroDialog alert2 = new UERegistroDialog(activity);
            alert2.setTextTitle(header);
            alert2.setText(messageDialog);
            alert2.show();
        }
    }

    /**
     * The OK listener goes to the first button through a setter, and no button text is set here.
     */
    public static void showRegistroDialog(Context activity, String header, String messageDialog,
                                          View.OnClickListener listenerButtonOK)
    {
        if (activity != null)
        {
            UERegistroDialog alert2 = new UERegistroDialog(activity);
            alert2.setTextTitle(header);
            alert2.setText(messageDialog);
            alert2.setmFirstButtonListener(listenerButtonOK);
            alert2.show();
        }
    }

    /**
     * Here the listener is passed to the UERegistroDialog constructor and the given text is placed
     * on the second button, not the first.
     */
    public static void showRegistroDialog(Context activity, String header, String messageDialog,
                                          String acceptButtonText,
                                          View.OnClickListener listenerButtonOK)
    {
        if (activity != null)
        {
            UERegistroDialog alert2 = new UERegistroDialog(activity, listenerButtonOK);
            alert2.setTextTitle(header);
            alert2.setText(messageDialog);
            alert2.setUeDialogModalBotonDos(acceptButtonText);
            alert2.show();
        }
    }

    /**
     * Sets texts for both buttons and passes the single listener to the constructor; which button
     * it serves depends on UERegistroDialog.
     */
    public static void showRegistroDialog(Context activity, String header, String messageDialog,
                                          String acceptButtonText, String cancelButtonText,
                                          View.OnClickListener listenerButtonOK)
    {
        if (activity != null)
        {
            UERegistroDialog alert2 = new UERegistroDialog(activity, listenerButtonOK);
            alert2.setTextTitle(header);
            alert2.setText(messageDialog);
            alert2.setUeDialogModalBotonUno(acceptButtonText);
            alert2.setUeDialogModalBotonDos(cancelButtonText);
            alert2.show();
        }
    }

    /**
     * Disables clicks on view for 500 ms after a tap. A view that is already unclickable returns
     * early, so a second tap inside the window does not schedule another re-enable.
     */
    public static void preventMultiClick(View view)
    {
        if (!view.isClickable())
        {
            return;
        }
        view.setClickable(false);
        // Re-enabling is posted to the view's message queue, so it runs on the UI thread after the
        // delay even if the view was made unclickable for another reason meanwhile.
        view.postDelayed(() -> view.setClickable(true), 500);
    }

    public static boolean isDarkTheme(@NonNull Context context)
    {
        // 1 forces dark, 2 forces light, any other value follows the system setting
        switch (getAppTheme(context))
        {
            case 1:
                return true; //Dark
            case 2:
                return false; //Light
            default:
                return getSystemIsDarkTheme(context);
        }
    }

    /**
     * When no theme has been stored, the default is -1. isDarkTheme treats -1 as following the
     * system.
     */
    public static int getAppTheme(@NonNull Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                                .getInt(SYSTEMTHEME, -1);
    }

    /**
     * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so an
     * undefined night mode counts as light.
     */
    public static boolean getSystemIsDarkTheme(@NonNull Context context)
    {
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    }

    /**
     * Writes the flag with apply, which saves it in the background; a null context writes nothing.
     */
    public static void saveForceTabLogin(Context context, boolean forceTabLogin)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                                                               .edit();
            editor.putBoolean("pref_force_tab_login", forceTabLogin);
            editor.apply();
        }
    }

    /**
     * Returns false when context is null or the flag was never saved.
     */
    public static boolean isForceTabLogin(Context context)
    {
        boolean ret = false;

        if (context != null)
        {
            ret = PreferenceManager.getDefaultSharedPreferences(context)
                                   .getBoolean("pref_force_tab_login", false);
        }

        return ret;
    }

    /**
     * Adds the status bar height to the top padding of surface and the navigation bar height to
     * the bottom padding of navbar, each only when the view is non-null.
     */
    public static void configExtraPadding(View surface, View navbar)
    {
        if (surface != null)
        {
            // The padding is read once, outside the listener, because insets may be dispatched
            // more than once; with 16 px initial and a 24 px status bar, every dispatch sets 40 px
            // instead of growing to 64, 88 and so on.
            int initialPadding = surface.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(surface, (v, windowInsets) ->
            {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());

                // Top padding: the initial value plus the status bar height
                v.setPadding(v.getPaddingLeft(), initialPadding + insets.top,
                             v.getPaddingRight(), v.getPaddingBottom());

                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            });
        }

        if (navbar != null)
        {
            // Captured once for the same reason as initialPadding, so repeated dispatches do not
            // keep adding the navigation bar height.
            int initialPaddingNav = navbar.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(navbar, (v, windowInsets) ->
            {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

                // Bottom padding: the initial value plus the navigation bar height
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                             v.getPaddingRight(), initialPaddingNav + insets.bottom);

                return windowInsets;
            });
        }
    }

    /**
     * Makes a random value from 16 bytes of SecureRandom output, encoded as URL-safe Base64 (using
     * '-' and '_') on one line; since padding is kept, the result is always 24 characters ending
     * in "==".
     */
    public static String generateNonce()
    {
        SecureRandom secureRandom = new SecureRandom();
        byte[] nonce = new byte[16];

        secureRandom.nextBytes(nonce);
        return Base64.encodeToString(nonce, Base64.NO_WRAP |
                Base64.URL_SAFE);

    }
}
