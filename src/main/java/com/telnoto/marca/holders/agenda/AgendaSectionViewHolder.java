/*
 * Builds and fills the date header rows of a schedule RecyclerView. The static onCreate inflates
 * the header layout into a holder that looks up its one text view once, and each onBind only
 * replaces that view's text.
 */
package com.telnoto.marca.holders.agenda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

/**
 * Date header of the TV schedule.
 */
public class AgendaSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView fecha;

    private AgendaSectionViewHolder(View itemView) {
        super(itemView);
        fecha = itemView.findViewById(R.id.agenda_item_header_fecha);
    }

    public static AgendaSectionViewHolder onCreate(ViewGroup parent) {
        return new AgendaSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_item_header, parent, false));
    }

    public void onBind(String fecha) {
        this.fecha.setText(fecha);
    }
}
