/*
 * Binds the action_bar_search layout: a top LinearLayout, a letter-icon layout, a header text and
 * a UESearchEditText. bind looks them up in that order and binds the letter-icon view through
 * LetterIconUserLayoutBinding.bind. It throws for the first view that is missing.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.views.UESearchEditText;

public final class ActionBarSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBarSearchTopLayout;

  @NonNull
  public final LetterIconUserLayoutBinding layoutLetterIcon;

  @NonNull
  public final TextView textCabecera;

  @NonNull
  public final UESearchEditText ueMenuSearchEdittext;

  private ActionBarSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionBarSearchTopLayout,
      @NonNull LetterIconUserLayoutBinding layoutLetterIcon, @NonNull TextView textCabecera,
      @NonNull UESearchEditText ueMenuSearchEdittext) {
    this.rootView = rootView;
    this.actionBarSearchTopLayout = actionBarSearchTopLayout;
    this.layoutLetterIcon = layoutLetterIcon;
    this.textCabecera = textCabecera;
    this.ueMenuSearchEdittext = ueMenuSearchEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which is attached only when
    // requested and always passed to bind.
    View root = inflater.inflate(R.layout.action_bar_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarSearchBinding bind(@NonNull View rootView) {
    // id keeps the first required child view that could not be found
    int id;
    missingId: {
      id = R.id.action_bar_search_top_layout;
      LinearLayout actionBarSearchTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSearchTopLayout == null) {
        break missingId;
      }

      id = R.id.layout_letter_icon;
      // Found as a plain View because its children are bound by a separate binding class.
      View layoutLetterIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutLetterIcon == null) {
        break missingId;
      }
      // The nested bind may throw its own NullPointerException for a view inside that layout,
      // before text_cabecera and the search field are checked.
      LetterIconUserLayoutBinding binding_layoutLetterIcon = LetterIconUserLayoutBinding.bind(layoutLetterIcon);

      id = R.id.text_cabecera;
      TextView textCabecera = ViewBindings.findChildViewById(rootView, id);
      if (textCabecera == null) {
        break missingId;
      }

      // Example: if both text_cabecera and this view are missing, the message names text_cabecera,
      // the earlier lookup.
      id = R.id.ue_menu_search_edittext;
      UESearchEditText ueMenuSearchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ueMenuSearchEdittext == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActionBarSearchBinding((LinearLayout) rootView, actionBarSearchTopLayout,
          binding_layoutLetterIcon, textCabecera, ueMenuSearchEdittext);
    }
    // Runs only after a break; id names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
