/*
 * Binds the fragment_config layout, a ScrollView holding fourteen required children, to typed
 * fields: ten TextViewCustomFont entries, a plain TextView, an ImageView and a LinearLayout.
 * inflate creates the view tree and passes its root to bind. bind resolves every id in turn, stops
 * at the first one it cannot find and throws with that id's resource name. When every lookup
 * succeeds, it hands all the references to the private constructor. Nothing is reassigned after
 * that.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public final class FragmentConfigBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ScrollView, so this layout's outermost element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every entry from here down is found under the root by id; bind guarantees each is non-null
   * when the object is built.
   */
  @NonNull
  public final TextViewCustomFont ajustesApariencia;

  @NonNull
  public final TextViewCustomFont ajustesCompartir;

  @NonNull
  public final TextViewCustomFont ajustesConsentimiento;

  @NonNull
  public final TextViewCustomFont ajustesContacta;

  @NonNull
  public final TextViewCustomFont ajustesDebug;

  @NonNull
  public final TextViewCustomFont ajustesDispositivos;

  @NonNull
  public final TextViewCustomFont ajustesIdioma;

  @NonNull
  public final TextViewCustomFont ajustesPolitica;

  @NonNull
  public final TextViewCustomFont ajustesTerminos;

  @NonNull
  public final TextViewCustomFont ajustesValorar;

  /**
   * Unlike the entries around it, this is declared as a plain TextView. The lookup returns
   * whatever type the assignment asks for, so the declared type here decides which class the view
   * under ajustes_version must be.
   */
  @NonNull
  public final TextView ajustesVersion;

  @NonNull
  public final ImageView logoMarcaAjustes;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextViewCustomFont notificacionTest;

  /**
   * Only bind calls this, after all fourteen lookups have succeeded.
   */
  private FragmentConfigBinding(@NonNull ScrollView rootView,
      @NonNull TextViewCustomFont ajustesApariencia,
      @NonNull TextViewCustomFont ajustesCompartir,
      @NonNull TextViewCustomFont ajustesConsentimiento,
      @NonNull TextViewCustomFont ajustesContacta, @NonNull TextViewCustomFont ajustesDebug,
      @NonNull TextViewCustomFont ajustesDispositivos, @NonNull TextViewCustomFont ajustesIdioma,
      @NonNull TextViewCustomFont ajustesPolitica, @NonNull TextViewCustomFont ajustesTerminos,
      @NonNull TextViewCustomFont ajustesValorar, @NonNull TextView ajustesVersion,
      @NonNull ImageView logoMarcaAjustes, @NonNull LinearLayout mainContainer,
      @NonNull TextViewCustomFont notificacionTest) {
    this.rootView = rootView;
    this.ajustesApariencia = ajustesApariencia;
    this.ajustesCompartir = ajustesCompartir;
    this.ajustesConsentimiento = ajustesConsentimiento;
    this.ajustesContacta = ajustesContacta;
    this.ajustesDebug = ajustesDebug;
    this.ajustesDispositivos = ajustesDispositivos;
    this.ajustesIdioma = ajustesIdioma;
    this.ajustesPolitica = ajustesPolitica;
    this.ajustesTerminos = ajustesTerminos;
    this.ajustesValorar = ajustesValorar;
    this.ajustesVersion = ajustesVersion;
    this.logoMarcaAjustes = logoMarcaAjustes;
    this.mainContainer = mainContainer;
    this.notificacionTest = notificacionTest;
  }

  /**
   * Returns the ScrollView the whole layout hangs from; a caller that inflated it without a parent
   * typically returns this from its view-creation step.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from any container.
   */
  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method itself calls addView
   * on it.
   */
  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root afterwards keeps the return value as the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path below can report exactly which id failed.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so if several ids are absent only
      // the earliest one, starting from ajustes_apariencia, is reported.
      id = R.id.ajustes_apariencia;
      TextViewCustomFont ajustesApariencia = ViewBindings.findChildViewById(rootView, id);
      if (ajustesApariencia == null) {
        break missingId;
      }

      id = R.id.ajustes_compartir;
      TextViewCustomFont ajustesCompartir = ViewBindings.findChildViewById(rootView, id);
      if (ajustesCompartir == null) {
        break missingId;
      }

      id = R.id.ajustes_consentimiento;
      TextViewCustomFont ajustesConsentimiento = ViewBindings.findChildViewById(rootView, id);
      if (ajustesConsentimiento == null) {
        break missingId;
      }

      id = R.id.ajustes_contacta;
      TextViewCustomFont ajustesContacta = ViewBindings.findChildViewById(rootView, id);
      if (ajustesContacta == null) {
        break missingId;
      }

      id = R.id.ajustes_debug;
      TextViewCustomFont ajustesDebug = ViewBindings.findChildViewById(rootView, id);
      if (ajustesDebug == null) {
        break missingId;
      }

      id = R.id.ajustes_dispositivos;
      TextViewCustomFont ajustesDispositivos = ViewBindings.findChildViewById(rootView, id);
      if (ajustesDispositivos == null) {
        break missingId;
      }

      id = R.id.ajustes_idioma;
      TextViewCustomFont ajustesIdioma = ViewBindings.findChildViewById(rootView, id);
      if (ajustesIdioma == null) {
        break missingId;
      }

      id = R.id.ajustes_politica;
      TextViewCustomFont ajustesPolitica = ViewBindings.findChildViewById(rootView, id);
      if (ajustesPolitica == null) {
        break missingId;
      }

      id = R.id.ajustes_terminos;
      TextViewCustomFont ajustesTerminos = ViewBindings.findChildViewById(rootView, id);
      if (ajustesTerminos == null) {
        break missingId;
      }

      id = R.id.ajustes_valorar;
      TextViewCustomFont ajustesValorar = ViewBindings.findChildViewById(rootView, id);
      if (ajustesValorar == null) {
        break missingId;
      }

      id = R.id.ajustes_version;
      TextView ajustesVersion = ViewBindings.findChildViewById(rootView, id);
      if (ajustesVersion == null) {
        break missingId;
      }

      id = R.id.logo_marca_ajustes;
      // The only image in the layout; like the others, a view of a different class under this id
      // fails on assignment with ClassCastException instead of returning null.
      ImageView logoMarcaAjustes = ViewBindings.findChildViewById(rootView, id);
      if (logoMarcaAjustes == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.notificacion_test;
      TextViewCustomFont notificacionTest = ViewBindings.findChildViewById(rootView, id);
      if (notificacionTest == null) {
        break missingId;
      }

      // Reached only when all fourteen references are non-null; the root cast still requires a
      // ScrollView.
      return new FragmentConfigBinding((ScrollView) rootView, ajustesApariencia, ajustesCompartir,
          ajustesConsentimiento, ajustesContacta, ajustesDebug, ajustesDispositivos, ajustesIdioma,
          ajustesPolitica, ajustesTerminos, ajustesValorar, ajustesVersion, logoMarcaAjustes,
          mainContainer, notificacionTest);
    }
    // If, for example, ajustes_debug is absent, id still holds R.id.ajustes_debug here, and the
    // message ends with id/ajustes_debug.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
