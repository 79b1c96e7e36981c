/*
 * Maps the error_list_view layout onto a binding with an icon and two text views, under a
 * LinearLayout root. The flow runs one way: inflate builds the tree from the layout resource, then
 * bind looks up the three children in order and returns the binding. If any child is absent, bind
 * throws a NullPointerException instead of returning a partial binding.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ErrorListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView marcaErrorIcon;

  @NonNull
  public final TextView ueCmsItemErrorText2;

  @NonNull
  public final TextView ueCmsListErrorText;

  private ErrorListViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView marcaErrorIcon,
      @NonNull TextView ueCmsItemErrorText2, @NonNull TextView ueCmsListErrorText) {
    this.rootView = rootView;
    this.marcaErrorIcon = marcaErrorIcon;
    this.ueCmsItemErrorText2 = ueCmsItemErrorText2;
    this.ueCmsListErrorText = ueCmsListErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attach, so the result is a free-standing tree whose
    // root layout params are not set by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the inflated root, not parent, so bind always
    // receives this layout's top view.
    View root = inflater.inflate(R.layout.error_list_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it unguarded.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorListViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.marca_error_icon;
      ImageView marcaErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (marcaErrorIcon == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_error_text_2;
      TextView ueCmsItemErrorText2 = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemErrorText2 == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_error_text;
      TextView ueCmsListErrorText = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListErrorText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed, so a wrong root
      // type shows up as a ClassCastException at this point.
      return new ErrorListViewBinding((LinearLayout) rootView, marcaErrorIcon, ueCmsItemErrorText2,
          ueCmsListErrorText);
    }
    // id is the ID of whichever lookup broke out of the block, so the message points at the one
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
