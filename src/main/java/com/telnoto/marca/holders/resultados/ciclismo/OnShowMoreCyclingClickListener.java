package com.telnoto.marca.holders.resultados.ciclismo;

/**
 * Interface for showing more events
 */
public interface OnShowMoreCyclingClickListener {

    /**
     * groupPosition is the position given to onBind; adapterPosition comes from the holder.
     */
    void onClick(int groupPosition, int adapterPosition);

}
