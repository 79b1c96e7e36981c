package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnoto.marca.R;

/**
 * View binding class for {@code ronda_tenis_item_header.xml}.
 */
public final class RondaTenisItemHeaderBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Only the root is bound; this binding exposes no child views.
     */
    private RondaTenisItemHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link RondaTenisItemHeaderBinding} from {@code layoutInflater}.
     * 
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static RondaTenisItemHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates an instance of {@link RondaTenisItemHeaderBinding} for {@code parent} using {@code layoutInflater}.
     * 
     * @see #bind(View)
     */
    @NonNull
    public static RondaTenisItemHeaderBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        View view = layoutInflater.inflate(R.layout.ronda_tenis_item_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds a {@link android.view.View} to an instance of {@link RondaTenisItemHeaderBinding}.
     * 
     * @throws NullPointerException - {@code rootView} is {@code null}.
     */
    @NonNull
    public static RondaTenisItemHeaderBinding bind(@NonNull View rootView) {
        // The explicit check is needed because there is no child lookup that would fail first. A
        // root that is not a LinearLayout still throws ClassCastException below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RondaTenisItemHeaderBinding((LinearLayout) rootView);
    }
}
