/*
 * Inflates the motor calendar's header row and shows a section title in it; onCreate builds the
 * holder and onBind sets the text, so one holder is made per recycled row and rebound with each
 * new title.
 */
package com.telnoto.marca.holders.resultados.motor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

/**
 * Header row of the motor calendar.
 */
public class CalendarioMotorSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView titulo;

    private CalendarioMotorSectionViewHolder(View itemView) {
        super(itemView);
        // Looked up once here, so each onBind only sets text.
        titulo = itemView.findViewById(R.id.calendario_motor_item_header_nombre);
    }

    public static CalendarioMotorSectionViewHolder onCreate(ViewGroup viewGroup) {
        return new CalendarioMotorSectionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calendario_motor_item_header, viewGroup, false));
    }

    public void onBind(String titulo) {
        this.titulo.setText(titulo);
    }
}
