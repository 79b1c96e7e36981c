/*
 * Each blog row binds a BlogItem into page_post_layout_row. Each ad slot is a UEBannerView filled
 * through AdHelper, kept GONE until its ad loads, and passed to hideHueco when loading fails.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.blogs.BlogItem;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.ui.OnListClickListener;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;

import java.util.List;

/**
 * Blog list of a section, with ad slots that the base class places among the blogs at the given
 * positions. A row shows the blog's name and author; a click passes the row view.
 */
public class BlogsAdapter extends SectionablePublicidadRecyclerAdapter<MarcaBaseObject, UEAdItem> {

    private final OnListClickListener mOnListClickListener;

    public BlogsAdapter(Context context, String sectionId, MarcaBaseObject data, OnListClickListener onListClickListener,
                        List<UEAdItem> huecos, Integer... positions) {
        // data must be a MarcaBaseCollection, or the cast throws ClassCastException; its
        // collection becomes the adapter's items.
        super(context, ((MarcaBaseCollection) data).getCollection(), huecos, MarcaBaseObject.class, UEAdItem.class, positions);
        mOnListClickListener = onListClickListener;
    }

    @Override
    public boolean isTheSameSection(MarcaBaseObject previous, MarcaBaseObject current) {
        // Every pair of items is reported as the same section; the section hooks below return null
        // and bind nothing.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, MarcaBaseObject item) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_post_layout_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder h, int position, MarcaBaseObject obj) {
        ViewHolder holder = (ViewHolder) h;
        // Items reaching this method must be BlogItem; any other MarcaBaseObject fails the cast.
        BlogItem item = (BlogItem) obj;
        // The title view shows the blog's description, and the author goes into the view with id
        // page_item_date; each is skipped when the layout lacks it.
        if (holder.title != null) holder.title.setText(item.getmDescription());
        if (holder.author != null) holder.author.setText(item.getmAuthor());
    }

    @Override
    public View getHuecoView(int position, final UEAdItem ueAdItem, final ViewGroup parent) {
        final UEBannerView bannerView = new UEBannerView(getInflater().getContext());
        // The banner stays hidden until an ad loads, so an empty slot takes no space.
        bannerView.setVisibility(View.GONE);
        AdHelper.getInstance().showAds(bannerView, ueAdItem, false, new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                // On failure the slot is handed to hideHueco together with its ad item and parent.
                hideHueco(ueAdItem, parent);
            }
        });
        return bannerView;
    }

    /**
     * The views given here and to resumeHueco must be the UEBannerView made by getHuecoView, or
     * the cast throws.
     */
    @Override
    public void pauseHueco(View view) {
        ((UEBannerView) view).pause();
    }

    @Override
    public void resumeHueco(View view) {
        ((UEBannerView) view).resume();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView author;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.page_item_title);
            author = (TextView) itemView.findViewById(R.id.page_item_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the row view is passed, with no position or item; when the listener is null the
            // click is ignored.
            if (mOnListClickListener != null) mOnListClickListener.onClick(v);
        }
    }
}
