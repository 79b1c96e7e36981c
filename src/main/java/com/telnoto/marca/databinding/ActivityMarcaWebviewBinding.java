/*
 * Binds the activity_marca_webview layout. bind checks four ids under a RelativeLayout root in a
 * fixed order and then builds the instance, and the inflate overloads inflate the layout and end
 * in bind. The root is stored as both rootView and container, and the first id not found ends
 * binding with a NullPointerException naming it.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telnoto.marca.R;
import com.ue.projects.framework.ueregistro.custom.CenteredToolbar;

public final class ActivityMarcaWebviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RelativeLayout container;

    /**
     * CenteredToolbar is a library class; bind only requires that the view under R.id.toolbar be
     * assignable to it.
     */
    @NonNull
    public final CenteredToolbar toolbar;

    /**
     * The WebView is stored as found; bind configures no settings or client on it.
     */
    @NonNull
    public final WebView ueWebviewContent;

    /**
     * A RelativeLayout rather than a progress widget; bind requires it like any other view here.
     */
    @NonNull
    public final RelativeLayout ueWebviewProgress;

    private ActivityMarcaWebviewBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout container,
            @NonNull CenteredToolbar toolbar, @NonNull WebView ueWebviewContent,
            @NonNull RelativeLayout ueWebviewProgress) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.container = container;
        this.toolbar = toolbar;
        this.ueWebviewContent = ueWebviewContent;
        this.ueWebviewProgress = ueWebviewProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMarcaWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMarcaWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately so that bind receives the layout root rather than parent; a
        // true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_marca_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMarcaWebviewBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            // container is the root itself, cast after the appBarLayout check, so a root that is
            // not a RelativeLayout throws ClassCastException only after appBarLayout has been
            // found.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.toolbar;
            CenteredToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.ue_webview_content;
            WebView ueWebviewContent = ViewBindings.findChildViewById(rootView, id);
            if (ueWebviewContent == null) {
                break missingId;
            }

            id = R.id.ue_webview_progress;
            RelativeLayout ueWebviewProgress = ViewBindings.findChildViewById(rootView, id);
            if (ueWebviewProgress == null) {
                break missingId;
            }

            return new ActivityMarcaWebviewBinding((RelativeLayout) rootView, appBarLayout,
                    container, toolbar, ueWebviewContent, ueWebviewProgress);
        }
        // id holds the first absent id in lookup order; if both ue_webview_content and
        // ue_webview_progress are absent, ue_webview_content is the one named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
