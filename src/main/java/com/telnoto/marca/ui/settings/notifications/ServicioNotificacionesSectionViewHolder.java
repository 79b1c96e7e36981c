/*
 * Holds a section header row in a RecyclerView. onCreate inflates the header layout against the
 * parent without attaching it, leaving that to the RecyclerView. onBind writes the given title
 * into the header TextView, which the constructor looks up once.
 */
package com.telnoto.marca.ui.settings.notifications;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;

public class ServicioNotificacionesSectionViewHolder extends RecyclerView.ViewHolder {


    private TextView nombre;

    public ServicioNotificacionesSectionViewHolder(View itemView) {
        super(itemView);
        nombre = (TextView) itemView.findViewById(R.id.settings_notification_header_textview);
    }

    public void onBind(String nombre) {
        this.nombre.setText(nombre);
    }

    public static ServicioNotificacionesSectionViewHolder onCreate(ViewGroup parent) {
        return new ServicioNotificacionesSectionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_notification_item_header, parent, false));
    }
}
