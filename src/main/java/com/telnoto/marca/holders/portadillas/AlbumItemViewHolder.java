/*
 * Binds an album card in a section-front list on top of the framework AlbumViewHolder. After the
 * base bind it adds a section label, a colored top line, an HTML title and a pretitle. A header
 * layout variant exists, and team mode hides the section label and the line. The accent color
 * comes from the item's section, replaced by a fixed color in dark theme. The label uses that
 * color only when setmColorTest has supplied PortadillaListFragment.MULTICOLOR before binding.
 */
package com.telnoto.marca.holders.portadillas;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AlbumViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

public class AlbumItemViewHolder extends AlbumViewHolder {
    private final TextView section;
    private final View lineSeparator;
    private final TextView antetitulo;
    private boolean mIsMiEquipo;
    /**
     * Starts empty, so section labels stay black until setmColorTest supplies MULTICOLOR.
     */
    private String mColorTest = "";

    /**
     * This constructor leaves team mode off and does not touch the inherited header flag.
     */
    public AlbumItemViewHolder(View itemView) {
        super(itemView);
        section = itemView.findViewById(R.id.portadilla_item_section_text);
        lineSeparator = itemView.findViewById(R.id.portadilla_item_top_line);
        antetitulo = itemView.findViewById(R.id.portadilla_item_antetitulo_text);
    }

    private AlbumItemViewHolder(View itemView, boolean isMiEquipo, boolean isCabecera) {
        super(itemView);
        section = itemView.findViewById(R.id.portadilla_item_section_text);
        lineSeparator = itemView.findViewById(R.id.portadilla_item_top_line);
        antetitulo = itemView.findViewById(R.id.portadilla_item_antetitulo_text);
        mIsMiEquipo = isMiEquipo;
        // mHeader is inherited from the base holder and records which layout variant was inflated.
        mHeader = isCabecera;
    }

    public void setmColorTest(String colorTest) {
        this.mColorTest = colorTest;
    }

    /**
     * Any view type other than 8 gets the regular album layout.
     */
    public static AlbumViewHolder onCreate(ViewGroup viewGroup, int viewType, boolean isMiEquipo) {
        // View type 8 is the header variant
        if (viewType == 8) {
            return new AlbumItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.portadilla_header_album_item, viewGroup, false), isMiEquipo, true);
        } else {
            return new AlbumItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.portadilla_album_item, viewGroup, false), isMiEquipo, false);
        }
    }

    @Override
    public void onBind(final int position, CMSItem item, ViewOutlineProvider outlineProvider, final UECMSListInteractionListener listener) {
        // Without a context nothing is bound, not even the base holder's fields.
        if (itemView.getContext() != null) {
            super.onBind(position, item, outlineProvider, listener);
            AlbumItem albumItem = (AlbumItem) item;
            // getColorFromSection yields a color resource id, which is resolved to a color value
            // here.
            int color = itemView.getContext().getResources().getColor(Utils.getColorFromSection(item.getSectionId()));
            if (Utils.isDarkTheme(itemView.getContext())) {
                color = getContext().getResources().getColor(R.color.portada_noticia_section);
            }


            // With a null listener no click handler is installed by this bind.
            if (listener != null) {
                itemView.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    listener.onAlbumClick(position, itemView);
                });
            }
            if (section != null) {
                // The cintillo takes priority over the section name and is upper-cased. For
                // example, an empty cintillo and a section name of "Fútbol" give "FÚTBOL".
                final String sectionName = (TextUtils.isEmpty(item.getCintillo()) ? item.getSectionName() : item.getCintillo()).toUpperCase();
                // Team mode hides the label even when it has text.
                if (!mIsMiEquipo && !TextUtils.isEmpty(sectionName)) {
                    section.setText(Html.fromHtml(sectionName));
                    section.setVisibility(View.VISIBLE);
                    if (mColorTest.equals(PortadillaListFragment.MULTICOLOR)) {
                        section.setTextColor(color);
                    } else {
                        section.setTextColor(getContext().getResources().getColor(R.color.black));
                    }
                } else {
                    section.setVisibility(View.GONE);
                }

            }
            if (lineSeparator != null) {
                // Outside team mode the line takes the section color, or the fixed dark-theme
                // color.
                if (!mIsMiEquipo) {
                    lineSeparator.setBackgroundColor(color);
                } else {
                    lineSeparator.setVisibility(View.GONE);
                }
            }
            // Set after super.onBind, so this HTML-parsed text is what the title finally shows.
            if (title != null) title.setText(Html.fromHtml(item.getTitulo()));

            if (antetitulo != null) {
                // The pretitle is read from the AlbumItem; TextUtils.isEmpty treats null and ""
                // alike, and both hide the view.
                String currentAntetitulo = albumItem.getAntetitulo();
                if (!TextUtils.isEmpty(currentAntetitulo)) {
                    antetitulo.setVisibility(View.VISIBLE);
                    antetitulo.setText(Html.fromHtml(currentAntetitulo));
                } else {
                    antetitulo.setVisibility(View.GONE);
                }
            }
        }
    }
}
