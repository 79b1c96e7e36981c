/*
 * Hosts the registration, login and account screens in one activity. It reads intent extras or a
 * deep link to pick the first fragment in frameLayoutUERegistro, then acts as the callback target
 * for those fragments' navigation and network actions. Local login posts a JSON body through the
 * connection interface of the UERegistroManager singleton. On success it stores the token, JWT and
 * JWT-derived profile fields in UERegistroPreferences, fetches personal data and, if enabled,
 * subscriptions, and userLoged sets the result intent and finishes. Account-editing actions each
 * keep one background-task field and cancel the previous instance before starting another, most of
 * them with the portal code. Google sign-in goes through Credential Manager and Microsoft sign-in
 * through an MSAL single-account client, both ending in UERegistroSocialManager, and one shared
 * loading dialog is shown and dismissed across all these flows.
 */
package com.ue.projects.framework.ueregistro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.SignInParameters;
import com.microsoft.identity.client.exception.MsalException;
import com.ue.projects.framework.library.R;
import com.ue.projects.framework.uecomponents.component.UEDialogModal;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.UERegistroSocialManager;
import com.ue.projects.framework.ueregistro.conectividad.CoroutinesSimpleTask;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosAdicionalesEnvio;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosAdicionalesLegalesEnvio;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosSuscripcionesObtener;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioCuentaBaja;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioCuentaDesactivarPerfil;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesAvatar;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesDireccion;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesGustosPreferencias;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesGustosPreferenciasObtener;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesNewsletter;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesNewslettersObtener;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesNick;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesObtener;
import com.ue.projects.framework.ueregistro.conectividad.TareaDatosUsuarioPersonalesPassword;
import com.ue.projects.framework.ueregistro.conectividad.TareaRecuperarPasswordCheck;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseJSONInterface;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface;
import com.ue.projects.framework.ueregistro.conectividad.interfaces.SubscriptionInterface;
import com.ue.projects.framework.ueregistro.custom.CenteredToolbar;
import com.ue.projects.framework.ueregistro.dialog.UERegisterLoadingDialogFragment;
import com.ue.projects.framework.ueregistro.fragments.FragmentAdditionalData;
import com.ue.projects.framework.ueregistro.fragments.FragmentFromApp;
import com.ue.projects.framework.ueregistro.fragments.FragmentLoginNewsConditions;
import com.ue.projects.framework.ueregistro.fragments.FragmentLoginNuevaPassword;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuenta;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaBajaDesactivacion;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaBajaDesactivacionPortal;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaBajaDesactivacionUnidadEditorial;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaComunicacionesComerciales;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaDatosPerfilAvatar;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaDatosPerfilNick;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaDatosPersonales;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaGustosPreferencias;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaSessions;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiCuentaSuscripcion;
import com.ue.projects.framework.ueregistro.fragments.FragmentMiPerfil;
import com.ue.projects.framework.ueregistro.fragments.FragmentRegisterCreationConfirm;
import com.ue.projects.framework.ueregistro.fragments.FragmentTabLogin;
import com.ue.projects.framework.ueregistro.fragments.FragmentTabLoginPassword;
import com.ue.projects.framework.ueregistro.fragments.FragmentTabLoginPasswordConditions;
import com.ue.projects.framework.ueregistro.fragments.FragmentTabRemindPass;
import com.ue.projects.framework.ueregistro.fragments.FragmentTabsRegister;
import com.ue.projects.framework.ueregistro.listener.GoogleSignInInterface;
import com.ue.projects.framework.ueregistro.listener.MicrosoftSignInInterface;
import com.ue.projects.framework.ueregistro.listener.MySessionsInterface;
import com.ue.projects.framework.ueregistro.listener.NavigationInterface;
import com.ue.projects.framework.ueregistro.listener.NewsletterInterface;
import com.ue.projects.framework.ueregistro.listener.OnRegistroEventListener;
import com.ue.projects.framework.ueregistro.listener.OnSessionChangeInterface;
import com.ue.projects.framework.ueregistro.listener.RegistroDataInterface;
import com.ue.projects.framework.ueregistro.listener.UERegisterViewInterface;
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi;
import com.ue.projects.framework.ueregistro.model.ActiveSessionsData;
import com.ue.projects.framework.ueregistro.model.CampoRegistro;
import com.ue.projects.framework.ueregistro.model.Constants;
import com.ue.projects.framework.ueregistro.model.Tipologia;
import com.ue.projects.framework.ueregistro.model.UEResponse;
import com.ue.projects.framework.ueregistro.utils.UtilParser;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view, Google, Microsoft and sessions callback interfaces so fragments and
 * UERegistroSocialManager can call back into it. The activity is passed as all three arguments to
 * UERegistroSocialManager.getInstance for that reason.
 */
