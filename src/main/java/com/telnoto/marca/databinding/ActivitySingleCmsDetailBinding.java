/*
 * Binds the activity_single_cms_detail layout, whose root is a RelativeLayout, to typed fields.
 * These cover an included connectivity layout, a content FrameLayout, a fullscreen FrameLayout, a
 * toolbar, and a group of expanded-image views: two ImageViews, a TextView and a plain View.
 * Callers get an instance either from inflate, which inflates the layout and then calls bind, or
 * by calling bind on an existing root. bind resolves the ids one after another and either returns
 * a fully populated binding or throws with the name of the first id that is absent.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActivitySingleCmsDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as the binding returned for the included layout rather than as the raw view.
   */
  @NonNull
  public final ConnectivityOffInfoBinding connectivityInfo;

  /**
   * The root RelativeLayout itself, the same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final TextView noticiaDetailExpandedImageText;

  @NonNull
  public final FrameLayout noticiasDetailActivityContent;

  @NonNull
  public final ImageView noticiasDetailExpandedImage;

  @NonNull
  public final ImageView noticiasDetailExpandedImageBackground;

  /**
   * Typed as a plain View, so bind accepts a view of any class under this id without a cast
   * failure.
   */
  @NonNull
  public final View noticiasDetailExpandedImageWhite;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout ueFullscreenContainer;

  /**
   * Only stores the references; every check is done in bind beforehand.
   */
  private ActivitySingleCmsDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ConnectivityOffInfoBinding connectivityInfo,
      @NonNull RelativeLayout mainContainer, @NonNull TextView noticiaDetailExpandedImageText,
      @NonNull FrameLayout noticiasDetailActivityContent,
      @NonNull ImageView noticiasDetailExpandedImage,
      @NonNull ImageView noticiasDetailExpandedImageBackground,
      @NonNull View noticiasDetailExpandedImageWhite, @NonNull Toolbar toolbar,
      @NonNull FrameLayout ueFullscreenContainer) {
    this.rootView = rootView;
    this.connectivityInfo = connectivityInfo;
    this.mainContainer = mainContainer;
    this.noticiaDetailExpandedImageText = noticiaDetailExpandedImageText;
    this.noticiasDetailActivityContent = noticiasDetailActivityContent;
    this.noticiasDetailExpandedImage = noticiasDetailExpandedImage;
    this.noticiasDetailExpandedImageBackground = noticiasDetailExpandedImageBackground;
    this.noticiasDetailExpandedImageWhite = noticiasDetailExpandedImageWhite;
    this.toolbar = toolbar;
    this.ueFullscreenContainer = ueFullscreenContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCmsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleCmsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root, not parent. parent still shapes
    // the root's LayoutParams, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_single_cms_detail, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCmsDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    // For example, if noticias_detail_expanded_image is missing, the lookups before it succeed, id
    // is set to its resource, the null check breaks out of the block, and the exception below
    // reports that name. None of the later views are searched.
    missingId: {
      id = R.id.connectivity_info;
      View connectivityInfo = ViewBindings.findChildViewById(rootView, id);
      if (connectivityInfo == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found. A failure inside
      // ConnectivityOffInfoBinding.bind propagates directly from this call.
      ConnectivityOffInfoBinding binding_connectivityInfo = ConnectivityOffInfoBinding.bind(connectivityInfo);

      // The root is cast rather than looked up. A root that is not a RelativeLayout throws
      // ClassCastException at this step.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.noticia_detail_expanded_image_text;
      TextView noticiaDetailExpandedImageText = ViewBindings.findChildViewById(rootView, id);
      if (noticiaDetailExpandedImageText == null) {
        break missingId;
      }

      id = R.id.noticias_detail_activity_content;
      FrameLayout noticiasDetailActivityContent = ViewBindings.findChildViewById(rootView, id);
      if (noticiasDetailActivityContent == null) {
        break missingId;
      }

      id = R.id.noticias_detail_expanded_image;
      ImageView noticiasDetailExpandedImage = ViewBindings.findChildViewById(rootView, id);
      if (noticiasDetailExpandedImage == null) {
        break missingId;
      }

      id = R.id.noticias_detail_expanded_image_background;
      ImageView noticiasDetailExpandedImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (noticiasDetailExpandedImageBackground == null) {
        break missingId;
      }

      id = R.id.noticias_detail_expanded_image_white;
      // Because this variable is declared as View, only absence can fail here; the view's class
      // never causes a failure.
      View noticiasDetailExpandedImageWhite = ViewBindings.findChildViewById(rootView, id);
      if (noticiasDetailExpandedImageWhite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ue_fullscreen_container;
      FrameLayout ueFullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueFullscreenContainer == null) {
        break missingId;
      }

      return new ActivitySingleCmsDetailBinding((RelativeLayout) rootView, binding_connectivityInfo,
          mainContainer, noticiaDetailExpandedImageText, noticiasDetailActivityContent,
          noticiasDetailExpandedImage, noticiasDetailExpandedImageBackground,
          noticiasDetailExpandedImageWhite, toolbar, ueFullscreenContainer);
    }
    // id holds the resource from the last lookup attempted, and getResourceName gives its readable
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null result, so no caller ever holds a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
