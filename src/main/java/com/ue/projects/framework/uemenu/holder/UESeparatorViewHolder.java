/*
 * Provides the RecyclerView holder for menu separator rows. The static factory inflates the
 * separator layout into the parent, and binding ignores the item because the row shows no data.
 */
package com.ue.projects.framework.uemenu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

public class UESeparatorViewHolder extends RecyclerView.ViewHolder {

    private UESeparatorViewHolder(@NonNull View itemView) {
        super(itemView);

    }

    /**
     * Passing false for attachToRoot leaves attaching the row to the RecyclerView.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new UESeparatorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_main_menu_separator_item, parent, false));
    }

    public void onBindViewHolder(MenuItem item) {
        // El separador no muestra datos del elemento
    }

}
