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
 * View binding class for {@code signwall_item_cell.xml}.
 */
public final class SignwallItemCellBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Only the root is bound; this binding exposes no child views.
     */
    private SignwallItemCellBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link SignwallItemCellBinding} from {@code layoutInflater}.
     * 
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static SignwallItemCellBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates an instance of {@link SignwallItemCellBinding} for {@code parent} using {@code layoutInflater}.
     * 
     * @see #bind(View)
     */
    @NonNull
    public static SignwallItemCellBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and addView is done by hand so bind gets the
        // inflated view. It throws NullPointerException if parent is null while attachToParent is
        // true.
        View view = layoutInflater.inflate(R.layout.signwall_item_cell, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds a {@link android.view.View} to an instance of {@link SignwallItemCellBinding}.
     * 
     * @throws NullPointerException - {@code rootView} is {@code null}.
     */
    @NonNull
    public static SignwallItemCellBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if rootView is not a LinearLayout.
        return new SignwallItemCellBinding((LinearLayout) rootView);
    }
}
