/*
 * Binds an opinion card on top of the framework OpinionViewHolder, choosing a header or regular
 * layout in onCreate. The four-argument onBind runs the base bind and then forwards taps to
 * onNoticiaClick. It also forces the image container visible, sets the title as HTML and hides the
 * top line in team mode. The three-argument overload only delegates to the base bind with no
 * outline provider.
 */
package com.telnoto.marca.holders.portadillas;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

public class OpinionItemViewHolder extends OpinionViewHolder {
    private final View imageContainer;
    private boolean mIsMiEquipo;
    protected TextView section;
    private final View lineSeparator;

    /**
     * Only this constructor looks up the section view; the private one used by onCreate does not
     * assign it.
     */
    public OpinionItemViewHolder(View itemView) {
        super(itemView);
        imageContainer = itemView.findViewById(R.id.ue_cms_list_item_imagen_container);
        section = itemView.findViewById(R.id.portadilla_item_section_text);
        lineSeparator = itemView.findViewById(R.id.portadilla_item_top_line);
    }

    private OpinionItemViewHolder(View itemView, boolean isMiEquipo, boolean isCabecera) {
        super(itemView);
        imageContainer = itemView.findViewById(R.id.ue_cms_list_item_imagen_container);
        lineSeparator = itemView.findViewById(R.id.portadilla_item_top_line);
        mIsMiEquipo = isMiEquipo;
        mHeader = isCabecera;
    }

    /**
     * Other view types get the regular opinion layout, and both layouts are inflated with
     * attachToRoot false.
     */
    public static OpinionViewHolder onCreate(ViewGroup viewGroup, int viewType, boolean isMiEquipo) {
        // View type 7 is the header variant
        if (viewType == 7) {
            return new OpinionItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.portadilla_header_opinion_item, viewGroup, false), isMiEquipo, true);
        } else {
            return new OpinionItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.portadilla_opinion_item, viewGroup, false), isMiEquipo, false);
        }
    }

    @Override
    public void onBind(final int position, CMSItem item, ViewOutlineProvider outlineProvider, final UECMSListInteractionListener listener) {
        // Without a context the whole bind, including the base one, is skipped.
        if (itemView.getContext() != null) {
            super.onBind(position, item, outlineProvider, listener);

            //Listener
            if (listener != null) {
                itemView.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    listener.onNoticiaClick(position, itemView);
                });
            }
            //Imagen+video
            if (imageContainer != null) {
                // Made visible for every item, whatever the base bind decided.
                imageContainer.setVisibility(View.VISIBLE);
            }

            // Runs after super.onBind, so this HTML-parsed title is what the view finally shows.
            if (title != null) title.setText(Html.fromHtml(item.getTitulo()));

            // The line is hidden only in team mode; this bind never sets it back to visible.
            if (lineSeparator != null && mIsMiEquipo) {
                lineSeparator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes a null outline provider to the base bind and adds none of the extra steps above: no
     * click handler, title or line handling.
     */
    public void onBind(final int position, CMSItem item, final UECMSListInteractionListener listener) {
        super.onBind(position, item, null, listener);

    }

}
