/*
 * Inflates page_layout_list_item for each BlogItem of a caller-owned list, loads its image through
 * Connections with the volatile cache and sets its title. Each holder handles its own row's click
 * and passes only the view to the OnListClickListener.
 */
package com.telnoto.marca.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.blogs.BlogItem;
import com.telnoto.marca.ui.OnListClickListener;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.util.ArrayList;

/**
 * Horizontal row of blogs inside the news list: image and title of each blog. A click passes the
 * row view, whose tag is its holder.
 */
public class BlogsNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnListClickListener mOnListClickListener;
    private final ArrayList<BlogItem> mBlogsList;

    public BlogsNewsAdapter(ArrayList<BlogItem> blogsList, OnListClickListener onListClickListener) {
        // The list is kept by reference, so changes the caller makes show up once the adapter is
        // notified.
        mBlogsList = blogsList;
        mOnListClickListener = onListClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mBlogsList != null) ? mBlogsList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_layout_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The holder is set as the view's tag so a click listener that receives only the view can
        // reach it.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final ViewHolder holder = (ViewHolder) h;
        BlogItem item = mBlogsList.get(position);
        if (holder.imageView != null) {
            // An image load starts on every bind, including when a recycled holder is bound to
            // another blog.
            Connections.loadDrawableFromUrlConnection(item.getmImage(), holder.imageView, CacheManager.CacheType.VOLATILE);
        }
        if (holder.titleText != null) {
            holder.titleText.setText(item.getmTitle());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleText;

        ViewHolder(View view) {
            super(view);
            // Either view may be missing from the layout, which is why binding checks each one for
            // null.
            imageView = (ImageView) view.findViewById(R.id.image_list_view);
            titleText = (TextView) view.findViewById(R.id.video_item_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnListClickListener != null) {
                mOnListClickListener.onClick(v);
            }
        }
    }
}
