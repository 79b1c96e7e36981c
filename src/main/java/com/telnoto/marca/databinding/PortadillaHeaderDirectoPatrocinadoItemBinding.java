/*
 * Binds the views of the portadilla_header_directo_patrocinado_item layout to typed, non-null
 * fields, so callers can reach them without doing their own lookups. An instance comes from one of
 * the two inflate methods, which inflate the layout and pass its root to bind, or from calling
 * bind on a root the caller already holds. bind resolves each required child by ID in a fixed
 * order. It either builds the binding or throws, naming the first ID it could not find. The root
 * must be a LinearLayout, and it is exposed both through getRoot and through portadillaContainer,
 * which hold the same object.
 */
package com.telnoto.marca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnoto.marca.R;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

public final class PortadillaHeaderDirectoPatrocinadoItemBinding implements ViewBinding {
    /**
     * Root of the inflated or bound layout, returned by getRoot. It is the same LinearLayout
     * object that portadillaContainer refers to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bannerPatrocinadoNativeLayout;

    @NonNull
    public final View dividerMarcadorContainer;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final FrameLayout marcadorContainer;

    /**
     * Not looked up by ID: bind casts the root itself into this field, so it aliases rootView
     * rather than naming a child.
     */
    @NonNull
    public final LinearLayout portadillaContainer;

    @NonNull
    public final LinearLayout portadillaItemAdemasContainer;

    @NonNull
    public final TextView portadillaItemAuthor;

    @NonNull
    public final TextView portadillaItemLive;

    @NonNull
    public final UEBannerView ueCmsListItemBannerview;

    @NonNull
    public final ImageView ueCmsListItemImage;

    @NonNull
    public final ImageView ueCmsListItemImageFav;

    @NonNull
    public final ImageView ueCmsListItemImageIcon;

    @NonNull
    public final RelativeLayout ueCmsListItemImagenContainer;

    @NonNull
    public final TextView ueCmsListItemSection;

    @NonNull
    public final TextView ueCmsListItemTitle;

