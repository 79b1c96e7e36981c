/*
 * Wraps the news-detail layout so callers can reach its views through typed fields instead of
 * repeated id lookups. Either inflate overload inflates the layout and passes its root to bind,
 * which finds each required child by id and builds the object through the private constructor.
 * Because bind is the only caller of that constructor, every instance holds non-null views. A
 * missing view aborts binding with an exception that names the first absent id. The two
 * RelativeLayout references, rootView and noticiaDetailRelativelayout, point at the same root
 * object.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.views.ScrollViewObservable;

public final class FragmentMarcaNoticiaDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. bind stores the same root object here and in
   * noticiaDetailRelativelayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  @NonNull
  public final WebView mediaproWebview;

  @NonNull
  public final FrameLayout noticiaDetailFramelayout;

  /**
   * bind never looks this up by id. It assigns the root view itself, so this field and getRoot()
   * return one object.
   */
  @NonNull
  public final RelativeLayout noticiaDetailRelativelayout;

  @NonNull
  public final SwipeRefreshLayout noticiaRefreshContainer;

  /**
   * The field's type is part of the lookup's contract. If the view with this id is not a
   * ScrollViewObservable or a subclass, the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollViewObservable ueCmsItemDetailScroll;

  @NonNull
  public final RelativeLayout ueNoticiaDetailImagePrincipalContainer;

  @NonNull
  public final ImageView ueNoticiaDetailImagePrincipalHorizontal;

  @NonNull
  public final TextView ueNoticiasDetailImagenAutor;

  @NonNull
  public final LinearLayout ueNoticiasDetailImagenTextContainer;

  @NonNull
  public final TextView ueNoticiasDetailImagenTitle;

  @NonNull
  public final ImageView ueNoticiasDetailPlayPrincipalIcon;

  @NonNull
  public final LinearLayout ueTopScrollChild;

  @NonNull
  public final FrameLayout videoProviderContainer;

  /**
   * Performs no checks of its own. Non-null values are guaranteed only because bind tests each
   * lookup before calling it.
   */
  private FragmentMarcaNoticiaDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout dfpBannerContainer, @NonNull WebView mediaproWebview,
      @NonNull FrameLayout noticiaDetailFramelayout,
      @NonNull RelativeLayout noticiaDetailRelativelayout,
      @NonNull SwipeRefreshLayout noticiaRefreshContainer,
      @NonNull ScrollViewObservable ueCmsItemDetailScroll,
      @NonNull RelativeLayout ueNoticiaDetailImagePrincipalContainer,
      @NonNull ImageView ueNoticiaDetailImagePrincipalHorizontal,
      @NonNull TextView ueNoticiasDetailImagenAutor,
      @NonNull LinearLayout ueNoticiasDetailImagenTextContainer,
      @NonNull TextView ueNoticiasDetailImagenTitle,
      @NonNull ImageView ueNoticiasDetailPlayPrincipalIcon, @NonNull LinearLayout ueTopScrollChild,
      @NonNull FrameLayout videoProviderContainer) {
    this.rootView = rootView;
    this.dfpBannerContainer = dfpBannerContainer;
    this.mediaproWebview = mediaproWebview;
    this.noticiaDetailFramelayout = noticiaDetailFramelayout;
    this.noticiaDetailRelativelayout = noticiaDetailRelativelayout;
    this.noticiaRefreshContainer = noticiaRefreshContainer;
    this.ueCmsItemDetailScroll = ueCmsItemDetailScroll;
    this.ueNoticiaDetailImagePrincipalContainer = ueNoticiaDetailImagePrincipalContainer;
    this.ueNoticiaDetailImagePrincipalHorizontal = ueNoticiaDetailImagePrincipalHorizontal;
    this.ueNoticiasDetailImagenAutor = ueNoticiasDetailImagenAutor;
    this.ueNoticiasDetailImagenTextContainer = ueNoticiasDetailImagenTextContainer;
    this.ueNoticiasDetailImagenTitle = ueNoticiasDetailImagenTitle;
    this.ueNoticiasDetailPlayPrincipalIcon = ueNoticiasDetailPlayPrincipalIcon;
    this.ueTopScrollChild = ueTopScrollChild;
    this.videoProviderContainer = videoProviderContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarcaNoticiaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the layout root's layout_* attributes
    // against, so they are dropped. Use the three-argument form when the target container is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarcaNoticiaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the layout's own root rather than parent,
    // which bind needs. The parent still lets the inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_marca_noticia_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarcaNoticiaDetailBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss, leaving that view's id in id. For
    // example, if dfp_banner_container is found but mediapro_webview is not, id equals
    // R.id.mediapro_webview when the block exits, and the message names that resource.
    missingId: {
      id = R.id.dfp_banner_container;
      // findChildViewById searches the root's descendants but not the root itself. It returns null
      // when nothing matches or when the root is not a ViewGroup. Assigning the result to
      // FrameLayout adds a cast, which throws if the matching view is some other class.
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.mediapro_webview;
      WebView mediaproWebview = ViewBindings.findChildViewById(rootView, id);
      if (mediaproWebview == null) {
        break missingId;
      }

      id = R.id.noticia_detail_framelayout;
      FrameLayout noticiaDetailFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (noticiaDetailFramelayout == null) {
        break missingId;
      }

      // No lookup is needed here because the root doubles as this view. The cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout noticiaDetailRelativelayout = (RelativeLayout) rootView;

      id = R.id.noticia_refresh_container;
      SwipeRefreshLayout noticiaRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticiaRefreshContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_scroll;
      ScrollViewObservable ueCmsItemDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailScroll == null) {
        break missingId;
      }

      id = R.id.ue_noticia_detail_image_principal_container;
      RelativeLayout ueNoticiaDetailImagePrincipalContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiaDetailImagePrincipalContainer == null) {
        break missingId;
      }

      id = R.id.ue_noticia_detail_image_principal_horizontal;
      ImageView ueNoticiaDetailImagePrincipalHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiaDetailImagePrincipalHorizontal == null) {
        break missingId;
      }

      id = R.id.ue_noticias_detail_imagen_autor;
      TextView ueNoticiasDetailImagenAutor = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiasDetailImagenAutor == null) {
        break missingId;
      }

      id = R.id.ue_noticias_detail_imagen_text_container;
      LinearLayout ueNoticiasDetailImagenTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiasDetailImagenTextContainer == null) {
        break missingId;
      }

      id = R.id.ue_noticias_detail_imagen_title;
      TextView ueNoticiasDetailImagenTitle = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiasDetailImagenTitle == null) {
        break missingId;
      }

      id = R.id.ue_noticias_detail_play_principal_icon;
      ImageView ueNoticiasDetailPlayPrincipalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiasDetailPlayPrincipalIcon == null) {
        break missingId;
      }

      id = R.id.ue_top_scroll_child;
      LinearLayout ueTopScrollChild = ViewBindings.findChildViewById(rootView, id);
      if (ueTopScrollChild == null) {
        break missingId;
      }

      id = R.id.video_provider_container;
      FrameLayout videoProviderContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoProviderContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen id lookups have returned non-null views. The root is cast
      // again to fill the private rootView field.
      return new FragmentMarcaNoticiaDetailBinding((RelativeLayout) rootView, dfpBannerContainer,
          mediaproWebview, noticiaDetailFramelayout, noticiaDetailRelativelayout,
          noticiaRefreshContainer, ueCmsItemDetailScroll, ueNoticiaDetailImagePrincipalContainer,
          ueNoticiaDetailImagePrincipalHorizontal, ueNoticiasDetailImagenAutor,
          ueNoticiasDetailImagenTextContainer, ueNoticiasDetailImagenTitle,
          ueNoticiasDetailPlayPrincipalIcon, ueTopScrollChild, videoProviderContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
