package com.ue.projects.framework.ueregistro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.preference.PreferenceManager;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosSuscripcionesObtener;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionDataInterface;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ImageLoaderInterface;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.SubscriptionInterface;
import com.ue.projects.framework.ueregistro.listener.ApplicationInterface;
import com.ue.projects.framework.ueregistro.listener.MicrosoftCreateClientInterface;
import com.ue.projects.framework.ueregistro.listener.OnChangeRegistroStatus;
import com.ue.projects.framework.ueregistro.listener.OnImageLoaded;
import com.ue.projects.framework.ueregistro.listener.OnLogoutInterface;
import com.ue.projects.framework.ueregistro.listener.OnRegistroEventListener;
import com.ue.projects.framework.ueregistro.listener.RegistroDataInterface;
import com.ue.projects.framework.ueregistro.listener.UESimpleDataInterface;
import com.ue.projects.framework.ueregistro.model.PreferenciaComercial;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.model.UESuscripcion;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase de gestion de preferencias relacionadas con el registro y login
 */
public class UERegistroManager {

    private static final String TAG = "UERegistroManager";

    /**
     * Portal code used to format every backend URL and to pick the cookie name in
     * getSubscriptionExtraParam. refreshLogin, logout, validarUsuario,
     * comprobarDatosAdicionalesPendientes and getTimeStampRegister overwrite it with their
     * argument, so the last such call decides which portal later requests target.
     */
    private String codPortal;
    /**
     * CSP code kept for callers; refreshLogin replaces it only when given a non-null value, and
     * sends its argument rather than this field.
     */
    private String codCSP;
    private boolean showGeneroFecha;

    /**
     * Advertising preference codes. setPreferenciasComercialesRegistro rebuilds this list,
     * getPreferenciasPublicidadUsuarioNoEmpty fills it with defaults when empty, and refreshLogin
     * sends it as "comunicacionesComerciales".
     */
    private ArrayList<String> preferenciasPublicidadUsuario;
    /**
     * Google web client id, held only in memory: after the process restarts it is null until
     * setEnableSocialLogin runs again, although the enable flag itself persists in preferences.
     */
    private String mWebClientId;
    /**
     * Separator used both to join subscription pids in loadSubscriptionsPortales and to split them
     * in getSuscriptionPids; both sides must use the same value or stored lists will not read
     * back.
     */
    public static final String DELIMITER_JOIN = ",";
    /**
     * Cache of the last additional-data JSON. comprobarDatosAdicionalesPendientes returns it
     * without a request while it is non-empty; a null or empty result is stored too but counts as
     * not cached, so the next call asks the server again. logoutUsuario and
     * cleanStaticAdditionalData reset it.
     */
    private String mAdditionalDataLast;
    /**
     * Microsoft single-account client, assigned asynchronously in the onCreated callback of
     * loadMicrosoftSignClient; it stays null until that callback runs or when creation fails, and
     * logoutUsuario signs it out only when set.
     */
    ISingleAccountPublicClientApplication mMicrosoftSignInClient;

    /**
     * Subscription id lists supplied and read by the client; no logic in this class reads them.
     */
    private ArrayList<String> idsSubscripcionesPremiumWeb;
    private ArrayList<String> idsSubscripcionesConsetlessWeb;
    private ArrayList<PreferenciaComercial> preferenciasComercialesRegistro;

    /** Variables de interaccion con cliente*/
    private static OnChangeRegistroStatus onChangeRegistroStatus;
    /**
     * Optional image loader; loadImage does nothing when none has been set.
     */
    private static ImageLoaderInterface imageLoaderInterface;
    private static RegistroDataInterface registroDataListener;
    /**
     * Network layer used by every request in this class through getConnectionDataInterface(),
     * which is dereferenced directly, so it must be set before any login, logout or subscription
     * call.
     */
    private static ConnectionDataInterface connectionDataInterface;
    private static ApplicationInterface applicationListener;
    /**
     * Gate for loadSubscriptions: when this is null or reports subscriptions disabled, loading
     * returns immediately.
     */
    private static SubscriptionInterface subscriptionInterface;
    private static OnRegistroEventListener registroEventInterface;

    /** Singleton pattern */
    private static UERegistroManager INSTANCE;

