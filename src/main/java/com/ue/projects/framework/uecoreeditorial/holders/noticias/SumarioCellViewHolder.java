/*
 * Binds a summary cell made of three parts. The first is an HTML title that becomes a tappable
 * link when the item has one. The second is a body text, and the third is a container that hosts
 * one embedded media holder chosen from the resolved content cell. Media is shown by creating a
 * child holder for an image, YouTube, Dailymotion, MediaPro-style or generic video, binding it and
 * adding its view to the container. recycleHolder empties that container so the next bind starts
 * clean. Text sizes are the bases captured at construction plus the sp modifier, so repeated binds
 * do not compound.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class SumarioCellViewHolder extends UEViewHolder {
    /**
     * Static, unlike the title base below, so all summary holders share one body base, taken from
     * the most recently constructed holder that has a body view.
     */
    protected static float initialTextFontSize;
    /**
     * Base pixel size of the title, read from the title view at construction.
     */
    protected float initialTitleFontSize;
    private final LinearLayout layoutcontainer;
    protected FrameLayout sumarioImagenContainer;
    protected TextView text;
    protected TextView title;
    /**
     * Defaults to false, and here it is only read when creating the MediaPro child holder.
     */
    protected boolean isPremiumForAds;

    public SumarioCellViewHolder(View itemView) {
        super(itemView);
        this.text = (TextView) itemView.findViewById(R.id.ue_noticia_sumario_text);
        this.title = (TextView) itemView.findViewById(R.id.ue_noticia_sumario_title);
        this.sumarioImagenContainer = (FrameLayout) itemView.findViewById(R.id.ue_noticia_sumario_imagen_container);

        this.layoutcontainer = (LinearLayout) itemView.findViewById(R.id.layoutcontainer);

        if (text != null) {
            // Set once here rather than on each bind, so links in the body stay clickable across
            // reuses.
            this.text.setMovementMethod(LinkMovementMethod.getInstance());
            initialTextFontSize = text.getTextSize();
        }

        if (title != null) {
            this.title.setMovementMethod(LinkMovementMethod.getInstance());
            initialTitleFontSize = title.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent) {
        return new SumarioCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_sumario, parent, false));
    }

    public void recycleHolder() {
        if (this.text != null) {
            this.text.clearComposingText();
            this.text.setText(null);
        }
        if (this.title != null) {
            this.title.clearComposingText();
            this.title.setText(null);
        }
        if (this.sumarioImagenContainer != null) {
            // Drops the child media holder added by the last bind. The add methods only append, so
            // without this a reused holder would show the old media next to the new.
            this.sumarioImagenContainer.removeAllViews();
        }
    }

    /**
     * sumarioContenidoCell is the media content already resolved for this summary, and it decides
     * which child holder is built. staticvideoUrl and fullScreenListener are used only on the
     * MediaPro path. mListener goes to the other child holders and to the title click.
     */
    public void onBindViewHolderSumarioCell(CMSCell cellItem, final CMSCell sumarioContenidoCell, final String staticvideoUrl, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener, final UEVideoFullscreenListener fullScreenListener) {
        final Sumario sumarioItem = (Sumario) cellItem;

        if (text != null) {
            // An empty or null body hides the text view instead of clearing it.
            if (!TextUtils.isEmpty(sumarioItem.getBody())) {
                Utils.customSetText(text.getContext(), sumarioItem.getBody(), this.text);

                if (hasToResizeTextSize()) {
                    // Example: base 42px, modifier 2 and scaled density 3 give 42 + 6 = 48px. The
                    // base is never the current size, so rebinding keeps 48px.
                    this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(this.text.getContext(), getTextSizeMod()));
                }

                this.text.setVisibility(View.VISIBLE);

            } else {
                text.setVisibility(View.GONE);
            }
        }

        if (title != null) {

            if (!TextUtils.isEmpty(sumarioItem.getTitle())) {
                this.title.setText(Html.fromHtml(sumarioItem.getTitle()));

                if (hasToResizeTextSize()) {
                    this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTitleFontSize + Utils.spToPx(this.title.getContext(), getTextSizeMod()));
                }

                this.title.setVisibility(View.VISIBLE);

                // Both branches reset the colour and the click listener, because a reused holder
                // would otherwise keep the previous item's link colour or listener.
                if (!TextUtils.isEmpty(sumarioItem.getLink())) {
                    this.title.setTextColor(title.getContext().getResources().getColorStateList(getHighlightColorResource()));
                    this.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.preventMultiClick(view);
                            if (mListener != null) {
                                // With a null listener the tap is not forwarded.
                                mListener.onSumarioTitleClick(sumarioItem.getLink());
                            }
                        }
                    });

                } else {
                    this.title.setOnClickListener(null);
                    title.setTextColor(title.getContext().getResources().getColor(getDefaultColorResource()));
                }

            } else {
                title.setVisibility(View.GONE);
            }
        }
        // A multimedia id alone makes the container visible, but the dispatch below still needs a
        // content cell. With an id and a null content cell, no branch matches and the final else
        // hides the container again. With neither, the container is hidden and binding stops here.
        if ((sumarioItem.getIdMultimedia() != null && !sumarioItem.getIdMultimedia().isEmpty()) || sumarioContenidoCell != null) {
            sumarioImagenContainer.setVisibility(View.VISIBLE);
        } else {
            if (sumarioImagenContainer != null) {
                sumarioImagenContainer.setVisibility(View.GONE);
            }
            return;
        }

        if (sumarioContenidoCell instanceof MultimediaImage) {
            addMultimediaImageView(sumarioContenidoCell, mListener);
        } else if (sumarioContenidoCell instanceof MultimediaVideo) {
            MultimediaVideo video = (MultimediaVideo) sumarioContenidoCell;
            String videoProvider = ((MultimediaVideo) sumarioContenidoCell).getVideoProvider();
            // The YouTube check ignores case, while the other provider names below must match
            // exactly. So "YouTube" reaches the YouTube holder, but "MediaPro" falls through to
            // the generic video holder.
            if (videoProvider != null && videoProvider.equalsIgnoreCase("youtube")) {
                // A new ElementYoutube is built from the video id so the YouTube holder, which
                // takes that element type, can bind it.
                ElementYoutube youtubeElement = new ElementYoutube();
                youtubeElement.setVideoId(video.getId());
                addYoutubeVideoView(youtubeElement, mListener);
            } else if (videoProvider != null && (videoProvider.equals("graphic") || videoProvider.equals("mediapro") || videoProvider.equals("sportian"))) {
                ElementMediaPro element = new ElementMediaPro();
                // Only the MediaPro URL is copied into the element that the MediaPro holder binds.
                element.setUrl(video.getUrlMediaPro());
                addMediaproVideoView(element, staticvideoUrl, fullScreenListener);
            } else {
                addMultimediaVideoView(video, mListener);
            }
        } else if (sumarioContenidoCell instanceof ElementYoutube) {
            addYoutubeVideoView((ElementYoutube) sumarioContenidoCell, mListener);
        } else if (sumarioContenidoCell instanceof ElementDailymotion) {
            addDailymotionVideoView(sumarioContenidoCell, mListener);
        } else if (sumarioImagenContainer != null) {
            sumarioImagenContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each add method follows the same order: create the child holder with the container as
     * parent, bind it, then add its itemView to the container.
     */
    protected void addMediaproVideoView(ElementMediaPro sumarioContenidoCell, String staticvideoUrl, UEVideoFullscreenListener fullScreenListener) {
        // The child holder receives isPremiumForAds at creation.
        MediaProCellViewHolder mediaProCellViewHolder = (MediaProCellViewHolder) MediaProCellViewHolder.onCreateViewHolderMediaProCell(sumarioImagenContainer, isPremiumForAds);
        mediaProCellViewHolder.onBindViewHolderMediaProCell(sumarioContenidoCell, staticvideoUrl, fullScreenListener, true);
        sumarioImagenContainer.addView(mediaProCellViewHolder.itemView);
    }

    protected void addDailymotionVideoView(CMSCell cell, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        DailymotionCellViewHolder dailymotionCellViewHolder = (DailymotionCellViewHolder) DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(sumarioImagenContainer);
        dailymotionCellViewHolder.onBindViewHolderDailymotionCell(cell, mListener);
        sumarioImagenContainer.addView(dailymotionCellViewHolder.itemView);
    }

    protected void addYoutubeVideoView(ElementYoutube cell, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        YoutubeCellViewHolder youtubeCellViewHolder = (YoutubeCellViewHolder) YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(sumarioImagenContainer);
        youtubeCellViewHolder.onBindViewHolderYoutubeCell(cell, mListener);
        sumarioImagenContainer.addView(youtubeCellViewHolder.itemView);
    }

    protected void addMultimediaVideoView(MultimediaVideo cell, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        MultimediaVideoCellViewHolder multimediaVideoCellViewHolder = (MultimediaVideoCellViewHolder) MultimediaVideoCellViewHolder.onCreateViewHolderMultimediaVideoCell(sumarioImagenContainer, 0);
        multimediaVideoCellViewHolder.onBindViewHolderMultimediaVideoCell(itemView.getContext(), cell, mListener);
        sumarioImagenContainer.addView(multimediaVideoCellViewHolder.itemView);
    }

    protected void addMultimediaImageView(CMSCell cell, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        ImagenViewHolder imagenViewHolder = (ImagenViewHolder) ImagenViewHolder.onCreateViewHolderImagenCell(sumarioImagenContainer, 0);
        imagenViewHolder.onBindViewHolderImagenCell(cell, mListener);
        sumarioImagenContainer.addView(imagenViewHolder.itemView);
    }


    /**
     * Overridable colour resources. The highlight is read as a ColorStateList for linked titles,
     * and the default is read as a plain colour for unlinked ones.
     */
    public int getHighlightColorResource() {
        return R.color.noticia_accent;
    }

    public int getDefaultColorResource() {
        return R.color.noticia_text;
    }

    public TextView getText() {
        return text;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
