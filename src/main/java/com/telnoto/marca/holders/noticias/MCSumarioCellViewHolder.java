/*
 * Binds a summary block made of body text, a title and one optional multimedia item. The body and
 * title come from HTML and are resized by the user's text-size modifier. A title with a link gets
 * the section's colour and a click that reports the link to the listener. For the multimedia slot,
 * a child holder matching the item's type (image, video by provider, YouTube, MediaPro,
 * Dailymotion or graphic) is created on each bind. That holder is bound, and its view is added to
 * the container.
 */
package com.telnoto.marca.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.purchases.PurchaseManager;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SumarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class MCSumarioCellViewHolder extends SumarioCellViewHolder {

    /**
     * Colour resource id from the factory. It is loaded as a ColorStateList for linked titles.
     */
    private int mColorSection;

    private MCSumarioCellViewHolder(int colorSection, View itemView) {
        super(itemView);
        this.mColorSection = colorSection;
        // Subscription state is read once, when the holder is built. It is later passed to the
        // MediaPro child holder.
        isPremiumForAds = PurchaseManager.get(getContext()).isSubscribedMarcaPro();
    }

    public static RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent, int colorSection) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_sumario, parent, false);
        return new MCSumarioCellViewHolder(colorSection, itemView);
    }

    @Override
    public void onBindViewHolderSumarioCell(CMSCell elementSumario,
                                            CMSCell multimedia,
                                            String noticiaReferenciaObra,
                                            final UECMSItemDetailFragment.OnCMSHolderActionListener mListener,
                                            UEVideoFullscreenListener mVideoFullscreenListener) {

        final Sumario sumario = (Sumario) elementSumario;

        //Texto
        if(text!=null){
            // A null or empty body hides the text view, so a recycled holder shows no leftover
            // text.
            if(!TextUtils.isEmpty(sumario.getBody())){
                text.setText(Html.fromHtml(sumario.getBody()));
                if (hasToResizeTextSize()) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialTextFontSize + Utils.spToPx(text.getContext(), UEViewHolder.getTextSizeMod()));
                }
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
        }

        //Titulo
        if(title!=null){
            if(!TextUtils.isEmpty(sumario.getTitle())){
                title.setText(Html.fromHtml(sumario.getTitle()));

                if (hasToResizeTextSize()) {
                    // The title uses its own base size, plus the user's modifier in px.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialTitleFontSize + Utils.spToPx(title.getContext(), UEViewHolder.getTextSizeMod()));
                }
                title.setVisibility(View.VISIBLE);

                // When the summary has a link, the title takes the section colour and becomes
                // clickable. Otherwise the listener is removed and the default colour restored, so
                // a recycled holder does not keep the previous item's link.
                if (!TextUtils.isEmpty(sumario.getLink())) {
                    title.setTextColor(
                            title.getContext().getResources().getColorStateList(mColorSection));

                    title.setOnClickListener(v -> {
                        // Guards the view against repeated taps before the link is reported.
                        com.telnoto.marca.utils.Utils.preventMultiClick(v);
                        // A null listener makes the tap do nothing beyond the multi-click guard.
                        if (mListener != null) {
                            mListener.onSumarioTitleClick(sumario.getLink());
                        }
                    });

                } else {
                    title.setOnClickListener(null);
                    title.setTextColor(
                            title.getContext().getResources().getColor(getDefaultColorResource()));
                }
            }else{
                title.setVisibility(View.GONE);
            }
        }

        //Multimedia
        if ((sumario.getIdMultimedia() == null || sumario.getIdMultimedia().isEmpty()) && multimedia == null) {
            // The container is hidden only when there is no multimedia id and no multimedia object
            // at all.
            if (sumarioImagenContainer != null) {
                sumarioImagenContainer.setVisibility(View.GONE);
            }
        } else {
            if (sumarioImagenContainer != null) {
                sumarioImagenContainer.setVisibility(View.VISIBLE);
                // Types are checked in a fixed order, and the first match builds its own holder. A
                // null multimedia with a non-empty id matches none of them and reaches the final
                // else.
                if (multimedia instanceof MultimediaImage) {
                    MultimediaImage multimediaImage = (MultimediaImage) multimedia;
                    // A new child holder is created on every bind, parented to the container for
                    // layout parameters, and then appended with addView.
                    MCMultimediaImagenCellViewHolder cellMultimediaImageViewHolder =
                            (MCMultimediaImagenCellViewHolder) MCMultimediaImagenCellViewHolder
                                    .onCreateViewHolderImagenCell(sumarioImagenContainer);
                    cellMultimediaImageViewHolder.onBindViewHolderImagenCell(multimediaImage, mListener);
                    sumarioImagenContainer.addView(cellMultimediaImageViewHolder.itemView);
                }
                else if (multimedia instanceof MultimediaVideo) {
                    MultimediaVideo multimediaVideo = (MultimediaVideo) multimedia;
                    // YouTube videos are shown through the native view. Only the video id is
                    // copied into a new element, together with the summary's title and link.
                    if(TextUtils.equals(multimediaVideo.getVideoProvider(), "youtube")){
                        //add youtube native element
                        ElementYoutube elementYoutube = new ElementYoutube();
                        elementYoutube.setVideoId(multimediaVideo.getId());
                        addYoutubeVideoNativeView(elementYoutube,sumario.getTitle(), sumario.getLink());

                    }else if(TextUtils.equals(multimediaVideo.getVideoProvider(), "graphic")||
                            TextUtils.equals(multimediaVideo.getVideoProvider(), "mediapro") ||
                            TextUtils.equals(multimediaVideo.getVideoProvider(), "sportian")){
                        //MediaPro
                        ElementMediaPro elementMediaPro = new ElementMediaPro();
                        elementMediaPro.setUrl(multimediaVideo.getUrlMediaPro());
                        // Inherited helper. It receives the reference string and the fullscreen
                        // listener that this bind was given.
                        addMediaproVideoView(elementMediaPro, noticiaReferenciaObra, mVideoFullscreenListener);

                    } else {
                        // Any other provider, including a null one, falls back to the generic
                        // multimedia video cell.
                        MCMultimediaVideoViewHolder cellMultimediaVideoViewHolder =
                                (MCMultimediaVideoViewHolder) MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(sumarioImagenContainer);
                        cellMultimediaVideoViewHolder.onBindViewHolderMultimediaVideoCell(itemView.getContext(),
                                                                                          multimediaVideo,
                                                                                          mListener);
                        sumarioImagenContainer.addView(cellMultimediaVideoViewHolder.itemView);
                    }
                }
                else if (multimedia instanceof ElementYoutube) {
                    YoutubeCellViewHolder youtubeCellViewHolder =
                            (YoutubeCellViewHolder) YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(sumarioImagenContainer);
                    youtubeCellViewHolder.onBindViewHolderYoutubeCell((ElementYoutube) multimedia, mListener);
                    sumarioImagenContainer.addView(youtubeCellViewHolder.itemView);
                }
                else if(multimedia instanceof ElementMediaPro){
                    MediaProCellViewHolder mediaProCellViewHolder =
                            (MediaProCellViewHolder) MediaProCellViewHolder.onCreateViewHolderMediaProCell(sumarioImagenContainer, isPremiumForAds);
                    mediaProCellViewHolder.onBindViewHolderMediaProCell((ElementMediaPro) multimedia,
                                                                        noticiaReferenciaObra,
                                                                        mVideoFullscreenListener, true);
                    sumarioImagenContainer.addView(mediaProCellViewHolder.itemView);

                }else if (multimedia instanceof ElementDailymotion) {
                    DailymotionCellViewHolder dailymotionCellViewHolder =
                            (DailymotionCellViewHolder) DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(sumarioImagenContainer);
                    dailymotionCellViewHolder.onBindViewHolderDailymotionCell(multimedia, mListener);
                    sumarioImagenContainer.addView(dailymotionCellViewHolder.itemView);

                }else if(multimedia instanceof MultimediaGraphic){
                    GraphWebViewCellViewHolder webViewCellViewHolder =
                            (GraphWebViewCellViewHolder) MCGraphWebViewCellViewHolder.onCreateGraphViewHolderWebViewCell(sumarioImagenContainer);
                    webViewCellViewHolder.onBindViewHolderWebViewCell(multimedia);
                    sumarioImagenContainer.addView(webViewCellViewHolder.itemView);

                }
                else{
                    // Reached when the multimedia is null despite a non-empty id, or when it has
                    // an unhandled type. The container is hidden so no empty slot shows.
                    if (sumarioImagenContainer != null) {
                        sumarioImagenContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The body is empty, so any base-class call that would embed YouTube adds nothing. YouTube is
     * shown through addYoutubeVideoNativeView instead.
     */
    @Override
    protected void addYoutubeVideoView(ElementYoutube elementYoutube,
            UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        //No se incrusta el youtube en el item; se muestra la vista nativa
    }

    /**
     * Builds this app's YouTube holder, binds it with the element and the two strings, and appends
     * its view to the multimedia container. The caller must already have found the container
     * non-null.
     */
    private void addYoutubeVideoNativeView(ElementYoutube elementYoutube, String noticiaReferenciaObra, String link){
        MCYoutubeCellViewHolder mcYoutubeCellViewHolder =
                (MCYoutubeCellViewHolder) MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(sumarioImagenContainer);
        mcYoutubeCellViewHolder.onBindViewHolderYoutubeNativeCell(elementYoutube,noticiaReferenciaObra, link);
        sumarioImagenContainer.addView(mcYoutubeCellViewHolder.itemView);
    }
}
