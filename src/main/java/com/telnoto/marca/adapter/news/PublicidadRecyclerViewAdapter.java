/*
 * Interleaves ad slots (huecos) at fixed adapter positions among the rows of a content list shown
 * in a RecyclerView. Slot positions are filtered into huecosPositionSequence.
 * updateLinkedPositions then maps every non-slot adapter position to its content index in
 * itemPositions, and getItemCount, getItemViewType, getItem and onBindViewHolder all read these
 * two structures. Slot views are built by subclasses through getHuecoView on first bind and cached
 * by position, so pauseHuecos and resumeHuecos can reach them. Subclasses also create holders and
 * bind content rows.
 */
package com.telnoto.marca.adapter.news;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @param <T> Utilizada para añadir un content como informacion
 */
public abstract class PublicidadRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Slot views already built, keyed by adapter position. They are filled lazily during binding
     * and emptied whenever slot positions are reset.
     */
    private final Map<Integer, View> huecosPositions = new LinkedHashMap<>();
    /**
     * Maps each adapter position that shows content to that content's index in items.
     */
    private final LinkedHashMap<Integer, Integer> itemPositions = new LinkedHashMap<>();
    /**
     * Slot adapter positions in the order given. Only positions below the content count at the
     * time they were set are kept.
     */
    private final ArrayList<Integer> huecosPositionSequence = new ArrayList<>();
    /**
     * One more than the subclass's view type count, because the last value, viewTypeCount - 1, is
     * reserved for slots.
     */
    private int viewTypeCount;

    protected Context mContext;
    private List<T> items;

    public PublicidadRecyclerViewAdapter(Context context, List<T> contents) {
        mContext = context;
        items = contents;
        init();
    }


    /**
     * Items are assigned before init because slot positions are checked against the list size.
     */
    public PublicidadRecyclerViewAdapter(Context context, List<T> contents, Integer... huecosPositions) {
        mContext = context;
        items = contents;

        init(huecosPositions);
    }

    public PublicidadRecyclerViewAdapter(Context context) {
        mContext = context;
        items = new ArrayList<T>();
        init();
    }

    public PublicidadRecyclerViewAdapter(Context context, Integer... huecosPosition) {
        mContext = context;
        items = new ArrayList<T>();
        init(huecosPosition);
    }

    /**
     * With no arguments the varargs array is empty, so no slots are kept.
     */
    public void init(Integer... huecosPositions) {
        updateHuecosCache(huecosPositions);
    }

    public final void pauseHuecos() {
        for (View hueco : huecosPositions.values()) {
            pauseHueco(hueco);
        }
    }

    public final void resumeHuecos() {
        for (View hueco : huecosPositions.values()) {
            resumeHueco(hueco);
        }
    }

    /**
     * Replaces every slot position, drops cached slot views and redraws the whole list.
     */
    public final void setHuecosPosition(Integer... huecosPositions) {
        updateHuecosCache(huecosPositions);
        notifyDataSetChanged();
    }

    /**
     * Borramos los huecos y la lista enlazada es donde van a ir guardadas las posiciones
     */
    private synchronized void updateHuecosCache(Integer... huecosPositions) {
        this.huecosPositions.clear();
        itemPositions.clear();
        this.huecosPositionSequence.clear();

        // Recomputed on every reset, so the subclass's type count is read again each time
        // positions change.
        viewTypeCount = getViewTypeCountCustomization() + 1;
        Integer[] checkedPositions = checkPositionsValid(huecosPositions);
        if (checkedPositions != null) {
            this.huecosPositionSequence.addAll(Arrays.asList(checkedPositions));
        }
        updateLinkedPositions();
    }

    private Integer[] checkPositionsValid(Integer[] huecosPositions) {
        //Agregamos las posiciones validas a un arrayList cualquiera
        // y despues las convertimos en un arreglo de Integers
        ArrayList<Integer> validPositions = new ArrayList<>();
        // Positions are compared with the content count, not the final adapter count: with 3
        // items, positions 0, 2 and 5 keep only 0 and 2.
        for (Integer position : huecosPositions) {
            if (position < items.size()) {
                validPositions.add(position);
            }
        }

        return validPositions.toArray(new Integer[validPositions.size()]);
    }

    /**
     * Walks adapter positions from 0, skipping each slot position, and gives the next content
     * index to the next free one. With 3 items and slots {0, 2}, adapter positions 1, 3 and 4 get
     * indices 0, 1 and 2.
     */
    private synchronized void updateLinkedPositions() {
        int count = items.size();
        int totalCount = 0;
        itemPositions.clear();
        for (int i = 0; i < count; i++) {
            while (isHueco(totalCount)) {
                totalCount++;
            }
            itemPositions.put(totalCount, i);
            totalCount++;
        }
    }

    @Override
    public int getItemCount() {
        // A slot counts if it falls within the list as extended by the slots counted before it.
        // With 3 items and slots {0, 2}: 0 ≤ 3 counts, then 2 ≤ 4 counts, giving 5. The result
        // depends on the order of the sequence.
        int huecos = 0;
        for (int h : huecosPositionSequence) {
            if (h <= itemPositions.size() + huecos) {
                huecos++;
            }
        }
        return itemPositions.size() + huecos;
    }

    /**
     * Returns null for slot positions and for positions with no mapped content.
     */
    public final synchronized T getItem(int i) {
        T item = null;
        if (!isHueco(i)) {
            int linkedItemPosition = getLinkedPosition(i);
            if (linkedItemPosition >= 0)
                return items.get(linkedItemPosition);
        }
        return item;
    }

    public synchronized boolean isHueco(Integer position) {
        // contains compares by value, since the position is boxed as an Integer.
        return huecosPositionSequence.contains(position);
    }

    //Nos dice si hay un hueco previo en alguna posicion anterior
    public int getPreviousHuecoPosition(int position) {
        // A slot found at an index above 0 is returned as is. Otherwise the scan returns the last
        // slot not above position, or -1: with slots {2, 5}, position 4 gives 2 and position 1
        // gives -1. The scan stops at the first larger slot, so it finds the nearest earlier slot
        // only when the sequence is ascending.
        int index = huecosPositionSequence.indexOf(position);
        if(index<=0) {
            int anterior = -1;
            for (Integer h : huecosPositionSequence) {
                if (h <= position) {
                    anterior = h;
                } else {
                    return anterior;
                }
            }
            return anterior;
        }
        return huecosPositionSequence.get(index);
    }

    //Devuelve la posicion que va a tener en desde la i=0 hasta el ultimo, o -1 si no hay ninguna
    public Integer getLinkedPosition(int i) {
        //Si está en el rango de las posiciones
        return (itemPositions != null && i >= 0 && itemPositions.get(i) != null) ? itemPositions.get(i) : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // With the default single custom type, content rows are type 0 and slots type 1.
        return isHueco(position) ? viewTypeCount - 1 : getItemViewTypeCustomization(position);
    }

    /**
     * Overrides must return values below getViewTypeCountCustomization, since the top value
     * belongs to slots.
     */
    public int getItemViewTypeCustomization(int position) {
        return 0;
    }

    public int getViewTypeCountCustomization() {
        return 1;
    }

    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHueco(position)) {
            // The subclass builds a slot view only the first time its position is bound. Later
            // binds pass the cached view to the recycled holder through asignNewViewValue, so slot
            // holders must be MasterHolder instances.
            View hueco = huecosPositions.get(position);
            // Si el hueco ya existe
            if (hueco != null) {
                ((MasterHolder) holder).asignNewViewValue(hueco);
            } else {
                hueco = getHuecoView(position, (MasterHolder) holder);
                huecosPositions.put(position, hueco);
            }
        } else {
            // Passes the adapter position, then the content index, then the item.
            getItemHolder(position, itemPositions.get(position), items.get(itemPositions.get(position)), holder);
        }
    }

    /***
     * Reemplaza el content del adapter
     */
    public void setItems(List<T> content) {
        // Only swaps the list. itemPositions keeps the old layout until setHuecosPosition or
        // hideHueco rebuilds it, and getItemCount reads that map.
        items = content;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract RecyclerView.ViewHolder getItemHolder(int itemIndex, int itemPosition, T item, RecyclerView.ViewHolder holder);

    /**
     * Receives the slot's adapter position and returns the view to cache for it.
     */
    public abstract View getHuecoView(int itemPosition, MasterHolder holder);

    public abstract void pauseHueco(View hueco);

    public abstract void resumeHueco(View hueco);

    protected abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

    public void hideHueco(final Integer position, ViewGroup viewGroup) {
        // The change is posted so that the structures are modified and the list redrawn later on
        // the view's thread, not inside the current call.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                huecosPositions.remove(position);
                // The Integer argument selects remove(Object), so the slot value is removed rather
                // than the element at that index. The remap that follows moves content into the
                // freed position.
                huecosPositionSequence.remove(position);
                updateLinkedPositions();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holder type for slot rows; onBindViewHolder casts slot holders to it.
     */
    public abstract class MasterHolder extends RecyclerView.ViewHolder {
        public ViewGroup parent;

        public MasterHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.parent = parent;
        }

        public abstract void asignNewViewValue(View hueco);
    }
}
