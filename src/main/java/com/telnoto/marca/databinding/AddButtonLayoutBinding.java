/*
 * Binds the add_button_layout. Its LinearLayout root is exposed as ueAddMySection alongside an
 * image, a text, a SafeProgressBar and a spacer view. inflate creates the layout and defers to
 * bind. bind checks the four children in order and throws with the name of the first one that is
 * absent.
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
import com.ue.projects.framework.uecomponents.view.SafeProgressBar;

public final class AddButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the private root that getRoot() returns.
   */
  @NonNull
  public final LinearLayout ueAddMySection;

  /**
   * Declared as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View ueAddMySectionEndMargin;

  @NonNull
  public final ImageView ueAddMySectionImg;

  @NonNull
  public final SafeProgressBar ueAddMySectionProgress;

  @NonNull
  public final TextView ueAddMySectionTxt;

  private AddButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ueAddMySection, @NonNull View ueAddMySectionEndMargin,
      @NonNull ImageView ueAddMySectionImg, @NonNull SafeProgressBar ueAddMySectionProgress,
      @NonNull TextView ueAddMySectionTxt) {
    this.rootView = rootView;
    this.ueAddMySection = ueAddMySection;
    this.ueAddMySectionEndMargin = ueAddMySectionEndMargin;
    this.ueAddMySectionImg = ueAddMySectionImg;
    this.ueAddMySectionProgress = ueAddMySectionProgress;
    this.ueAddMySectionTxt = ueAddMySectionTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned is the layout root, because attachToRoot is false; parent only provides
    // its LayoutParams.
    View root = inflater.inflate(R.layout.add_button_layout, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddButtonLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root is taken first and cast without a lookup, so a root that is not a LinearLayout
      // throws ClassCastException before any child is checked. This step never breaks out of the
      // block, which is why id does not need a value yet.
      LinearLayout ueAddMySection = (LinearLayout) rootView;

      id = R.id.ue_add_my_section_end_margin;
      View ueAddMySectionEndMargin = ViewBindings.findChildViewById(rootView, id);
      if (ueAddMySectionEndMargin == null) {
        break missingId;
      }

      id = R.id.ue_add_my_section_img;
      ImageView ueAddMySectionImg = ViewBindings.findChildViewById(rootView, id);
      if (ueAddMySectionImg == null) {
        break missingId;
      }

      id = R.id.ue_add_my_section_progress;
      // The view under this id must be a SafeProgressBar, or this assignment throws
      // ClassCastException.
      SafeProgressBar ueAddMySectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (ueAddMySectionProgress == null) {
        break missingId;
      }

      id = R.id.ue_add_my_section_txt;
      TextView ueAddMySectionTxt = ViewBindings.findChildViewById(rootView, id);
      if (ueAddMySectionTxt == null) {
        break missingId;
      }

      return new AddButtonLayoutBinding((LinearLayout) rootView, ueAddMySection,
          ueAddMySectionEndMargin, ueAddMySectionImg, ueAddMySectionProgress, ueAddMySectionTxt);
    }
    // id is the resource from the last lookup attempted. For example, if the image is absent, it
    // holds R.id.ue_add_my_section_img, and the text lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
