/*
 * Binds the layout_ventajas_elclub layout, a LinearLayout with a title, a benefits list, an expand
 * area with its icon, and an image. inflate produces the tree and hands it to bind. bind finds
 * five children by id in order and takes ueLinearLayoutElClub from the root itself, since the root
 * carries that id. If any of the five is absent, bind throws a NullPointerException naming the
 * first one not found.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class LayoutVentajasElclubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView elClubVentajasTitle;

  @NonNull
  public final LinearLayout signwallBeneficiosLay;

  @NonNull
  public final FrameLayout signwallDownUpLay;

  @NonNull
  public final ImageView signwallIconDownUp;

  @NonNull
  public final ImageView signwallImageView;

  /**
   * The same object as rootView, exposed under the root's own id.
   */
  @NonNull
  public final LinearLayout ueLinearLayoutElClub;

  /**
   * rootView and ueLinearLayoutElClub arrive as the same LinearLayout from bind.
   */
  private LayoutVentajasElclubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView elClubVentajasTitle, @NonNull LinearLayout signwallBeneficiosLay,
      @NonNull FrameLayout signwallDownUpLay, @NonNull ImageView signwallIconDownUp,
      @NonNull ImageView signwallImageView, @NonNull LinearLayout ueLinearLayoutElClub) {
    this.rootView = rootView;
    this.elClubVentajasTitle = elClubVentajasTitle;
    this.signwallBeneficiosLay = signwallBeneficiosLay;
    this.signwallDownUpLay = signwallDownUpLay;
    this.signwallIconDownUp = signwallIconDownUp;
    this.signwallImageView = signwallImageView;
    this.ueLinearLayoutElClub = ueLinearLayoutElClub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVentajasElclubBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params built for a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVentajasElclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params fit it; attaching is done below, and only when
    // requested.
    View root = inflater.inflate(R.layout.layout_ventajas_elclub, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVentajasElclubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Each id is stored before its lookup so the error can name it; with signwall_down_up_lay
      // and signwall_image_view both absent, only signwall_down_up_lay is reported.
      id = R.id.el_club_ventajas_title;
      TextView elClubVentajasTitle = ViewBindings.findChildViewById(rootView, id);
      if (elClubVentajasTitle == null) {
        break missingId;
      }

      id = R.id.signwall_beneficios_lay;
      LinearLayout signwallBeneficiosLay = ViewBindings.findChildViewById(rootView, id);
      if (signwallBeneficiosLay == null) {
        break missingId;
      }

      id = R.id.signwall_down_up_lay;
      FrameLayout signwallDownUpLay = ViewBindings.findChildViewById(rootView, id);
      if (signwallDownUpLay == null) {
        break missingId;
      }

      id = R.id.signwall_icon_down_up;
      ImageView signwallIconDownUp = ViewBindings.findChildViewById(rootView, id);
      if (signwallIconDownUp == null) {
        break missingId;
      }

      id = R.id.signwall_image_view;
      ImageView signwallImageView = ViewBindings.findChildViewById(rootView, id);
      if (signwallImageView == null) {
        break missingId;
      }

      // Not searched for: the root itself plays this role, so this entry can't fail the missing-id
      // check, though the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout ueLinearLayoutElClub = (LinearLayout) rootView;

      return new LayoutVentajasElclubBinding((LinearLayout) rootView, elClubVentajasTitle,
          signwallBeneficiosLay, signwallDownUpLay, signwallIconDownUp, signwallImageView,
          ueLinearLayoutElClub);
    }
    // Turns the saved id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
