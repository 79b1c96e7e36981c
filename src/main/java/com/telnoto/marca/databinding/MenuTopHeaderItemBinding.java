/*
 * Binds the menu_top_header_item layout: name, email and letter text views, a user image, a letter
 * frame, a login container and two optional dividers. bind requires six children and throws naming
 * the first absent one. The two divider lookups may yield null and are stored as such. The root is
 * kept as a plain View and never cast, so the layout's root may be any view type.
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

public final class MenuTopHeaderItemBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView emailUserTxt;

  @NonNull
  public final ImageView imageUser;

  @NonNull
  public final FrameLayout letterUserLayout;

  @NonNull
  public final TextView letterUserTxt;

  @NonNull
  public final LinearLayout loginView;

  /**
   * Null when the bound layout has no menu__view__divider_header, so callers must check before
   * use.
   */
  @Nullable
  public final View menuViewDividerHeader;

  /**
   * Null when menu__view__divider_header_2 is absent, independently of the first divider.
   */
  @Nullable
  public final View menuViewDividerHeader2;

  @NonNull
  public final TextView nameUserTxt;

  private MenuTopHeaderItemBinding(@NonNull View rootView, @NonNull TextView emailUserTxt,
      @NonNull ImageView imageUser, @NonNull FrameLayout letterUserLayout,
      @NonNull TextView letterUserTxt, @NonNull LinearLayout loginView,
      @Nullable View menuViewDividerHeader, @Nullable View menuViewDividerHeader2,
      @NonNull TextView nameUserTxt) {
    this.rootView = rootView;
    this.emailUserTxt = emailUserTxt;
    this.imageUser = imageUser;
    this.letterUserLayout = letterUserLayout;
    this.letterUserTxt = letterUserTxt;
    this.loginView = loginView;
    this.menuViewDividerHeader = menuViewDividerHeader;
    this.menuViewDividerHeader2 = menuViewDividerHeader2;
    this.nameUserTxt = nameUserTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTopHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTopHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so the inflater returns the
    // root.
    View root = inflater.inflate(R.layout.menu_top_header_item, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTopHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set only before the required lookups. If name_user_txt is missing, the message names
    // it, because the divider lookups leave id untouched.
    missingId: {
      id = R.id.email_user_txt;
      TextView emailUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailUserTxt == null) {
        break missingId;
      }

      id = R.id.image_user;
      ImageView imageUser = ViewBindings.findChildViewById(rootView, id);
      if (imageUser == null) {
        break missingId;
      }

      id = R.id.letter_user_layout;
      FrameLayout letterUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (letterUserLayout == null) {
        break missingId;
      }

      id = R.id.letter_user_txt;
      TextView letterUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (letterUserTxt == null) {
        break missingId;
      }

      id = R.id.login_view;
      LinearLayout loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      // The dividers are optional and may be absent from the layout.
      View menuViewDividerHeader = ViewBindings.findChildViewById(rootView, R.id.menu__view__divider_header);

      // No id assignment and no check here, so a missing second divider never leaves the block.
      View menuViewDividerHeader2 = ViewBindings.findChildViewById(rootView, R.id.menu__view__divider_header_2);

      id = R.id.name_user_txt;
      TextView nameUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameUserTxt == null) {
        break missingId;
      }

      // The root is passed without a cast, so this return cannot throw ClassCastException.
      return new MenuTopHeaderItemBinding(rootView, emailUserTxt, imageUser, letterUserLayout,
          letterUserTxt, loginView, menuViewDividerHeader, menuViewDividerHeader2, nameUserTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
