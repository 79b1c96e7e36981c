/*
 * Binds the six required children of the portadilla_header_noticia_flex_item layout, plus its
 * ConstraintLayout root, to non-null fields. The inflate methods inflate the layout and pass its
 * root to bind, while bind alone serves a root the caller already holds. bind checks the IDs in a
 * fixed order and throws, naming the first one it cannot find. portadillaContainerFlex and getRoot
 * return the same object.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PortadillaHeaderNoticiaFlexItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgCommentIcon;

    /**
     * Set by casting the root in bind, so it is the same object as rootView and not a separate
     * child.
     */
    @NonNull
    public final ConstraintLayout portadillaContainerFlex;

    @NonNull
    public final TextView portadillaItemAuthor;

    @NonNull
    public final AppCompatImageView ueCmsListItemImage;

    @NonNull
    public final TextView ueCmsListItemSection;

    @NonNull
    public final TextView ueCmsListItemTitle;

    @NonNull
    public final View view5;

    /**
     * Private, so instances exist only through bind, which passes only references it has checked
     * for null.
     */
    private PortadillaHeaderNoticiaFlexItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgCommentIcon,
            @NonNull ConstraintLayout portadillaContainerFlex,
            @NonNull TextView portadillaItemAuthor,
            @NonNull AppCompatImageView ueCmsListItemImage,
            @NonNull TextView ueCmsListItemSection, @NonNull TextView ueCmsListItemTitle,
            @NonNull View view5) {
        this.rootView = rootView;
        this.imgCommentIcon = imgCommentIcon;
        this.portadillaContainerFlex = portadillaContainerFlex;
        this.portadillaItemAuthor = portadillaItemAuthor;
        this.ueCmsListItemImage = ueCmsListItemImage;
        this.ueCmsListItemSection = ueCmsListItemSection;
        this.ueCmsListItemTitle = ueCmsListItemTitle;
        this.view5 = view5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortadillaHeaderNoticiaFlexItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortadillaHeaderNoticiaFlexItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.portadilla_header_noticia_flex_item, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortadillaHeaderNoticiaFlexItemBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its ID so the error can name it.
        int id;
        // When several IDs are missing, the earliest in this order is reported. If both
        // ue_cms_list_item_section and view5 are absent, the message names
        // ue_cms_list_item_section.
        missingId: {
            id = R.id.img_comment_icon;
            ImageView imgCommentIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgCommentIcon == null) {
                break missingId;
            }

            // The root is cast rather than searched, and id keeps its previous value. A root that
            // is not a ConstraintLayout throws ClassCastException, not the missing-ID message.
            ConstraintLayout portadillaContainerFlex = (ConstraintLayout) rootView;

            id = R.id.portadilla_item_author;
            TextView portadillaItemAuthor = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemAuthor == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_image;
            // A view under this ID that is not an AppCompatImageView fails the assignment with
            // ClassCastException.
            AppCompatImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImage == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_section;
            TextView ueCmsListItemSection = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemSection == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_title;
            TextView ueCmsListItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemTitle == null) {
                break missingId;
            }

            id = R.id.view5;
            View view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The root is cast again for rootView.
            return new PortadillaHeaderNoticiaFlexItemBinding((ConstraintLayout) rootView,
                    imgCommentIcon, portadillaContainerFlex, portadillaItemAuthor,
                    ueCmsListItemImage, ueCmsListItemSection, ueCmsListItemTitle, view5);
        }
        // Runs only after a break, so id is the one that failed, and its resource name goes into
        // the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
