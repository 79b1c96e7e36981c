/*
 * Holds the views of the fragment_tamano_texto_configuracion layout: a LinearLayout root
 * containing a cover block with title and author texts, a text apariencia_pantalla_text,
 * font_decrement and font_increment texts, and a RelativeLayout fontsize_seekbar with a
 * description and a SeekBar. inflate builds the tree and hands it to bind. bind looks up ten
 * children by id in a fixed order and returns a binding only if all are present; otherwise it
 * throws a NullPointerException with the first missing id's name. One field,
 * aparienciaFragmentContainer, is not looked up but is the root itself.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentTamanoTextoConfiguracionBinding implements ViewBinding {
  /**
   * The same object as aparienciaFragmentContainer; both are the root LinearLayout that getRoot
   * returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aparienciaCover;

  @NonNull
  public final TextView aparienciaCoverAutor;

  @NonNull
  public final LinearLayout aparienciaCoverContainer;

  @NonNull
  public final TextView aparienciaCoverTitle;

  /**
   * Refers to the very same LinearLayout as rootView, so layout or visibility changes through
   * either one act on a single view.
   */
  @NonNull
  public final LinearLayout aparienciaFragmentContainer;

  @NonNull
  public final TextView aparienciaPantallaText;

  @NonNull
  public final TextView fontDecrement;

  @NonNull
  public final TextView fontIncrement;

  /**
   * This is a RelativeLayout, not the SeekBar; the SeekBar itself is held in seekbarControl.
   */
  @NonNull
  public final RelativeLayout fontsizeSeekbar;

  @NonNull
  public final TextView fontsizeSeekbarDesc;

  @NonNull
  public final SeekBar seekbarControl;

  private FragmentTamanoTextoConfiguracionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aparienciaCover, @NonNull TextView aparienciaCoverAutor,
      @NonNull LinearLayout aparienciaCoverContainer, @NonNull TextView aparienciaCoverTitle,
      @NonNull LinearLayout aparienciaFragmentContainer, @NonNull TextView aparienciaPantallaText,
      @NonNull TextView fontDecrement, @NonNull TextView fontIncrement,
      @NonNull RelativeLayout fontsizeSeekbar, @NonNull TextView fontsizeSeekbarDesc,
      @NonNull SeekBar seekbarControl) {
    this.rootView = rootView;
    this.aparienciaCover = aparienciaCover;
    this.aparienciaCoverAutor = aparienciaCoverAutor;
    this.aparienciaCoverContainer = aparienciaCoverContainer;
    this.aparienciaCoverTitle = aparienciaCoverTitle;
    this.aparienciaFragmentContainer = aparienciaFragmentContainer;
    this.aparienciaPantallaText = aparienciaPantallaText;
    this.fontDecrement = fontDecrement;
    this.fontIncrement = fontIncrement;
    this.fontsizeSeekbar = fontsizeSeekbar;
    this.fontsizeSeekbarDesc = fontsizeSeekbarDesc;
    this.seekbarControl = seekbarControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTamanoTextoConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTamanoTextoConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching happens below, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tamano_texto_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; the cast that checks this happens partway through the
   * lookups, not only at the end.
   */
  @NonNull
  public static FragmentTamanoTextoConfiguracionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is stored before each lookup. If apariencia_cover_title and seekbar_control were both
      // absent, the message would name apariencia_cover_title, which is checked first.
      id = R.id.apariencia_cover;
      LinearLayout aparienciaCover = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaCover == null) {
        break missingId;
      }

      id = R.id.apariencia_cover_autor;
      TextView aparienciaCoverAutor = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaCoverAutor == null) {
        break missingId;
      }

      id = R.id.apariencia_cover_container;
      LinearLayout aparienciaCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaCoverContainer == null) {
        break missingId;
      }

      id = R.id.apariencia_cover_title;
      TextView aparienciaCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaCoverTitle == null) {
        break missingId;
      }

      // Takes the root for this field instead of searching for a child, so id stays unchanged and
      // this step can never break out. If the root is not a LinearLayout, the cast throws
      // ClassCastException here, after the four cover lookups succeed.
      LinearLayout aparienciaFragmentContainer = (LinearLayout) rootView;

      id = R.id.apariencia_pantalla_text;
      TextView aparienciaPantallaText = ViewBindings.findChildViewById(rootView, id);
      if (aparienciaPantallaText == null) {
        break missingId;
      }

      id = R.id.font_decrement;
      TextView fontDecrement = ViewBindings.findChildViewById(rootView, id);
      if (fontDecrement == null) {
        break missingId;
      }

      id = R.id.font_increment;
      TextView fontIncrement = ViewBindings.findChildViewById(rootView, id);
      if (fontIncrement == null) {
        break missingId;
      }

      id = R.id.fontsize_seekbar;
      RelativeLayout fontsizeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (fontsizeSeekbar == null) {
        break missingId;
      }

      id = R.id.fontsize_seekbar_desc;
      TextView fontsizeSeekbarDesc = ViewBindings.findChildViewById(rootView, id);
      if (fontsizeSeekbarDesc == null) {
        break missingId;
      }

      id = R.id.seekbar_control;
      // The child under seekbar_control must be a SeekBar or a subclass, or the assignment throws
      // ClassCastException.
      SeekBar seekbarControl = ViewBindings.findChildViewById(rootView, id);
      if (seekbarControl == null) {
        break missingId;
      }

      return new FragmentTamanoTextoConfiguracionBinding((LinearLayout) rootView, aparienciaCover,
          aparienciaCoverAutor, aparienciaCoverContainer, aparienciaCoverTitle,
          aparienciaFragmentContainer, aparienciaPantallaText, fontDecrement, fontIncrement,
          fontsizeSeekbar, fontsizeSeekbarDesc, seekbarControl);
    }
    // Reached only through a break. The stored id is turned into its resource name so the
    // exception says which view the tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
