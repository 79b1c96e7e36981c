/*
 * Binds the activity_cms_detail layout, whose RelativeLayout root is exposed both as rootView and
 * as mainContainer. bind walks the child IDs in a fixed order: required ones abort with an
 * exception naming the missing ID. The drawer frame, the expanded_image_white view and the error
 * view are optional and may leave their fields null. Two children are bound through nested binding
 * classes: ConnectivityOffInfoBinding always, and UeCmsItemErrorBinding only when its view exists.
 * The inflate overloads create the layout and delegate to bind.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActivityCmsDetailBinding implements ViewBinding {
    public final ConnectivityOffInfoBinding connectivityInfo;
    public final RelativeLayout mainContainer;
    /**
     * Null when the layout has no navigation_noticias_detail_drawer child; callers must check
     * before use.
     */
    public final FrameLayout navigationNoticiasDetailDrawer;
    public final TextView noticiaDetailExpandedImageText;
    public final FrameLayout noticiasDetailActivityContent;
    public final ImageView noticiasDetailExpandedImage;
    public final ImageView noticiasDetailExpandedImageBackground;
    /**
     * May be null: bind stores whatever the lookup returns without checking it.
     */
    public final View noticiasDetailExpandedImageWhite;
    private final RelativeLayout rootView;
    public final Toolbar toolbar;
    /**
     * Null when the ue_cms_item_error_view child is absent; otherwise a binding over that child's
     * views.
     */
    public final UeCmsItemErrorBinding ueCmsItemErrorView;
    public final FrameLayout ueFullscreenContainer;

    private ActivityCmsDetailBinding(RelativeLayout rootView, ConnectivityOffInfoBinding connectivityInfo, RelativeLayout mainContainer, FrameLayout navigationNoticiasDetailDrawer, TextView noticiaDetailExpandedImageText, FrameLayout noticiasDetailActivityContent, ImageView noticiasDetailExpandedImage, ImageView noticiasDetailExpandedImageBackground, View noticiasDetailExpandedImageWhite, Toolbar toolbar, UeCmsItemErrorBinding ueCmsItemErrorView, FrameLayout ueFullscreenContainer) {
        this.rootView = rootView;
        this.connectivityInfo = connectivityInfo;
        this.mainContainer = mainContainer;
        this.navigationNoticiasDetailDrawer = navigationNoticiasDetailDrawer;
        this.noticiaDetailExpandedImageText = noticiaDetailExpandedImageText;
        this.noticiasDetailActivityContent = noticiasDetailActivityContent;
        this.noticiasDetailExpandedImage = noticiasDetailExpandedImage;
        this.noticiasDetailExpandedImageBackground = noticiasDetailExpandedImageBackground;
        this.noticiasDetailExpandedImageWhite = noticiasDetailExpandedImageWhite;
        this.toolbar = toolbar;
        this.ueCmsItemErrorView = ueCmsItemErrorView;
        this.ueFullscreenContainer = ueFullscreenContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCmsDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false here, so the returned view is the layout root that bind
     * expects; attachToParent true requires a non-null viewGroup.
     */
    public static ActivityCmsDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_cms_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityCmsDetailBinding bind(View view) {
        UeCmsItemErrorBinding ueCmsItemErrorBinding;
        int i = R.id.connectivity_info;
        View connectivityInfoView = ViewBindings.findChildViewById(view, R.id.connectivity_info);
        if (connectivityInfoView != null) {
            // The nested bind runs as soon as connectivity_info is found, before the later
            // required checks; if one of those fails, this nested binding is dropped when the
            // exception is thrown.
            ConnectivityOffInfoBinding bind = ConnectivityOffInfoBinding.bind(connectivityInfoView);
            RelativeLayout relativeLayout = (RelativeLayout) view;
            // Optional view: may be null
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.navigation_noticias_detail_drawer);
            // i is not updated for the drawer lookup because a missing drawer never throws; from
            // here on, i names noticia_detail_expanded_image_text.
            i = R.id.noticia_detail_expanded_image_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.noticia_detail_expanded_image_text);
            if (textView != null) {
                i = R.id.noticias_detail_activity_content;
                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.noticias_detail_activity_content);
                if (frameLayout2 != null) {
                    i = R.id.noticias_detail_expanded_image;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.noticias_detail_expanded_image);
                    if (imageView != null) {
                        i = R.id.noticias_detail_expanded_image_background;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.noticias_detail_expanded_image_background);
                        if (imageView2 != null) {
                            // Optional like the drawer: i stays at the background image's ID, and
                            // no null check follows.
                            View expandedImageWhiteView = ViewBindings.findChildViewById(view, R.id.noticias_detail_expanded_image_white);
                            i = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbar != null) {
                                // A missing error view yields a null nested binding instead of an
                                // exception, so i is not changed for this ID.
                                View errorView = ViewBindings.findChildViewById(view, R.id.ue_cms_item_error_view);
                                if (errorView != null) {
                                    ueCmsItemErrorBinding = UeCmsItemErrorBinding.bind(errorView);
                                } else {
                                    ueCmsItemErrorBinding = null;
                                }
                                i = R.id.ue_fullscreen_container;
                                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ue_fullscreen_container);
                                if (frameLayout3 != null) {
                                    // The root appears twice in the argument list, as rootView and
                                    // as mainContainer, and the three optional values may be null
                                    // here.
                                    return new ActivityCmsDetailBinding(relativeLayout, bind, relativeLayout, frameLayout, textView, frameLayout2, imageView, imageView2, expandedImageWhiteView, toolbar, ueCmsItemErrorBinding, frameLayout3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed required lookup; i names the first missing ID, for example
        // R.id.toolbar if every earlier required view was found but the toolbar was not.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
