/*
 * Wraps the fragment_cmp_rejected layout so callers reach its views through typed final fields
 * instead of repeated id lookups. A caller either calls inflate, which builds the layout and hands
 * the new root to bind, or calls bind directly on a view that already holds this layout. bind
 * looks up each required child in a fixed order and builds an instance only when all ten are
 * present; otherwise it throws, naming the first id it could not find. An instance holds nothing
 * beyond these references and never reassigns them.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class FragmentCmpRejectedBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts the given view to this type, so
   * binding a view whose root is not a ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is a child found by id under the root; bind refuses to build the
   * object if any is absent, so none is null after construction.
   */
  @NonNull
  public final FrameLayout cmpProgressBar;

  @NonNull
  public final TextView cmpRejDescription;

  @NonNull
  public final TextView cmpRejIniciarSesionBtn;

  @NonNull
  public final LinearLayout cmpRejOffersContainer;

  @NonNull
  public final TextView cmpRejPremiumTxt;

  @NonNull
  public final Button didomiBtnAccept;

  @NonNull
  public final TextView premiumAccessTitle;

  @NonNull
  public final Button registerAccessButton;

  @NonNull
  public final LinearLayout registerAccessContainer;

  @NonNull
  public final NestedScrollView scrollView2;

  /**
   * Private so that bind, which has already checked every reference, is the only way to get an
   * instance.
   */
  private FragmentCmpRejectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cmpProgressBar, @NonNull TextView cmpRejDescription,
      @NonNull TextView cmpRejIniciarSesionBtn, @NonNull LinearLayout cmpRejOffersContainer,
      @NonNull TextView cmpRejPremiumTxt, @NonNull Button didomiBtnAccept,
      @NonNull TextView premiumAccessTitle, @NonNull Button registerAccessButton,
      @NonNull LinearLayout registerAccessContainer, @NonNull NestedScrollView scrollView2) {
    this.rootView = rootView;
    this.cmpProgressBar = cmpProgressBar;
    this.cmpRejDescription = cmpRejDescription;
    this.cmpRejIniciarSesionBtn = cmpRejIniciarSesionBtn;
    this.cmpRejOffersContainer = cmpRejOffersContainer;
    this.cmpRejPremiumTxt = cmpRejPremiumTxt;
    this.didomiBtnAccept = didomiBtnAccept;
    this.premiumAccessTitle = premiumAccessTitle;
    this.registerAccessButton = registerAccessButton;
    this.registerAccessContainer = registerAccessContainer;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCmpRejectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater create the root's layout params for that container even when
   * the root is not attached; attachToParent set to true needs a non-null parent, or addView
   * throws.
   */
  @NonNull
  public static FragmentCmpRejectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, because inflate
    // returns the parent instead of the new root when it attaches.
    View root = inflater.inflate(R.layout.fragment_cmp_rejected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCmpRejectedBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; the block cannot
    // simply end, since its last statement returns.
    missingId: {
      id = R.id.cmp_progress_bar;
      FrameLayout cmpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cmpProgressBar == null) {
        break missingId;
      }

      id = R.id.cmp_rej_description;
      TextView cmpRejDescription = ViewBindings.findChildViewById(rootView, id);
      if (cmpRejDescription == null) {
        break missingId;
      }

      id = R.id.cmp_rej_iniciar_sesion_btn;
      TextView cmpRejIniciarSesionBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmpRejIniciarSesionBtn == null) {
        break missingId;
      }

      id = R.id.cmp_rej_offers_container;
      LinearLayout cmpRejOffersContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmpRejOffersContainer == null) {
        break missingId;
      }

      id = R.id.cmp_rej_premium_txt;
      TextView cmpRejPremiumTxt = ViewBindings.findChildViewById(rootView, id);
      if (cmpRejPremiumTxt == null) {
        break missingId;
      }

      id = R.id.didomi__btn__accept;
      Button didomiBtnAccept = ViewBindings.findChildViewById(rootView, id);
      if (didomiBtnAccept == null) {
        break missingId;
      }

      id = R.id.premium_access_title;
      TextView premiumAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumAccessTitle == null) {
        break missingId;
      }

      id = R.id.register_access_button;
      Button registerAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (registerAccessButton == null) {
        break missingId;
      }

      id = R.id.register_access_container;
      LinearLayout registerAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerAccessContainer == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      NestedScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      return new FragmentCmpRejectedBinding((ConstraintLayout) rootView, cmpProgressBar,
          cmpRejDescription, cmpRejIniciarSesionBtn, cmpRejOffersContainer, cmpRejPremiumTxt,
          didomiBtnAccept, premiumAccessTitle, registerAccessButton, registerAccessContainer,
          scrollView2);
    }
    // getResourceName turns the int id into a readable package:type/entry name, so a missing
    // description view is reported ending in id/cmp_rej_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
