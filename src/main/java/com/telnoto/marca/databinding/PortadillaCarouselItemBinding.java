/*
 * Gathers the carousel item layout into ten references under a RelativeLayout root: nine children
 * looked up by id, plus the root itself as portadillaContainer. Both inflate overloads end in
 * bind, which validates each child in order and throws a NullPointerException naming the first
 * missing id. A binding therefore exists only when the whole layout is present, and its fields
 * never change after construction.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PortadillaCarouselItemBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as portadillaContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerSection;

  @NonNull
  public final RelativeLayout containerVideo;

  @NonNull
  public final WebView mediaproWebview;

  /**
   * bind takes this from the root rather than from a lookup, so it is always identical to
   * rootView.
   */
  @NonNull
  public final RelativeLayout portadillaContainer;

  @NonNull
  public final TextView portadillaItemLive;

  @NonNull
  public final ImageView ueCmsListItemImage;

  @NonNull
  public final ImageView ueCmsListItemImageIcon;

  @NonNull
  public final FrameLayout ueCmsListItemImagenContainer;

  @NonNull
  public final TextView ueCmsListItemSection;

  @NonNull
  public final TextView ueCmsListItemTitle;

  /**
   * Private, so every instance comes from bind after all nine lookups succeed.
   */
  private PortadillaCarouselItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerSection, @NonNull RelativeLayout containerVideo,
      @NonNull WebView mediaproWebview, @NonNull RelativeLayout portadillaContainer,
      @NonNull TextView portadillaItemLive, @NonNull ImageView ueCmsListItemImage,
      @NonNull ImageView ueCmsListItemImageIcon,
      @NonNull FrameLayout ueCmsListItemImagenContainer, @NonNull TextView ueCmsListItemSection,
      @NonNull TextView ueCmsListItemTitle) {
    this.rootView = rootView;
    this.containerSection = containerSection;
    this.containerVideo = containerVideo;
    this.mediaproWebview = mediaproWebview;
    this.portadillaContainer = portadillaContainer;
    this.portadillaItemLive = portadillaItemLive;
    this.ueCmsListItemImage = ueCmsListItemImage;
    this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
    this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
    this.ueCmsListItemSection = ueCmsListItemSection;
    this.ueCmsListItemTitle = ueCmsListItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving placement to the caller.
   */
  @NonNull
  public static PortadillaCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortadillaCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, which bind needs. With true
    // and a parent, inflate would return the parent instead, and the lookups and root cast would
    // run against the parent.
    View root = inflater.inflate(R.layout.portadilla_carousel_item, parent, false);
    // Attaching by hand keeps it optional; parent must be non-null whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortadillaCarouselItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    // Checks run in this order: container_section, container_video, mediapro_webview, then the
    // root cast, then the remaining six lookups. id tracks the current lookup, so the message
    // names the earliest absent view. A root that is not a RelativeLayout throws
    // ClassCastException after the first three lookups but before the rest.
    missingId: {
      id = R.id.container_section;
      LinearLayout containerSection = ViewBindings.findChildViewById(rootView, id);
      if (containerSection == null) {
        break missingId;
      }

      id = R.id.container_video;
      RelativeLayout containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
        break missingId;
      }

      id = R.id.mediapro_webview;
      WebView mediaproWebview = ViewBindings.findChildViewById(rootView, id);
      if (mediaproWebview == null) {
        break missingId;
      }

      // The root doubles as this view instead of being searched for, because findChildViewById
      // does not match the view it starts from.
      RelativeLayout portadillaContainer = (RelativeLayout) rootView;

      id = R.id.portadilla_item_live;
      TextView portadillaItemLive = ViewBindings.findChildViewById(rootView, id);
      if (portadillaItemLive == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image;
      ImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImage == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_image_icon;
      ImageView ueCmsListItemImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImageIcon == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_imagen_container;
      FrameLayout ueCmsListItemImagenContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemImagenContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_section;
      TextView ueCmsListItemSection = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemSection == null) {
        break missingId;
      }

      id = R.id.ue_cms_list_item_title;
      TextView ueCmsListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsListItemTitle == null) {
        break missingId;
      }

      // Casts the root again for the rootView field; it already passed the same cast above.
      return new PortadillaCarouselItemBinding((RelativeLayout) rootView, containerSection,
          containerVideo, mediaproWebview, portadillaContainer, portadillaItemLive,
          ueCmsListItemImage, ueCmsListItemImageIcon, ueCmsListItemImagenContainer,
          ueCmsListItemSection, ueCmsListItemTitle);
    }
    // Resolves the numeric id to its resource name so the message points to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