    /**
     * Private so getInstance is the only way to obtain the shared object.
     */
    private UERegistroManager(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UERegistroManager getInstance(){
        if(INSTANCE == null) {
            INSTANCE = new UERegistroManager();
        }
        return INSTANCE;
    }

    /**
     * Handles a user the server rejects. With an Activity context a modal is shown, and logout,
     * RESULT_CANCELED and finish happen only when the dialog is dismissed; any other context is
     * logged out at once with no UI.
     */
    public void userUnknown(final Context context) {
        if(context instanceof Activity){
            UEDialogModal dialogModal = new UEDialogModal(context);
            dialogModal.setTextTitle(context.getString(com.ue.projects.framework.library.R.string.invalid_user));
            dialogModal.setText(context.getString(com.ue.projects.framework.library.R.string.invalid_user_message));
            // The dismiss listener runs however the dialog closes, so the user is logged out even
            // if they just close the modal.
            dialogModal.setOnDismissListener(dialogInterface -> {
                UERegistroManager.getInstance().logoutUsuario(context);
                ((Activity)context).setResult(Activity.RESULT_CANCELED);
                ((Activity)context).finish();
            });
            dialogModal.show();
        }else {
            logoutUsuario(context);
        }

    }

    /**
     * Delegates to the registered loader; onImageLoaded is never called when no loader is set.
     */
    public void loadImage(String url, ImageView imageView, OnImageLoaded onImageLoaded) {
        if (imageLoaderInterface != null) {
            imageLoaderInterface.loadImage(url, imageView, onImageLoaded);
        }
    }

    /** Ciclo de vida */
    public void onCreate(Activity activity){
        // Lifecycle hook meant for the host activity's onCreate; it triggers a subscription reload
        // at most once per interval.
        UERegistroManager instance = UERegistroManager.getInstance();
        if (instance != null) {
            // The 24-hour interval is checked and recorded by needToCheckSubscriptions itself, so
            // the stamp moves forward even if loadSubscriptions then returns early or the request
            // fails.
            boolean shouldCheck = needToCheckSubscriptions(activity, 24);

            if (shouldCheck) {
                //Recargar subscripciones
                instance.loadSubscriptions(activity);
            }
        }
    }

    /**
     * Check-and-mark on the default preferences: a true result also stores the current time, so
     * two calls in a row give true then false. Example with 24 hours (86400 s): a last check 25 h
     * ago gives 90000 s > 86400, so it returns true and restamps; 23 h ago gives false and leaves
     * the stamp untouched.
     */
    public boolean needToCheckSubscriptions(Context context, int intervalInHours) {
        long currentTime = Calendar.getInstance().getTimeInMillis();//Current Time in millisecond
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastCheck = prefs.getLong("LAST_SUBS_CHECK", 0); // 0 default value
        long deltaInSeconds = TimeUnit.MILLISECONDS.toSeconds((currentTime - lastCheck));
        // A stored 0 means never checked. The long literals keep the hours-to-seconds product in
        // long arithmetic, and the strict comparison means exactly 24 h is not yet due.
        boolean need = (lastCheck == 0) || (deltaInSeconds > intervalInHours * 60l * 60l);
        if(need){
            prefs.edit().putLong("LAST_SUBS_CHECK", currentTime).apply();
        }
        return need;
    }

    /**
     * Procesa la respuesta del login/registro de usuario
     * @param activity  Activity actual
     * @param requestCode   Codigo recibido
     * @param resultCode    Codigo de resultado recibido
     * @param data  Intent con la data recibida.
     */
    public void  onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // True only when the result intent has extras containing the "datosAdicionales" key.
        boolean hasAdditionalData = data != null && data.getExtras() != null &&
                data.getExtras().containsKey("datosAdicionales");
        // Status callbacks run only for a successful result that came from RegistroActivity's
        // request code or carries additional data; any other result skips straight to
        // checkEditionUpdate.
        if (resultCode == Activity.RESULT_OK && (RegistroActivity.REQUEST_CODE == requestCode || hasAdditionalData)) {
            // Login state is taken from the stored token, not from the intent, so RegistroActivity
            // must have saved the token before returning.
            boolean logado = isUsuarioLogado(activity);
            if (logado) {
                // onChangeRegistroStatus is called here without a null check: the application sets
                // it at start (setOnChangeRegistroStatus), before any result reaches this method.
                onChangeRegistroStatus.onLoginUsuario("OK");
                // A successful login that still carries additional data reopens RegistroActivity
                // with the portal code, CSP and that data so the user completes it; its result
                // comes back here under REQUEST_CODE.
                if (hasAdditionalData) {
                    Intent intent = new Intent(activity, RegistroActivity.class);
                    intent.putExtra("extra_registro_codigo_portal",
                            data.getExtras().getString("extra_registro_codigo_portal"));
                    intent.putExtra("extra_registro_csp",
                            data.getExtras().getString("extra_registro_csp"));
                    intent.putExtra("datosAdicionales",
                            data.getExtras().getString("datosAdicionales"));
                    activity.startActivityForResult(intent, RegistroActivity.REQUEST_CODE);
                    // Slide-up entry animation, with the current screen held in place underneath.
                    activity.overridePendingTransition(
                            com.ue.projects.framework.library.R.anim.slide_in_up,
                            com.ue.projects.framework.library.R.anim.stay);
                }
            } else {
                onChangeRegistroStatus.onLogoutUsuario("OK", null);
            }
        }
        // Runs for every result, including canceled and unrelated request codes.
        checkEditionUpdate(activity, data);
    }

    /**
     * When the result intent has param_update_edition set to true, relaunches the app's launch
     * activity with CLEAR_TOP so the home screen reloads with the new edition; without a launch
     * intent nothing happens.
     */
    private static void checkEditionUpdate(Activity activity, Intent data) {
        if (data != null) {
            if (data.getBooleanExtra("param_update_edition", false)) {
                PackageManager pm = activity.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(activity.getPackageName());
                if (launchIntent != null) {
                    //Lanzar HOME para cargar nueva EDICION
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(launchIntent);
                }
            }
        }
    }

