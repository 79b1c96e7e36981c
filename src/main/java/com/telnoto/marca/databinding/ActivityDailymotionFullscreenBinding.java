/*
 * Binds the activity_dailymotion_fullscreen layout, a FrameLayout root holding one required child
 * FrameLayout. With a single lookup, bind throws directly instead of using a labeled block, and it
 * stores the root both as rootView and as dailymotionMainContainer.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class ActivityDailymotionFullscreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout dailymotionContainerEmbedded;

    @NonNull
    public final FrameLayout dailymotionMainContainer;

    private ActivityDailymotionFullscreenBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout dailymotionContainerEmbedded,
            @NonNull FrameLayout dailymotionMainContainer) {
        this.rootView = rootView;
        this.dailymotionContainerEmbedded = dailymotionContainerEmbedded;
        this.dailymotionMainContainer = dailymotionMainContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDailymotionFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDailymotionFullscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; attaching is done separately so that bind
        // gets the layout root, and a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_dailymotion_fullscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDailymotionFullscreenBinding bind(@NonNull View rootView) {
        int id = R.id.dailymotion_container_embedded;
        // The only lookup: if R.id.dailymotion_container_embedded is absent under the root, the
        // exception names it and no binding is built.
        FrameLayout dailymotionContainerEmbedded = ViewBindings.findChildViewById(rootView, id);
        if (dailymotionContainerEmbedded == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is reused as the main container; a root that is not a FrameLayout fails this
        // cast with ClassCastException.
        FrameLayout dailymotionMainContainer = (FrameLayout) rootView;

        return new ActivityDailymotionFullscreenBinding((FrameLayout) rootView,
                dailymotionContainerEmbedded, dailymotionMainContainer);
    }
}
