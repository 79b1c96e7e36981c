/*
 * Renders one goal row: the score at that moment, the scorer, the minute with added time, and the
 * team crest, loaded asynchronously with a default crest when loading fails. The parent's context
 * is stored to build that fallback drawable.
 */
package com.telnoto.marca.holders.narracion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnoto.marca.R;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.utils.UEImageLoader;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.GolVista;

import java.util.Locale;

public class GolesViewHolder extends UEViewHolder {


    private final TextView mParcial;
    private final TextView mJugador;
    private final TextView mMinuto;
    private final ImageView mEscudo;
    private Context mContext;

    /**
     * The context passed is the parent's, the same one used to inflate the row.
     */
    private GolesViewHolder(Context c, View itemView) {
        super(itemView);
        this.mContext = c;
        mParcial= (TextView) itemView.findViewById(R.id.directo_detalle_futbol_gol_parcial);
        mJugador= (TextView) itemView.findViewById(R.id.directo_detalle_futbol_gol_nombre);
        mMinuto= (TextView) itemView.findViewById(R.id.directo_detalle_futbol_gol_minuto);
        mEscudo= (ImageView) itemView.findViewById(R.id.directo_detalle_futbol_gol_escudo);
    }

    public static GolesViewHolder onCreate(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.directo_detalle_futbol_goles_item, parent, false);
        return new GolesViewHolder(parent.getContext(), itemView);
    }


    public void onBind(GolVista gol) {
        mParcial.setText(gol.getResultadoParcial());
        mJugador.setText(gol.getJugadorNombre());

        // Added time is shown relative to the end of each period
        if (gol.getParte() == 6 && gol.getMinuto() > 45) {
            // Each of four parte values has an end minute. A later goal is shown as that minute
            // plus the excess, so parte 7 with minute 93 gives "90+3'". Parte 7 with minute 90, or
            // any other parte, prints the plain minute, as in "90'".
            int min = gol.getMinuto() - 45;
            mMinuto.setText(String.format(Locale.getDefault(), "45+%d'", min));
        } else if (gol.getParte() == 7 && gol.getMinuto() > 90) {
            int min = gol.getMinuto() - 90;
            mMinuto.setText(String.format(Locale.getDefault(), "90+%d'", min));
        } else if (gol.getParte() == 41 && gol.getMinuto() > 105) {
            int min = gol.getMinuto() - 105;
            mMinuto.setText(String.format(Locale.getDefault(), "105+%d'", min));
        } else if (gol.getParte() == 42 && gol.getMinuto() > 120) {
            int min = gol.getMinuto() - 120;
            mMinuto.setText(String.format(Locale.getDefault(), "120+%d'", min));
        } else {
            // Locale.getDefault() formats the digits for the device locale.
            mMinuto.setText(String.format(Locale.getDefault(), "%d'", gol.getMinuto()));
        }

        // The crest URL comes from the goal. On failure the stored context supplies the
        // ic_esc_default drawable; success adds nothing here.
        UEImageLoader.Companion.loadImage(itemView.getContext(), gol.getEscudoEquipo(), mEscudo, new ImageListener() {
            @Override
            public void onError() {
                if (mEscudo != null && mContext != null)
                    mEscudo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_esc_default));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    @Override
    public void recycleHolder() {

    }

}
