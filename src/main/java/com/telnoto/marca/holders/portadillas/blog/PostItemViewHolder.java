/*
 * Binds one blog post row: title and first publication date come from the PostItem, and a comment
 * count is fetched over Volley and shown when the reply arrives. The row's tag holds the bound
 * item, so the reply can check whether the row still shows the same post.
 */
package com.telnoto.marca.holders.portadillas.blog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.blogs.PostItem;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

public class PostItemViewHolder extends OpinionViewHolder {

    private TextView numComentarios;

    private PostItemViewHolder(View itemView) {
        super(itemView);

        numComentarios = itemView.findViewById(R.id.ue_cms_list_item_comentarios);
    }

    public static OpinionViewHolder onCreate(ViewGroup parent) {
        return new PostItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portadilla_blog_post_item, parent, false));
    }
    
    @Override
    public void onBind(final int position, final CMSItem itemcms, ViewOutlineProvider op, final UECMSListInteractionListener mListener) {
        
        // A null item ends the bind early; otherwise the cast assumes a PostItem.
        final PostItem item = (PostItem) itemcms;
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
            // The date is formatted as day/month/year, for example 05/03/2021.
            section.setText(item.getFirstPublishedAt("dd/MM/yyyy"));
        }

        String url = "https://www.sports-daily.example/movil/numero_comentarios_blogs.html?e=1&noticia=%s";
        String cleanURL = item.getLink().replace("http://www.sports-daily.example", "").replace("https://www.sports-daily.example", "");
        url = String.format(url, cleanURL) + "&id=" + item.getGuid();

        // Hidden until a reply arrives, so a recycled row does not show another post's count.
        numComentarios.setVisibility(View.GONE);
        VolleyConnection connection = VolleyConnection.Companion.getInstance(getContext());
        connection.createGetRequest(url, true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String response) {

                if(getContext() == null){
                    return;
                }

                // An empty reply is stored as "0", and any reply that is not all digits is stored
                // as "-".
                if (TextUtils.isEmpty(response)) {
                    item.setNumComents("0");
                } else {
                    if (!TextUtils.isDigitsOnly(response)) {
                        item.setNumComents("-");
                    } else {
                        item.setNumComents(response);
                    }
                }

                // The count is stored on the item, and shown only while this row still holds it.
                if (itemView.getTag() != item) {
                    return;
                }
                numComentarios.setVisibility(View.VISIBLE);
                numComentarios.setText(item.getNumComents());
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

        // Set after the request is issued; the reply callback compares against this tag.
        itemView.setTag(item);
    }
}
