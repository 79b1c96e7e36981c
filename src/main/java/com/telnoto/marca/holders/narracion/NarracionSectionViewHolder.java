/*
 * Builds the header row of a narration block, choosing its text and background from the runtime
 * type of the element passed in: a comment or a goal.
 */
package com.telnoto.marca.holders.narracion;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.directos.Comentario;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.GolVista;

public class NarracionSectionViewHolder extends UEViewHolder {

    private TextView mAutor;

    private NarracionSectionViewHolder(View itemView) {
        super(itemView);
        mAutor= (TextView) itemView.findViewById(R.id.narracion_autor);
    }

    public static NarracionSectionViewHolder onCreate(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.narracion_section_item, parent, false);
        return new NarracionSectionViewHolder(itemView);
    }


    /**
     * Only Comentario and GolVista are handled; any other element, including null, leaves the row
     * with the text and background of its previous bind.
     */
    public void onBind(Object elem, String autor) {
        if(elem instanceof Comentario){
            itemView.setBackgroundResource(R.color.comentarios_header_bg);
            // With an author, the header is the narracion_header string, a space and the name, so
            // author "A" gives "<header> A"; an empty or null author shows the string alone.
            if (!TextUtils.isEmpty(autor)){
                String header = getContext().getString(R.string.narracion_header) + " " + autor;
                mAutor.setText(header);
            } else {
                mAutor.setText(getContext().getString(R.string.narracion_header));
            }
        }else if(elem instanceof GolVista){
            itemView.setBackgroundResource(R.color.goleadores_bg);
            mAutor.setText(R.string.narracion_goles);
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
