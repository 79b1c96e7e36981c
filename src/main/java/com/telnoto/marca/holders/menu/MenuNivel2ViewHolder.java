/*
 * Shows one second-level menu entry in one of two text views, chosen by whether the item is marked
 * selected, and tints the row background to match. Taps on either view go to the fragment's
 * selection listener.
 */
package com.telnoto.marca.holders.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.menus.MenuNivel2Fragment;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

public class MenuNivel2ViewHolder extends UEViewHolder {
    // VARIABLES ------------------------------------------------------------------------------------

    private TextView text;
    /**
     * Shown in place of text for the selected entry. Both views get the same name, so switching
     * visibility is enough to change the look.
     */
    private TextView textSelected;

    // CONSTRUCTOR ----------------------------------------------------------------------------------

    private MenuNivel2ViewHolder(View itemView) {
        super(itemView);

        text = itemView.findViewById(R.id.menu_nivel2_text_item);
        textSelected = itemView.findViewById(R.id.selected_menu_nivel2_text_item);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_nivel2_text_cell, viewGroup, false);

        return new MenuNivel2ViewHolder(view);
    }

    /**
     * If text is missing nothing is bound. Both branches set visibility and background explicitly,
     * because a recycled holder may still carry the other state.
     */
    public void onBindViewHolderTextCell(final MenuItem item, final MenuNivel2Fragment.OnMenuNivel2ItemSelectedListener listener) {
        if (text != null) {
            // Element type 18 marks the selected entry
            if (item.getElementType() == 18){
                //Change color
                changeParentBackground(R.color.gray_2);
                textSelected.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else  {
                changeParentBackground(R.color.ue_submenu_bg);
                textSelected.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
            }
            text.setText(item.getName());
            textSelected.setText(item.getName());

            // One listener is attached to both views, since only one of them is visible at a time.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.preventMultiClick(v);
                    if (listener != null) {
                        listener.onMenuNivel2ItemSelected(item);
                    }
                }
            };
            text.setOnClickListener(clickListener);
            textSelected.setOnClickListener(clickListener);
        }
    }

    /**
     * Takes a color resource id, not a color value, and applies it to the direct parent of text
     * when that parent is a View.
     */
    private void changeParentBackground(int color){
        View parent;
        if (text.getParent() != null && text.getParent() instanceof View){
            parent = (View) text.getParent();
            parent.setBackgroundResource(color);
        }
    }

    // OVERRIDE 'UEViewHolder' ----------------------------------------------------------------------

    @Override
    public boolean hasToPreload() {
        return true;
    }

    /**
     * The holder owns nothing beyond its views, so there is nothing to release on recycle.
     */
    @Override
    public void recycleHolder() {

    }
}
