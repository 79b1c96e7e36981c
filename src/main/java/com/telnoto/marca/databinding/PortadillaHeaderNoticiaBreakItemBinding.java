/*
 * Binds the views of the portadilla_header_noticia_break_item layout to typed, non-null fields.
 * The inflate methods inflate that layout and hand its root to bind. bind can also be called on a
 * root inflated elsewhere. bind looks up twelve children by ID in a fixed order and either returns
 * a binding or throws, naming the first missing ID. The root must be a ConstraintLayout, and it is
 * reachable both through getRoot and through portadillaContainerBreak.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;

public final class PortadillaHeaderNoticiaBreakItemBinding implements ViewBinding {
    /**
     * Root passed to bind, returned by getRoot. It is the same object that
     * portadillaContainerBreak holds.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgCommentIcon;

    @NonNull
    public final LinearLayout layoutDirectoTag;

    @NonNull
    public final FrameLayout marcadorContainer;

    /**
     * Filled by casting the root in bind, not by an ID lookup, so it always equals rootView.
     */
    @NonNull
    public final ConstraintLayout portadillaContainerBreak;

    @NonNull
    public final TextView portadillaItemAuthor;

    @NonNull
    public final LinearLayout portadillaItemAuthorCountryLayout;

    @NonNull
    public final TextView portadillaItemLive;

    @NonNull
    public final View separatorItem;

    @NonNull
    public final TextView tvCountry;

    /**
     * Typed as AppCompatImageView, so bind requires the view under ue_cms_list_item_image to be of
     * that class, not just any ImageView.
     */
    @NonNull
    public final AppCompatImageView ueCmsListItemImage;

    @NonNull
    public final ImageView ueCmsListItemImageFav;

    @NonNull
    public final TextView ueCmsListItemSection;

    @NonNull
    public final TextView ueCmsListItemTitle;

    /**
     * Private and reached only from bind, which has already checked every argument for null. It
     * copies references and validates nothing.
     */
    private PortadillaHeaderNoticiaBreakItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgCommentIcon, @NonNull LinearLayout layoutDirectoTag,
            @NonNull FrameLayout marcadorContainer,
            @NonNull ConstraintLayout portadillaContainerBreak,
            @NonNull TextView portadillaItemAuthor,
            @NonNull LinearLayout portadillaItemAuthorCountryLayout,
            @NonNull TextView portadillaItemLive, @NonNull View separatorItem,
            @NonNull TextView tvCountry, @NonNull AppCompatImageView ueCmsListItemImage,
            @NonNull ImageView ueCmsListItemImageFav, @NonNull TextView ueCmsListItemSection,
            @NonNull TextView ueCmsListItemTitle) {
        this.rootView = rootView;
        this.imgCommentIcon = imgCommentIcon;
        this.layoutDirectoTag = layoutDirectoTag;
        this.marcadorContainer = marcadorContainer;
        this.portadillaContainerBreak = portadillaContainerBreak;
        this.portadillaItemAuthor = portadillaItemAuthor;
        this.portadillaItemAuthorCountryLayout = portadillaItemAuthorCountryLayout;
        this.portadillaItemLive = portadillaItemLive;
        this.separatorItem = separatorItem;
        this.tvCountry = tvCountry;
        this.ueCmsListItemImage = ueCmsListItemImage;
        this.ueCmsListItemImageFav = ueCmsListItemImageFav;
        this.ueCmsListItemSection = ueCmsListItemSection;
        this.ueCmsListItemTitle = ueCmsListItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes yield no LayoutParams and the root is left
     * unattached.
     */
    @NonNull
    public static PortadillaHeaderNoticiaBreakItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortadillaHeaderNoticiaBreakItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater for LayoutParams only. Attachment happens below, so
        // the root is bound the same way whether or not it was added.
        View root = inflater.inflate(R.layout.portadilla_header_noticia_break_item, parent, false);
        // attachToParent true with a null parent fails at addView, so the two arguments must
        // agree.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortadillaHeaderNoticiaBreakItemBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its ID so the error can name it.
        int id;
        missingId: {
            // Lookups run in a fixed order, and the first null ends the block. If separator_item
            // and tv_country are both missing, separator_item is named, because it is checked
            // first.
            id = R.id.img_comment_icon;
            ImageView imgCommentIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgCommentIcon == null) {
                break missingId;
            }

            id = R.id.layout_directo_tag;
            LinearLayout layoutDirectoTag = ViewBindings.findChildViewById(rootView, id);
            if (layoutDirectoTag == null) {
                break missingId;
            }

            id = R.id.marcadorContainer;
            FrameLayout marcadorContainer = ViewBindings.findChildViewById(rootView, id);
            if (marcadorContainer == null) {
                break missingId;
            }

            // A cast, not a search, with id left unchanged. A root of another class throws
            // ClassCastException here instead of the missing-ID message.
            ConstraintLayout portadillaContainerBreak = (ConstraintLayout) rootView;

            id = R.id.portadilla_item_author;
            TextView portadillaItemAuthor = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemAuthor == null) {
                break missingId;
            }

            id = R.id.portadilla_item_author_country_layout;
            LinearLayout portadillaItemAuthorCountryLayout = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemAuthorCountryLayout == null) {
                break missingId;
            }

            id = R.id.portadilla_item_live;
            TextView portadillaItemLive = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemLive == null) {
                break missingId;
            }

            id = R.id.separator_item;
            View separatorItem = ViewBindings.findChildViewById(rootView, id);
            if (separatorItem == null) {
                break missingId;
            }

            id = R.id.tv_country;
            TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
            if (tvCountry == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_image;
            // The lookup result is assigned as AppCompatImageView, so a plain ImageView under this
            // ID throws ClassCastException rather than breaking out of the block.
            AppCompatImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImage == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_image_fav;
            ImageView ueCmsListItemImageFav = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImageFav == null) {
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

            // Reached only after all twelve lookups succeeded. The root is cast a second time for
            // rootView.
            return new PortadillaHeaderNoticiaBreakItemBinding((ConstraintLayout) rootView,
                    imgCommentIcon, layoutDirectoTag, marcadorContainer, portadillaContainerBreak,
                    portadillaItemAuthor, portadillaItemAuthorCountryLayout, portadillaItemLive,
                    separatorItem, tvCountry, ueCmsListItemImage, ueCmsListItemImageFav,
                    ueCmsListItemSection, ueCmsListItemTitle);
        }
        // Runs only after a break, with id holding the ID that was just tried and failed. Its
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
