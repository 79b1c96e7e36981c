/*
 * Binds the activity_configuracion_apariencia layout to typed fields. bind looks up each required
 * id under the root, wraps the connectivity_info subtree in its own ConnectivityOffInfoBinding,
 * and constructs the instance only once every view is found. The inflate overloads inflate the
 * layout and end in bind. The first absent id stops binding with a NullPointerException naming it,
 * and the root is kept both as rootView and as mainContainer.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActivityConfiguracionAparienciaBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding built from the view found under R.id.connectivity_info, so the views inside
     * it are reached through this object rather than through fields here.
     */
    @NonNull
    public final ConnectivityOffInfoBinding connectivityInfo;

    @NonNull
    public final FrameLayout container;

    /**
     * Same object as rootView; bind casts the root instead of searching for it.
     */
    @NonNull
    public final RelativeLayout mainContainer;

    /**
     * An androidx.appcompat Toolbar; the view under R.id.toolbar must be that class or a subclass,
     * or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitleTxt;

    @NonNull
    public final FrameLayout ueAparienciaContainer;

    private ActivityConfiguracionAparienciaBinding(@NonNull RelativeLayout rootView,
            @NonNull ConnectivityOffInfoBinding connectivityInfo, @NonNull FrameLayout container,
            @NonNull RelativeLayout mainContainer, @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitleTxt, @NonNull FrameLayout ueAparienciaContainer) {
        this.rootView = rootView;
        this.connectivityInfo = connectivityInfo;
        this.container = container;
        this.mainContainer = mainContainer;
        this.toolbar = toolbar;
        this.toolbarTitleTxt = toolbarTitleTxt;
        this.ueAparienciaContainer = ueAparienciaContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConfiguracionAparienciaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConfiguracionAparienciaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent only for LayoutParams and not attached, so the returned view is the
        // layout root handed to bind; a true attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_configuracion_apariencia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConfiguracionAparienciaBinding bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.connectivity_info;
            View connectivityInfo = ViewBindings.findChildViewById(rootView, id);
            if (connectivityInfo == null) {
                break missingId;
            }
            // Built right after its lookup, so the nested binding is created before the remaining
            // ids are checked.
            ConnectivityOffInfoBinding binding_connectivityInfo = ConnectivityOffInfoBinding.bind(connectivityInfo);

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Cast in the middle of the lookups: a root that is not a RelativeLayout throws
            // ClassCastException here, before either toolbar id is checked.
            RelativeLayout mainContainer = (RelativeLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title_txt;
            TextView toolbarTitleTxt = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitleTxt == null) {
                break missingId;
            }

            id = R.id.ue_apariencia_container;
            FrameLayout ueAparienciaContainer = ViewBindings.findChildViewById(rootView, id);
            if (ueAparienciaContainer == null) {
                break missingId;
            }

            return new ActivityConfiguracionAparienciaBinding((RelativeLayout) rootView,
                    binding_connectivityInfo, container, mainContainer, toolbar, toolbarTitleTxt,
                    ueAparienciaContainer);
        }
        // Reached only through a break, with id holding the first absent id; if both toolbar views
        // are absent, the toolbar's id is the one named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
