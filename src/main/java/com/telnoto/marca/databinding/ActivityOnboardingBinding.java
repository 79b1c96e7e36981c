/*
 * Binds the activity_onboarding layout, a ConstraintLayout root holding one required FrameLayout;
 * the inflate overloads inflate the layout and end in bind.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout onboardingContainer;

    private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout onboardingContainer) {
        this.rootView = rootView;
        this.onboardingContainer = onboardingContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for LayoutParams but left unattached, so bind gets the layout root;
        // a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        // A single lookup, so bind throws at once if the view is absent instead of using a labeled
        // block.
        int id = R.id.onboarding__container;
        FrameLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
        if (onboardingContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is kept only as rootView; it must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        return new ActivityOnboardingBinding((ConstraintLayout) rootView, onboardingContainer);
    }
}