    /**
     * Local logout. The session keys are removed and the status listener notified only when a
     * token is stored, while the cache reset, CredentialManager clear and Microsoft sign-out
     * happen on every call. Keys such as "email", the consent subscription, payment method, pids,
     * pref_clave_creada and the social-login flag are left in place; removing "pass" is what makes
     * refreshLogin stop.
     */
    public void logoutUsuario(Context context){
        mAdditionalDataLast = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_token")) {

            // The NIL is read before the edit because getNilLogin only returns it while the token
            // key exists; after removal it would come back null.
            String nil = getNilLogin(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("pref_registro_token");
            editor.remove("pref_registro_jwt");

            editor.remove("pref_registro_nil");
            editor.remove("pref_registro_suscr");
            editor.remove("pref_timestamp_register");
            editor.remove("pass");
            editor.apply();

            if (onChangeRegistroStatus != null) {
                onChangeRegistroStatus.onLogoutUsuario("OK", nil);
            }
        }

        // Runs even when no session was stored; the result arrives on the main executor and is
        // only logged.
        CredentialManager credentialManager = CredentialManager.create(context);

        credentialManager.clearCredentialStateAsync(
                new ClearCredentialStateRequest(),
                null,
                ContextCompat.getMainExecutor(context),
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        Log.d("UERegistro", "Estado de CredentialManager limpiado.");
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        Log.e("UERegistro", "Error al limpiar el estado de CredentialManager." + e);
                    }
                }
        );

        // Sign-out errors are logged and swallowed so the local logout still completes.
        if (mMicrosoftSignInClient != null) {
            try {
                mMicrosoftSignInClient.signOut();
            }
            catch (IllegalStateException | MsalException | InterruptedException e) {
                Log.d(TAG, "logoutUsuario: " + e);
            }
        }
    }

    /**
     * Forces the next comprobarDatosAdicionalesPendientes call to query the server.
     */
    public void cleanStaticAdditionalData() {
        mAdditionalDataLast = null;
    }

    public void setImageLoaderInterface(ImageLoaderInterface imageLoaderInterface) {
        UERegistroManager.imageLoaderInterface = imageLoaderInterface;
    }

    public RegistroDataInterface getDataInterface(){
        return UERegistroManager.registroDataListener;
    }

    /**
     * Supplies the cookies used for subscription and additional-data headers and the service id
     * used by comprobarDatosAdicionalesPendientes.
     */
    public void setDataInterface(RegistroDataInterface registroDataInterface){
        UERegistroManager.registroDataListener = registroDataInterface;
    }

    public ApplicationInterface getApplicationListener(){
        return UERegistroManager.applicationListener;
    }

    public void setApplicationListener(ApplicationInterface applicationInterface){
        UERegistroManager.applicationListener = applicationInterface;
    }

    public ConnectionDataInterface getConnectionDataInterface(){
        return UERegistroManager.connectionDataInterface;
    }

    public void setConnectionDataInterface(ConnectionDataInterface connectionDataInterface){
        UERegistroManager.connectionDataInterface = connectionDataInterface;
    }

    public SubscriptionInterface getSubscriptionInterface(){
        return UERegistroManager.subscriptionInterface;
    }

    public void setSubscriptionInterface(SubscriptionInterface subscriptionInterface){
        UERegistroManager.subscriptionInterface = subscriptionInterface;
    }

    public OnRegistroEventListener getRegistroEventInterface(){
        return UERegistroManager.registroEventInterface;
    }

    public void setRegistroEventInterface(OnRegistroEventListener registroEventInterface){
        UERegistroManager.registroEventInterface = registroEventInterface;
    }

    /**
     * Status listener kept in a static field; it receives onLoginUsuario and onLogoutUsuario from
     * onActivityResult and logoutUsuario.
     */
    public void setOnChangeRegistroStatus(final Context context, OnChangeRegistroStatus onChangeRegistroStatus) {
        UERegistroManager.onChangeRegistroStatus = onChangeRegistroStatus;
    }

    /** Metodos de login */
    public boolean isUsuarioLogado(Context context) {
        // Logged in means a non-empty stored token; an empty string counts as logged out.
        String token = getTokenLogin(context);
        return !TextUtils.isEmpty(token);
    }

    /**
     * Premium needs both a login and a non-empty "pref_registro_suscr", which loadSubscriptions
     * writes from the last active premium offer.
     */
    public boolean isPremiumWeb(Context context) {
        String idSuscPremium = getSuscriptionId(context);
        return isUsuarioLogado(context) && !TextUtils.isEmpty(idSuscPremium);
    }

    /**
     * Same rule as isPremiumWeb but reads the consent subscription id stored by loadSubscriptions.
     */
    public boolean isConsentLessWeb(Context context) {
        String idSusc = getConsentSuscriptionId(context);
        return isUsuarioLogado(context) && !TextUtils.isEmpty(idSusc);
    }

    public boolean hasWebSubscription(Context context) {
        return isConsentLessWeb(context) || isPremiumWeb(context);
    }

    /**
     * Returns null when the context is null or no token has been saved.
     */
    public String getTokenLogin(Context context){
        String token = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_token")) {
            token = prefs.getString("pref_registro_token", null);
        }
        return token;
    }
    public String getJwtLogin(Context context){
        String jwt = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_jwt")) {
            jwt = prefs.getString("pref_registro_jwt", null);
        }
        return jwt;
    }

    /**
     * Defaults to true both when no token is stored and when the flag is absent; this class never
     * writes pref_clave_creada.
     */
    public boolean isClaveCreada(Context context) {
        boolean creada = true;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_token")) {
            creada = prefs.getBoolean("pref_clave_creada", true);
        }
        return creada;
    }

    public String getSuscriptionId(Context context) {
        String idsuscripption = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_suscr")) {
            idsuscripption = prefs.getString("pref_registro_suscr", null);
        }
        return idsuscripption;
    }

    public String getConsentSuscriptionId(Context context) {
        String idsuscripption = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_suscr_consent")) {
            idsuscripption = prefs.getString("pref_registro_suscr_consent", null);
        }
        return idsuscripption;
    }

    /**
     * Returns null when no pids are stored, otherwise the split list, for example "a,b" gives [a,
     * b]. Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
     */
    public List<String> getSuscriptionPids(Context context) {

        String suscripciones = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_suscr_pids")) {
            suscripciones = prefs.getString("pref_registro_suscr_pids", null);
        }
        List<String> suscripcionesList = null;
        if (suscripciones != null) {
            suscripcionesList = Arrays.asList(suscripciones.split(DELIMITER_JOIN).clone());
        }
        return suscripcionesList;
    }

    /**
     * Payment method saved together with the premium id; it is an empty string when the active
     * premium subscription had none.
     */
    public String getSuscriptionMethodPay(Context context) {
        String idsuscripption = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_suscr_method")) {
            idsuscripption = prefs.getString("pref_registro_suscr_method", null);
        }
        return idsuscripption;
    }

    /**
     * Returns an empty string rather than null when the key or the preferences are missing, and
     * reads the same file as the session keys.
     */
    public String getDatoPersonalUsuario(Context context, String key) {
        String dato = "";
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains(key)) {
            dato = prefs.getString(key, "");
        }
        return dato;
    }

    /**
     * Writes any key into the same preferences file that holds the session data.
     */
    public void putDatoPersonalUsuario(Context context, String key, String value) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Age in whole years from the stored yyyy-MM-dd birth date, dividing the elapsed days by 365.
     * Example: 7300 days elapsed gives 7300 / 365 = 20, so "20". It stays "16" only when parsing
     * fails or yields null; with no stored date it returns the empty stored value instead.
     */
    public String getEdadLogin(Context context) {

        String edad = "16";
        String fechaNacimiento = getFhNacimientoLogin(context);
        if (!TextUtils.isEmpty(fechaNacimiento)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date;
            try {
                date = formatter.parse(fechaNacimiento);
                if (date == null) {
                    return edad;
                }
                long nowDate = Calendar.getInstance().getTimeInMillis();
                // 24*60*60*1000 = 86,400,000 ms per day fits in an int; the subtraction itself is
                // done in long.
                long result = (nowDate - date.getTime()) / (24 * 60 * 60 * 1000);
                edad = String.valueOf((int) (result / 365));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            edad = getDatoPersonalUsuario(context, "fecNacimiento");
        }
        return edad;
    }

    public String getFhNacimientoLogin(Context context) {
        return getDatoPersonalUsuario(context, "fecNacimiento");
    }

    public String getSexoLogin(Context context) {
        return getDatoPersonalUsuario(context, "sexo");
    }

    /**
     * Like getTokenLogin, the NIL is only returned while a token exists.
     */
    public String getNilLogin(Context context) {
        String nil = null;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_registro_token")) {
            nil = prefs.getString("pref_registro_nil", null);
        }
        return nil;
    }

    /**
     * SharedPreferences treats a null value as removing the key, so saving null logs the user out
     * without notifying the status listener.
     */
    public void saveToken(Context context,String token){
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_registro_token", token);
            editor.apply();
        }
    }

    public void saveJwt(Context context, String jwt){
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_registro_jwt", jwt);
            editor.apply();
        }
    }

    public ArrayList<PreferenciaComercial> getPreferenciasComercialesRegistro(){
        return preferenciasComercialesRegistro;
    }

    /**
     * Replaces the advertising codes with each preference's code, in order; for example two
     * entries with codes "1" and "4" give ["1", "4"]. A null argument leaves the previous
     * advertising list in place.
     */
    public void setPreferenciasComercialesRegistro(ArrayList<PreferenciaComercial> preferenciasComercialesRegistro){
        this.preferenciasComercialesRegistro = preferenciasComercialesRegistro;
        if(this.preferenciasComercialesRegistro != null){
            //Las preferencias de publicidad pasan a ser los codigos de las preferencias comerciales
            preferenciasPublicidadUsuario = new ArrayList<>();
            for (PreferenciaComercial prefComercial : preferenciasComercialesRegistro) {
                preferenciasPublicidadUsuario.add(prefComercial.getCodigo());
            }
        }
    }

    /**
     * When the list is null or empty, the default codes are stored in the field, not just
     * returned, so later getPreferenciasPublicidadUsuario calls and refreshLogin also see them.
     */
    public ArrayList<String> getPreferenciasPublicidadUsuarioNoEmpty(){
        if(preferenciasPublicidadUsuario == null || preferenciasPublicidadUsuario.isEmpty()){
            //Valores por defecto
            String[] defaultArray = {"2", "3", "1", "4", "5", "6", "7", "8", "9", "11"};
            preferenciasPublicidadUsuario = new ArrayList<>(Arrays.asList(defaultArray));
        }
        return preferenciasPublicidadUsuario;
    }

    /**
     * May return null when no preferences were ever set.
     */
    public ArrayList<String> getPreferenciasPublicidadUsuario(){
        return preferenciasPublicidadUsuario;
    }

    public void setPreferenciasPublicidadUsuario(ArrayList<String> preferenciasPublicidadUsuario){
        this.preferenciasPublicidadUsuario = preferenciasPublicidadUsuario;
    }

    public String getCodPortal() {
        return codPortal;
    }

    /**
     * Network methods format their URLs with this value, so it must be set before they run.
     */
    public void setCodPortal(String codPortal) {
        this.codPortal = codPortal;
    }

    public void  setIdsSubscripcionesPremiumWeb(ArrayList<String> idsSubscripcionesPremiumWeb){
        this.idsSubscripcionesPremiumWeb = idsSubscripcionesPremiumWeb;
    }

    public ArrayList<String> getIdsSubscripcionesPremiumWeb(){
        return idsSubscripcionesPremiumWeb;
    }

    public void  setIdsSubscripcionesConsentlessWeb(ArrayList<String> idsSubscripcionesConsetlessWeb){
        this.idsSubscripcionesConsetlessWeb = idsSubscripcionesConsetlessWeb;
    }

    public ArrayList<String> getIdsSubscripcionesConsentlessWeb(){
        return idsSubscripcionesConsetlessWeb;
    }

    public String getCodCSP() {
        return codCSP;
    }

    public void setCodCSP(String codCSP) {
        this.codCSP = codCSP;
    }

    public boolean hasToShowGeneroFecha() {
        return showGeneroFecha;
    }

    public void setShowGeneroFecha(boolean showGeneroFecha) {
        this.showGeneroFecha = showGeneroFecha;
    }

    /*Subscripciones*/

    public void loadSubscriptions(Context context) {
        // Reload without a result listener, used by onCreate.
        loadSubscriptions(context, null);
    }

    /**
     * Carga las subscripciones del usuario
     * @param context   Contexto
     * @param listener  Listener con el resultado
     */
    public void loadSubscriptions(Context context, final ConnectionsResponseStringInterface listener) {

        //Comprobar que las subscripciones están habilitadas
        if(getSubscriptionInterface() == null || !getSubscriptionInterface().isSubscriptionsEnabled()){
            // Returns without calling the listener, so callers get no callback when subscriptions
            // are disabled.
            return;
        }

        // A null URL means the portal domain is unknown; the listener then gets "URL is null".
        String url = getSuscripcionesURL(context);
        if(url == null){
            if(listener != null){
                listener.onError("URL is null");
            }
            return;
        }

        // Sends the cookie headers built by getSubscriptionExtraParam; the response string is then
        // parsed by TareaDatosSuscripcionesObtener on its thread pool before preferences are
        // updated.
        UERegistroManager.getInstance().getConnectionDataInterface().getStringRequest(url, true, getSubscriptionExtraParam(context), new ConnectionsResponseStringInterface() {
            @Override
            public void onSuccess(final String response) {
                TareaDatosSuscripcionesObtener datosSuscripcionesObtener = new TareaDatosSuscripcionesObtener(suscripciones -> {
                    SharedPreferences prefs = getSharedPreferences(context);
                    // When the preferences or the parsed list are null, nothing is written and the
                    // listener receives neither success nor error.
                    if (prefs != null && suscripciones != null) {
                        String idSuscPremium = null;
                        String methodPay = null;
                        String idSuscConsent = null;
                        // Only active entries count, and a later match overwrites an earlier one,
                        // so the last active premium and consent offers win. The premium value
                        // stored is the duration, while the consent value is the offer id.
                        for (UESuscripcion uesusc : suscripciones) {
                            if (uesusc != null && uesusc.isActived()) {
                                if (uesusc.isPremiumOffer()) {
                                    idSuscPremium = uesusc.getDuration();
                                    methodPay = uesusc.getMethodPay() != null ? uesusc.getMethodPay() : "";
                                } else if (uesusc.isConsentOffer()) {
                                        idSuscConsent = uesusc.getOfferId();
                                }
                            }
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        // The premium id and payment method are written or removed as a pair, so
                        // isPremiumWeb and getSuscriptionMethodPay stay consistent; both are
                        // removed when no active premium offer was found.
                        if (idSuscPremium != null && methodPay != null) {
                            editor.putString("pref_registro_suscr", idSuscPremium);
                            editor.putString("pref_registro_suscr_method", methodPay);
                        } else {
                            editor.remove("pref_registro_suscr");
                            editor.remove("pref_registro_suscr_method");
                        }
                        if (idSuscConsent != null) {
                            editor.putString("pref_registro_suscr_consent", idSuscConsent);
                        } else {
                            editor.remove("pref_registro_suscr_consent");
                        }
                        // apply updates the in-memory preferences at once, so the listener below
                        // already reads the new subscription values.
                        editor.apply();
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                });
                //Execute the parser
                datosSuscripcionesObtener.executeOnExecutor(TareaDatosSuscripcionesObtener.THREAD_POOL_EXECUTOR, response);
            }

            @Override
            public void onError(String error) {
                if(listener != null){
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Uses the client's cookies when non-empty; otherwise builds a session cookie from the stored
     * token, named by portal: "2" uses REGMARCA, "4" uses expansionID, anything else REGMUNDO.
     * Example: portal "2" and token "abc" give "REGMARCA=abc; path=/; domain=.sports.example;".
     * codPortal must be non-null here.
     */
    private Map<String, String> getSubscriptionExtraParam(Context context) {
        Map<String, String> headers = new LinkedHashMap<>();
        RegistroDataInterface registroDataInterface = UERegistroManager.getInstance().getDataInterface();
        String cookies = null;
        if (registroDataInterface != null) {
            cookies = registroDataInterface.getCookies();
        }
        if (!TextUtils.isEmpty(cookies)) {
            headers.put("Cookie", cookies);
        } else {
            String domain;
            String pathUrl;
            if (getCodPortal().equals("2")) {
                domain = "REGMARCA=";
                pathUrl = "; path=/; domain=.sports.example;";
            } else if (getCodPortal().equals("4")){
                domain = "expansionID=";
                pathUrl = "; path=/; domain=.business.example;";
            }else {
                domain = "REGMUNDO=";
                pathUrl = "; path=/; domain=.news.example;";
            }
            headers.put("Cookie", domain + UERegistroManager.getInstance().getTokenLogin(context) + pathUrl);
        }
        return headers;
    }

    /**
     * Fetches the user's subscription pids. Unlike loadSubscriptions, it does not consult
     * SubscriptionInterface and its fallback cookie always uses the REGMUNDO name, whatever the
     * portal.
     */
    public void loadSubscriptionsPortales(final Context context, String suscripcionesURL, final ConnectionsResponseStringInterface listener) {

        String url = getSuscripcionPortalesURL(context, suscripcionesURL);
        if(url == null){
            if(listener != null){
                listener.onError("URL is null");
            }
            return;
        }

        final Map<String, String> headers = new LinkedHashMap<>();
        RegistroDataInterface registroDataInterface = UERegistroManager.getInstance().getDataInterface();
        String cookies = null;
        if (registroDataInterface != null) {
            cookies = registroDataInterface.getCookies();
        }
        if (!TextUtils.isEmpty(cookies)) {
            headers.put("Cookie", cookies);
        } else {
            headers.put("Cookie", "REGMUNDO=" + UERegistroManager.getInstance().getTokenLogin(context) + "; path=/; domain=.news.example;");
        }
        UERegistroManager.getInstance().getConnectionDataInterface().getStringRequest(url,true, headers, new ConnectionsResponseStringInterface() {
            @Override
            public void onSuccess(String response) {
                // The listener is called before edit.apply, so during the callback
                // getSuscriptionPids still returns the previous value. With a null context no
                // preferences exist and the listener is not called at all.
                List<String> pids = UtilParser.parseSuscriptionsPids(response);
                SharedPreferences prefs = getSharedPreferences(context);
                if (prefs != null) {
                    SharedPreferences.Editor edit = prefs.edit();
                    if (pids != null && !pids.isEmpty()) {
                        edit.putString("pref_registro_suscr_pids", TextUtils.join(DELIMITER_JOIN, pids));

                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        edit.remove("pref_registro_suscr_pids");
                        if (listener != null) {
                            listener.onError("No subscriptions founded");
                        }
                    }
                    edit.apply();
                }
            }

            @Override
            public void onError(String error) {
                if(listener != null){
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Each session URL is the portal domain plus a resource pattern formatted with codPortal (and
     * NIL or token where present); a null domain gives a null URL.
     */
    public String getSessionsURL(Context context){
        if(UtilUERegistro.obtenerDominioPortal() == null) {
            return null;
        }
        return UtilUERegistro.obtenerDominioPortal() + context.getString(com.ue.projects.framework.library.R.string.url_post_obtener_sesiones, codPortal);
    }

    public String deleteSessionsURL(Context context, String nil){
        if(UtilUERegistro.obtenerDominioPortal() == null) {
            return null;
        }
        return UtilUERegistro.obtenerDominioPortal() +context.getString(com.ue.projects.framework.library.R.string.url_delete_sesion, codPortal, nil);
    }

    public String deleteSessionsURL(Context context, String nil, String token){
        if(UtilUERegistro.obtenerDominioPortal() == null) {
            return null;
        }
        return UtilUERegistro.obtenerDominioPortal() +context.getString(com.ue.projects.framework.library.R.string.url_delete_sesion_token, codPortal, nil, token);
    }

    public String getSuscripcionesURL(Context context){
        if(UtilUERegistro.obtenerDominioPortal() == null) {
            return null;
        }
        return UtilUERegistro.obtenerDominioPortal()+context.getString(com.ue.projects.framework.library.R.string.url_post_obtener_datos_suscripciones, codPortal);
    }
    /**
     * A non-empty argument is returned as is. Otherwise, without a portal URL the full resource
     * string is used, and with one the portal URL is prefixed to the portal-less path.
     */
    public String getSuscripcionPortalesURL(Context context, String paramURL){
        if(!TextUtils.isEmpty(paramURL)){
           return paramURL;
        }else {
            String domain = UtilUERegistro.obtenerUrlPortal();
            if(domain == null) {
                return context.getString(com.ue.projects.framework.library.R.string.url_get_obtener_suscripciones);
            } else {
                return domain+context.getString(com.ue.projects.framework.library.R.string.url_get_obtener_suscripciones_sinportal);
            }
        }
    }

    /**
     * Refresca el login de usuario y obtiene un nuevo token
     * @param context  Contexto
     * @param codPortal Codigo de portal
     * @param codCSP Codigo CSP
     * @param callback Callback para devolver el token de usuario
     */
    public void refreshLogin(Context context, String codPortal, String codCSP, final UESimpleDataInterface callback){

        // The portal code is always replaced, while the CSP is kept when the argument is null.
        setCodPortal(codPortal);
        if (codCSP != null) {
            setCodCSP(codCSP);
        }

        String email = null;
        String pass = null;

        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            // Credentials come from the stored "email" and "pass"; logoutUsuario removes "pass",
            // so after a logout this returns here without calling the callback.
            email = prefs.getString("email", "");
            pass = prefs.getString("pass", "");
        }
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pass)) {
            Log.d("UERegistroManager", "refreshLogin: not logged");
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();

            // Sent as an empty array when no advertising preferences are set.
            ArrayList<String> preferenciasPublicidadUsuario = UERegistroManager.getInstance().getPreferenciasPublicidadUsuario();
            if (preferenciasPublicidadUsuario != null && !preferenciasPublicidadUsuario.isEmpty()) {
                for (String value : preferenciasPublicidadUsuario) {
                    jsonArray.put(value);
                }
            }

            jsonObject.put("email", email);
            jsonObject.put("pass", pass);
            jsonObject.put("portal", codPortal);
            jsonObject.put("aceptaUltimoLegal", false);
            jsonObject.put("permanecerConectado", true);
            jsonObject.put("comunicacionesComerciales", jsonArray);
            if (!TextUtils.isEmpty(codCSP)) {
                // codCSP must be numeric text when non-empty, since it is parsed into an int for
                // the body.
                jsonObject.put("csp", Integer.parseInt(codCSP));
            }
            // org.json removes a key when put with a null value, so the body sent carries no
            // "movil" entry.
            jsonObject.put("movil", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String url = UtilUERegistro.obtenerDominioPortal() + context.getString(com.ue.projects.framework.library.R.string.url_post_login);
        UERegistroManager.getInstance().getConnectionDataInterface().postJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
            @Override
            public void onSuccess(JSONObject responseMsg) {
                // The token is saved and the callback called only when the response has a token;
                // the JWT is saved only when present, so an earlier JWT stays otherwise. Parse
                // failures, missing tokens and network errors never reach the callback.
                UEResponse response =  UtilParser.getUeResponse(responseMsg.toString());
                if(response == null){
                    return;
                }
                if(response.getToken() != null){
                    UERegistroManager.getInstance().saveToken(context, response.getToken());

                    if (response.getJwt() != null) {
                        UERegistroManager.getInstance().saveJwt(context, response.getJwt());
                    }

                    String token = response.getToken();
                    Log.v("UERegistro", "Token recibido");
                    callback.onResult(token);
                }else {
                    response.setStatus("ERR");
                    Log.e("UERegistro", "refreshLogin No se ha recibido ningun token para estar logado...");
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "onError: " + error);
            }
        });
    }

    /**
     * Logout without a completion listener.
     */
    public void logout(Context context, String codPortal){
        logout(context, codPortal, null);
    }
    public void logout(Context context, String codPortal, final OnLogoutInterface onLogoutInterface){

        // A null context returns before any request, and the listener is never called.
        if(context == null){
            return;
        }
        setCodPortal(codPortal);

		String url = UtilUERegistro.obtenerDominioPortal() + context.getString(com.ue.projects.framework.library.R.string.url_post_logout);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", getTokenLogin(context));
            // The portal code must be numeric text; it is sent as an integer.
            jsonObject.put("portal", Integer.valueOf(codPortal));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        UERegistroManager.getInstance().getConnectionDataInterface().postJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
            @Override
            public void onSuccess(JSONObject responseMsg) {
                UEResponse response =  UtilParser.getUeResponse(responseMsg.toString());
                // Local state is cleared on success only when the server echoes a token, but the
                // listener is called in either case.
                if(response != null && response.getToken() != null ){
                    Log.v("UERegistro", "Token recibido");
                    UERegistroManager.getInstance().logoutUsuario(context);
                }else{
                    Log.e("UERegistro","logOut No se ha recibido ningun token para estar logado...");
                }
                if (onLogoutInterface != null) {
                    onLogoutInterface.onLogout();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("UERegistro", "No se han podido cerrar sesion ...");
                // A failed request still logs the user out locally, so the device never stays
                // signed in because the server could not be reached.
                UERegistroManager.getInstance().logoutUsuario(context);
                if (onLogoutInterface != null) {
                    onLogoutInterface.onLogout();
                }
            }
        });
    }

    /**
     * Requests a JWT for the stored session. A non-numeric portal returns before the request with
     * no callback. On success the callback runs only when data.datosAdicionales exists, with "jwt"
     * read through optString (empty when missing); a network error calls back with null.
     */
    public void generateTokeJwtRsa(Context context, UESimpleDataInterface callback) {
        String url =
            UtilUERegistro.obtenerDominioPortal() +
                context.getString(com.ue.projects.framework.library.R.string.url_post_generate_token_jwt);

        JSONObject params = new JSONObject();

        try {
            params.put("portal", Integer.valueOf(getCodPortal()));
            params.put("token", getTokenLogin(context));

        }
        catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "generateTokeJwtRsa: " + e.getCause(), e);
            return;
        }

        UERegistroManager.getInstance().getConnectionDataInterface().postJSONRequest(url, params, true, new ConnectionsResponseJSONInterface() {
            @Override
            public void onSuccess(JSONObject responseMsg) {

                JSONObject jsonData =
                    responseMsg.optJSONObject("data");
                if (jsonData != null) {
                    JSONObject jsonDatosAdicionales =
                        jsonData.optJSONObject("datosAdicionales");
                    if (jsonDatosAdicionales != null) {
                        String jwt =
                            jsonDatosAdicionales.optString("jwt");
                        saveJwtElClub(context, jwt);

                        callback.onResult(jwt);

                        Log.d(TAG, "generateTokeJwtRsa - onSuccess");
                    }
                }
            }

            @Override
            public void onError(String error) {
                callback.onResult(null);

                Log.d(TAG, "generateTokeJwtRsa - onError: " + error);
            }
        });
    }

    /**
     * Stored in the default preferences, not in UERegistroPreferences, so logoutUsuario does not
     * remove it.
     */
    public void saveJwtElClub(Context context,String jwt){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("JWT_CLUB", jwt).apply();
    }

    public String getJwtElClub(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("JWT_CLUB",null);
    }

    /**
     * Sends the user's nickname and name for validation as a one-element "p1" array. The nombre
     * argument goes under "valor" and nickname under "nombre".
     */
    public void validarUsuario(final Context context, final String codPortal, String nickname, String nombre){
        if(context == null){
            return;
        }
        setCodPortal(codPortal);

        String url = UtilUERegistro.obtenerDominioPortal() + context.getString(com.ue.projects.framework.library.R.string.url_validacion_usuario, codPortal);

        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObjectPrint = new JSONObject();
            jsonObjectPrint.put("valor", nombre);
            jsonObjectPrint.put("nombre", nickname);
            jsonArray.put(jsonObjectPrint);
            jsonObject.put("p1", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        UERegistroManager.getInstance().getConnectionDataInterface().postJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
            @Override
            public void onSuccess(JSONObject responseMsg) {
                UEResponse response =  UtilParser.getUeResponse(responseMsg.toString());
                if(response != null ){
                    boolean invalidUser = false;
                    // Status "NOK" with code 192 marks an unknown user; in the success path this
                    // logs out quietly, while the error path uses userUnknown, which shows the
                    // dialog when the context is an Activity.
                    if (TextUtils.equals(response.getStatus(), "NOK") && response.getCodigo() == 192) {
                        invalidUser = true;
                    }
                    if (invalidUser) {
                        UERegistroManager.getInstance().logoutUsuario(context);
                    }
                    if (response.getToken() != null) {
                        Log.v("UERegistro", "Validados los datos de usuario correctamente");
                    } else {
                        Log.e("UERegistro", "No se han podido validar los datos del usuario ...");
                    }
                }else {
                    Log.e("UERegistro", "No se han podido validar los datos del usuario ...");
                }
            }

            @Override
            public void onError(String error) {
                // The error text is parsed as a response body so the same NOK/192 rule can apply
                // to failed requests.
                UEResponse response =  UtilParser.getUeResponse(error);
                if(response != null ) {
                    boolean invalidUser = false;
                    if (TextUtils.equals(response.getStatus(), "NOK") && response.getCodigo() == 192) {
                        invalidUser = true;
                    }
                    if (invalidUser) {
                        UERegistroManager.getInstance().userUnknown(context);
                    }
                }else {
                    Log.e("UERegistro", "No se han podido validar los datos del usuario - error " + error);
                }
            }
        });
    }

    /**
     * The enable flag is persisted, but the client id lives only in mWebClientId.
     */
    public void setEnableSocialLogin(Context context,String clientId,boolean on) {
        mWebClientId = clientId;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_slogin_enable", on);
            editor.apply();
        }
    }

    public String getGoogleWebClientId() {
        return mWebClientId;
    }

    /**
     * False when unset or when the context is null; it gates loadMicrosoftSignClient.
     */
    public boolean isEnableSocialLogin(Context context) {
        boolean enable = false;
        SharedPreferences prefs = getSharedPreferences(context);
        if(prefs != null){
            enable = prefs.getBoolean("pref_slogin_enable", false);
        }
        return enable;
    }

    /**
     * Returns null for a null context; each caller in this class checks for that before reading or
     * writing.
     */
    private SharedPreferences getSharedPreferences(Context context){
        SharedPreferences prefs = null;
        if(context != null){
            prefs = context.getSharedPreferences("UERegistroPreferences", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Uses the bundled single-account configuration and no creation callback.
     */
    public void loadMicrosoftSignClient(Context context) {
        loadMicrosoftSignClient(context, com.ue.projects.framework.library.R.raw.auth_config_single_account,null);
    }

    /**
     * Does nothing unless social login is enabled. On failure the error is only logged,
     * mMicrosoftSignInClient stays null and the optional callback is not called.
     */
    public void loadMicrosoftSignClient(final Context context, int config, MicrosoftCreateClientInterface microsoftCreateClientInterface) {
        if (isEnableSocialLogin(context)) {
            PublicClientApplication.createSingleAccountPublicClientApplication(context,
                    config,
                    new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                        @Override
                        public void onCreated(ISingleAccountPublicClientApplication singleAccountApp) {
                            mMicrosoftSignInClient = singleAccountApp;
                            Log.d("RegistroActivity", "MicrosoftAuth create client successfully");
                            if (microsoftCreateClientInterface != null) {
                                microsoftCreateClientInterface.onClientCreated(singleAccountApp);
                            }
                        }

                        @Override
                        public void onError(MsalException exception) {
                            Log.d("RegistroActivity", "MicrosoftAuth create client error: " + exception);
                        }
                    });
        }
    }

    /**
     * Client creation finishes later in the listener, so this can return null even on a call that
     * starts the load; use the callback overload when the client is needed right away.
     */
    public ISingleAccountPublicClientApplication getMicrosoftSignClient(Context context) {
        if (mMicrosoftSignInClient == null) {
            loadMicrosoftSignClient(context);
        }
        return mMicrosoftSignInClient;
    }

    /**
     * Needs a registered data listener that returns a non-empty service id; otherwise no callback
     * is ever made. A cached result is returned synchronously, and otherwise the server is asked
     * and its answer cached.
     */
    public void comprobarDatosAdicionalesPendientes(Context context, String codPortal, final UESimpleDataInterface loadDataInterface) {
        setCodPortal(codPortal);
        if (registroDataListener != null) {
            String idServiceAditionalData = UERegistroManager.registroDataListener.getIdServiceAditionalData();
            if(!TextUtils.isEmpty(idServiceAditionalData)){
                if(!TextUtils.isEmpty(mAdditionalDataLast)) {
                    loadDataInterface.onResult(mAdditionalDataLast);
                }else {
                    checkDatosAdicionalesPendientes(context, idServiceAditionalData, new UESimpleDataInterface() {
                        @Override
                        public void onResult(String data) {
                            mAdditionalDataLast = data;
                            loadDataInterface.onResult(mAdditionalDataLast);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same caching rule as the listener-based overload, with the service id passed directly; an
     * empty id means no callback.
     */
    public void comprobarDatosAdicionalesPendientes(Context context, String codPortal, String idServiceAditionalData,  final UESimpleDataInterface loadDataInterface) {
        setCodPortal(codPortal);
        if(!TextUtils.isEmpty(idServiceAditionalData)){
            if(!TextUtils.isEmpty(mAdditionalDataLast)) {
                loadDataInterface.onResult(mAdditionalDataLast);
            }else {
                checkDatosAdicionalesPendientes(context, idServiceAditionalData, new UESimpleDataInterface() {
                    @Override
                    public void onResult(String data) {
                        mAdditionalDataLast = data;
                        loadDataInterface.onResult(mAdditionalDataLast);
                    }
                });
            }
        }
    }

    /**
     * Fetches pending additional data for the service and portal. Cookies are sent only when the
     * client supplies them, with no token-based fallback. The callback gets the datosAdicionales
     * JSON text, or null when it is absent, unparsable or the request fails; when the response has
     * no "data" object, no callback is made.
     */
    @SuppressWarnings("ConstantConditions")
    private void checkDatosAdicionalesPendientes(final Context context,  final String idServiceAditionalData, final UESimpleDataInterface loadDataInterface) {

        String cookies = null;
        RegistroDataInterface registroDataInterface = UERegistroManager.getInstance().getDataInterface();
        if (registroDataInterface != null) {
            cookies = registroDataInterface.getCookies();
        }

        Map<String, String> headers = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(cookies)) {
            headers.put("Cookie", cookies);
        }
        String url = UtilUERegistro.obtenerDominioPortal() + context.getString(com.ue.projects.framework.library.R.string.url_get_datos_adicionales,idServiceAditionalData,UERegistroManager.getInstance().getCodPortal());
        UERegistroManager.getInstance().getConnectionDataInterface().getStringRequest(url,true, headers, new ConnectionsResponseStringInterface() {
            @Override
            public void onSuccess(String responseMsg) {
                Log.d("RegistroActivity", "onSuccess: " + responseMsg);

                try {
                    JSONObject jsonData = new JSONObject(responseMsg).optJSONObject("data");
                    if (jsonData != null) {
                        JSONObject jsonDatosAdicionales = jsonData.optJSONObject("datosAdicionales");
                        if(jsonDatosAdicionales != null && !TextUtils.isEmpty(jsonDatosAdicionales.toString())) {
                            loadDataInterface.onResult(jsonDatosAdicionales.toString());
                        } else {
                            loadDataInterface.onResult(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadDataInterface.onResult(null);
                }
            }

            @Override
            public void onError(String error) {
                Log.d("RegistroActivity", "onError: " + error);
                loadDataInterface.onResult(null);
            }
        });
    }

    /**
     * Returns 0 when nothing is stored. A positive value is the server's registration time and a
     * negative one the fallback written by getTimeStampRegister; logoutUsuario removes it.
     */
    public Long getTimeStampRegisterLocal(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null && prefs.contains("pref_timestamp_register")) {
            return prefs.getLong("pref_timestamp_register", 0);
        }
        return 0L;
    }

    /**
     * Any non-zero stored value, negative included, is returned without a request. Otherwise the
     * token is posted; a success without datosAdicionales.fecha saves nothing and makes no
     * callback.
     */
    public void getTimeStampRegister(final Context context, String idService, String codPortal, final UESimpleDataInterface loadDataInterface) {
        this.codPortal = codPortal;
        Long timestampLocal = getTimeStampRegisterLocal(context);
        if (timestampLocal != 0) {
            loadDataInterface.onResult(Long.toString(timestampLocal));
        }else {
            String url = UtilUERegistro.obtenerDominioPortal() + context.getString(com.ue.projects.framework.library.R.string.url_get_timestamp_register_free,idService,UERegistroManager.getInstance().getCodPortal());
            JSONObject body = new JSONObject();
            try {
                body.put("token", getInstance().getTokenLogin(context));

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            getInstance().getConnectionDataInterface().postJSONRequest(url, body,true,  new ConnectionsResponseJSONInterface() {
                @Override
                public void onSuccess(JSONObject responseMsg) {
                    String resultRegisterTime;
                    // Any exception while reading the parsed response, such as a missing data
                    // object, is routed to onError, which stores the fallback value.
                    UEResponse response = UtilParser.getUeResponse(responseMsg);
                    try {
                        if(response.getData().has("datosAdicionales") && response.getData().getJSONObject("datosAdicionales").has("fecha")){
                            long timestamp = response.getData().getJSONObject("datosAdicionales").getLong("fecha");
                            resultRegisterTime = Long.toString(timestamp);
                            saveLocalRegisterTimestamp(timestamp, context);
                            loadDataInterface.onResult(resultRegisterTime);
                        }
                    }catch (Exception e){
                        onError("e");
                    }
                }

                @Override
                public void onError(String error) {
                    //Sin fecha de registro se guarda el instante actual en negativo
                    long timestamp =  new Date().getTime() * -1;
                    saveLocalRegisterTimestamp(timestamp, context);
                    loadDataInterface.onResult(Long.toString(timestamp));
                }
            });
        }
    }

    /**
     * Written to UERegistroPreferences, the file whose key logoutUsuario clears.
     */
    private void saveLocalRegisterTimestamp(long timeStamp, Context context){
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            prefs.edit().putLong("pref_timestamp_register", timeStamp).apply();
        }
    }

}
