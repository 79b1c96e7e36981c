/*
 * Builds and binds the submenu header rows of a RecyclerView. The factory inflates the text cell
 * layout. Binding writes the item's name into the body TextView and makes the whole row report
 * clicks to an optional listener.
 */
package com.ue.projects.framework.uemenu.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment;
import com.ue.projects.framework.uemenu.utils.Utils;

public class UESubMenuHeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView text;

    private UESubMenuHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        // This can be null if the inflated layout lacks this id, which is why binding checks it
        // before setting the text.
        text = itemView.findViewById(R.id.submenu_header_item_body);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent) {
        return new UESubMenuHeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_submenu_header_text_cell, parent, false));
    }

    public void onBindViewHolderTextCell(MenuItem item, @Nullable UESubMenuFragment.OnSubMenuItemSelectedListener itemSelectedListener) {

        //Simple mostrar el texto con la info recibida
        if (text != null) {
            text.setText(item.getName());
        }

        //Toda la celda es clicable
        itemView.setOnClickListener(v -> {

            // Makes the row non-clickable for 300 ms before notifying. If the listener is null, a
            // click only triggers this pause.
            Utils.preventMultiClick(v);

            if (itemSelectedListener != null) {
                itemSelectedListener.onSubMenuItemSelected(item);
            }

        });


    }

}
