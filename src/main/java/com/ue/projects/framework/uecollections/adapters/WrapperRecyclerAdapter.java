/*
 * Wraps a RecyclerView adapter so the list shows a run of header views, then the wrapped adapter's
 * rows, then a run of footer views. Positions are translated both ways. Calls from RecyclerView
 * are shifted down by the header count before they reach the wrapped adapter, and its change
 * notices are shifted up by it. Header and footer rows share one FrameLayout holder kind, whose
 * single child is swapped for the right view at bind time.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows fixed header views, then the wrapped adapter's rows, then fixed footer views.
 */
public class WrapperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both fixed-row types sit at the bottom of the int range. If the wrapped adapter returned
     * either value, its rows would be built as header or footer containers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * The caller's lists are kept by reference, not copied. A null list becomes an empty one, so
     * size() is always safe.
     */
    private final List<View> headers;
    private final List<View> footers;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @SuppressWarnings("unchecked")
    public WrapperRecyclerAdapter(List<View> headers, List<View> footers, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.headers = headers != null ? headers : new ArrayList<>();
        this.footers = footers != null ? footers : new ArrayList<>();
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // Wrapped-adapter notices are forwarded with the header count added. For example, with 2
        // headers an insert at wrapped position 3 becomes an insert at 5. Footers need no shift
        // because they follow whatever the wrapped adapter holds.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + WrapperRecyclerAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + WrapperRecyclerAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + WrapperRecyclerAdapter.this.headers.size(), count);
            }
        });
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER;
        // Positions from headers.size() plus the wrapped count onward are footers. For example,
        // with 2 headers and 5 items, positions 7 and up are footers.
        if (position >= headers.size() + adapter.getItemCount()) return TYPE_FOOTER;
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FixedViewHolder(container);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // The footer index is the position minus the headers and wrapped rows. With 2 headers
            // and 5 items, position 8 is footers.get(1).
            View view = type == TYPE_HEADER ? headers.get(position) : footers.get(position - headers.size() - adapter.getItemCount());
            ViewGroup container = (ViewGroup) holder.itemView;
            container.removeAllViews();
            // A View can have only one parent, so it is detached from the container that showed it
            // last before addView, which would otherwise throw.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
        } else {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Fixed rows are created here, not by the wrapped adapter, so only the wrapped adapter's
        // own holders are passed on to it.
        if (!(holder instanceof FixedViewHolder)) adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) adapter.onViewDetachedFromWindow(holder);
    }

    /** Row holding a header or footer view. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
