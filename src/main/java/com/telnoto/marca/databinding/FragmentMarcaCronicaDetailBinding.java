/*
 * Gives typed access to the chronicle detail layout rooted at a RelativeLayout. It covers a
 * FrameLayout, a WebView, a SwipeRefreshLayout, a ScrollViewObservable with its LinearLayout
 * container, and a principal image block built from a RelativeLayout, a
 * PortadillaHighlightImageView, two TextViews, two LinearLayouts and an ImageView. All twelve
 * child views are required. bind looks them up by id in a fixed order and returns the holder only
 * when every one is found; otherwise it throws a NullPointerException naming the first missing id.
 * The inflate overloads inflate the layout without attaching and then delegate to bind.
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
import com.telnoto.marca.views.PortadillaHighlightImageView;
import com.ue.projects.framework.uecoreeditorial.views.ScrollViewObservable;

public final class FragmentMarcaCronicaDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout dfpBannerContainer;

  @NonNull
  public final WebView mediaproWebview;

  @NonNull
  public final SwipeRefreshLayout noticiaRefreshContainer;

  @NonNull
  public final LinearLayout ueCmsItemDetailContainer;

  /**
   * Typed as ScrollViewObservable, so the layout must declare that class for
   * ue_cms_item_detail_scroll.
   */
  @NonNull
  public final ScrollViewObservable ueCmsItemDetailScroll;

  @NonNull
  public final RelativeLayout ueNoticiaDetailImagePrincipalContainer;

  /**
   * Typed as PortadillaHighlightImageView, so the layout must use that class for this id. A view
   * of another class there fails with ClassCastException during bind.
   */
  @NonNull
  public final PortadillaHighlightImageView ueNoticiaDetailImagePrincipalHorizontal;

  @NonNull
  public final TextView ueNoticiasDetailImagenAutor;

  @NonNull
  public final LinearLayout ueNoticiasDetailImagenTextContainer;

  @NonNull
  public final TextView ueNoticiasDetailImagenTitle;

  @NonNull
  public final LinearLayout ueNoticiasDetailPieFoto;

  @NonNull
  public final ImageView ueNoticiasDetailPlayPrincipalIcon;

  private FragmentMarcaCronicaDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout dfpBannerContainer, @NonNull WebView mediaproWebview,
      @NonNull SwipeRefreshLayout noticiaRefreshContainer,
      @NonNull LinearLayout ueCmsItemDetailContainer,
      @NonNull ScrollViewObservable ueCmsItemDetailScroll,
      @NonNull RelativeLayout ueNoticiaDetailImagePrincipalContainer,
      @NonNull PortadillaHighlightImageView ueNoticiaDetailImagePrincipalHorizontal,
      @NonNull TextView ueNoticiasDetailImagenAutor,
      @NonNull LinearLayout ueNoticiasDetailImagenTextContainer,
      @NonNull TextView ueNoticiasDetailImagenTitle, @NonNull LinearLayout ueNoticiasDetailPieFoto,
      @NonNull ImageView ueNoticiasDetailPlayPrincipalIcon) {
    this.rootView = rootView;
    this.dfpBannerContainer = dfpBannerContainer;
    this.mediaproWebview = mediaproWebview;
    this.noticiaRefreshContainer = noticiaRefreshContainer;
    this.ueCmsItemDetailContainer = ueCmsItemDetailContainer;
    this.ueCmsItemDetailScroll = ueCmsItemDetailScroll;
    this.ueNoticiaDetailImagePrincipalContainer = ueNoticiaDetailImagePrincipalContainer;
    this.ueNoticiaDetailImagePrincipalHorizontal = ueNoticiaDetailImagePrincipalHorizontal;
    this.ueNoticiasDetailImagenAutor = ueNoticiasDetailImagenAutor;
    this.ueNoticiasDetailImagenTextContainer = ueNoticiasDetailImagenTextContainer;
    this.ueNoticiasDetailImagenTitle = ueNoticiasDetailImagenTitle;
    this.ueNoticiasDetailPieFoto = ueNoticiasDetailPieFoto;
    this.ueNoticiasDetailPlayPrincipalIcon = ueNoticiasDetailPlayPrincipalIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarcaCronicaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarcaCronicaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind casts to RelativeLayout;
    // parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_marca_cronica_detail, parent, false);
    // Passing true requires a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarcaCronicaDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so after a break the id left behind is the one that failed.
    // For example, if the WebView is missing, the message uses the resource name of
    // mediapro_webview, and the ten views after it are never looked up.
    missingId: {
      id = R.id.dfp_banner_container;
      FrameLayout dfpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfpBannerContainer == null) {
        break missingId;
      }

      id = R.id.mediapro_webview;
      WebView mediaproWebview = ViewBindings.findChildViewById(rootView, id);
      if (mediaproWebview == null) {
        break missingId;
      }

      id = R.id.noticia_refresh_container;
      SwipeRefreshLayout noticiaRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticiaRefreshContainer == null) {
        break missingId;
      }

      id = R.id.ue_cms_item_detail_container;
      LinearLayout ueCmsItemDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (ueCmsItemDetailContainer == null) {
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
      // findChildViewById infers its return type from the variable it is assigned to. The cast to
      // this view class therefore happens at this assignment, and a view of another class under
      // this id throws ClassCastException rather than the NullPointerException below.
      PortadillaHighlightImageView ueNoticiaDetailImagePrincipalHorizontal = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ue_noticias_detail_pie_foto;
      LinearLayout ueNoticiasDetailPieFoto = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiasDetailPieFoto == null) {
        break missingId;
      }

      id = R.id.ue_noticias_detail_play_principal_icon;
      ImageView ueNoticiasDetailPlayPrincipalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ueNoticiasDetailPlayPrincipalIcon == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded, so every field is non-null. The argument
      // order must match the constructor's parameter order, which is also the field order.
      return new FragmentMarcaCronicaDetailBinding((RelativeLayout) rootView, dfpBannerContainer,
          mediaproWebview, noticiaRefreshContainer, ueCmsItemDetailContainer,
          ueCmsItemDetailScroll, ueNoticiaDetailImagePrincipalContainer,
          ueNoticiaDetailImagePrincipalHorizontal, ueNoticiasDetailImagenAutor,
          ueNoticiasDetailImagenTextContainer, ueNoticiasDetailImagenTitle,
          ueNoticiasDetailPieFoto, ueNoticiasDetailPlayPrincipalIcon);
    }
    // getResourceName yields the package-qualified name of the id, of the form package:id/name,
    // which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
