/*
 * Shows a narration section header from an ArbitroVista: its title, its background with a
 * dark-theme override, and padding chosen from the title.
 */
package com.telnoto.marca.holders.narracion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.ArbitroVista;

public class ArbitroViewHolder extends UEViewHolder {

    private TextView mAutor;

    private ArbitroViewHolder(View itemView) {
        super(itemView);
        mAutor= (TextView) itemView.findViewById(R.id.narracion_autor);
    }


    public static ArbitroViewHolder onCreate(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.narracion_section_item, parent, false);
        return new ArbitroViewHolder(itemView);
    }


    public void onBind(Object view) {
        if (view != null) {
            if (view instanceof ArbitroVista) {
                // The item's own background resource is applied first, then replaced by the
                // comentarios_header_bg colour when the dark theme is active.
                this.itemView.setBackgroundResource(((ArbitroVista) view).getColorBackground());
                if (Utils.isDarkTheme(getContext())) {
                    this.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.comentarios_header_bg));
                }
                mAutor.setText(((ArbitroVista) view).getTitulo());
            }

            // Padding is in pixels and depends on which header string the title contains, checked
            // in this order, so a title containing both takes the first. narracion_header gives 8
            // above and 24 below; narracion_header_arbitro gives 24 above and 8 below. Any other
            // title keeps the padding left by the previous bind.
            if (((ArbitroVista) view).getTitulo().contains(getContext().getString(R.string.narracion_header))) {
                this.itemView.setPadding(24, 8, 24, 24);
            } else if (((ArbitroVista) view).getTitulo().contains(getContext().getString(R.string.narracion_header_arbitro))) {
                this.itemView.setPadding(24, 24, 24, 8);
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    @Override
    public void recycleHolder() {

    }


}