public class RegistroActivity extends UERegistroActivity implements UERegisterViewInterface, GoogleSignInInterface,
        MicrosoftSignInInterface, MySessionsInterface {
  
  /**
   * Boolean extra read in onCreate into isLoginForce. When true and no user is logged in, the
   * banner close button stays hidden and backing out of the register tabs returns CLOSE_APP_CODE
   * to the caller.
   */
  public static final String KEY_IS_LOGIN_FORCE = "isLoginForce";
  public static final String KEY_IS_FROM_OFFER = "isFromOffer";
  /**
   * Boolean extra read into hasToShowNotNowButton. When true, updateVisibilityBtnCloseLogin keeps
   * the banner close button hidden.
   */
  public static final String KEY_SHOW_NOT_NOW_BUTTON = "showNotNowButton";
  
  /**
   * Key para comprobar la existencia de datos adicionales mandados a la activity de registro
   */
  public static final String KEY_CHECK_DATOS_ADICIONALES = "GO_DATOS_ADICIONALES";
  public static final String KEY_GO_TO_CREAR_CUENTA = "GO_CREAR_CUENTA"; // Ir a crear una cuenta directamente
  public static final String KEY_EMAIL_REGISTRADO = "EMAIL_USER_RECIEN_GISTRADO";
  
  public static final String KEY_RETURN_TO_APP = "RETURN_APP";
  
  /**
   * When this extra is true, a user is logged in and a portal code extra is present, onCreate
   * opens the newsletters screen directly instead of the profile.
   */
  public static final String KEY_OPEN_NEWSLETTER = "GO_NEWSLETTER";
  
  /**
   * Same idea for the sessions screen. It is checked only when the newsletter flag is false, so
   * the newsletter flag wins if both are set.
   */
  public static final String KEY_OPEN_SESSIONS = "GO_SESSIONS";
  
  /**
   * Set as the result by callOnBack when the user leaves the additional-data form while it still
   * has required fields. This lets the caller tell that exit apart from a plain cancel.
   */
  public static final int ADDITIONAL_DATA_MANDATORY_CLOSED_RESULT_CODE = 40017;
  public static final int RC_SIGN_IN = 9001;
  /**
   * Result set by callOnBack when login is forced, no user is logged in and the register tabs are
   * the current fragment.
   */
  public static final int CLOSE_APP_CODE = 1;
  
  /*
   * Campos del payload del JWT
   */
  public static final String HID = "hid";
  public static final String NAME = "given_name";
  public static final String APELLIDO = "family_name";
  public static final String GENDER = "gender";
  public static final String BIRTH_DATE = "birth_date";
  public static final boolean ON = true;
  public static final boolean OFF = false;
  public static final int REQUEST_CODE = 1000;
  /**
   * Result code set after a logout reply that carries a token, just before the activity finishes.
   */
  public static final int LOGOUT_RESULT_CODE = 1060;
  public boolean hasToShowNotNowButton = false;
  public boolean isLoginForce = false;
  
  // Tareas Async
  private TareaDatosUsuarioPersonalesGustosPreferenciasObtener tareaDatosUsuarioPersonalesGustosPreferenciasObtener;
  
  private TareaDatosUsuarioPersonalesGustosPreferencias tareaDatosUsuarioPersonalesGustosPreferencias;
  
  
  /**
   * Optional host listener told which register tab was selected when the banner close button is
   * pressed. It is set through setActionListener, and a null listener means the click only runs
   * callOnBack.
   */
  private ActionListener actionListener;
  
  /**
   * Close action kept from the inflated menu so checkForUpdateMenuItem can toggle it later. It is
   * null until onCreateOptionsMenu has run, and the toggling methods check for that.
   */
  private MenuItem menuItemClose;
  protected CenteredToolbar toolbarUERegistro;
  /**
   * MSAL single-account client, assigned asynchronously by the callback given to
   * loadMicrosoftSignClient in onCreate. While it is null, both onMicrosoftSignInClicked and
   * onMicrosoftSingOut do nothing.
   */
  private ISingleAccountPublicClientApplication mMicrosoftSignInClient;
  /**
   * Single loading dialog shared by showLoading and dismissLoading. The String overload of
   * showLoading replaces it with a new instance, so dismissLoading then closes that one.
   */
  private UERegisterLoadingDialogFragment dialogFragment;
  /**
   * Copied from the param_update_edition extra and handed back unchanged in the result intent by
   * setResultAndFinish.
   */
  private boolean updateEdition = false;
  
  /**
   * Portal code sent with login, logout and the account tasks. It comes from the
   * extra_registro_codigo_portal extra or the codSite deep-link parameter and is mirrored into
   * UERegistroManager. Login and logout parse it with Integer.valueOf, so it has to hold digits.
   */
  private String codPortal;
  /**
   * csp code taken from the intent only while no user is logged in. It is sent in the login body
   * only when all digits, returned to the caller when the login response data has codigo 193, and
   * cleared by a successful logout reply.
   */
  private String codCSP;
  private CoordinatorLayout containerRegister;
  private View mBannerUERegistro;
  private boolean openNewsletter = false;
  private boolean openSessions = false;
  /**
   * Close button in the registration banner. Its visibility and click handler are set by
   * updateVisibilityBtnCloseLogin, not in onCreate.
   */
  public View btnCloseLogin;
  /**
   * Guards against attaching the insets listener a second time on this activity instance.
   */
  private boolean insetsListenerAttached = false;
  /**
   * Recovery-link check task. It is cancelled and replaced each time a recupera-password deep link
   * is handled.
   */
  private TareaRecuperarPasswordCheck tareaCheckRecuperarPassword;
  
  // Tareas Asíncronas
  private TareaDatosSuscripcionesObtener tareaDatosSuscripcionesObtener;
  /**
   * Each task field keeps the last started instance, so the next call of the same action can
   * cancel it before starting a new one.
   */
  private TareaDatosUsuarioPersonalesNewsletter tareaDatosUsuarioPersonalesNewsletter;
  private TareaDatosUsuarioPersonalesNewslettersObtener tareaDatosUsuarioPersonalesNewslettersObtener;
  private TareaDatosUsuarioCuentaDesactivarPerfil tareaDatosUsuarioCuentaDesactivarPerfil;
  private TareaDatosUsuarioCuentaBaja tareaDatosUsuarioCuentaBaja;
  private TareaDatosUsuarioPersonalesPassword tareaDatosUsuarioPersonalesPassword;
  private TareaDatosUsuarioPersonalesAvatar tareaDatosUsuarioPersonalesAvatar;
  private TareaDatosUsuarioPersonalesNick tareaDatosUsuarioPersonalesNick;
  private TareaDatosUsuarioPersonalesDireccion tareaDatosUsuarioPersonalesDireccion;
  private TareaDatosUsuarioPersonalesObtener tareaDatosUsuarioPersonalesObtener;
  private TareaDatosAdicionalesLegalesEnvio tareaDatosAdicionalesLegalesEnvio;
  private TareaDatosAdicionalesEnvio tareaDatosAdicionalesEnvio;
  
  
  /**
   * Forwards the login origin to the host's event listener registered on the manager. With no
   * listener registered, this does nothing.
   */
  private static void notifyUserLoged(String form) {
    UERegistroManager instanceRegistro = UERegistroManager.getInstance();
    OnRegistroEventListener registroEventInterface = instanceRegistro.getRegistroEventInterface();
    if (registroEventInterface != null) {
      registroEventInterface.onEventLoged(form);
    }
  }
  
  /**
   * Change style depending if night mode is active or not
   */
  public void changeStatusBarContrastStyle() {
    View decor = getWindow().getDecorView();
    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ue_registro_statusbar_color));
    // Masks uiMode down to its night bits. In night mode the light-status-bar flag is cleared so
    // icons draw light on the dark bar; otherwise the flag is set so icons draw dark.
    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {
      // Habilita el modo claro en status bar items
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }
  
  /**
   * Handles links delivered to an already running instance.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent is required because tratamientoDeepLinking reads getIntent(). Without it, the new
    // link would be ignored in favour of the intent that created the activity.
    setIntent(intent);
    // The terms, privacy and cookies schemes only open the matching legal dialog. Any other scheme
    // is handled as a deep link, and only when the intent has a non-empty action. A null scheme is
    // ignored.
    String scheme = intent.getScheme();
    if (scheme != null) {
      switch (scheme) {
        case "terms": {
          UtilUERegistro.openTermYCondDialog(this);
          break;
        }
        case "privacy": {
          UtilUERegistro.openPrivacyDialog(this);
          break;
        }
        case "cookies": {
          UtilUERegistro.openCookiesDialog(this);
          break;
        }
        default:
          Log.v("UERegistro", "se llama a la accion");
          if (!TextUtils.isEmpty(intent.getAction())) {
            tratamientoDeepLinking();
          }
          break;
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    
    super.onCreate(savedInstanceState);
    
    // Content draws edge to edge. The toolbar padding and the bottom insets listener below keep
    // views clear of the system bars and the keyboard.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    setContentView(R.layout.activity_ue_registro);
    
    toolbarUERegistro = findViewById(R.id.banner_login__c_toolbar);
    containerRegister = findViewById(R.id.registro_layout);
    btnCloseLogin = findViewById(R.id.banner_login__img__close);
    
    View container = findViewById(R.id.container_toolbar);
    
    changeStatusBarContrastStyle();
    
    // Añadir márgenes para las barras del sistema y el teclado
    if (!insetsListenerAttached) {
      
      UtilUERegistro.configExtraPadding(container, null);
      
      // The layout's own bottom padding is captured once so each insets pass adds to it rather
      // than to the padding set by the previous pass.
      int initialPaddingBottom = containerRegister.getPaddingBottom();
      
      ViewCompat.setOnApplyWindowInsetsListener(containerRegister, (v, insets) -> {
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.ime());
        Insets gestures = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        
        // Only the larger of the keyboard and navigation-bar bottoms is added. For example, with
        // initial padding 16, an ime bottom of 800 and a nav bottom of 48, the padding becomes
        // 816. With the keyboard closed (ime 0), it becomes 64.
        int bottomInset = Math.max(inset.bottom, gestures.bottom);
        
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), initialPaddingBottom + bottomInset);
        return insets;
      });
      
      insetsListenerAttached = true;
    }
    
    // Si es tablet, la orientación sigue al sensor
    if (getResources().getBoolean(R.bool.device_is_tablet)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    } else {
      // Phones are locked to portrait.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    
    // These flags steer the first screen, the close button and the result intent later on. Each
    // defaults to false when the extra is missing.
    updateEdition = getIntent().getBooleanExtra("param_update_edition", false);
    hasToShowNotNowButton = getIntent().getBooleanExtra(KEY_SHOW_NOT_NOW_BUTTON, false);
    isLoginForce = getIntent().getBooleanExtra(KEY_IS_LOGIN_FORCE, false);
    openNewsletter = getIntent().getBooleanExtra(KEY_OPEN_NEWSLETTER, false);
    openSessions = getIntent().getBooleanExtra(KEY_OPEN_SESSIONS, false);
    
    
    // Loads the MSAL client from the raw config returned by getMicrosoftAuthConfigSingleAccount.
    // The field is filled only when the callback fires, so an early Microsoft tap finds it null.
    UERegistroManager.getInstance()
            .loadMicrosoftSignClient(this, getMicrosoftAuthConfigSingleAccount(), client -> mMicrosoftSignInClient = client);
    
    containerRegister.setBackgroundColor(
            ContextCompat.getColor(this, R.color.mi_cuenta_activity_bg)); // fondo de 'Mi cuenta'
    
    // Both values come from extras only. A non-empty datosAdicionales payload takes priority over
    // the GO_DATOS_ADICIONALES flag further down.
    boolean goToDatosAdicionales = false;
    String datosAdicionales = null;
    if (getIntent() != null && getIntent().getExtras() != null) {
      goToDatosAdicionales = getIntent().getExtras().getBoolean(KEY_CHECK_DATOS_ADICIONALES, false);
      datosAdicionales = getIntent().getExtras().getString("datosAdicionales", null);
    }
    
    // Toolbar setup
    if (toolbarUERegistro != null) {
      toolbarUERegistro.setNavigationOnClickListener(v -> {
        setResult(RESULT_CANCELED, new Intent());
        finish();
      });
      setSupportActionBar(toolbarUERegistro);
      // The toolbar is made visible, and the banner hidden, only for a logged-in user with no
      // datosAdicionales payload. Otherwise the banner is shown and the toolbar keeps its layout
      // visibility.
      if (UERegistroManager.getInstance().isUsuarioLogado(this) && TextUtils.isEmpty(datosAdicionales)) {
        toolbarUERegistro.setVisibility(View.VISIBLE);
      }
      
      mBannerUERegistro = findViewById(R.id.bannerUERegistro);
      if (mBannerUERegistro != null) {
        if (UERegistroManager.getInstance().isUsuarioLogado(this) && TextUtils.isEmpty(datosAdicionales)) {
          mBannerUERegistro.setVisibility(View.GONE);
        } else {
          mBannerUERegistro.setVisibility(View.VISIBLE);
        }
      }
    }
    // On recreation, puts the commercial-preferences list saved by onSaveInstanceState back into
    // the manager singleton before any fragment is chosen.
    if (savedInstanceState != null) {
      // Se obtiene el ArrayList de preferencias comerciales del bundle
      if (savedInstanceState.containsKey("preferenciasComerciales")) {
        ArrayList preferenciasPublicidadList = savedInstanceState.getParcelableArrayList("preferenciasComerciales");
        UERegistroManager.getInstance().setPreferenciasComercialesRegistro(preferenciasPublicidadList);
      }
    }
    
    // A non-empty action means a deep link, which wins over any extras. If extras exist but lack
    // extra_registro_codigo_portal, no fragment is added here. With no extras at all, only the
    // toast below is shown.
    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction())) {
      tratamientoDeepLinking();
    } else if (getIntent() != null && getIntent().getExtras() != null) {
      // Codigo Portal
      if (getIntent().getExtras().containsKey("extra_registro_codigo_portal")) {
        codPortal = getIntent().getExtras().getString("extra_registro_codigo_portal");
        UERegistroManager.getInstance().setCodPortal(codPortal);
        // Mostrar género y fecha de nacimiento
        if (getIntent().getExtras().containsKey("extra_show_genero_fh")) {
          boolean hasToShowGeneroFechaNacimiento = getIntent().getExtras()
                  .getBoolean("extra_show_genero_fh");
          UERegistroManager.getInstance().setShowGeneroFecha(hasToShowGeneroFechaNacimiento);
        }
        // Se obtiene el CSP si se pasa en el Intent
        if (getIntent().getExtras().containsKey("extra_registro_csp") && !UERegistroManager.getInstance()
                .isUsuarioLogado(this)) {
          codCSP = getIntent().getExtras().getString("extra_registro_csp");
          UERegistroManager.getInstance().setCodCSP(codCSP);
        }
        // For a logged-in user the first match wins, in this order: newsletters flag, sessions
        // flag, datosAdicionales payload, GO_DATOS_ADICIONALES flag, and otherwise the profile
        // fragment.
        if (UERegistroManager.getInstance().isUsuarioLogado(this)) {
          if (openNewsletter) {
            irMiCuentaNewsletters(true);
          } else if (openSessions) {
            irMiCuentaDatosDispositivos(true);
          } else if (!TextUtils.isEmpty(datosAdicionales)) {
            // Shows the additional-data form directly from the payload and swaps the chrome: the
            // banner becomes visible and the toolbar is removed.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutUERegistro, FragmentAdditionalData.getInstance(datosAdicionales),
                            "FragmentDatosAdicionales")
                    .commit();
            if (mBannerUERegistro != null) {
              mBannerUERegistro.setVisibility(View.VISIBLE);
            }
            if (toolbarUERegistro != null) {
              toolbarUERegistro.setVisibility(View.GONE);
            }
          } else if (goToDatosAdicionales) {
            toolbarUERegistro.setTitle(getString(R.string.ue_reg_additional_data_title));
            // The loading dialog stays up until openAdditionalDataFragment receives the pending
            // data from comprobarDatosAdicionalesPendientes.
            showLoading();
            // Buscar datos adicionales y cargar fragment
            UERegistroManager.getInstance()
                    .comprobarDatosAdicionalesPendientes(this, codPortal, this::openAdditionalDataFragment);
          } else {
            // The tag check avoids adding a second profile fragment when the fragment manager has
            // already restored one after recreation. irMiCuenta uses the same FragmentMiCuenta
            // tag, so that fragment also satisfies this check.
            if (getSupportFragmentManager().findFragmentByTag("FragmentMiCuenta") == null) {
              getSupportFragmentManager().beginTransaction()
                      .replace(R.id.frameLayoutUERegistro, FragmentMiPerfil.getInstance(), "FragmentMiCuenta")
                      .commit();
            }
          }
        } else {
          // Anonymous user: the register tabs are added once, guarded by tag in the same way as
          // the profile fragment.
          if (getSupportFragmentManager().findFragmentByTag("FragmentTabsRegister") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayoutUERegistro, FragmentTabsRegister.Companion.newInstance(),
                            "FragmentTabsRegister")
                    .commit();
          }
        }
        
      }
      
      // Subscription id lists are forwarded to the manager whether or not the portal code extra
      // was present.
      if (getIntent().getExtras().containsKey("extra_premium_suscripcion_web")) {
        ArrayList<String> idsSubscripcionesWeb = getIntent().getExtras()
                .getStringArrayList("extra_premium_suscripcion_web");
        UERegistroManager.getInstance().setIdsSubscripcionesPremiumWeb(idsSubscripcionesWeb);
        
        
      }
      if (getIntent().getExtras().containsKey("extra_consentless_suscripcion_web")) {
        ArrayList<String> idsSubscripcionesWeb = getIntent().getExtras()
                .getStringArrayList("extra_consentless_suscripcion_web");
        UERegistroManager.getInstance().setIdsSubscripcionesConsentlessWeb(idsSubscripcionesWeb);
        
      }
      
    } else {
      
      // Reached when the intent has neither an action nor any extras, so no fragment is shown.
      Toast.makeText(this, "No se ha proporcionado el c\u00f3digo del portal para el registro", Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Raw resource id of the MSAL single-account configuration. A subclass can override this to
   * supply another resource.
   */
  public int getMicrosoftAuthConfigSingleAccount() {
    return R.raw.auth_config_single_account;
  }
  
  /**
   * Shows the close button only when no user is logged in, neither hasToShowNotNowButton nor
   * isLoginForce is set, and the register tabs are the current fragment. A click reports the
   * selected tab to actionListener, if any, and then runs callOnBack.
   */
  public void updateVisibilityBtnCloseLogin() {
    if (btnCloseLogin != null) {
      btnCloseLogin.setVisibility(
              (!UERegistroManager.getInstance().isUsuarioLogado(this) && !hasToShowNotNowButton && !isLoginForce
                      && getFragmentShowed() instanceof FragmentTabsRegister) ? View.VISIBLE : View.GONE);
      btnCloseLogin.setOnClickListener((view) -> {
        if (actionListener != null) {
          Fragment f = getSupportFragmentManager().findFragmentByTag("FragmentTabsRegister");
          if (f instanceof FragmentTabsRegister) {
            actionListener.onCloseButtonListener(((FragmentTabsRegister) f).getTabSelected());
          }
        }
        callOnBack();
      });
    }
  }
  
  /**
   * Callback for comprobarDatosAdicionalesPendientes. A non-empty payload dismisses the loader and
   * shows the form with the banner. An empty or null one finishes without setting a result, which
   * the caller receives as RESULT_CANCELED.
   */
  private void openAdditionalDataFragment(String additionalData) {
    if (!TextUtils.isEmpty(additionalData)) {
      dismissLoading();
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.frameLayoutUERegistro, FragmentAdditionalData.getInstance(additionalData),
                      "FragmentDatosAdicionales")
              .commit();
      View bannerUERegistro = findViewById(R.id.bannerUERegistro);
      if (bannerUERegistro != null) {
        bannerUERegistro.setVisibility(View.VISIBLE);
      }
      
    } else {
      // No hay datos adicionales, se cierra actividad retornando como si hubiesen cancelado registro
      finish();
    }
  }
  
  public CenteredToolbar getToolbar() {
    return toolbarUERegistro;
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    // Forces onCreateOptionsMenu to run again so the close item and the logged-in visibility
    // follow any state changed while the activity was paused.
    invalidateOptionsMenu();
  }
  
  
  @Override
  public void finish() {
    // The exit animation is set after super.finish so the screen slides down. Every finish() call
    // in this class goes through this override.
    super.finish();
    overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves the portal code, csp and commercial preferences before calling super, under the same
    // keys as the intent extras. onCreate and onRestoreInstanceState read them back.
    outState.putString("extra_registro_codigo_portal", UERegistroManager.getInstance().getCodPortal());
    outState.putString("extra_registro_csp", codCSP);
    outState.putParcelableArrayList("preferenciasComerciales",
            UERegistroManager.getInstance().getPreferenciasComercialesRegistro());
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Runs after onCreate. The saved csp replaces the field, and the saved portal code replaces
    // the manager's value, whatever onCreate took from the intent.
    codCSP = savedInstanceState.getString("extra_registro_csp", null);
    String codPortal = savedInstanceState.getString("extra_registro_codigo_portal", null);
    UERegistroManager.getInstance().setCodPortal(codPortal);
    ArrayList preferenciasPublicidadList = savedInstanceState.getParcelableArrayList("preferenciasComerciales");
    UERegistroManager.getInstance().setPreferenciasComercialesRegistro(preferenciasPublicidadList);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_sesion, menu);
    menuItemClose = menu.findItem(R.id.action_close);
    if (menuItemClose != null) {
      // The close item is visible only when the current fragment implements NavigationInterface
      // and asks for the close icon.
      Fragment f = getFragmentShowed();
      menuItemClose.setVisible(f instanceof NavigationInterface && ((NavigationInterface) f).showCloseIconToMenu());
    }
    // For anonymous users every menu item is hidden, so neither logout nor close can be chosen.
    if (!UERegistroManager.getInstance().isUsuarioLogado(this)) {
      for (int i = 0; i < menu.size(); i++) {
        menu.getItem(i).setVisible(false);
      }
    }
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // Home always presets a cancelled result and hides the keyboard. A fragment that shows the
    // close icon and can go back handles the step itself. Otherwise the activity back logic in
    // callOnBack runs.
    if (android.R.id.home == item.getItemId()) {
      setResult(RESULT_CANCELED, new Intent());
      hideKeyboard(); // ocultar el teclado al navegar hacia atrás
      Fragment f = getFragmentShowed();
      if (f instanceof NavigationInterface && ((NavigationInterface) f).showCloseIconToMenu()) {
        if (((NavigationInterface) f).canGoBack()) {
          ((NavigationInterface) f).goBack();
          return true;
        }
      }
      callOnBack();
    } else if (R.id.cerrar_sesion == item.getItemId()) {
      logoutUser();
    } else if (R.id.action_close == item.getItemId()) {
      // The close item asks for confirmation first. callOnBack runs only from the dialog's
      // callback, not directly from the menu tap.
      UtilUERegistro.showRegistroDialog(this, getString(R.string.el_club_exit_confirm_title),
              getString(R.string.el_club_exit_confirm_message), getString(R.string.ue_cancel),
              getString(R.string.el_club_exit), (dlg) -> callOnBack());
    }
    return super.onOptionsItemSelected(item);
  }
  
  public void setBackgroundColor(int color) {
    containerRegister.setBackgroundColor(color);
  }
  
  public Toolbar getToolbarUERegistro() {
    return toolbarUERegistro;
  }
  
  // Ocultar el banner de registro
  public void hideBannerUERegistro() {
    if (mBannerUERegistro != null) {
      mBannerUERegistro.setVisibility(View.GONE);
    }
  }
  
  public void showBannerUERegistro() {
    if (mBannerUERegistro != null) {
      mBannerUERegistro.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Tratamiento del deeplink
   */
  private void tratamientoDeepLinking() {
    // Without data there is nothing to parse, so the link is ignored and no fragment is added.
    if (getIntent().getData() == null) {
      return;
    }
    // token, codSite and csp come from the query string. A missing codSite sets the portal code to
    // null in both the field and the manager.
    String token = getIntent().getData().getQueryParameter("token");
    codPortal = getIntent().getData().getQueryParameter("codSite");
    String csp = getIntent().getData().getQueryParameter("csp");
    
    // Logs only whether a token is present, never its value.
    Log.v("UERegistro", "TOKEN presente: " + (token != null));
    Log.v("UERegistro", "COD PORTAL: " + codPortal);
    Log.v("UERegistro", "CSP: " + csp);
    
    UERegistroManager.getInstance().setCodPortal(codPortal);
    
    FragmentManager fragmentManager = getSupportFragmentManager();
    // On the first link the register tabs are added under the tag FragmentTabLoginMail. On later
    // links that fragment is kept and one popBackStack is requested per back-stack entry,
    // returning to it.
    Fragment fragment = fragmentManager.findFragmentByTag("FragmentTabLoginMail");
    if (fragment == null) {
      fragmentManager.beginTransaction()
              .add(R.id.frameLayoutUERegistro, FragmentTabsRegister.Companion.newInstance(), "FragmentTabLoginMail")
              .commit();
    } else {
      // Vaciar la pila de fragments
      for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
        fragmentManager.popBackStack();
      }
    }
    
    // The last path segment picks the action: registro.html confirms the account,
    // recupera-password.html checks a recovery token, and anything else shows an
    // unsupported-action toast.
    if ("registro.html".equals(getIntent().getData().getLastPathSegment())) {
      String url;
      showLoading();
      JSONObject jsonObject = new JSONObject();
      try {
        // Cuerpo
        jsonObject.put("token", token);
        jsonObject.put("codSite", codPortal);
        // csp is sent as a number only when non-empty and all digits. For example, "12" is sent as
        // 12, while "12a" or an absent csp leaves the key out.
        if (csp != null && !TextUtils.isEmpty(csp) && TextUtils.isDigitsOnly(csp)) {
          jsonObject.put("csp", Integer.valueOf(csp));
        }
        
        url = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_registro_usuario_confirmar);
        
        
      } catch (JSONException e) {
        // A JSON failure while building the body dismisses the loader and shows the generic
        // parameter error in the confirmation dialog, without any request.
        dismissLoading();
        UEResponse ueResponseError = UtilUERegistro.getRespuestaErrorParametros();
        showErrorConfirmRegister(ueResponseError);
        e.printStackTrace();
        return;
      }
      
      UERegistroManager.getInstance()
              .getConnectionDataInterface()
              .postJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
                @Override
                public void onSuccess(JSONObject response) {
                  dismissLoading();
                  UEResponse ueResponse = UtilParser.getUeResponse(response.toString());
                  // An unparseable body still gets a response object from getRespuestaIfNotExists,
                  // so the user always sees a dialog.
                  if (ueResponse == null) {
                    ueResponse = UtilUERegistro.getRespuestaIfNotExists(null, RegistroActivity.this);
                    showErrorConfirmRegister(ueResponse);
                    return;
                  }
                  
                  if ("OK".equals(ueResponse.getStatus())) { // ok se ha verificado la cuenta
                    
                    Fragment fragment = FragmentRegisterCreationConfirm.Companion.getInstance();
                    goToFragment(fragment, "FragmentRegConfirm");
                  } else {
                    showErrorConfirmRegister(ueResponse);
                  }
                  
                }
                
                @Override
                public void onError(String err) {
                  // Ocultar progress
                  dismissLoading();
                  UtilUERegistro.showGenericError(RegistroActivity.this);
                }
              });
      
    } else if ("recupera-password.html".equals(getIntent().getData().getLastPathSegment())) {
      // The old query parameter is passed to the check task after the token.
      String codPortalOldUrl = getIntent().getData().getQueryParameter("old");
      
      // Any earlier check is cancelled before a new one starts for this link.
      if (tareaCheckRecuperarPassword != null) {
        tareaCheckRecuperarPassword.cancel(true);
        tareaCheckRecuperarPassword = null;
      }
      tareaCheckRecuperarPassword = new TareaRecuperarPasswordCheck(this);
      tareaCheckRecuperarPassword.executeOnExecutor(TareaRecuperarPasswordCheck.THREAD_POOL_EXECUTOR, token,
              codPortalOldUrl);
    } else {
      Toast.makeText(this, "La accion no est\u00e1 soportada en esta version del Registro de UE", Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Replaces the content with slide-up animations and pushes it on the back stack under its tag,
   * so back pops it with the slide-down pair.
   */
  public void goToFragmentFromBottom(Fragment fragment, String tag) {
    getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_down, R.anim.slide_out_down)
            .replace(R.id.frameLayoutUERegistro, fragment, tag)
            .addToBackStack(tag)
            .commit();
  }
  
  @Override
  protected void showLoading() {
    // DialogFragment.show commits a transaction, which throws after onSaveInstanceState, so the
    // call is skipped in that state and while finishing or destroyed. It is also skipped when the
    // dialog is already added, so repeated calls never stack dialogs.
    if (!getSupportFragmentManager().isStateSaved() && !this.isFinishing() && !this.isDestroyed()) {
      if (dialogFragment == null || !dialogFragment.isAdded()) {
        if (dialogFragment == null) {
          dialogFragment = UERegisterLoadingDialogFragment.getInstance();
        }
        dialogFragment.show(this.getSupportFragmentManager(), "dialogFragment");
        return;
      }
    }
    // Every skipped case, including an already visible dialog, ends here with only a warning in
    // the log.
    Log.w("UERegistro", "showLoading no se puede mostrar");
  }
  
  private void showLoading(String message) {
    // Replaces the shared dialog with a new instance carrying the message, so dismissLoading
    // closes this one.
    dialogFragment = UERegisterLoadingDialogFragment.getInstance(message);
    dialogFragment.show(this.getSupportFragmentManager(), "dialogFragment");
  }
  
  /**
   * Abre el fragment para establecer una nueva contraseña
   *
   * @param ueResponse respuesta
   */
  public void irEstablecerNuevaPassword(UEResponse ueResponse) {
    // nil, token and usuarioAntiguo must all be in the response data. A missing key or null data
    // lands in the catch, which shows the generic error instead of navigating.
    try {
      String keyNil = ueResponse.getData().getString("nil");
      String token = ueResponse.getData().getString("token");
      boolean isUsuarioAntiguo = ueResponse.getData().getBoolean("usuarioAntiguo");
      
      getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, android.R.anim.slide_in_left,
                      android.R.anim.slide_out_right)
              .replace(R.id.frameLayoutUERegistro, FragmentLoginNuevaPassword.getInstance(keyNil, token, isUsuarioAntiguo),
                      "FragmentLoginNuevaPassword")
              .addToBackStack("FragmentLoginNuevaPassword")
              .commit();
    } catch (Exception e) {
      Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
      UtilUERegistro.showGenericError(this);
    }
  }
  
  /**
   * Listener sobre acciones de los elementos de la UI para a la actividad contenedora del registro
   *
   * @param actionListener el listener
   */
  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }
  
  /**
   * Routes a login error to whichever form is on screen: the password child of the login tab, or
   * else the conditions fragment.
   */
  @Override
  public void showErrorLoginPassword(UEResponse ueResponse, final String email, final String password) {
    
    // Scans the top-level fragments for the login tab. If several match, the last one wins.
    Fragment fragmentLogin = null;
    for (Fragment f : getSupportFragmentManager().getFragments()) {
      if (f instanceof FragmentTabLogin) {
        fragmentLogin = f;
      }
    }
    
    // The password child fragment decides the branch. If it is present, errors are written on the
    // login tab; if absent, they go to the conditions fragment tagged FragmentLoginConditions, and
    // nothing is shown when neither exists.
    if (fragmentLogin != null && fragmentLogin.getChildFragmentManager()
            .findFragmentByTag("FragmentTabLoginPassword") != null) {
      FragmentTabLoginPassword frgLogin = (FragmentTabLoginPassword) fragmentLogin.getChildFragmentManager()
              .findFragmentByTag("FragmentTabLoginPassword");
      // Se ha recibido un ERR
      if (ueResponse != null && "ERR".equals(ueResponse.getStatus())) {
        UtilUERegistro.showGenericError(this);
        return;
      }
      
      try {
        int errorCode;
        // Without a codigo in the data there is nothing specific to show, so the generic error
        // dialog is used and the form is left unchanged.
        if (ueResponse != null && ueResponse.getData() != null && ueResponse.getData().has("codigo")) {
          errorCode = ueResponse.getData().getInt("codigo");
        } else {
          UtilUERegistro.showGenericError(this);
          return;
        }
        // descripcion is optional. Only the default branch below reads it.
        String msgDescripcion = ueResponse.getData().has("descripcion") ? ueResponse.getData().getString("descripcion") : null;
        
        // campo para la comprobacion de los datos adicionales de telefono
        boolean needAdditionalData = false;
        
        // pedirTelefono inside datosAdicionales is what gets passed on as needAdditionalData when
        // the new-conditions screen is opened.
        if (ueResponse.getData().has("datosAdicionales") && ueResponse.getData()
                .getJSONObject("datosAdicionales")
                .has("pedirTelefono")) {
          needAdditionalData = ueResponse.getData().getJSONObject("datosAdicionales").getBoolean("pedirTelefono");
        }
        
        switch (errorCode) {
          case -1: { // Cuando no viene el codigo, se tiene que mostrar datos incorrectos
            String msgToShow = "Datos incorrectos. Error: " + errorCode;
            
            Log.d(getClass().getSimpleName(), "mostrarErrorLoginPassword: " + msgToShow);
            if (frgLogin != null) {
              // si el input de password esta vacio se muestra el mensaje de password incorrecta,
              // Si esta relleno se muestra mensaje
              if (TextUtils.isEmpty(frgLogin.getInputPasswordText())) {
                frgLogin.setErrorLogin(getString(R.string.pass_error), errorCode);
                
              } else {
                frgLogin.setErrorLogin(msgToShow, errorCode);
              }
            }
            break;
          }
          case Constants.LOGIN_ERROR_PASS_CONFIRMACION: // Registración de usuario no validada
            if (frgLogin != null) {
              frgLogin.setErrorLogin(getString(R.string.please_verify_pass), errorCode);
            }
            break;
          case Constants.LOGIN_ERROR_PASS_NUEVAS_CONDICIONES: // Condiciones incompletas
          // Both conditions codes store the commercial preferences parsed from this response
          // before navigating. They then open the new-conditions screen with tag "B", passing
          // along the email and password that were entered.
          case Constants.LOGIN_ERROR_PASS_NUEVAS_CONDICIONES_2: // Faltan condiciones (legales u opcionales)
            // Setear preferenciasComerciales de la respuesta
            UERegistroManager.getInstance()
                    .setPreferenciasComercialesRegistro(UtilParser.parserPreferenciasComerciales(ueResponse));
            irNuevasCondicionesLogin("B", needAdditionalData, email, password);
            break;
          case Constants.LOGIN_ERROR_PASS_DATOS_INCORRECTOS: // Password incorrecta
            Log.d(getClass().getSimpleName(), "mostrarErrorLoginPassword: Datos incorrectos. Error: " + errorCode);
            if (frgLogin != null) {
              frgLogin.setErrorLogin(getString(R.string.pass_error), errorCode);
            }
            break;
          // Code 41 shows a warning modal instead of writing into the login form.
          case 41:
            final UEDialogModal dialogModal = new UEDialogModal(this);
            dialogModal.setTextTitle(getString(R.string.warning));
            dialogModal.setText(getString(R.string.user_account_unavailable));
            dialogModal.show();
            break;
          // For the disabled-profile code, the server description is written first and then
          // overwritten below by the same text, or by profile_disable when it is empty. Every
          // other unlisted code takes the same fallback path, for example a code of 99 with no
          // descripcion shows profile_disable.
          case Constants.LOGIN_ERROR_PERFIL_DESACTIVADO: // Usuario BLOQUEADO
          default: {
            if (errorCode == Constants.LOGIN_ERROR_PERFIL_DESACTIVADO && frgLogin != null) {
              frgLogin.setErrorLogin(msgDescripcion, errorCode);
            }
            
            Log.d(getClass().getSimpleName(), "mostrarErrorLoginPassword: Datos incorrectos. Error: " + errorCode);
            String msgProfileDisable = getString(R.string.profile_disable);
            String msgToShow;
            if (TextUtils.isEmpty(msgDescripcion)) {
              msgToShow = msgProfileDisable;
            } else {
              msgToShow = msgDescripcion;
            }
            if (frgLogin != null) {
              frgLogin.setErrorLogin(msgToShow, errorCode);
            }
          }
          break;
        }
      } catch (JSONException e) {
        Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        UtilUERegistro.showGenericError(this);
      }
    } else {
      // In the conditions fragment, codes map to its own one-argument setErrorLogin, and the
      // confirmation case asks the user to follow the email link. Unlisted codes show "Datos
      // incorrectos. Error: " followed by the code.
      FragmentTabLoginPasswordConditions frgLoginNuevasCondiciones = (FragmentTabLoginPasswordConditions) getSupportFragmentManager()
              .findFragmentByTag("FragmentLoginConditions");
      if (frgLoginNuevasCondiciones != null) {
        // Se ha recibido un ERR
        if ("ERR".equals(ueResponse.getStatus())) {
          UtilUERegistro.showGenericError(this);
          return;
        }
        
        try {
          int errorCode;
          if (ueResponse.getData() != null && ueResponse.getData().has("codigo")) {
            errorCode = ueResponse.getData().getInt("codigo");
          } else {
            UtilUERegistro.showGenericError(this);
            return;
          }
          switch (errorCode) {
            case -1: {
              String msgToShow = "Datos incorrectos. Error: " + errorCode;
              
              Log.d(getClass().getSimpleName(), "mostrarErrorLoginPassword: " + msgToShow);
              if (frgLoginNuevasCondiciones != null) {
                // si el input de password esta vacio se muestra el mensaje de password incorrecta,
                // Si esta relleno se muestra mensaje
                if (TextUtils.isEmpty(frgLoginNuevasCondiciones.getInputPasswordText())) {
                  frgLoginNuevasCondiciones.setErrorLogin(getString(R.string.pass_error));
                } else {
                  frgLoginNuevasCondiciones.setErrorLogin(msgToShow);
                }
              }
              break;
            }
            case Constants.LOGIN_ERROR_PASS_CONFIRMACION: // Registración de usuario no validada
              if (frgLoginNuevasCondiciones != null) {
                frgLoginNuevasCondiciones.setErrorLogin(getString(R.string.please_confirm_email_and_link_click));
              }
              break;
            
            case Constants.LOGIN_ERROR_PASS_DATOS_INCORRECTOS: // Password incorrecta
              Log.d(getClass().getSimpleName(), "mostrarErrorLoginPassword: Datos incorrectos. Error: " + errorCode);
              if (frgLoginNuevasCondiciones != null) {
                frgLoginNuevasCondiciones.setErrorLogin(getString(R.string.pass_error));
              }
              break;
            default:
              if (frgLoginNuevasCondiciones != null) {
                frgLoginNuevasCondiciones.setErrorLogin("Datos incorrectos. Error: " + errorCode);
              }
              break;
          }
        } catch (JSONException e) {
          Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
          UtilUERegistro.showGenericError(this);
        }
      }
    }
  }
  
  /**
   * Parses erroresCamposRegistro and erroresTipologias into lists and hands them to the
   * additional-data fragment. Each entry needs codigo, tipo and error. With no datosAdicionales
   * object nothing is shown, and any parse failure is only logged.
   */
  public void mostrarErrorDatosAdicionalesEnvio(UEResponse ueResponse) {
    if (getSupportFragmentManager().findFragmentByTag("FragmentDatosAdicionales") != null) {
      FragmentAdditionalData frgAdditionalData = (FragmentAdditionalData) getSupportFragmentManager().findFragmentByTag(
              "FragmentDatosAdicionales");
      try {
        
        // Se ha recibido un ERR
        if ("ERR".equals(ueResponse.getStatus())) {
          UtilUERegistro.showGenericError(this);
          return;
        }
        if (ueResponse.getData() != null && ueResponse.getData().has("datosAdicionales")
                && !ueResponse.getData().isNull("datosAdicionales")) {
          JSONObject jsonDatosAdicionales = ueResponse.getData().getJSONObject("datosAdicionales");
          ArrayList<CampoRegistro> errores = new ArrayList<>();
          ArrayList<Tipologia> tipologias = new ArrayList<>();
          // Either array may be missing, in which case the fragment receives an empty list for it.
          if (jsonDatosAdicionales.has("erroresCamposRegistro")) {
            JSONArray arrErrores = jsonDatosAdicionales.getJSONArray("erroresCamposRegistro");
            for (int i = 0, arrLenght = arrErrores.length(); i < arrLenght; i++) {
              JSONObject jsonCampoError = arrErrores.getJSONObject(i);
              CampoRegistro campo = new CampoRegistro();
              campo.setCodCampo(jsonCampoError.getString("codigo"));
              campo.setCodTipo(jsonCampoError.getString("tipo"));
              campo.setError(jsonCampoError.getString("error"));
              errores.add(campo);
            }
          }
          
          if (jsonDatosAdicionales.has("erroresTipologias")) {
            JSONArray arrErroresTipologias = jsonDatosAdicionales.getJSONArray("erroresTipologias");
            for (int i = 0, arrLenght = arrErroresTipologias.length(); i < arrLenght; i++) {
              JSONObject jsonTipologiaError = arrErroresTipologias.getJSONObject(i);
              Tipologia tipologia = new Tipologia();
              tipologia.setCodigo(jsonTipologiaError.getString("codigo"));
              tipologia.setCodTipo(jsonTipologiaError.getString("tipo"));
              tipologia.setError(jsonTipologiaError.getString("error"));
              tipologias.add(tipologia);
            }
          }
          
          if (frgAdditionalData != null) {
            frgAdditionalData.setErrorAdditionalData(errores, tipologias);
          }
          
        }
      } catch (Exception e) {
        Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
      }
    }
  }
  
  
  public void showErrorConfirmRegister(UEResponse ueResponse) {
    showErrorConfirmRegister(ueResponse, getString(R.string.account_confirm));
  }
  
  /**
   * descripcion from the response data replaces the generic message when present. A null response
   * or null data keeps the generic text, and the title comes from the caller.
   */
  public void showErrorConfirmRegister(UEResponse ueResponse, String tit) {
    String errorDesc = getResources().getString(R.string.mensaje_error_generico);
    if (ueResponse != null && ueResponse.getData() != null) {
      errorDesc = ueResponse.getData().optString("descripcion", errorDesc);
    }
    
    UEDialogModal dialog = new UEDialogModal(this);
    dialog.setTextTitle(tit);
    dialog.setText(errorDesc);
    dialog.show();
  }
  
  /**
   * Cargar mi cuenta
   */
  public void irMiCuenta() {
    // Uses the same FragmentMiCuenta tag that onCreate gives the profile fragment.
    goToFragment(FragmentMiCuenta.getInstance(), "FragmentMiCuenta");
  }
  
  /**
   * Unlike onCreateOptionsMenu, visibility here depends on the fragment being a FragmentFromApp
   * whose title equals the el_club string. Before the menu is inflated, menuItemClose is null and
   * this does nothing.
   */
  @Override
  public void checkForUpdateMenuItem(Fragment f) {
    if (menuItemClose != null) {
      menuItemClose.setVisible(f instanceof FragmentFromApp && TextUtils.equals(getString(R.string.el_club),
              ((FragmentFromApp) f).getmTitle()));
    }
  }
  
  /**
   * Navegar a un fragmento web
   *
   * @param url url a mostrar
   */
  public void irFragmentFromApp(String url) {
    goToFragment(FragmentFromApp.getInstance(url), "FragmentFromApp");
  }
  
  // region Mi Cuenta -----------------------------------------------------------------------------
  
  /**
   * Desde mi cuenta carga el fragment Mi cuenta avatar
   */
  public void irMiCuentaDatosPerfilAvatar() {
    goToFragment(FragmentMiCuentaDatosPerfilAvatar.getInstance(), "FragmentMiCuentaDatosPerfilAvatar");
  }
  
  public void irMiCuentaDatosPerfilNick() {
    goToFragment(FragmentMiCuentaDatosPerfilNick.getInstance(), "FragmentMiCuentaDatosPerfilNick");
  }
  
  /**
   * Carga el fragment de mi cuenta BajaDesactivacion
   */
  public void irMiCuentaBajaDesactivacion() {
    goToFragment(FragmentMiCuentaBajaDesactivacion.getInstance(), "FragmentMiCuentaBaja");
  }
  
  /**
   * Carga el fragment de mi cuenta BajaDesactivacionPortal
   */
  public void irMiCuentaBajaDesactivacionPortal() {
    goToFragment(FragmentMiCuentaBajaDesactivacionPortal.getInstance(), "FragmentMiCuentaBajaDesactivacionPortal");
  }
  
  /**
   * Carga el fragment de Mi Cuenta BajaDesactivacionUnidadEditorial
   */
  public void irMiCuentaBajaDesactivacionUnidadEditorial() {
    goToFragment(FragmentMiCuentaBajaDesactivacionUnidadEditorial.getInstance(),
            "FragmentMiCuentaBajaDesactivacionUnidadEditorial");
  }
  
  /**
   * The tag string is only forwarded to the fragment factory. showErrorLoginPassword passes "B".
   */
  public void irNuevasCondicionesLogin(String tag, boolean needAdditionalData, String email, String password) {
    goToFragment(FragmentLoginNewsConditions.getInstance(tag, needAdditionalData, email, password),
            "FragmentLoginNuevasCondiciones");
  }
  
  public void irRecuperarPassword() {
    goToFragment(FragmentTabRemindPass.Companion.getInstance(""), "FragmentTabLoginRemindPass");
  }
  
  /**
   * Lanza la petición pertinente para la obtención de las sesiones del usuario cuando pulsa sobre
   * la información sobre "Datos de dispositivo" en "Mi cuenta".
   */
  public void irMiCuentaDatosDispositivos() {
    irMiCuentaDatosDispositivos(false);
  }
  
  /**
   * Shows the loader and fetches the sessions with the session cookies. The JSON is parsed off the
   * main thread, then the sessions screen is pushed, with fromMenu forwarded to goToFragment.
   * onCreate passes true when opened through KEY_OPEN_SESSIONS.
   */
  public void irMiCuentaDatosDispositivos(boolean fromMenu) {
    showLoading();
    String url = UERegistroManager.getInstance().getSessionsURL(this);
    if (url != null) {
      UERegistroManager.getInstance()
              .getConnectionDataInterface()
              .getStringRequest(url, true, getCookiesMap(), new ConnectionsResponseStringInterface() {
                @Override
                public void onSuccess(String string) {
                  // doInBackground turns the body into ActiveSessionsData, and onFinish dismisses
                  // the loader and performs the fragment change.
                  CoroutinesSimpleTask<ActiveSessionsData> mParserTask = new CoroutinesSimpleTask<>(
                          new CoroutinesSimpleTask.OnSuspendTaskListener<ActiveSessionsData>() {
                            @Override
                            public ActiveSessionsData doInBackground(String stringJSON) {
                              return UtilParser.parserSessions(stringJSON);
                            }
                            
                            @Override
                            public void onFinish(ActiveSessionsData activeSessionsData) {
                              dismissLoading();
                              goToFragment(FragmentMiCuentaSessions.getInstance(activeSessionsData),
                                      "FragmentMiCuentaSessions", fromMenu);
                            }
                          });
                  mParserTask.executeTask(string);
                }
                
                @Override
                public void onError(String string) {
                  dismissLoading();
                  
                  UEResponse response = UtilParser.getUeResponse(string);
                  // A NOK status with codigo 192 hands off to userUnknown instead of showing the
                  // error modal. Any other failure, including an unparseable body, shows the
                  // generic error modal.
                  if (response != null && TextUtils.equals(response.getStatus(), "NOK") && response.getCodigo() == 192) {
                    UERegistroManager.getInstance().userUnknown(RegistroActivity.this);
                    return;
                  }
                  
                  UEDialogModal dialogModal = new UEDialogModal(RegistroActivity.this);
                  dialogModal.setTextTitle(getResources().getString(R.string.mensaje_titulo_error_generico));
                  dialogModal.setText(getResources().getString(R.string.mensaje_error_generico));
                  dialogModal.show();
                }
              });
    }
  }
  
  public void irMiCuentaDatosSuscripciones() {
    // A parse still running from an earlier tap is cancelled before the new request.
    if (tareaDatosSuscripcionesObtener != null) {
      tareaDatosSuscripcionesObtener.cancel(true);
      tareaDatosSuscripcionesObtener = null;
    }
    showLoading();
    String url = UERegistroManager.getInstance().getSuscripcionesURL(this);
    if (url != null) {
      UERegistroManager.getInstance()
              .getConnectionDataInterface()
              .getStringRequest(url, true, getCookiesMap(), new ConnectionsResponseStringInterface() {
                @Override
                public void onSuccess(String string) {
                  
                  // The task parses the response on the pool. Its callback dismisses the loader
                  // and pushes the subscription screen with the slide-right animations and a
                  // back-stack entry.
                  tareaDatosSuscripcionesObtener = new TareaDatosSuscripcionesObtener(arrSuscripciones -> {
                    dismissLoading();
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out,
                                    android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                            .replace(R.id.frameLayoutUERegistro,
                                    FragmentMiCuentaSuscripcion.Companion.getInstance(arrSuscripciones),
                                    "FragmentMiCuentaSuscripcion")
                            .addToBackStack("FragmentMiCuentaSuscripcion")
                            .commit();
                  });
                  tareaDatosSuscripcionesObtener.executeOnExecutor(TareaDatosSuscripcionesObtener.THREAD_POOL_EXECUTOR,
                          string);
                }
                
                @Override
                public void onError(String string) {
                  dismissLoading();
                  
                  UEResponse response = UtilParser.getUeResponse(string);
                  if (response != null && TextUtils.equals(response.getStatus(), "NOK") && response.getCodigo() == 192) {
                    UERegistroManager.getInstance().userUnknown(RegistroActivity.this);
                    return;
                  }
                  
                  UEDialogModal dialogModal = new UEDialogModal(RegistroActivity.this);
                  dialogModal.setTextTitle(getResources().getString(R.string.mensaje_titulo_error_generico));
                  dialogModal.setText(getResources().getString(R.string.mensaje_error_generico));
                  dialogModal.show();
                }
              });
    }
  }
  
  
  /**
   * Lanza la tarea asíncrona pertinente para la obtención de los datos personales del usuario cuando pulsa sobre
   * la información sobre "Datos de acceso" en "Mi cuenta".
   */
  public void irMiCuentaDatosAcceso() {
    // The mode string "1" distinguishes this call from irMiCuentaDatosPerfil ("2") and
    // irMiCuentaDatosPersonales ("3"), which run the same task type. All three share one field, so
    // starting one cancels another still in flight.
    if (tareaDatosUsuarioPersonalesObtener != null) {
      tareaDatosUsuarioPersonalesObtener.cancel(true);
      tareaDatosUsuarioPersonalesObtener = null;
    }
    tareaDatosUsuarioPersonalesObtener = new TareaDatosUsuarioPersonalesObtener(this);
    tareaDatosUsuarioPersonalesObtener.executeOnExecutor(TareaDatosUsuarioPersonalesObtener.THREAD_POOL_EXECUTOR,
            codPortal, "1");
  }
  
  public void irMiCuentaDatosAccesoPasswordEditar(String password1, String password2) {
    // Sends both entered password strings after the portal code. A previous save still running is
    // cancelled first.
    if (tareaDatosUsuarioPersonalesPassword != null) {
      tareaDatosUsuarioPersonalesPassword.cancel(true);
      tareaDatosUsuarioPersonalesPassword = null;
    }
    tareaDatosUsuarioPersonalesPassword = new TareaDatosUsuarioPersonalesPassword(this);
    tareaDatosUsuarioPersonalesPassword.executeOnExecutor(TareaDatosUsuarioPersonalesPassword.THREAD_POOL_EXECUTOR,
            codPortal, password1, password2);
  }
  
  /**
   * Lanza la tarea asíncrona pertinente para la obtención de los datos personales del usuario cuando pulsa sobre
   * la información sobre "EL Perfil" en "Mi cuenta".
   */
  public void irMiCuentaDatosPerfil() {
    if (tareaDatosUsuarioPersonalesObtener != null) {
      tareaDatosUsuarioPersonalesObtener.cancel(true);
      tareaDatosUsuarioPersonalesObtener = null;
    }
    tareaDatosUsuarioPersonalesObtener = new TareaDatosUsuarioPersonalesObtener(this);
    tareaDatosUsuarioPersonalesObtener.executeOnExecutor(TareaDatosUsuarioPersonalesObtener.THREAD_POOL_EXECUTOR,
            codPortal, "2");
  }
  
  /**
   * Lanza la tarea asíncrona pertinente para EL PERFIL
   */
  public void irMiCuentaDatosPerfilNickEditar(String profile, String nick) {
    // profile and nick are passed in that order after the portal code.
    if (tareaDatosUsuarioPersonalesNick != null) {
      tareaDatosUsuarioPersonalesNick.cancel(true);
      tareaDatosUsuarioPersonalesNick = null;
    }
    tareaDatosUsuarioPersonalesNick = new TareaDatosUsuarioPersonalesNick(this);
    tareaDatosUsuarioPersonalesNick.executeOnExecutor(TareaDatosUsuarioPersonalesNick.THREAD_POOL_EXECUTOR, codPortal,
            profile, nick);
  }
  
  /**
   * Lanza la tarea asíncrona pertinente para EL PERFIL AVATAR
   */
  public void irMiCuentaDatosPerfilAvatarEditar(Uri avatarFicheroUri) {
    // avatarFicheroUri must be non-null because toString is called on it. The task receives the
    // URI as a string after the portal code.
    if (tareaDatosUsuarioPersonalesAvatar != null) {
      tareaDatosUsuarioPersonalesAvatar.cancel(true);
      tareaDatosUsuarioPersonalesAvatar = null;
    }
    tareaDatosUsuarioPersonalesAvatar = new TareaDatosUsuarioPersonalesAvatar(this);
    tareaDatosUsuarioPersonalesAvatar.executeOnExecutor(TareaDatosUsuarioPersonalesAvatar.THREAD_POOL_EXECUTOR,
            codPortal, avatarFicheroUri.toString());
  }
  
  /**
   * Lanza la tarea asíncrona pertinente para la obtención de los datos personales del usuario cuando pulsa sobre
   * la información sobre "Datos personales" en "Mi cuenta".
   */
  public void irMiCuentaDatosPersonales() {
    if (tareaDatosUsuarioPersonalesObtener != null) {
      tareaDatosUsuarioPersonalesObtener.cancel(true);
      tareaDatosUsuarioPersonalesObtener = null;
    }
    tareaDatosUsuarioPersonalesObtener = new TareaDatosUsuarioPersonalesObtener(this);
    tareaDatosUsuarioPersonalesObtener.executeOnExecutor(TareaDatosUsuarioPersonalesObtener.THREAD_POOL_EXECUTOR,
            codPortal, "3");
  }
  
  public void irMiCuentaDatosPersonalesEditar(JSONObject jsondatosPersonales) {
    if (tareaDatosUsuarioPersonalesDireccion != null) {
      tareaDatosUsuarioPersonalesDireccion.cancel(true);
      tareaDatosUsuarioPersonalesDireccion = null;
    }
    // The JSON is set on the task before execution because the execute arguments carry only the
    // portal code.
    tareaDatosUsuarioPersonalesDireccion = new TareaDatosUsuarioPersonalesDireccion(this);
    tareaDatosUsuarioPersonalesDireccion.setDatosPersonales(jsondatosPersonales);
    tareaDatosUsuarioPersonalesDireccion.executeOnExecutor(TareaDatosUsuarioPersonalesObtener.THREAD_POOL_EXECUTOR,
            codPortal);
  }
  
  /**
   * Muestra los errores de los datos personales en su fragment.
   *
   * @param ueResponse resultado con la respuesta.
   */
  public void irMiCuentaDatosPersonalesErrores(UEResponse ueResponse) {
    // Does nothing unless the personal-data fragment is attached under its tag.
    if (getSupportFragmentManager().findFragmentByTag("FragmentMiCuentaDatosPersonales") != null) {
      FragmentMiCuentaDatosPersonales frgPersonales = (FragmentMiCuentaDatosPersonales) getSupportFragmentManager().findFragmentByTag(
              "FragmentMiCuentaDatosPersonales");
      if (frgPersonales != null) {
        frgPersonales.setErrores(ueResponse);
      }
    }
  }
  
  /**
   * Lanza la tarea asíncrona pertinente para la obtención de gustos y preferencias cuando se pulsa sobre el ítem
   * correspondiente en el menú lateral.
   */
  public void irMiCuentaGustosPreferencias() {
    if (tareaDatosUsuarioPersonalesGustosPreferenciasObtener != null) {
      tareaDatosUsuarioPersonalesGustosPreferenciasObtener.cancel(true);
      tareaDatosUsuarioPersonalesGustosPreferenciasObtener = null;
    }
    tareaDatosUsuarioPersonalesGustosPreferenciasObtener = new TareaDatosUsuarioPersonalesGustosPreferenciasObtener(
            this);
    tareaDatosUsuarioPersonalesGustosPreferenciasObtener.executeOnExecutor(
            TareaDatosUsuarioPersonalesGustosPreferenciasObtener.THREAD_POOL_EXECUTOR, codPortal);
  }
  
  /**
   * Lanza la tarea asíncrona pertinente para actualizar los gustos y preferencias del usuario en el WS.
   */
  public void irMiCuentaGustosPreferenciasEditar() {
    // Runs only while the preferences fragment is attached. If that fragment has no selections
    // map, a modal says there is nothing to send and closes the activity when dismissed.
    if (getSupportFragmentManager().findFragmentByTag("FragmentMiCuentaGustosPreferencias") != null) {
      FragmentMiCuentaGustosPreferencias frgGustos = (FragmentMiCuentaGustosPreferencias) getSupportFragmentManager()
              .findFragmentByTag("FragmentMiCuentaGustosPreferencias");
      if (tareaDatosUsuarioPersonalesGustosPreferencias != null) {
        tareaDatosUsuarioPersonalesGustosPreferencias.cancel(true);
        tareaDatosUsuarioPersonalesGustosPreferencias = null;
      }
      
      if (frgGustos != null && frgGustos.getGustosPreferencias() != null) {
        // Only the map's values() are sent, so its keys play no part in the request.
        tareaDatosUsuarioPersonalesGustosPreferencias = new TareaDatosUsuarioPersonalesGustosPreferencias(this,
                frgGustos.getGustosPreferencias().values());
        tareaDatosUsuarioPersonalesGustosPreferencias.executeOnExecutor(
                TareaDatosUsuarioPersonalesGustosPreferencias.THREAD_POOL_EXECUTOR, codPortal);
      } else {
        UEDialogModal dialogModal = new UEDialogModal(this);
        dialogModal.setText(getString(R.string.no_additional_data_for_send));
        dialogModal.setOnDismissListener(dialog -> finish());
        dialogModal.show();
      }
    }
  }
  
  public void irMiCuentaComunicacionesComerciales() {
    // Pure navigation with no request: the screen is pushed with the slide-right animations under
    // its own TAG.
    getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right)
            .replace(R.id.frameLayoutUERegistro, FragmentMiCuentaComunicacionesComerciales.getInstance(),
                    FragmentMiCuentaComunicacionesComerciales.TAG)
            .addToBackStack(FragmentMiCuentaComunicacionesComerciales.TAG)
            .commit();
  }
  
  public void irMiCuentaNewsletters(boolean fromMain) {
    if (tareaDatosUsuarioPersonalesNewslettersObtener != null) {
      tareaDatosUsuarioPersonalesNewslettersObtener.cancel(true);
      tareaDatosUsuarioPersonalesNewslettersObtener = null;
    }
    
    // Ocultar la toolbar
    getSupportActionBar().hide();
    
    tareaDatosUsuarioPersonalesNewslettersObtener = new TareaDatosUsuarioPersonalesNewslettersObtener(this);
    // fromMain is handed to the task as its from-menu flag. onCreate passes true when opened
    // through KEY_OPEN_NEWSLETTER.
    tareaDatosUsuarioPersonalesNewslettersObtener.isFromMenu(fromMain);
    tareaDatosUsuarioPersonalesNewslettersObtener.executeOnExecutor(
            TareaDatosUsuarioPersonalesNewslettersObtener.THREAD_POOL_EXECUTOR, codPortal);
  }
  
  public void irMiCuentaNewslettersEditar(String idNewsletters, NewsletterInterface newsletterInterface) {
    if (tareaDatosUsuarioPersonalesNewsletter != null) {
      tareaDatosUsuarioPersonalesNewsletter.cancel(true);
      tareaDatosUsuarioPersonalesNewsletter = null;
    }
    
    // The caller's NewsletterInterface is given to the task, and idNewsletters is sent after the
    // portal code.
    tareaDatosUsuarioPersonalesNewsletter = new TareaDatosUsuarioPersonalesNewsletter(this, newsletterInterface);
    tareaDatosUsuarioPersonalesNewsletter.executeOnExecutor(
            TareaDatosUsuarioPersonalesNewsletter.THREAD_POOL_EXECUTOR, codPortal, idNewsletters);
  }
  
  /**
   * Lanza la tarea de desactivación del perfil.
   */
  public void irMiCuentaBajaDesactivacionPortalAccion(String motivo) {
    // motivo goes with the portal code. Deactivation and account deletion use separate task
    // fields, so one does not cancel the other.
    if (tareaDatosUsuarioCuentaDesactivarPerfil != null) {
      tareaDatosUsuarioCuentaDesactivarPerfil.cancel(true);
      tareaDatosUsuarioCuentaDesactivarPerfil = null;
    }
    
    tareaDatosUsuarioCuentaDesactivarPerfil = new TareaDatosUsuarioCuentaDesactivarPerfil(this);
    tareaDatosUsuarioCuentaDesactivarPerfil.executeOnExecutor(
            TareaDatosUsuarioCuentaDesactivarPerfil.THREAD_POOL_EXECUTOR, codPortal, motivo);
  }
  
  /**
   * Lanza la tarea de baja de la cuenta
   */
  public void irMiCuentaBajaDesactivacionUnidadEditorialAccion(String motivo) {
    if (tareaDatosUsuarioCuentaBaja != null) {
      tareaDatosUsuarioCuentaBaja.cancel(true);
      tareaDatosUsuarioCuentaBaja = null;
    }
    tareaDatosUsuarioCuentaBaja = new TareaDatosUsuarioCuentaBaja(this);
    tareaDatosUsuarioCuentaBaja.executeOnExecutor(TareaDatosUsuarioCuentaBaja.THREAD_POOL_EXECUTOR, codPortal, motivo);
  }
  
  // endregion ------------------------------------------------------------------------------------
  
  
  // region Login ---------------------------------------------------------------------------------
  
  /**
   * Login con la cuenta local
   *
   * @param email      mail del user
   * @param pass       pass del user
   * @param isLoginNew se envía como aceptación de los últimos legales
   */
  public void goLoginAction(boolean isLoginNew, String email, String pass) {
    goLoginAction(isLoginNew, email, pass, null);
  }
  
  /**
   * Both email and password must be non-empty. Otherwise the parameter error goes through
   * showErrorLoginPassword and no request is made.
   */
  public void goLoginAction(boolean isLoginNew, String email, String pass, String movil) {
    if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(email)) {
      loginUser(email, pass, movil, isLoginNew);
    } else {
      UEResponse responseError = UtilUERegistro.getRespuestaErrorParametros();
      showErrorLoginPassword(responseError, email, pass);
    }
  }
  
  
  // endregion ------------------------------------------------------------------------------------
  
  /**
   * Login con la cuenta de nuestro backend
   *
   * @param email               el email del user
   * @param pass                el pass
   * @param movil               el móvil del user
   * @param isAceptaUltimoLegal indicar si acepta los últimos legales
   */
  @Override
  protected void loginUser(final String email, final String pass, String movil, final boolean isAceptaUltimoLegal) {
    // Builds and posts the login body. The loader stays up through the personal-data fetch on
    // success, and every failure path dismisses it before showing an error.
    showLoading();
    String url;
    JSONObject jsonObject = new JSONObject();
    try {
      
      // Array de aceptacion de Publicidad
      JSONArray arrPublicidad = new JSONArray();
      // Only the ids returned by getPreferenciasPublicidadUsuarioNoEmpty are sent. A null or empty
      // list yields an empty comunicacionesComerciales array rather than omitting the key.
      ArrayList<String> listaPrefComerciales = UERegistroManager.getInstance().getPreferenciasPublicidadUsuarioNoEmpty();
      if (listaPrefComerciales != null && !listaPrefComerciales.isEmpty()) {
        for (String cspId : listaPrefComerciales) {
          arrPublicidad.put(cspId);
        }
      }
      jsonObject.put("email", email);
      jsonObject.put("pass", pass);
      jsonObject.put("portal", Integer.valueOf(codPortal));
      // Se acepta los ultimos legales
      jsonObject.put("aceptaUltimoLegal", isAceptaUltimoLegal);
      // El usuario permanece conectado
      jsonObject.put("permanecerConectado", true);
      jsonObject.put("comunicacionesComerciales", arrPublicidad);
      // Se envía el CSP si es válido (dígitos --> número válido)
      if (codCSP != null && !TextUtils.isEmpty(codCSP) && TextUtils.isDigitsOnly(codCSP)) {
        jsonObject.put("csp", Integer.parseInt(codCSP));
      }
      
      // With org.json, putting a null value removes the key, so a null movil is simply absent from
      // the body.
      jsonObject.put("movil", movil);
      
    } catch (JSONException e) {
      e.printStackTrace();
      dismissLoading();
      UEResponse ueResponseError = UtilUERegistro.getRespuestaErrorParametros();
      showErrorLoginPassword(ueResponseError, email, pass);
      return;
    }
    
    url = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_login);
    
    UERegistroManager.getInstance()
            .getConnectionDataInterface()
            .postJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
              @Override
              public void onSuccess(JSONObject response) {
                UEResponse ueResponse = UtilParser.getUeResponse(response.toString());
                // A null parse still gets a response from getRespuestaIfNotExists before the error
                // is shown.
                if (ueResponse == null) {
                  dismissLoading();
                  ueResponse = UtilUERegistro.getRespuestaIfNotExists(ueResponse, RegistroActivity.this);
                  showErrorLoginPassword(ueResponse, email, pass);
                } else {
                  // The JWT and the token are saved through the manager independently, so a JWT is
                  // stored even when the token turns out to be missing.
                  if (!TextUtils.isEmpty(ueResponse.getJwt())) {
                    Log.v("UERegistro", "JWT recibido");
                    UERegistroManager.getInstance().saveJwt(RegistroActivity.this, ueResponse.getJwt());
                  }
                  if (ueResponse.getToken() != null) {
                    UERegistroManager.getInstance().saveToken(RegistroActivity.this, ueResponse.getToken());
                    String tokenObtained = ueResponse.getToken();
                    Log.v("UERegistro", "Token recibido");
                    if (!TextUtils.isEmpty(tokenObtained)) {
                      // The same token and JWT, plus the entered email and password, are also
                      // written to the UERegistroPreferences file.
                      SharedPreferences pref = getSharedPreferences("UERegistroPreferences",
                              Context.MODE_PRIVATE);
                      SharedPreferences.Editor edit = pref.edit();
                      edit.putString("pref_registro_token", tokenObtained);
                      edit.putString("pref_registro_jwt", ueResponse.getJwt());
                      edit.putString("email", email);
                      edit.putString("pass", pass);
                      edit.apply();
                    }
                    
                    // Datos adicionales obligatorios (nombre, apellido1 y hid)
                    if (!TextUtils.isEmpty(ueResponse.getJwt()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                      String token = ueResponse.getJwt();
                      // A JWT is header.payload.signature, and parts[1] is the payload. A value
                      // without a dot throws an index error, which is caught by the outer catch
                      // and only printed.
                      String[] parts = token.split("\\."); // split out the "parts" (header, payload and signature)
                      
                      try {
                        // El payload del JWT va codificado en Base64 URL-safe
                        Base64.Decoder decoder = Base64.getUrlDecoder();
                        String payloadJSON = new String(decoder.decode(parts[1]));
                        try {
                          JSONObject payloadObject = new JSONObject(payloadJSON);
                          
                          // Comprobar si existen datos adicionales en el token
                          String birthdate = payloadObject.optString(BIRTH_DATE);
                          // Si no llega el campo gender se asume por defecto el valor "M".
                          String gender = payloadObject.optString(GENDER, "M");
                          String hid = payloadObject.optString(HID);
                          String name = payloadObject.optString(NAME, "");
                          String apellido = payloadObject.optString(APELLIDO, "");
                          
                          SharedPreferences pref = getSharedPreferences("UERegistroPreferences",
                                  Context.MODE_PRIVATE);
                          
                          SharedPreferences.Editor edit = pref.edit();
                          edit.putString("fecNacimiento", birthdate);
                          // "F" is stored as "M" and every other value as "H". For example, a
                          // missing gender defaults to "M" above and is stored as "H".
                          edit.putString("sexo", (!TextUtils.equals(gender, "F") ? "H" : "M"));
                          edit.putString("hid", hid);
                          edit.putString("nombre", name);
                          // Only the first space-separated word is kept, so "Alpha Beta" is stored
                          // as "Alpha". An empty family_name stays "".
                          apellido = apellido.split(" ")[0];
                          edit.putString("apellido1", apellido);
                          
                          edit.apply();
                        } catch (JSONException err) {
                          err.printStackTrace();
                        }
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                    JSONObject objectDatosAdicionales = ueResponse.getDatosAdicionales();
                    // nil is stored only when datosAdicionales exists and its nil entry is not
                    // JSON null.
                    if (objectDatosAdicionales != null && !objectDatosAdicionales.isNull("nil")) {
                      String nil = objectDatosAdicionales.optString("nil");
                      SharedPreferences pref = getSharedPreferences("UERegistroPreferences",
                              Context.MODE_PRIVATE);
                      SharedPreferences.Editor edit = pref.edit();
                      edit.putString("pref_registro_nil", nil);
                      edit.apply();
                      Log.v("UERegistro", "NIL recibido: " + nil);
                    }
                    // OK keeps the loader up and moves on to the personal-data fetch. Any other
                    // status that still carries a token is shown as a login error.
                    if ("OK".equals(ueResponse.getStatus())) { // ok se ha logueado
                      getPersonalDataUser(ueResponse, isAceptaUltimoLegal, null);
                    } else {
                      // No se ha recibido un Status de OK
                      dismissLoading();
                      showErrorLoginPassword(ueResponse, email, pass);
                    }
                  } else {
                    // A reply without a token is forced to ERR, so showErrorLoginPassword shows
                    // the generic error when the password form is present.
                    dismissLoading();
                    ueResponse.setStatus("ERR");
                    Log.e("UERegistro", "Login USER No se ha recibido ningun token para estar logado...");
                    showErrorLoginPassword(ueResponse, email, pass);
                  }
                }
                
              }
              
              @Override
              public void onError(String err) {
                // Ocultar progress
                dismissLoading();
                UEResponse errorResponse = UtilParser.getUeResponse(err);
                if (errorResponse != null) {
                  // For code 460 the error body is parsed in the background into
                  // ActiveSessionsData. openLimitSessionDialog then receives it together with the
                  // same credentials and flags.
                  if (errorResponse.getCodigo() == 460) {
                    CoroutinesSimpleTask<ActiveSessionsData> mParserTask = new CoroutinesSimpleTask<>(
                            new CoroutinesSimpleTask.OnSuspendTaskListener<ActiveSessionsData>() {
                              @Override
                              public ActiveSessionsData doInBackground(String stringJSON) {
                                return UtilParser.parserSessions(stringJSON);
                              }
                              
                              @Override
                              public void onFinish(ActiveSessionsData activeSessionsData) {
                                dismissLoading();
                                openLimitSessionDialog(email, pass, movil, isAceptaUltimoLegal, activeSessionsData);
                              }
                            });
                    mParserTask.executeTask(err);
                    return;
                  }
                  
                  // NOK with codigo 192 hands off to userUnknown instead of showing a login error.
                  if (TextUtils.equals(errorResponse.getStatus(), "NOK") && errorResponse.getCodigo() == 192) {
                    UERegistroManager.getInstance().userUnknown(RegistroActivity.this);
                    return;
                  }
                }
                // Other parsed errors are shown like a login failure. An unparseable body shows
                // the generic error.
                if (errorResponse != null) {
                  showErrorLoginPassword(errorResponse, email, pass);
                } else {
                  UtilUERegistro.showGenericError(RegistroActivity.this);
                }
              }
            });
  }
  
  /**
   * Obtiene los datos personales del usuario y, si procede, sus suscripciones antes de completar el login.
   *
   * @param aceptaUltimoLegal acepta ultimo legal
   */
  @Override
  public void getPersonalDataUser(UEResponse finalUeResponse, boolean aceptaUltimoLegal, String formLogin) {
    // Fetches personal data in mode "2" with the second flag false. Then, if the subscription
    // interface is enabled, it loads subscriptions. A subscription failure still completes login
    // unless it is NOK with codigo 192. Every path dismisses the loader before calling userLoged
    // or userUnknown.
    tareaDatosUsuarioPersonalesObtener = new TareaDatosUsuarioPersonalesObtener(this, false, () -> {
      SubscriptionInterface subscriptionInterface = UERegistroManager.getInstance().getSubscriptionInterface();
      if (subscriptionInterface != null && subscriptionInterface.isSubscriptionsEnabled()) {
        UERegistroManager.getInstance().loadSubscriptions(this, new ConnectionsResponseStringInterface() {
          @Override
          public void onSuccess(String subs) {
            dismissLoading();
            userLoged(finalUeResponse, aceptaUltimoLegal, formLogin);
          }
          
          @Override
          public void onError(String string) {
            dismissLoading();
            UEResponse ueResponseError = UtilParser.getUeResponse(string);
            if (ueResponseError != null && TextUtils.equals(ueResponseError.getStatus(), "NOK") && ueResponseError.getCodigo() == 192) {
              UERegistroManager.getInstance().userUnknown(RegistroActivity.this);
              return;
            }
            userLoged(finalUeResponse, aceptaUltimoLegal, formLogin);
          }
        });
        
      } else {
        dismissLoading();
        userLoged(finalUeResponse, aceptaUltimoLegal, formLogin);
      }
    });
    
    tareaDatosUsuarioPersonalesObtener.executeOnExecutor(TareaDatosUsuarioPersonalesObtener.THREAD_POOL_EXECUTOR,
            codPortal, "2");
  }
  
  /**
   * Intenta enviar los datos adicionales obtenidos (fecha nacimiento y sexo) cuando no todos los datos obligatorios
   * requeridos para completar el registro se han podido extraer del login social
   *
   * @return boolean true si tenía que enviar datos adicionales, false si no.
   */
  private boolean enviarDatosAdicionalesGuardadosRegistro() {
    
    // Reads FEC_NACIMIENTO and SEXO from the default shared preferences, copies each into
    // UERegistroPreferences, and sends them as fields with codTipo "3". Returns true when at least
    // one was sent; for example, only SEXO present gives one field and true.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RegistroActivity.this);
    
    // Cargar los datos adicionales de Shared y enviarlos cuando se complete el registro
    List<CampoRegistro> camposRegistro = new ArrayList<>();
    List<Tipologia> tipologias = new ArrayList<>(); // No hay tipologías en registro
    
    
    // Comprobar si los datos adicionales (fecha de nacimiento y sexo) están guardados en Shared para enviarlos
    
    if (preferences.contains("FEC_NACIMIENTO")) {
      CampoRegistro campoFecha = new CampoRegistro();
      campoFecha.setCodCampo("FEC_NACIMIENTO");
      campoFecha.setCodTipo("3");
      String fechanacimiento = preferences.getString("FEC_NACIMIENTO", "");
      campoFecha.setValor(fechanacimiento);
      camposRegistro.add(campoFecha);
      
      SharedPreferences sharedPreferences = getSharedPreferences("UERegistroPreferences",
              MODE_PRIVATE);
      SharedPreferences.Editor edit = sharedPreferences.edit();
      edit.putString("fecNacimiento", fechanacimiento);
      edit.apply();
      
    }
    if (preferences.contains("SEXO")) {
      CampoRegistro campoSexo = new CampoRegistro();
      campoSexo.setCodCampo("SEXO");
      campoSexo.setCodTipo("3");
      // "H" is only a fallback for getString. The key was checked just above, so the stored value
      // is normally used.
      String sexo = preferences.getString("SEXO", "H");
      campoSexo.setValor(sexo);
      camposRegistro.add(campoSexo);
      
      SharedPreferences sharedPreferences = getSharedPreferences("UERegistroPreferences",
              MODE_PRIVATE);
      SharedPreferences.Editor edit = sharedPreferences.edit();
      edit.putString("sexo", sexo);
      edit.apply();
      
    }
    
    
    // Si hay datos a enviar, enviarlos al acabar el registro
    if (!camposRegistro.isEmpty()) {
      // saveData false is passed to the task, and the list is non-empty here, so the task is
      // always started.
      enviarDatosAdicionales(camposRegistro, tipologias, false);
    }
    
    // Eliminar los datos adicionales guardados de Shared ya que se han enviado
    if (preferences.contains("FEC_NACIMIENTO")) {
      preferences.edit().remove("FEC_NACIMIENTO").apply();
      
    }
    if (preferences.contains("SEXO")) {
      preferences.edit().remove("SEXO").apply();
    }
    return !camposRegistro.isEmpty();
  }
  
  /**
   * Usuario ya logado en nuestro backend
   *
   * @param ueResponse        el user
   * @param aceptaUltimoLegal si acepta ultimo legal
   * @param formLogin         origen del login que se notifica
   */
  private void userLoged(UEResponse ueResponse, boolean aceptaUltimoLegal, String formLogin) {
    
    // Notifies the host first, then sends any stored additional data. With aceptaUltimoLegal, a
    // thanks dialog delays the result until it is dismissed; otherwise the result is built
    // straight away.
    notifyUserLoged(formLogin);
    
    // Enviar cualquier dato adicional almacenado al acabar un registro antes de retornar a app padre:
    boolean additionalDataSend = enviarDatosAdicionalesGuardadosRegistro();
    
    // Obtener la información sobre datos adicionales recibida
    JSONObject jDatosAdicionales = ueResponse.getDatosAdicionales();
    
    if (aceptaUltimoLegal) {
      UEDialogModal dialogModal = this.getUeDialogModal(ueResponse, jDatosAdicionales, additionalDataSend);
      dialogModal.show();
    } else {
      Intent intent = new Intent();
      
      intent.putExtra("extra_registro_codigo_portal", codPortal);
      
      // csp and the datosAdicionales payload go back only when csp is set and the response data
      // has codigo 193. optInt returns 0 for a missing codigo, so that case takes the plain result
      // branch.
      if ((codCSP != null) && (ueResponse.getData() != null) && (ueResponse.getData().optInt("codigo") == 193)) {
        intent.putExtra("extra_registro_csp", codCSP);
        // Enviar los datosAdicionales a la app padre
        if (jDatosAdicionales != null && !TextUtils.isEmpty(jDatosAdicionales.toString())) {
          intent.putExtra("datosAdicionales", jDatosAdicionales.toString());
        }
        
        setResultAndFinish(additionalDataSend, jDatosAdicionales, intent);
        
      } else {
        setResultAndFinish(additionalDataSend, null, intent);
      }
    }
  }
  
  /**
   * Dialogo para indicar que verazmente el usuario ha aceptado sus condiciones
   *
   * @return dialogo creado
   */
  private UEDialogModal getUeDialogModal(UEResponse finalUeResponse, JSONObject jDatosAdicionales, boolean additionalDataSend) {
    // Shows a thanks dialog. On dismiss it builds the same result intent as the non-legal branch
    // of userLoged, and any exception while doing so still finishes with the plain result.
    UEDialogModal dialogModal = new UEDialogModal(this);
    dialogModal.setTextTitle("Condiciones aceptadas");
    dialogModal.setText("\u00a1Gracias! Puedes revisar los datos de tu cuenta en \"Mi perfil\"");
    dialogModal.setOnDismissListener(dialog -> {
      // Aqui se tiene que cerrar la activity del Registro
      Intent returnIntent = new Intent();
      
      try {
        returnIntent.putExtra("extra_registro_codigo_portal", codPortal);
        if ((codCSP != null) && (finalUeResponse.getData() != null) && (finalUeResponse.getData().optInt("codigo") == 193)) {
          returnIntent.putExtra("extra_registro_csp", codCSP);
          // Enviar los datos Adicionales a la app padre
          if (jDatosAdicionales != null && !TextUtils.isEmpty(jDatosAdicionales.toString())) {
            returnIntent.putExtra("datosAdicionales", jDatosAdicionales.toString());
          }
          
          setResultAndFinish(additionalDataSend, jDatosAdicionales, returnIntent);
          
        } else {
          setResultAndFinish(additionalDataSend, null, returnIntent);
        }
      } catch (Exception e) {
        Log.e("UERegistro", e.getMessage() + "\n" + e.getLocalizedMessage());
        setResultAndFinish(additionalDataSend, null, returnIntent);
      }
    });
    return dialogModal;
  }
  
  /**
   * When no data was sent, no payload came back, a service id is configured and gender/date are
   * shown, pending data is checked asynchronously, attached if non-empty, and RESULT_OK is set
   * without param_update_edition. For example, additionalDataSend true skips straight to the lines
   * below.
   */
  private void setResultAndFinish(boolean additionalDataSend, JSONObject jDatosAdicionales, Intent returnIntent) {
    if (!additionalDataSend && (jDatosAdicionales == null || TextUtils.isEmpty(jDatosAdicionales.toString()))) {
      RegistroDataInterface dataInterface = UERegistroManager.getInstance().getDataInterface();
      if (dataInterface != null && !TextUtils.isEmpty(dataInterface.getIdServiceAditionalData())
              && UERegistroManager.getInstance().hasToShowGeneroFecha()) {
        UERegistroManager.getInstance()
                .comprobarDatosAdicionalesPendientes(this, codPortal, additionalData -> {
                  if (!TextUtils.isEmpty(additionalData)) {
                    returnIntent.putExtra("datosAdicionales", additionalData);
                  }
                  
                  setResult(RESULT_OK, returnIntent);
                  finish();
                });
        return;
      }
    }
    // Direct path: RESULT_OK with the update-edition flag and whatever extras the caller already
    // put in the intent.
    returnIntent.putExtra("param_update_edition", updateEdition);
    setResult(RESULT_OK, returnIntent);
    finish();
  }
  
  public void logout() {
    // Public entry point to the private logout request.
    logoutUser();
  }
  
  /**
   * Permite deslogarse del backend
   */
  private void logoutUser() {
    // Shows the loader before the request. If building the body fails, only the generic error is
    // shown.
    showLoading();
    JSONObject jsonObject = new JSONObject();
    String url = UtilUERegistro.obtenerDominioPortal() + getString(R.string.url_post_logout);
    try {
      // Sends the stored login token with the portal code, which is parsed with Integer.valueOf
      // like in loginUser.
      jsonObject.put("token", UERegistroManager.getInstance().getTokenLogin(RegistroActivity.this));
      jsonObject.put("portal", Integer.valueOf(codPortal));
    } catch (JSONException e) {
      e.printStackTrace();
      UtilUERegistro.showGenericError(RegistroActivity.this);
      return;
    }
    
    UERegistroManager.getInstance()
            .getConnectionDataInterface()
            .postJSONRequest(url, jsonObject, true, new ConnectionsResponseJSONInterface() {
              @Override
              public void onSuccess(JSONObject response) {
                dismissLoading();
                // csp is cleared on any successful HTTP reply, even one whose body lacks a token.
                codCSP = null;
                UEResponse ueResponse = UtilParser.getUeResponse(response.toString());
                // Logout counts as done only when the body parses and carries a token. The local
                // session and Google credential state are then cleared, and LOGOUT_RESULT_CODE is
                // returned.
                if ((ueResponse != null) && (ueResponse.getToken() != null)) {
                  Log.v("UERegistro", "Token recibido");
                  UERegistroManager.getInstance().logoutUsuario(RegistroActivity.this);
                  googleSingOut();
                  
                  
                  // Aqui se sale de login ----------------
                  setResult(LOGOUT_RESULT_CODE);
                  finish();
                  // --------------------------------------
                } else {
                  Log.e("UERegistro", "logout USER No se ha recibido ningun token para estar logado...");
                  UtilUERegistro.showGenericError(RegistroActivity.this);
                }
              }
              
              @Override
              public void onError(String err) {
                // Ocultar progress
                dismissLoading();
                
                UEResponse errorResponse = UtilParser.getUeResponse(err);
                // NOK with codigo 192 clears the local session but neither sets a result nor
                // finishes, unlike the success path.
                if (errorResponse != null && TextUtils.equals(errorResponse.getStatus(), "NOK") && errorResponse.getCodigo() == 192) {
                  UERegistroManager.getInstance().logoutUsuario(RegistroActivity.this);
                  return;
                }
                
                UtilUERegistro.showGenericError(RegistroActivity.this);
              }
            });
  }
  
  /**
   * Lanza el envío de los datos adicionales seleccionados.
   *
   * @param collection datos adicionales seleccionados.
   */
  public void enviarDatosAdicionales(Collection<CampoRegistro> collection, Collection<Tipologia> tipologias) {
    enviarDatosAdicionales(collection, tipologias, true);
  }
  
  /**
   * Cancels the previous send and starts a new task only when both collections are non-null.
   * Otherwise a modal says there is nothing to send and, when saveData is true, finishes the
   * activity on dismiss. The two-argument overload passes saveData true.
   */
  public void enviarDatosAdicionales(Collection<CampoRegistro> collection, Collection<Tipologia> tipologias, boolean saveData) {
    if (tareaDatosAdicionalesEnvio != null) {
      tareaDatosAdicionalesEnvio.cancel(true);
      tareaDatosAdicionalesEnvio = null;
    }
    
    if (collection != null & tipologias != null) {
      tareaDatosAdicionalesEnvio = new TareaDatosAdicionalesEnvio(this, collection, tipologias, saveData);
      tareaDatosAdicionalesEnvio.executeOnExecutor(TareaDatosAdicionalesEnvio.THREAD_POOL_EXECUTOR);
    } else {
      UEDialogModal dialogModal = new UEDialogModal(this);
      dialogModal.setText(getString(R.string.no_additional_data_for_send));
      dialogModal.setOnDismissListener(dialog -> {
        if (saveData) {
          finish();
        }
      });
      dialogModal.show();
    }
  }
  
  /**
   * Enviar al webservice si ha aceptado los datos adicionales del Legal
   */
  public void irEnvioDatosAdicionalesLegalEnvio() {
    // Acts only while the additional-data fragment is attached. The task receives that fragment
    // instance, and any previous send is cancelled first.
    if (getSupportFragmentManager().findFragmentByTag("FragmentDatosAdicionales") != null) {
      FragmentAdditionalData frgAdditionalData = (FragmentAdditionalData) getSupportFragmentManager().findFragmentByTag(
              "FragmentDatosAdicionales");
      if (tareaDatosAdicionalesLegalesEnvio != null) {
        tareaDatosAdicionalesLegalesEnvio.cancel(true);
        tareaDatosAdicionalesLegalesEnvio = null;
      }
      tareaDatosAdicionalesLegalesEnvio = new TareaDatosAdicionalesLegalesEnvio(this, frgAdditionalData);
      tareaDatosAdicionalesLegalesEnvio.executeOnExecutor(TareaDatosAdicionalesEnvio.THREAD_POOL_EXECUTOR);
    }
  }
  
  // endregion ------------------------------------------------------------------------------------
  
  // region Utilidades ----------------------------------------------------------------------------
  
  /**
   * Para ocultar el teclado cuando se abre (Metodo importante para cuando no se tiene preparado por defecto)
   */
  public void hideKeyboard() {
    // Check if no view has focus:
    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // When nothing has focus, a fresh View stands in so getWindowToken can still be called.
    View view = getCurrentFocus();
    if (view == null) {
      view = new View(this);
    }
    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  
  /**
   * Al hacer un callOnBack, el comportamiento es salir de la actividad, pero si estamos dentro de un fragment
   * que necesita rellenar datos de campos obligatorios, entonces el comportamiento para la activity respecto a la
   * salida de esta es distinto. Este método es igual que el callOnBack del padre solo que añadiendo un condicional
   * más para no retornar con el resultOK sino con otro output (ADDITIONAL_DATA_MANDATORY_CLOSED_RESULT_CODE) el
   * cual nos permite leer desde el activityForResult donde se hace el startActivityForResult para el registro y
   * realizar lo que se desee sin tener que comprobar sino nuevamente los datos adicionales.
   * <p>
   * Finalizar (volver atrás)
   */
  @Override
  public void callOnBack() {
    
    // Comprobar en que fragment se mantiene el focus para encontrar el campo obligatorio
    Fragment fragmentShowed = getFragmentShowed();
    // Sets a result before delegating: the mandatory-fields code while required fields remain, or
    // CLOSE_APP_CODE for forced login on the anonymous register tabs. Any other case keeps
    // whatever result was set earlier, such as RESULT_CANCELED from the home button.
    if (fragmentShowed instanceof FragmentAdditionalData) {
      if (((FragmentAdditionalData) fragmentShowed).haveRequiredFields()) {
        setResult(RegistroActivity.ADDITIONAL_DATA_MANDATORY_CLOSED_RESULT_CODE);
      }
    } else if ((fragmentShowed instanceof FragmentTabsRegister) && !UERegistroManager.getInstance()
            .isUsuarioLogado(this) && isLoginForce) {
      setResult(CLOSE_APP_CODE);
      
    }
    super.callOnBack();
  }
  
  public void goToViewPagerElement(int pos) {
    // Moves the register pager to the given page if the pager is in the current layout; otherwise
    // nothing happens.
    ViewPager2 pager = findViewById(R.id.register__viewpager);
    if (pager != null) {
      pager.setCurrentItem(pos);
    }
  }
  
  // endregion ------------------------------------------------------------------------------------
  
  /**
   * Permite iniciar el flujo para login con el servicio de Google con Credential Manager.
   *
   * @param credential objeto para usar con login
   */
  private void googleSignInSuccessfully(GoogleIdTokenCredential credential) {
    // Hands the Google ID credential to UERegistroSocialManager. showLoading does nothing here if
    // the dialog from onGoogleSignInClicked is still added.
    Log.d("RegistroActivity", "googleSignInSuccessfully (Credential Manager): " + credential.getId());
    showLoading();
    UERegistroSocialManager.Companion.getInstance(this, this, this).comprobarAppLoginSocial(credential);
  }
  
  /**
   * Without a configured web client id the flow stops with a generic error before any system UI
   * appears.
   */
  @Override
  public void onGoogleSignInClicked() {
    String webClientId = UERegistroManager.getInstance().getGoogleWebClientId();
    if (TextUtils.isEmpty(webClientId)) {
      Log.e("UERegistro", "Google Web Client ID no est\u00e1 configurado.");
      UtilUERegistro.showGenericError(this);
      return;
    }
    
    // Offers all Google accounts on the device, not only ones already authorised, never
    // auto-selects, and attaches a fresh nonce to each request.
    GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(webClientId)
            .setAutoSelectEnabled(false)
            .setNonce(UtilUERegistro.generateNonce())
            .build();
    
    GetCredentialRequest request = new GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build();
    
    CredentialManager credentialManager = CredentialManager.create(this);
    
    showLoading();
    // The callbacks run on the main executor, so fragment and dialog calls inside them are on the
    // UI thread.
    credentialManager.getCredentialAsync(
            this,
            request,
            null, // cancellationSignal
            ContextCompat.getMainExecutor(this),
            new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
              @Override
              public void onResult(GetCredentialResponse result) {
                // Esto ejecuta en el hilo principal gracias a ContextCompat.getMainExecutor
                Credential credential = result.getCredential();
                
                if (credential instanceof CustomCredential) {
                  CustomCredential customCredential = (CustomCredential) credential;
                  
                  // Only the Google ID token type is parsed. If createFrom fails, the loader is
                  // dismissed and the generic error is shown.
                  if (customCredential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                    try {
                      GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(
                              customCredential.getData()
                      );
                      googleSignInSuccessfully(googleIdTokenCredential);
                      
                    } catch (Exception e) {
                      dismissLoading();
                      Log.e("UERegistro", "Error al parsear la credencial de Google.", e);
                      UtilUERegistro.showGenericError(RegistroActivity.this);
                    }
                    
                  }
                }
              }
              
              @Override
              public void onError(GetCredentialException e) {
                // Every failure, including the user cancelling the picker, only dismisses the
                // loader and logs.
                dismissLoading();
                Log.e("UERegistro", "Credential Manager FAILED: ", e);
              }
            }
    );
  }
  
  /**
   * Clears the Credential Manager state asynchronously and only logs the outcome. The SwG
   * entitlements are cleared straight away through the social manager, without waiting for that
   * callback.
   */
  @Override
  public void googleSingOut() {
    // Usar CredentialManager para limpiar el estado.
    CredentialManager.create(this).clearCredentialStateAsync(
            new ClearCredentialStateRequest(),
            null,
            ContextCompat.getMainExecutor(this),
            new CredentialManagerCallback<Void, ClearCredentialException>() {
              @Override
              public void onResult(@NonNull Void result) {
                Log.d("UERegistro", "Estado de CredentialManager limpiado.");
              }
              
              @Override
              public void onError(@NonNull ClearCredentialException e) {
                Log.e("UERegistro", "Error al limpiar el estado de CredentialManager." + e);
              }
            });
    
    UERegistroSocialManager.Companion.getInstance().clearSwGEntitlements(this);
  }
  
  @Override
  public void onMicrosoftSignInClicked() {
    // Does nothing until the MSAL client has loaded.
    if (mMicrosoftSignInClient != null) {
      SignInParameters.SignInParametersBuilder signInParametersBuilder = SignInParameters.builder();
      // Requests the user.read scope. A cancel only logs. An error containing "already signed"
      // signs the current account out without retrying the sign-in.
      signInParametersBuilder.withActivity(this).withScope("user.read").withCallback(new AuthenticationCallback() {
        @Override
        public void onCancel() {
          Log.d("RegistroActivity", "MicrosoftAuth login canceled");
        }
        
        @Override
        public void onSuccess(IAuthenticationResult authenticationResult) {
          Log.d("RegistroActivity", "MicrosoftAuth login success");
          microsoftSignInSuccessfully(authenticationResult);
        }
        
        @Override
        public void onError(MsalException e) {
          Log.d("RegistroActivity", "MicrosoftAuth login error: " + e);
          // si el error es que el usuario ya está logado, deslogarse
          if (e.toString().contains("already signed")) {
            onMicrosoftSingOut();
          }
        }
      });
      mMicrosoftSignInClient.signIn(signInParametersBuilder.build());
    }
  }
  
  private void microsoftSignInSuccessfully(IAuthenticationResult authenticationResult) {
    Log.e("LOGINSOCIAL", "llego aqu\u00ed microsoftSignInSuccessfully");
    // Passes the MSAL account from the result to UERegistroSocialManager. A null result is only
    // logged.
    if (authenticationResult != null) {
      Log.d("LOGINSOCIAL", "llego aqu\u00ed microsoftSignInSuccessfully result not null");
      UERegistroSocialManager.Companion.getInstance(this, this, this).comprobarAppLoginSocial(authenticationResult.getAccount());
    } else {
      Log.d("LOGINSOCIAL", "llego aqu\u00ed microsoftSignInSuccessfully result IS null");
    }
    
  }
  
  @Override
  public void onMicrosoftSingOut() {
    Log.e("LOGINSOCIAL", "llego aqu\u00ed onMicrosoftSingOut");
    if (mMicrosoftSignInClient != null) {
      // The MSAL signOut used here is the blocking variant that throws InterruptedException, so it
      // runs on a new thread. Failures are only logged.
      new Thread(() -> {
        try {
          mMicrosoftSignInClient.signOut();
        } catch (MsalException | InterruptedException e) {
          Log.e(getClass().getSimpleName(), "onMicrosoftSingOut: " + e.getMessage(), e);
        }
      }).start();
    }
  }
  
  @Override
  public void dismissLoading() {
    // Does nothing until a dialog has been created; otherwise it dismisses the shared instance.
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
  }
  
  // region MySession Interface
  
  @Override
  public void showLegalFragment(String formLogin, FragmentTabLoginPasswordConditions.ConditionsListener conditionsListener) {
    // Opens the conditions fragment under tag FragmentLoginConditions, the tag that
    // showErrorLoginPassword looks up when the password form is absent.
    FragmentTabLoginPasswordConditions frg = FragmentTabLoginPasswordConditions.Companion.getInstance(formLogin, false,
            conditionsListener);
    goToFragment(frg, "FragmentLoginConditions");
  }
  
  @Override
  public void onClickCloseSession(ActiveSessionUi item, String password,
                                  OnSessionChangeInterface onSessionChangeInterface) {
    String url;
    // An empty or null password picks the URL overload without it. deleteSession then receives the
    // URL, the session item and the change listener.
    if (TextUtils.isEmpty(password)) {
      url = UERegistroManager.getInstance().deleteSessionsURL(this, item.getSid());
    } else {
      url = UERegistroManager.getInstance().deleteSessionsURL(this, item.getSid(), password);
    }
    deleteSession(url, item, onSessionChangeInterface);
  }
  
  @Override
  public Context getContext() {
    // Returns the activity itself as the Context the sessions interface asks for.
    return this;
  }
  
  // endregion
  
  /**
   * Interface con acciones concretas para la activity contenedora del registro
   */
  public interface ActionListener {
    /**
     * Cuando la activity contenedora hace click sobre el botón "cerrar" mientras se muestra el registro
     *
     * @param tab pestaña seleccionada
     */
    void onCloseButtonListener(FragmentTabsRegister.TabSelected tab);
  }
}
