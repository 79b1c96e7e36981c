/*
 * Binds the sign-in wall layout, which is inflated directly into a caller's container rather than
 * as a standalone view. inflate adds the layout's views to parent and then binds parent itself, so
 * getRoot returns that container and the fields point at the newly added descendants. bind looks
 * up six children by ID and throws a NullPointerException naming the first missing one.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

/**
 * View binding class for {@code signwall_detail.xml}.
 */
public final class SignwallDetailBinding implements ViewBinding {
    /**
     * Typed as plain View, since it is whatever container the views were inflated into; bind never
     * casts it.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final Button crearCuentaButton;
    @NonNull
    public final LinearLayout signwallContainer;
    @NonNull
    public final FrameLayout signwallDownUpLay;
    @NonNull
    public final ImageView signwallIconDownUp;
    @NonNull
    public final ImageView signwallImageView;
    @NonNull
    public final TextView signwallLogin;
    
    private SignwallDetailBinding(@NonNull View rootView, @NonNull Button crearCuentaButton,
            @NonNull LinearLayout signwallContainer, @NonNull FrameLayout signwallDownUpLay,
            @NonNull ImageView signwallIconDownUp, @NonNull ImageView signwallImageView,
            @NonNull TextView signwallLogin) {
        this.rootView = rootView;
        this.crearCuentaButton = crearCuentaButton;
        this.signwallContainer = signwallContainer;
        this.signwallDownUpLay = signwallDownUpLay;
        this.signwallIconDownUp = signwallIconDownUp;
        this.signwallImageView = signwallImageView;
        this.signwallLogin = signwallLogin;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout into {@code parent} using {@code layoutInflater} and binds it.
     * 
     * @see #bind(View)
     */
    @NonNull
    public static SignwallDetailBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent) {
        // A null parent is rejected with a NullPointerException reading "parent", because the
        // two-argument inflate below attaches to it and bind then searches it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent when parent is non-null,
        // so each call adds another copy of the layout into the same container.
        layoutInflater.inflate(R.layout.signwall_detail, parent);
        // Binding parent instead of the inflated view makes the container the binding root.
        return bind(parent);
    }

    /**
     * Binds a {@link android.view.View} to an instance of {@link SignwallDetailBinding}.
     * 
     * @throws NullPointerException - a required view is missing.
     */
    @NonNull
    public static SignwallDetailBinding bind(@NonNull View rootView) {
        // Breaks out at the first required view that is missing and reports its ID.
        int id;
        missingId: {
            // The lookups stop at the first null. id, set just before each lookup, tells the code
            // after the block which view was missing.
            id = R.id.crearCuentaButton;
            // Searches the descendants of rootView, so these views may sit at any depth inside the
            // container.
            Button crearCuentaButton = ViewBindings.findChildViewById(rootView, id);
            if (crearCuentaButton == null) {
                break missingId;
            }

            id = R.id.signwall_container;
            LinearLayout signwallContainer = ViewBindings.findChildViewById(rootView, id);
            if (signwallContainer == null) {
                break missingId;
            }

            id = R.id.signwall_down_up_lay;
            FrameLayout signwallDownUpLay = ViewBindings.findChildViewById(rootView, id);
            if (signwallDownUpLay == null) {
                break missingId;
            }

            id = R.id.signwall_icon_down_up;
            ImageView signwallIconDownUp = ViewBindings.findChildViewById(rootView, id);
            if (signwallIconDownUp == null) {
                break missingId;
            }

            id = R.id.signwall_image_view;
            ImageView signwallImageView = ViewBindings.findChildViewById(rootView, id);
            if (signwallImageView == null) {
                break missingId;
            }

            id = R.id.signwall_login;
            TextView signwallLogin = ViewBindings.findChildViewById(rootView, id);
            if (signwallLogin == null) {
                break missingId;
            }

            // No cast is made here, so any View with these descendants binds, unlike layouts with
            // a fixed root type.
            return new SignwallDetailBinding(rootView, crearCuentaButton, signwallContainer,
                    signwallDownUpLay, signwallIconDownUp, signwallImageView, signwallLogin);
        }
        // Produces the ID's resource name for the message, such as one ending in
        // id/signwall_login.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
