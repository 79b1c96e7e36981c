/*
 * Feeds a RecyclerView with post items from a collection and passes the ad slot list and
 * frequencies to the base adapter. All posts count as one section and one view type, so no section
 * views are made and section binding does nothing. Item rows show date and title and pass clicks
 * to the listener. Ad slots are banners that stay hidden until an ad loads and are handed to
 * hideHueco if loading fails. Pause and resume of a slot go straight to its banner.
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
import com.telnoto.marca.model.blogs.PostItem;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.utils.MarcaTypeFaces;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;

import java.util.List;

public class PostsAdapter extends SectionablePublicidadRecyclerAdapter<MarcaBaseObject, UEAdItem> {

    public static final int TYPE_NORMAL = 0;
    private OnListClickListener mOnListClickListener;


    /**
     * The frequencies are passed unchanged to the base adapter.
     */
    public PostsAdapter(Context context, MarcaBaseCollection data, OnListClickListener onListClickListener, List<UEAdItem> huecos, Integer... frecuencies) {
        super(context, data.getCollection(), huecos, MarcaBaseObject.class, UEAdItem.class, frecuencies);
        mOnListClickListener = onListClickListener;
    }

    @Override
    public boolean isTheSameSection(MarcaBaseObject headerOrAttr, MarcaBaseObject headerOrAttr2) {
        // Every pair is in the same section, so posts are never split into sections.
        return true;
    }

    @Override
    public int getItemViewTypeCustomization(int i) {
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int i) {

        // Passing the parent with false gives the row the parent's layout params without adding
        // it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.page_post_layout_row, viewGroup, false);

        ViewHolder holder = new ViewHolder(view, mOnListClickListener);

        // Replaces the Integer tag set in the ViewHolder constructor, so a clicked view's tag is
        // the holder, whose position field is updated on each bind.
        view.setTag(holder);

        return holder;
    }

    @Override
    public boolean hasToPreload(UEAdItem hueco) {
        // Whether a slot preloads is decided by the ad item itself.
        return hueco.isPreload();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder h, int i, MarcaBaseObject obj) {
        ViewHolder holder = (ViewHolder) h;
        // The cast requires every non-ad object in the collection to be a PostItem.
        PostItem item = (PostItem) obj;

        if (holder.date != null) {
            holder.date.setText(item.getmDate());
        }

        if (holder.title != null) {
            holder.title.setText(item.getmTitle());
            holder.title.setTypeface(MarcaTypeFaces.getLatoBlack(holder.itemView.getContext()));
        }

        // Lets click handlers find the row's adapter position through the holder.
        holder.position = i;
    }

    @Override
    public void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int i, MarcaBaseObject marcaBaseObject) {

    }

    @Override
    public View getHuecoView(int i, final UEAdItem ueAdItem, final ViewGroup viewGroup) {
        final UEBannerView bannerView = new UEBannerView(getInflater().getContext());
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden at first so an empty slot takes no space until its ad loads.
        bannerView.setVisibility(View.GONE);
        AdHelper.getInstance().showAds(bannerView, ueAdItem, false, new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                bannerView.setVisibility(View.GONE);
                // On failure the slot is handed to hideHueco with the parent it was created in.
                hideHueco(ueAdItem, viewGroup);
            }
        });
        return bannerView;
    }

    @Override
    public void startLoadHueco(View view, UEAdItem huecoItem) {

    }

    @Override
    public void pauseHueco(View view) {
        // The cast requires the view to be a banner made by getHuecoView.
        final UEBannerView bannerView = (UEBannerView) view;
        bannerView.pause();
    }

    @Override
    public void resumeHueco(View view) {
        final UEBannerView bannerView = (UEBannerView) view;
        bannerView.resume();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView date;
        int position;
        private OnListClickListener mListClickListener;

        public ViewHolder(View itemView, OnListClickListener onListClickListener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.page_item_title);
            date = (TextView) itemView.findViewById(R.id.page_item_date);
            mListClickListener = onListClickListener;
            itemView.setTag(position);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListClickListener != null) {
                // The listener receives the row view, from which it can read the holder through
                // the tag.
                mListClickListener.onClick(v);
            }
        }
    }
}
