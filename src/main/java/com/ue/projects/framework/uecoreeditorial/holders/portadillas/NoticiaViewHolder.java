/*
 * Binds a NoticiaItem or AlbumItem into a list row and ignores any other CMSItem type. onBind sets
 * the click listener, hands title and section to the overridable onBindTitle and onBindSection,
 * and then chooses how to show the thumbnail. Still images go through loadImage and imageLoaded,
 * which picks a badge with asignResourceFromHasIcon, while videos get a poster URL from
 * getThumbnailUrlForVideo. Text sizes read in the constructor are kept as baselines, so
 * resizeTexts always adds its offset to the original size instead of compounding it. Subclasses
 * adjust behaviour through the protected hooks for image size, fonts and favourite taps.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;
import com.ue.projects.framework.ueviews.text.Typefaces;

public class NoticiaViewHolder extends UEPortadillaViewHolder {

    public static String SPC_LIVE = "spc-live";

    protected boolean mHeader;
    protected TextView title;
    protected ImageView image;
    protected ImageView favIcon;
    protected TextView section;
    protected ImageView imageIcon;

    /**
     * Baseline sizes in pixels, captured once in the constructor. Because resizeTextView adds to
     * these, calling resizeTexts(2) twice gives base plus 2sp both times instead of growing the
     * text.
     */
    private float initialTextFontSizeTitle = 0;
    private float initialTextFontSizeSection = 0;

    /**
     * Protected, so instances come from onCreate or from a subclass.
     */
    protected NoticiaViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.ue_cms_list_item_title);
        image = view.findViewById(R.id.ue_cms_list_item_image);
        section = view.findViewById(R.id.ue_cms_list_item_section);
        favIcon = view.findViewById(R.id.ue_cms_list_item_image_fav);
        imageIcon = view.findViewById(R.id.ue_cms_list_item_image_icon);

        //set initial text size
        initialTextFontSizeTitle = title != null ? title.getTextSize() : 0;
        initialTextFontSizeSection = section != null ? section.getTextSize() : 0;

    }

    public static NoticiaViewHolder onCreate(final ViewGroup list) {
        return new NoticiaViewHolder(LayoutInflater.from(list.getContext()).inflate(R.layout.ue_cms_list_noticias_item, list, false));
    }

    public void onBind(final int position, final CMSItem item, final ViewOutlineProvider mOutlineProvider, UECMSListInteractionListener listener) {
        // Items of any other type return before any view is touched, so a recycled row keeps all
        // of its previous content and listeners.
        if (!(item instanceof NoticiaItem) && !(item instanceof AlbumItem)) {
            return;
        }

        if (listener != null) {
            itemView.setOnClickListener((view) -> {
                Utils.preventMultiClick(view);
                listener.onNewsClick(position, item, itemView);
            });
        }
        onBindTitle(item);
        onBindSection(item);
        if (image != null) {
            // The badge is hidden first so a recycled row never shows the previous item's icon
            // before the new load reports success.
            if (imageIcon != null) {
                imageIcon.setVisibility(View.GONE);
            }
            if (item.getThumbnail() != null && item.getThumbnail() instanceof MultimediaImage) {
                MultimediaImage thumbnail = (MultimediaImage) item.getThumbnail();
                // Thumbnails of type graphic in the mercados/cronica-bolsa section are not shown
                // at all; every other image goes on to loadImage.
                if ("mercados/cronica-bolsa".equals(item.getSectionId())
                        && "graphic".equals(thumbnail.getType())) {
                    image.setVisibility(View.GONE);

                } else {
                    //outline provider
                    if (mOutlineProvider != null) {
                        image.setOutlineProvider(mOutlineProvider);
                        image.setClipToOutline(true);
                    }
                    //load image
                    MultimediaImage multimageItem = (MultimediaImage) item.getThumbnail();

                    String srcURL = Utils.getUrlImage(multimageItem, item.getThumbARatio(), mHeader,
                            getContext().getResources().getBoolean(R.bool.device_is_tablet));

                    // An empty URL hides the image instead of starting a load.
                    if (!TextUtils.isEmpty(srcURL)) {
                        // loadImage leaves visibility to imageLoaded, so an image hidden by an
                        // earlier bind only reappears once this load succeeds. hasIcon is carried
                        // along to choose the badge.
                        loadImage(multimageItem.getHasIcon(), srcURL);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                }
            } else if (item.getThumbnail() != null && item.getThumbnail() instanceof MultimediaVideo) {
                // Unlike the still-image path, a video poster is made visible before loading
                // starts.
                image.setVisibility(View.VISIBLE);
                //outline provider
                if (mOutlineProvider != null) {
                    image.setOutlineProvider(mOutlineProvider);
                    image.setClipToOutline(true);
                }

                //load image
                if (UEMaster.getUeVideosInteractor() == null) {
                    Log.e("UECore", "ERROR UeVideos no implementado");
                    image.setVisibility(View.GONE);
                }
                // Without the videos interactor the poster is not loaded, only logged, and the image is hidden.
                // getThumbnailUrlForVideo needs the interactor for its last fallback.
                if (UEMaster.getUeVideosInteractor() != null) {
                    // These pixel sizes only matter for the last fallback in
                    // getThumbnailUrlForVideo.
                    int imageWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_width);
                    int imageHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_height);

                    String srcURL = getThumbnailUrlForVideo((MultimediaVideo) item.getThumbnail(), imageWidth, imageHeight, String.valueOf(item.getPublishedAtTimestamp()), item.getThumbARatio());

                    if (!TextUtils.isEmpty(srcURL)) {
                        // No size is passed to the loader here, and on success the play badge is
                        // shown whatever the item's hasIcon value is.
                        UECoreManager.Companion.getInstance()
                                .getImageLoaderInterface()
                                .loadImage(
                                        getContext(),
                                        srcURL,
                                        image,
                                        new AsyncLoadInterface() {
                                            @Override
                                            public void onSuccess() {
                                                if (imageIcon != null) {
                                                    imageIcon.setImageResource(getPlayIconResource());
                                                    imageIcon.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                image.setVisibility(View.GONE);
                                            }
                                        });
                    } else {
                        image.setVisibility(View.GONE);
                    }

                }
            } else {
                image.setVisibility(View.GONE);
            }
        }
        if (favIcon != null) {
            // && binds tighter than ||, so the icon shows for a NoticiaItem whose isFavAvailable
            // is true and for every AlbumItem.
            if (item instanceof NoticiaItem && ((NoticiaItem) item).isFavAvailable() || item instanceof AlbumItem) {
                favIcon.setVisibility(View.VISIBLE);
            } else {
                favIcon.setVisibility(View.GONE);
            }
            // The tap listener is set even when the icon is hidden, so the row keeps the current
            // item.
            favIcon.setOnClickListener(view -> {
                onFavIconClicked(item);
            });
        }
    }

    /**
     * Returns the first source that matches, in this order: a getUrlImage result containing
     * phantom, then getExternalImg, then a YouTube thumbnail when either provider field equals
     * youtube ignoring case, then a Dailymotion thumbnail when either field equals dailymotion
     * exactly, and finally the URL from generateImagenURLPXKaltura. For example, a YouTube video
     * with no external image gives the YouTube thumbnail for its id. The last branch needs the
     * videos interactor to be non-null, which onBind checks before calling this method.
     */
    protected String getThumbnailUrlForVideo(MultimediaVideo item, int mImageWidth, int mImageHeight, String timeStamp, String thumbARatio) {
        String imgUrl = Utils.getUrlImage(item, thumbARatio, mHeader, getContext().getResources().getBoolean(R.bool.device_is_tablet));
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("phantom")) {
            return imgUrl;
        } else if (!TextUtils.isEmpty(item.getExternalImg())) {
            return item.getExternalImg();
        } else if (item.getVideoProvider() != null && item.getVideoProvider().equalsIgnoreCase("youtube")
                || item.getProvider() != null && item.getProvider().equalsIgnoreCase("youtube")) {
            return getThumbnailUrlForVideoYoutube(item.getId());
        } else if (TextUtils.equals(item.getVideoProvider(), "dailymotion") || TextUtils.equals(item.getProvider(), "dailymotion")) {
            // Private videos use getPrivateId instead of getId.
            return getThumbnailUrlForVideoDailymotion(item.isPrivate() ? item.getPrivateId() : item.getId());
        }
        return UEMaster.getUeVideosInteractor().generateImagenURLPXKaltura(item.getId(), mImageWidth, mImageHeight, timeStamp);
    }

    protected String getThumbnailUrlForVideoDailymotion(String id) {
        // The id only appears in the result if the dailymotion_thumb_url string resource has a %s
        // placeholder.
        return String.format(getContext().getString(R.string.dailymotion_thumb_url), id);
    }

    protected String getThumbnailUrlForVideoYoutube(String id) {

        // Inserts the video id into the fixed YouTube thumbnail pattern.
        return String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", id);
    }

    protected void onFavIconClicked(CMSItem item) {
    }

    protected void onBindTitle(final CMSItem item) {
        if (title != null) {
            // The title is passed through as is, without the empty-string substitution
            // AlbumViewHolder uses.
            title.setText(item.getTitulo());
        }
    }

    /**
     * For a TextViewCustomFont title, loads fontName, or omittableFontName when the item has
     * isOmitirCursiva set and that name is non-empty; a lookup failure is swallowed and the
     * current typeface stays. For a plain TextView the font names are ignored, and only an italic
     * style is dropped when isOmitirCursiva is true, keeping any bold. With null names the
     * custom-font branch does nothing.
     */
    protected void onBindTitleFont(final CMSItem item, String fontName, String omittableFontName) {
        if (title instanceof TextViewCustomFont) {
            if (!TextUtils.isEmpty(fontName)) {
                try {
                    final Typeface typeFace = Typefaces.getTypeFace(getContext().getApplicationContext(), item.isOmitirCursiva() && !TextUtils.isEmpty(omittableFontName) ? omittableFontName : fontName);
                    if (typeFace != null) {
                        title.setTypeface(typeFace);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // bold is read before the typeface is replaced, because the NORMAL typeface created
            // below no longer carries it.
            boolean bold = title.getTypeface().getStyle() == Typeface.BOLD ||
                    title.getTypeface().getStyle() == Typeface.BOLD_ITALIC;
            if (title.getTypeface().getStyle() == Typeface.ITALIC ||
                    title.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                if (item.isOmitirCursiva()) {
                    // Example: a BOLD_ITALIC title with isOmitirCursiva becomes NORMAL here and
                    // then BOLD on the next step, so only the italic is removed.
                    title.setTypeface(Typeface.create(title.getTypeface(), Typeface.NORMAL));
                    if (bold) {
                        title.setTypeface(title.getTypeface(), Typeface.BOLD);
                    }
                }
            }
        }
    }

    public void onBindSection(final CMSItem item) {
        if (section != null) {
            // Both null and empty values hide the section.
            if (!TextUtils.isEmpty(item.getCintillo())) {
                section.setText(item.getCintillo());
                section.setVisibility(View.VISIBLE);
            } else {
                section.setVisibility(View.GONE);
            }
        }
    }

    protected void loadImage(final String hasIcon, String srcURL) {
        // Requests twice the sizes from getWidthImageSize and getHeightImageSize, which with the
        // defaults is 600 by 0.
        UECoreManager.Companion.getInstance()
                .getImageLoaderInterface()
                .loadImage(
                        getContext(),
                        srcURL,
                        image,
                        getWidthImageSize() * 2,
                        getHeightImageSize() * 2,
                        new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {
                                imageLoaded(true, hasIcon);
                            }

                            @Override
                            public void onError() {
                                imageLoaded(false, hasIcon);
                            }
                        });

    }


    protected void imageLoaded(boolean success, final String hasIcon) {
        if (success) {
            // The badge appears only when asignResourceFromHasIcon recognises hasIcon; otherwise
            // it stays hidden as onBind left it.
            if (imageIcon != null && asignResourceFromHasIcon(imageIcon, hasIcon)) {
                imageIcon.setVisibility(View.VISIBLE);
            }
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Compares hasIcon exactly with the video, album and grafico constants. A null or unknown
     * value, or a null view, returns false and leaves the drawable unchanged.
     */
    public boolean asignResourceFromHasIcon(ImageView imageIcon, String hasIcon) {
        if (imageIcon != null) {
            if (TextUtils.equals(hasIcon, DEFAULT_HASICON_VIDEO)) {
                imageIcon.setImageResource(getPlayIconResource());
                return true;
            } else if (TextUtils.equals(hasIcon, DEFAULT_HASICON_ALBUM)) {
                imageIcon.setImageResource(getAlbumIconResource());
                return true;
            } else if (TextUtils.equals(hasIcon, DEFAULT_HASICON_GRAPHIC)) {
                imageIcon.setImageResource(getGraphicIconResource());
                return true;
            }
        }
        return false;
    }

    /**
     * Overridable request sizes that loadImage doubles before asking the loader.
     */
    protected int getWidthImageSize() {
        return 300;
    }

    protected int getHeightImageSize() {
        return 0;
    }


    @Override
    public void recycleHolder() {
    }

    /**
     * @param varFont size in sp added to the initial text sizes
     */
    public void resizeTexts(int varFont) {
        // Sizes are recomputed from the constructor baselines on every call, so resizeTexts(0)
        // restores the originals.
        if (hasToResizeTextSize()) {
            resizeTextView(title, initialTextFontSizeTitle, varFont);
            resizeTextView(section, initialTextFontSizeSection, varFont);
        }
    }

    protected void resizeTextView(TextView textView, float initTextSize, int varFont) {
        if (textView != null) {
            // The sp offset is converted to pixels because the baseline is already in pixels, and
            // setting the size in COMPLEX_UNIT_PX keeps the sum from being scaled again. A
            // negative varFont shrinks the text.
            float endSize = initTextSize + Utils.spToPx(getContext(), varFont);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, endSize);
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
