/*
 * A RecyclerView view holder for one cell of a live match summary on the away side. It fills the
 * cell from a ResumenEvent: the event text goes in the title, the minute gets a trailing
 * apostrophe, and an icon is picked from the event's type code. It matches the home-side holder
 * except for the layout it inflates and the minute view id. Instances come from onCreate, and
 * onBind is then called for each item the adapter shows.
 */
package com.telnoto.marca.holders.directos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.ResumenEvent;

public class ResumenDirectoVisitanteViewHolder extends RecyclerView.ViewHolder {
    private ImageView eventImg;
    private TextView resumenTitle;
    private TextView resumenSubtitle;
    private TextView resumenMinute;

    /**
     * The constructor is private, so every instance comes from onCreate with the away cell layout.
     * Views are looked up once here and reused across binds.
     */
    private ResumenDirectoVisitanteViewHolder(final View itemView){
        super(itemView);
        this.eventImg = itemView.findViewById(R.id.resumenImg);
        this.resumenTitle = itemView.findViewById(R.id.resumenTitle);
        this.resumenSubtitle = itemView.findViewById(R.id.resumenSubtitle);
        // The minute view id is the away-side one, so it must match an id in
        // directo_futbol_resumen_visitante_cell.
        this.resumenMinute = itemView.findViewById(R.id.resumenMinuteVisitante);
    }

    public static ResumenDirectoVisitanteViewHolder onCreate(ViewGroup parent){
        // The parent is passed so the item view gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the item view itself.
        return new ResumenDirectoVisitanteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.directo_futbol_resumen_visitante_cell, parent, false));
    }

    public void onBind(final ResumenEvent item, final Context context){
        this.resumenTitle.setText(item.getText());
        // Builds the minute label by appending an apostrophe to the value. For example, minute 90
        // is shown as 90'.
        String minutes = String.valueOf(item.getMinute()) + "'";
        this.resumenMinute.setText(minutes);
        // The icon is set on every bind, so a recycled cell never keeps the previous event's
        // image.
        loadImageEvent(item.getType(), this.eventImg , context);
    }

    /**
     * Turns a one-letter type code into one of four drawables, or clears the image.
     */
    private void loadImageEvent(final String type, final ImageView img, final Context context){
        // A null type throws here. Any type outside these four falls to the default case, which
        // clears the drawable the recycled view already held.
        switch (type){
            case "g":
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_futbol));
                break;
            case "s":
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_1));
                break;
            case "r":
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_10));
                break;
            case "y":
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_9));
                break;
            default:
                img.setImageDrawable(null);
                break;
        }
    }
}
