/*
 * Binds one Grand Prix calendar row. onCreate inflates the row, and the constructor caches its
 * views and the parent's Context. onBind then stripes the background by position and fills in the
 * name, circuit, date and a country flag. Views that can be hidden are set visible again when data
 * is present, because a recycled row may carry state from an earlier item.
 */
package com.telnoto.marca.holders.resultados.motor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.utils.UEImageLoader;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;

public class CalendarioMotorViewHolder extends RecyclerView.ViewHolder {

    private TextView nombre;
    private TextView circuito;
    private TextView fecha;
    private ImageView bandera;

    private Context mContext;

    private CalendarioMotorViewHolder(Context context, View itemView) {
        super(itemView);

        this.mContext = context;

        this.nombre = itemView.findViewById(R.id.calendario_motor_item_nombre);
        this.circuito = itemView.findViewById(R.id.calendario_motor_item_circuito);
        this.fecha = itemView.findViewById(R.id.calendario_motor_item_fecha);
        this.bandera = itemView.findViewById(R.id.calendario_motor_item_bandera);
    }

    public static CalendarioMotorViewHolder onCreate(ViewGroup viewGroup) {
        return new CalendarioMotorViewHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calendario_motor_item, viewGroup, false));
    }

    /**
     * granPremio is dereferenced throughout, so it must not be null. Even positions take bg2 and
     * odd positions bg1, the reverse of the results cards' rows.
     */
    public void onBind(int position, final GranPremio granPremio) {
        // Colores segun posicion par o impar
        itemView.setBackgroundColor((position%2 == 0) ? mContext.getResources().getColor(R.color.item_classification_bg2) :
                mContext.getResources().getColor(R.color.item_classification_bg1));

        // Se carga la bandera del país si hay datos
        if(!TextUtils.isEmpty(granPremio.getPais())) {
            // The flag URL is built from getPais(). The image listener shows the ImageView when
            // loading succeeds and hides it when loading fails, so its visibility is settled
            // asynchronously.
            UEImageLoader.Companion.loadImage(this.itemView.getContext(), String.format("https://cdn.example/assets/sports/flags/png/144x144/%s.png", granPremio.getPais()), bandera, new ImageListener() {
                @Override
                public void onSuccess() {
                    CalendarioMotorViewHolder.this.bandera.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    CalendarioMotorViewHolder.this.bandera.setVisibility(View.GONE);
                }
            });
        } else {
            bandera.setVisibility(View.GONE);
        }

        nombre.setText(granPremio.getSportName());

        // An empty circuit hides its view. Otherwise the text is set and the view is shown
        // explicitly, since a recycled row may have been hidden by an earlier bind.
        if(TextUtils.isEmpty(granPremio.getCircuito()))
            circuito.setVisibility(View.GONE);
        else {
            circuito.setText(granPremio.getCircuito());
            circuito.setVisibility(View.VISIBLE);
        }

        fecha.setText(granPremio.getFecha());
    }
}
