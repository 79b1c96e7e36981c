/*
 * Renders a recommendation cell inflated with a header and a container. Each bind clears the
 * container and adds one inflated row per recommendation, showing the title, an optional source
 * and an asynchronously loaded thumbnail, and hides the whole cell when there is nothing to show.
 * A tap on a row registers the click through the SDK and hands the resolved URL to the listener,
 * and a tap on the header hands over a fixed information URL.
 */
package com.telnoto.marca.adapter.outbrain;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Outbrain;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import java.util.ArrayList;

public class OutbrainCMSItemViewHolder extends UEViewHolder{

    private View mOutbrainHeader;
    private LinearLayout mOutbrainContainer;

    public OutbrainCMSItemViewHolder(View itemView) {
        super(itemView);
        mOutbrainHeader = itemView.findViewById(R.id.noticia_detail_outbrain_header_container);
        mOutbrainContainer = (LinearLayout) itemView.findViewById(R.id.noticia_detail_outbrain_cell_container);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the view itself while the parent's
     * layout params still apply.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderOutbrainCMSItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noticia_detail_outbrain_cell, parent, false);
        return new OutbrainCMSItemViewHolder(v);
    }

    /********************************************/
    /**************Public Methods***************/
    /*****************************************/
    public void onBindViewHolderOutbrainCMSItems(CMSCell item, final OutbrainCMSItem.OnOutbrainItemClickListener listener) {

        // The cell must be an OutbrainCMSItem, since any other CMSCell makes this cast throw
        // ClassCastException.
        final OutbrainCMSItem outbrainCMSItem = (OutbrainCMSItem) item;

        if(mOutbrainContainer != null) {

            // Rows from an earlier bind are removed first, because a recycled holder keeps its old
            // children.
            mOutbrainContainer.removeAllViews();

            final ArrayList<OBRecommendation> arrayList = outbrainCMSItem.getCmsItems();
            if(arrayList != null && arrayList.size() > 0) {

                // Visibility is set in both branches because a recycled holder may have been
                // hidden by an empty cell.
                itemView.setVisibility(View.VISIBLE);

                for(int it=0; it<arrayList.size(); it++) {

                    final OBRecommendation outbrainItem = arrayList.get(it);
                    final String titulo = outbrainItem.getContent();
                    String section = outbrainItem.getSourceName();
                    // Inflated without a parent, so layout_ attributes on the row's root are
                    // ignored.
                    final View element = LayoutInflater.from(mOutbrainContainer.getContext()).inflate(R.layout.noticia_detail_outbrain_cell_item, null);
                    TextView textview = (TextView) element.findViewById(R.id.outbrain_item_title_text);
                    // Titles and source names are parsed as HTML, so entities and tags in them are
                    // rendered rather than shown raw.
                    textview.setText(Html.fromHtml(titulo));

                    if (!TextUtils.isEmpty(section)) {
                        textview = (TextView) element.findViewById(R.id.outbrain_item_section_text);
                        textview.setText(Html.fromHtml(section));
                    } else {
                        element.findViewById(R.id.outbrain_item_section_text).setVisibility(View.GONE);
                    }

                    // The logo drawable is the placeholder and the volatile cache stores the
                    // result. If loading fails, the image view is hidden.
                    Connections.loadDrawableFromUrlConnection(outbrainItem.getThumbnail().getUrl(),
                            (ImageView) element.findViewById(R.id.outbrain_item_image),
                            mOutbrainContainer.getContext().getResources().getDrawable(R.drawable.ic_logo),
                            CacheManager.CacheType.VOLATILE,
                            800,
                            new Connections.AsyncLoadListener() {
                                @Override
                                public void onLoadFinished(String urlString, ImageView imageView, LoadResult resultCode) {
                                    if (resultCode == LoadResult.RESULT_FAIL) {
                                        if(imageView != null)
                                            imageView.setVisibility(View.GONE);
                                    }
                                }
                            }
                    );

                    element.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The SDK call records the click and returns the URL to open, and it
                            // runs on every tap even when there is no listener.
                            String urlFinal = Outbrain.getOriginalContentURLAndRegisterClick(outbrainItem);
                            if(listener != null) {
                                listener.onOutbrainItemClickListener(element, titulo, urlFinal);
                            }
                        }
                    });
                    mOutbrainContainer.addView(element);
                }
            }else{itemView.setVisibility(View.GONE);}
        }

        // Set outside the container check, so the header stays clickable even when the container
        // view is absent.
        mOutbrainHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlOutbrain = "http://www.fentario.com/what-is/default/en-mobile";
                if(listener != null) {
                    listener.onOutbrainTitleClickListener(mOutbrainHeader, urlOutbrain);
                }
            }
        });
    }
    public LinearLayout getOutbrainContainer(){ return this.mOutbrainContainer; }

    /**
     * Recycling does nothing, because the next bind clears the container.
     */
    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
