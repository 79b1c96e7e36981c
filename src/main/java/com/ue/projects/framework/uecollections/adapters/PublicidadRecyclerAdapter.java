/*
 * Keeps three source lists (items, ad slots called huecos, and the positions the huecos go to) and
 * flattens them into rows. Every lookup, view-type decision and bind reads rows. Most mutators
 * change the source lists and then call buildRows, which rebuilds rows through the overridable
 * buildItemRows, inserts the huecos and calls notifyDataSetChanged; an observer also rebuilds when
 * notifyDataSetChanged is called from outside. Hueco views are created lazily in getHuecoViewFor,
 * cached per hueco together with a load time, and moved into whichever row container binds them.
 * Subclasses supply the item and hueco views and may override the load, pause, refresh and preload
 * hooks.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter of items of type T with ad slots ("huecos") of type H placed at given
 * positions of the list. Each hueco view is built once by getHuecoView and kept while the
 * adapter lives.
 */
public abstract class PublicidadRecyclerAdapter<T, H> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type for every hueco row; onCreateViewHolder answers it with a full-width
     * FrameLayout container.
     */
    public static final int VIEW_TYPE_HUECO = -100;

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> objects = new ArrayList<>();
    protected List<H> huecos = new ArrayList<>();
    /**
     * positions.get(i) is the target row of huecos.get(i). The two lists are paired by index, and
     * hideHueco removes from both together to keep them aligned.
     */
    protected List<Integer> positions = new ArrayList<>();
    protected Class<T> itemClass;
    protected Class<H> huecoClass;
    /** Rows in display order: items, huecos and whatever subclasses add. */
    protected List<Object> rows = new ArrayList<>();
    /**
     * The view built for each hueco, reused across binds so a recycled row does not rebuild its
     * ad. This class only adds entries.
     */
    protected final Map<H, View> huecoViews = new HashMap<>();
    /**
     * The elapsedRealtime at which each hueco view was created or last refreshed;
     * updateHuecosVisibility compares it with refreshTime.
     */
    protected final Map<H, Long> huecoLoadTimes = new HashMap<>();
    /**
     * Set while buildRows calls notifyDataSetChanged, so that the observer does not start another
     * buildRows.
     */
    private boolean buildingRows;

    public PublicidadRecyclerAdapter(Context context, List<? extends T> objects, List<? extends H> huecos, Class<T> itemClass,
                                     Class<H> huecoClass, Integer... positions) {
        // buildRows runs here, from the constructor and before the observer exists, so subclass
        // overrides run before their own field initializers.
        init(context, objects, huecos, itemClass, huecoClass, positions);
        // notifyDataSetChanged() rebuilds the rows from the items.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (!buildingRows) buildRows();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void init(Context context, List<? extends T> objects, List<? extends H> huecos, Class<T> itemClass, Class<H> huecoClass,
                     Integer... positions) {
        this.context = context;
        // A null context is accepted. inflater then stays null, and startLoadHuecos and
        // doAnticipateRequest skip preloading.
        this.inflater = context != null ? LayoutInflater.from(context) : null;
        this.itemClass = itemClass;
        this.huecoClass = huecoClass;
        // The lists are copied, so later changes to the caller's lists are not seen by the
        // adapter.
        this.objects = objects != null ? new ArrayList<>(objects) : new ArrayList<>();
        this.huecos = huecos != null ? new ArrayList<>(huecos) : new ArrayList<>();
        // A null array, as from passing null explicitly, leaves no positions, so no hueco is
        // placed.
        this.positions = positions != null ? new ArrayList<>(Arrays.asList(positions)) : new ArrayList<>();
        buildRows();
    }

    /**
     * Replaces the items, keeping the huecos and their positions.
     */
    public void updateList(List<? extends T> newObjects) {
        objects = newObjects != null ? new ArrayList<>(newObjects) : new ArrayList<>();
        buildRows();
    }

    /**
     * Rebuilds the rows and refreshes the list: the item rows (see buildItemRows), then hueco i
     * inserted at positions[i] when that position is inside the list.
     */
    protected void buildRows() {
        List<Object> result = buildItemRows();
        // Extra huecos or extra positions are ignored. Insertion runs in list order against the
        // growing list, so each position counts the huecos already inserted. For example, items
        // [a,b,c] with positions [1,2] give [a,h0,h1,b,c].
        for (int i = 0; i < huecos.size() && i < positions.size(); i++) {
            Integer position = positions.get(i);
            // A position equal to the current size appends the hueco. A negative position, or one
            // past the end (5 with three rows), leaves that hueco out of rows while it stays in
            // huecos.
            if (position != null && position >= 0 && position <= result.size())
                result.add(position, huecos.get(i));
        }
        rows = result;
        buildingRows = true;
        notifyDataSetChanged();
        buildingRows = false;
    }

    /**
     * Hook for subclasses to produce their own rows, such as section rows; the huecos are inserted
     * into whatever list it returns.
     */
    protected List<Object> buildItemRows() {
        return new ArrayList<>(objects);
    }

    /**
     * Takes a hueco out of the list, for example when its ad fails to load.
     */
    public void hideHueco(H hueco, ViewGroup huecoView) {
        // Huecos are matched by reference, so an equal but distinct object is not removed.
        for (int i = 0; i < huecos.size(); i++) {
            if (huecos.get(i) == hueco) {
                huecos.remove(i);
                if (i < positions.size()) positions.remove(i);
                break;
            }
        }
        // rows is edited in place with notifyItemRemoved instead of being rebuilt, so only that
        // one row is removed from the view.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == hueco) {
                rows.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Adapter position of an item, or of the hueco whose view is given; null when absent.
     */
    public Integer getPositionInAdapter(Object itemOrHuecoView) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            // Matches an item by reference, or a hueco row whose cached view is the argument. This
            // lets a caller that holds only the ad view find its row.
            if (row == itemOrHuecoView || (isHueco(i) && huecoViews.get(row) == itemOrHuecoView)) return i;
        }
        return null;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // The cast is unchecked and erased, so a hueco or subclass row comes back as it is;
        // callers test isHueco before using the result as T.
        return position >= 0 && position < rows.size() ? (T) rows.get(position) : null;
    }

    public void addAll(List<? extends T> items) {
        // Appends to the source items and rebuilds, so the huecos are placed again at their
        // positions, now counted over the longer list.
        objects.addAll(items);
        buildRows();
    }

    public void clear() {
        objects.clear();
        buildRows();
    }

    public void remove(T item) {
        // List.remove drops the first item that equals the argument, compared with equals rather
        // than by reference.
        objects.remove(item);
        buildRows();
    }

    /** Refreshes the row of an item. */
    public void notifyItem(T item) {
        Integer position = getPositionInAdapter(item);
        if (position != null) notifyItemChanged(position);
    }

    public boolean isHueco(int position) {
        Object row = getItem(position);
        // Compares by reference against every hueco, which costs one pass over huecos per call;
        // getItemViewType runs it for each row it is asked about.
        for (H hueco : huecos) if (hueco == row && row != null) return true;
        return false;
    }

    /**
     * Index in the item list of the row at adapterPosition (after the wrapper headers), or -1.
     */
    public int getOriginalItemPosition(int adapterPosition) {
        // Subtracting getHeaderCount turns a wrapping adapter's position into a position in rows.
        // The row is then found in objects with equals, so with duplicates the first index is
        // returned, and a hueco row normally gives -1.
        Object row = getItem(adapterPosition - getHeaderCount());
        return row == null ? -1 : objects.indexOf(row);
    }

    /** Header rows a wrapping adapter shows before this one. */
    public int getHeaderCount() {
        return 0;
    }

    public int getCountCustomization() {
        return rows.size();
    }

    @Override
    public int getItemCount() {
        return getCountCustomization();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewTypeCustomization(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Hueco rows are decided here before the subclass is asked, so
        // getItemViewTypeCustomization only sees the other rows.
        return isHueco(position) ? VIEW_TYPE_HUECO : getItemViewTypeCustomization(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HUECO) {
            // Each holder gets a fresh, empty container; the hueco view itself is added on bind,
            // because one holder may show different huecos as it is recycled.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HuecoViewHolder(container);
        }
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HuecoViewHolder) {
            H hueco = (H) getItem(position);
            ViewGroup container = (ViewGroup) holder.itemView;
            // The view is fetched before the container is emptied. If it already sits in this
            // container, removeAllViews detaches it and addView puts it back.
            View view = getHuecoViewFor(position, hueco, container);
            container.removeAllViews();
            if (view != null) {
                // A cached view may still be attached to another recycled container or to a
                // preload FrameLayout. It must be detached first, because addView throws for a
                // view that already has a parent.
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
            }
        } else {
            onBindViewHolderRow(holder, position, getItem(position));
        }
    }

    @SuppressWarnings("unchecked")
    protected void onBindViewHolderRow(RecyclerView.ViewHolder holder, int position, Object row) {
        onBindViewHolderItem(holder, position, (T) row);
    }

    /**
     * The kept view of a hueco, built and started the first time it is asked for.
     */
    protected View getHuecoViewFor(int position, H hueco, ViewGroup parent) {
        View view = huecoViews.get(hueco);
        // The view is built only on the first request. A null view from getHuecoView is not
        // cached, so getHuecoView is asked again on the next bind.
        if (view == null && hueco != null) {
            view = getHuecoView(position, hueco, parent);
            if (view != null) {
                huecoViews.put(hueco, view);
                // The load time starts at creation, which is also when startLoadHueco is called.
                huecoLoadTimes.put(hueco, SystemClock.elapsedRealtime());
                startLoadHueco(view, hueco);
            }
        }
        return view;
    }

    /**
     * Builds and starts the huecos that ask to be preloaded.
     */
    public void startLoadHuecos() {
        for (int i = 0; i < rows.size(); i++) {
            if (isHueco(i)) {
                @SuppressWarnings("unchecked") H hueco = (H) rows.get(i);
                if (hasToPreload(hueco) && huecoViews.get(hueco) == null && context != null)
                    getHuecoViewFor(i, hueco, new FrameLayout(context));
            }
        }
    }

    /**
     * Builds and starts a hueco before it scrolls into view.
     */
    public void doAnticipateRequest(H hueco, int position) {
        if (hueco != null && huecoViews.get(hueco) == null && context != null)
            getHuecoViewFor(position, hueco, new FrameLayout(context));
    }

    public void pauseHuecos() {
        for (View view : huecoViews.values()) pauseHueco(view);
    }

    public void resumeHuecos() {
        for (View view : huecoViews.values()) resumeHueco(view);
    }

    /**
     * Reloads the visible huecos that ask for a refresh, once refreshTime seconds have passed
     * since their last load.
     */
    public void updateHuecosVisibility(RecyclerView recyclerView, int refreshTime) {
        if (recyclerView == null) return;
        long now = SystemClock.elapsedRealtime();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Children that are being removed or are not yet laid out report NO_POSITION and are
            // skipped.
            if (!(holder instanceof HuecoViewHolder) || holder.getAdapterPosition() == RecyclerView.NO_POSITION) continue;
            int position = holder.getAdapterPosition() - getHeaderCount();
            if (!isHueco(position)) continue;
            @SuppressWarnings("unchecked") H hueco = (H) getItem(position);
            Long loaded = huecoLoadTimes.get(hueco);
            View view = huecoViews.get(hueco);
            if (hasToRefresh(hueco) && view != null && isHuecoLoaded(view, hueco)
                    && loaded != null && now - loaded >= refreshTime * 1000L) {
                huecoLoadTimes.put(hueco, now);
                reloadHueco((ViewGroup) holder.itemView, hueco);
            }
        }
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, T item);

    public abstract View getHuecoView(int position, H hueco, ViewGroup parent);

    /**
     * These lifecycle hooks do nothing by default. With the false defaults below, nothing is
     * preloaded or refreshed unless a subclass overrides them.
     */
    public void startLoadHueco(View huecoView, H hueco) {
    }

    public void pauseHueco(View huecoView) {
    }

    public void resumeHueco(View huecoView) {
    }

    public void reloadHueco(ViewGroup container, H hueco) {
    }

    public boolean hasToPreload(H hueco) {
        return false;
    }

    public boolean hasToRefresh(H hueco) {
        return false;
    }

    /**
     * A false answer here also stops refreshes in updateHuecosVisibility, even when hasToRefresh
     * is true.
     */
    public boolean isHuecoLoaded(View huecoView, H hueco) {
        return false;
    }

    /**
     * Row that holds a hueco view.
     */
    public static class HuecoViewHolder extends RecyclerView.ViewHolder {
        public HuecoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
