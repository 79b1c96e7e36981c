/*
 * Binds one blog entry in a list of opinion-style rows. Title, latest post, first signature and
 * thumbnail are copied from a BlogItem into views inherited from OpinionViewHolder, and a tap
 * passes the row position and item to the list's interaction listener. Each optional view is
 * null-checked, and views with no data are set to GONE.
 */
package com.telnoto.marca.holders.portadillas.blog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.blogs.BlogItem;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

public class BlogItemViewHolder extends OpinionViewHolder {

    private TextViewCustomFont author;

    private BlogItemViewHolder(View itemView) {
        super(itemView);

        this.author = (TextViewCustomFont) itemView.findViewById(R.id.ue_cms_list_item_author);
    }

    /**
     * The constructor is private, so this factory is the only way to build the holder, always with
     * the blog_item layout.
     */
    public static OpinionViewHolder onCreate(ViewGroup parent) {
        return new BlogItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_item, parent, false));
    }

    @Override
    public void onBind(final int position, final CMSItem itemcms, ViewOutlineProvider op, final UECMSListInteractionListener mListener) {
        if(itemView.getContext() == null){
            return;
        }

        
        // The cast assumes the list gives this holder only BlogItem entries; a null item ends the
        // bind with the previous content left in place.
        final BlogItem item = (BlogItem) itemcms;
        if(item == null){
            return;
        }

        if(mListener != null){
            itemView.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                mListener.onNewsClick(position, itemcms, itemView);
            });
        }

        if (title != null) {
            title.setText(item.getTitulo());
        }

        if (section != null) {
            if (!TextUtils.isEmpty(item.getLastPost())){
                section.setText(item.getLastPost());
                section.setVisibility(View.VISIBLE);
            } else {
                section.setVisibility(View.GONE);
            }
        }

        if (author != null) {
            // Only the first signature is shown, with its name parsed as HTML. If there are no
            // signatures or the first name is empty, the author line is hidden.
            if (item.getFirmas() != null && item.getFirmas().size() > 0) {
                if (TextUtils.isEmpty(((FirmaItem) item.getFirmas().get(0)).getName())) {
                    author.setVisibility(View.GONE);
                } else {
                    author.setVisibility(View.VISIBLE);
                    author.setText(Html.fromHtml(((FirmaItem) item.getFirmas().get(0)).getName()));
                }
            } else {
                author.setVisibility(View.GONE);
            }
        }

        if (image != null) {
            // The icon overlay starts hidden. It is shown only after the thumbnail loads and
            // asignResourceFromHasIcon accepts the thumbnail's icon flag.
            if (imageIcon != null) {
                imageIcon.setVisibility(View.GONE);
            }

            if (item.getThumbnail() != null) {
                image.setVisibility(View.VISIBLE);
                // A supplied outline provider clips the image to its outline; with none, the image
                // keeps its current outline settings.
                if (op != null) {
                    image.setOutlineProvider(op);
                    image.setClipToOutline(true);
                }
                UEImageLoader.Companion.loadImage(itemView.getContext(), ((MultimediaImage) item.getThumbnail()).getUrl(), image, 800, new ImageListener() {
                    @Override
                    public void onSuccess() {
                        if (imageIcon != null) {
                            if (asignResourceFromHasIcon(imageIcon, item.getThumbnail().getHasIcon())) {
                                imageIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        // A failed load hides the image, so no empty frame is left in the row.
                        image.setVisibility(View.GONE);
                    }
                });
            } else {
                image.setVisibility(View.GONE);
            }
        }

        itemView.setTag(item);
    }
}
