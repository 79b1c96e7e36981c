/*
 * Shows news items in a RecyclerView in which every row uses the same layout with an image and a
 * title, and passes row clicks to the listener given at construction. The list can be swapped with
 * setNewsList, which redraws every row; a null list yields no rows. getItemViewType returns
 * TYPE_NORMAL for every position, so onCreateViewHolder only ever receives that type from this
 * adapter.
 */
package com.telnoto.marca.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.ui.OnListClickListener;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.util.ArrayList;

public class VideosNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_SUB_HEADER = 2;
    public final static int TYPE_VIDEOS_LIST = 3;

    private OnListClickListener mOnNewsListClickListener;
    private ArrayList<Item> mNewsList;

    public VideosNewsAdapter(ArrayList<Item> newsList, OnListClickListener onNewsListClickListener) {
        mNewsList = newsList;
        mOnNewsListClickListener = onNewsListClickListener;
    }

    /**
     * Stores the given list reference as is, and notifyDataSetChanged rebinds every visible row
     * rather than working out individual changes.
     */
    public void setNewsList(ArrayList<Item> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    public ArrayList<? extends MarcaBaseObject> getNewsList() {
        return mNewsList;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, or 0 when the list or the item at that position is null.
        return (mNewsList != null && mNewsList.get(position) != null) ? mNewsList.get(position).hashCode() : 0;
    }

    @Override
    public int getItemCount() {
        return (mNewsList != null) ? mNewsList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view, viewType, mOnNewsListClickListener);

        // This replaces the tag that the ViewHolder constructor set, so the view's tag ends up
        // being the holder itself.
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        Item item = mNewsList.get(position);
        final ViewHolder holder = (ViewHolder) h;


        if (holder.imageView != null) {
            // The callback sets visibility in both directions because holders are recycled: a row
            // whose image failed would otherwise stay hidden after being rebound to an item whose
            // image loads.
            Connections.loadDrawableFromUrlConnection(mNewsList.get(position).getMediaContent(), holder.imageView, CacheManager.CacheType.VOLATILE, 800, new Connections.AsyncLoadListener() {
                @Override
                public void onLoadFinished(String urlImage, ImageView imageView, Connections.AsyncLoadListener.LoadResult result) {
                    if (result == Connections.AsyncLoadListener.LoadResult.RESULT_FAIL) {
                        holder.imageView.setVisibility(View.GONE);
                    } else {
                        holder.imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (holder.titleText != null) {
            // Only the &quot; and &apos; entities are decoded here; the title must not be null.
            String titulo = mNewsList.get(position).getTitulo().replaceAll("&quot;", "\"").replaceAll("&apos;", "\'");
            holder.titleText.setText(titulo);
        }
        // Kept on the holder for later use; the view's own tag is not changed here.
        holder.position = position;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    /**
     * Being static, the holder keeps no reference to the adapter, and clicks go straight to the
     * listener passed in.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        int type;
        ImageView imageView;
        TextView titleText;
        OnListClickListener mNewsClick;

        public ViewHolder(View view, int viewType, OnListClickListener onNewsListClickListener) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_list_view);
            titleText = (TextView) view.findViewById(R.id.video_item_title);
            mNewsClick = onNewsListClickListener;
            type = viewType;
            // position is still 0 when this runs, and onCreateViewHolder later overwrites this tag
            // with the holder.
            view.setTag(position);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null listener a click does nothing; otherwise the clicked view, whose tag is
            // the holder, is passed on.
            if (mNewsClick != null) {
                mNewsClick.onClick(v);
            }

        }

    }

}
