/*
 * RecyclerView holder for a section header row: onCreate inflates the header layout into the
 * parent without attaching it, the constructor looks up the title TextView once, and onBind puts
 * the given title into it on each bind.
 */
package com.telnoto.marca.holders.resultados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

public class MarcadorSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView deporte;
    private Context mContext;

    public MarcadorSectionViewHolder(Context context, View itemView) {
        super(itemView);

        this.mContext = context;
        this.deporte = itemView.findViewById(R.id.marcador_item_header_nombre);
    }

    public static MarcadorSectionViewHolder onCreate(ViewGroup viewGroup) {

        return new MarcadorSectionViewHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.marcador_item_header, viewGroup, false));
    }

    public void onBind(String titulo) {

        deporte.setText(titulo);

    }

}