    /**
     * Private, so bind is its only caller. It stores the references as given and checks nothing,
     * because bind has already confirmed that each one is non-null.
     */
    private PortadillaHeaderDirectoPatrocinadoItemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout bannerPatrocinadoNativeLayout,
            @NonNull View dividerMarcadorContainer, @NonNull LinearLayout infoContainer,
            @NonNull FrameLayout marcadorContainer, @NonNull LinearLayout portadillaContainer,
            @NonNull LinearLayout portadillaItemAdemasContainer,
            @NonNull TextView portadillaItemAuthor, @NonNull TextView portadillaItemLive,
            @NonNull UEBannerView ueCmsListItemBannerview, @NonNull ImageView ueCmsListItemImage,
            @NonNull ImageView ueCmsListItemImageFav, @NonNull ImageView ueCmsListItemImageIcon,
            @NonNull RelativeLayout ueCmsListItemImagenContainer,
            @NonNull TextView ueCmsListItemSection, @NonNull TextView ueCmsListItemTitle) {
        this.rootView = rootView;
        this.bannerPatrocinadoNativeLayout = bannerPatrocinadoNativeLayout;
        this.dividerMarcadorContainer = dividerMarcadorContainer;
        this.infoContainer = infoContainer;
        this.marcadorContainer = marcadorContainer;
        this.portadillaContainer = portadillaContainer;
        this.portadillaItemAdemasContainer = portadillaItemAdemasContainer;
        this.portadillaItemAuthor = portadillaItemAuthor;
        this.portadillaItemLive = portadillaItemLive;
        this.ueCmsListItemBannerview = ueCmsListItemBannerview;
        this.ueCmsListItemImage = ueCmsListItemImage;
        this.ueCmsListItemImageFav = ueCmsListItemImageFav;
        this.ueCmsListItemImageIcon = ueCmsListItemImageIcon;
        this.ueCmsListItemImagenContainer = ueCmsListItemImagenContainer;
        this.ueCmsListItemSection = ueCmsListItemSection;
        this.ueCmsListItemTitle = ueCmsListItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes in the XML produce no LayoutParams
     * and the root is attached nowhere.
     */
    @NonNull
    public static PortadillaHeaderDirectoPatrocinadoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortadillaHeaderDirectoPatrocinadoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build LayoutParams suited to
        // the parent while leaving attachment to the step below.
        View root = inflater.inflate(R.layout.portadilla_header_directo_patrocinado_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only reads from the given root and returns a new binding on each call, so it also serves for
     * a root that was inflated earlier.
     */
    @NonNull
    public static PortadillaHeaderDirectoPatrocinadoItemBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its ID so the error can name it.
        int id;
        missingId: {
            // The order of these checks decides which ID is reported when several views are
            // absent. If both info_container and portadilla_item_author are missing, the block
            // breaks at info_container and the exception names that one.
            id = R.id.banner_patrocinado_native_layout;
            // findChildViewById searches below rootView and returns null when nothing matches. The
            // result is assigned to the declared type, so a view of another class under this ID
            // fails with ClassCastException instead of the missing-ID message.
            FrameLayout bannerPatrocinadoNativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerPatrocinadoNativeLayout == null) {
                break missingId;
            }

            id = R.id.divider_marcador_container;
            View dividerMarcadorContainer = ViewBindings.findChildViewById(rootView, id);
            if (dividerMarcadorContainer == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) {
                break missingId;
            }

            id = R.id.marcadorContainer;
            FrameLayout marcadorContainer = ViewBindings.findChildViewById(rootView, id);
            if (marcadorContainer == null) {
                break missingId;
            }

            // The root is cast instead of searched, and id is not updated here. A root that is not
            // a LinearLayout therefore fails with ClassCastException and never reaches the
            // missing-ID message.
            LinearLayout portadillaContainer = (LinearLayout) rootView;

            id = R.id.portadilla_item_ademas_container;
            LinearLayout portadillaItemAdemasContainer = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemAdemasContainer == null) {
                break missingId;
            }

            id = R.id.portadilla_item_author;
            TextView portadillaItemAuthor = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemAuthor == null) {
                break missingId;
            }

            id = R.id.portadilla_item_live;
            TextView portadillaItemLive = ViewBindings.findChildViewById(rootView, id);
            if (portadillaItemLive == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_bannerview;
            UEBannerView ueCmsListItemBannerview = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemBannerview == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_image;
            ImageView ueCmsListItemImage = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImage == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_image_fav;
            ImageView ueCmsListItemImageFav = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImageFav == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_image_icon;
            ImageView ueCmsListItemImageIcon = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImageIcon == null) {
                break missingId;
            }

            id = R.id.ue_cms_list_item_imagen_container;
            RelativeLayout ueCmsListItemImagenContainer = ViewBindings.findChildViewById(rootView, id);
            if (ueCmsListItemImagenContainer == null) {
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

            // Reached only when all fourteen lookups succeeded. The root is cast again for
            // rootView, so two fields hold one object.
            return new PortadillaHeaderDirectoPatrocinadoItemBinding((LinearLayout) rootView,
                    bannerPatrocinadoNativeLayout, dividerMarcadorContainer, infoContainer,
                    marcadorContainer, portadillaContainer, portadillaItemAdemasContainer,
                    portadillaItemAuthor, portadillaItemLive, ueCmsListItemBannerview,
                    ueCmsListItemImage, ueCmsListItemImageFav, ueCmsListItemImageIcon,
                    ueCmsListItemImagenContainer, ueCmsListItemSection, ueCmsListItemTitle);
        }
        // Runs only after a break, so id still holds the ID that failed. getResourceName turns it
        // into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException, not a resource error, whenever the layout lacks one
        // of the required children.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
