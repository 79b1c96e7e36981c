/*
 * Binds one player row of a trophy ranking. The trophy name and the layout variant decide which
 * headers, counts and labels are shown. onCreate picks the layout from the view type and records
 * isBestPlayer, which onBind reads. onBind then fills the fields for the trophy through
 * setTextValue, which renders HTML and makes a view INVISIBLE when its value is null. Only the
 * best-player variant shows the team and loads the player image, falling back to a default
 * drawable when loading fails.
 */
package com.telnoto.marca.holders.trofeos;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.secciones.TrofeosFragment;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.utils.UEImageLoader;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.JugadorVista;

public class TrofeosJugadorViewHolder extends RecyclerView.ViewHolder {

    /**
     * These are matched against getTrophyName in onBind's switch. A null trophy name makes the
     * switch throw NullPointerException. Any other name leaves the trophy-specific views as an
     * earlier bind set them, except partidos and coeficiente, which are always reset to visible
     * first.
     */
    private static final String PICHICHI = "pichichi";
    private static final String ZAMORA = "zamora";
    private static final String ZARRA = "zarra";
    private static final String MIGUEL_MUNOZ = "miguel-munoz";
    private static final String GURUCETA = "guruceta";

    private LinearLayout headerPichichi;
    private LinearLayout headerZamora;
    private TextView nombre;
    private TextView equipo;
    private TextView goles;
    private TextView encajados;
    private TextView coeficiente;
    private TextView partidos;
    private TextView cabeza;
    private TextView pie;
    private TextView penalti;
    private TextView falta;
    private TextView totalLabelType;
    private ImageView image;
    /**
     * Set only by onCreate after construction; a holder built by the constructor alone keeps
     * false.
     */
    private boolean isBestPlayer;
    /**
     * The parent's context, used for the label strings and the fallback drawable.
     */
    private Context mContext;

    private TrofeosJugadorViewHolder(Context context, final View itemView) {
        super(itemView);
        mContext = context;
        headerPichichi = itemView.findViewById(R.id.cabecera_pichichi);
        headerZamora = itemView.findViewById(R.id.cabecera_zamora);
        nombre = itemView.findViewById(R.id.trofeo_futbol_item_nombre);
        equipo = itemView.findViewById(R.id.trofeo_futbol_item_equipo);
        goles = itemView.findViewById(R.id.trofeos_futbol_item_goles);
        encajados = itemView.findViewById(R.id.trofeos_futbol_item_encajados);
        coeficiente = itemView.findViewById(R.id.trofeos_futbol_item_coeficiente);
        partidos = itemView.findViewById(R.id.trofeos_futbol_item_partidos);
        cabeza = itemView.findViewById(R.id.trofeos_futbol_item_goles_cab);
        pie = itemView.findViewById(R.id.trofeos_futbol_item_goles_pie);
        penalti = itemView.findViewById(R.id.trofeos_futbol_item_goles_pen);
        falta = itemView.findViewById(R.id.trofeos_futbol_item_goles_falta);
        image = itemView.findViewById(R.id.trofeos_futbol_item_image);
        // findViewById returns null when the inflated layout has no view with this id, so onBind
        // null-checks totalLabelType before each use.
        totalLabelType = itemView.findViewById(R.id.total_label_type);
    }

    public static TrofeosJugadorViewHolder onCreate(ViewGroup parent, int type) {
        TrofeosJugadorViewHolder holder = new TrofeosJugadorViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(getLayoutId(type), parent, false));
        // Only TYPE_BEST_PLAYER gives the best layout and true; every other type gives trofeo_item
        // and false.
        holder.isBestPlayer = type == TrofeosFragment.TYPE_BEST_PLAYER;
        return holder;
    }

    private static int getLayoutId(int type){
        if (type == TrofeosFragment.TYPE_BEST_PLAYER) return R.layout.trofeo_item_best;
        else return R.layout.trofeo_item;
    }

    public void onBind(final int position, final JugadorVista playerItem) {
        // These are reset because holders are reused; some cases then hide them again.
        partidos.setVisibility(View.VISIBLE);
        coeficiente.setVisibility(View.VISIBLE);
        switch (playerItem.getTrophyName()) {
            case PICHICHI:
            case ZARRA: {
                headerPichichi.setVisibility(View.VISIBLE);
                headerZamora.setVisibility(View.GONE);
                coeficiente.setVisibility(View.GONE);
                goles.setVisibility(View.VISIBLE);
                if (totalLabelType != null) totalLabelType.setText(R.string.trofeo_goles_header);
                setTextValue(goles, playerItem.getGoals());
                // In the best layout each count gets a localized label plus the value wrapped in
                // <b>, which Html.fromHtml renders bold. Because that concatenated string is never
                // null, these views are always shown in this layout. The plain layout passes the
                // raw value, which may be null.
                setTextValue(cabeza, isBestPlayer ? mContext.getString(R.string.trofeos_best_goles_cab) + " <b>" + playerItem.getHead() + "</b>" : playerItem.getHead());
                setTextValue(pie, isBestPlayer ? mContext.getString(R.string.trofeos_best_goles_pie) + " <b>" + playerItem.getFoot() + "</b>" : playerItem.getFoot());
                setTextValue(penalti, isBestPlayer ? mContext.getString(R.string.trofeos_best_goles_pen) + " <b>" + playerItem.getPenalty() + "</b>" : playerItem.getPenalty());
                setTextValue(falta, isBestPlayer ? mContext.getString(R.string.trofeos_best_goles_fal) + " <b>" + playerItem.getFoul() + "</b>" : playerItem.getFoul());
                break;
            }
            case ZAMORA: {
                headerPichichi.setVisibility(View.GONE);
                headerZamora.setVisibility(View.VISIBLE);
                if (totalLabelType != null) totalLabelType.setText(R.string.trofeo_coef_best);
                coeficiente.setVisibility(View.VISIBLE);
                goles.setVisibility(View.GONE);
                setTextValue(coeficiente, playerItem.getCoef());
                setTextValue(partidos, isBestPlayer ? mContext.getString(R.string.trofeos_best_partidos) + " <b>" + playerItem.getMatches() + "</b>" : playerItem.getMatches());
                // For this trophy the conceded-goals view is filled from getGoals.
                setTextValue(encajados, isBestPlayer ? mContext.getString(R.string.trofeos_best_encajados) + " <b>" + playerItem.getGoals() + "</b>" : playerItem.getGoals());
                break;
            }
            // In the best layout the value goes into coeficiente through plain setText, with no
            // HTML or null handling, and the label becomes "Val.". Otherwise the value goes into
            // encajados.
            case MIGUEL_MUNOZ:
                headerPichichi.setVisibility(View.GONE);
                headerZamora.setVisibility(View.VISIBLE);
                partidos.setVisibility(View.GONE);
                coeficiente.setVisibility(View.GONE);
                if (isBestPlayer){
                    goles.setVisibility(View.GONE);
                    encajados.setVisibility(View.GONE);
                    coeficiente.setVisibility(View.VISIBLE);
                    coeficiente.setText(playerItem.getValue());
                    if (totalLabelType != null) totalLabelType.setText("Val.");
                } else {
                    goles.setVisibility(View.GONE);
                    encajados.setVisibility(View.VISIBLE);
                    setTextValue(encajados, playerItem.getValue());
                }
                encajados.setVisibility(isBestPlayer ? View.GONE : View.VISIBLE);
                break;
            // Visibility is forced after the setTextValue calls, so partidos and coeficiente
            // become visible even when a null value had just made them INVISIBLE. In that case
            // they show whatever text they held before.
            case GURUCETA: {
                headerPichichi.setVisibility(View.GONE);
                headerZamora.setVisibility(View.VISIBLE);
                if (totalLabelType != null) totalLabelType.setText(R.string.trofeo_coef_best);
                setTextValue(coeficiente, playerItem.getCoef());
                setTextValue(partidos, isBestPlayer ? mContext.getString(R.string.trofeos_best_partidos) + " <b>" + playerItem.getMatches() + "</b>" : playerItem.getMatches());
                setTextValue(encajados, playerItem.getValue());
                encajados.setVisibility(isBestPlayer ? View.GONE : View.VISIBLE);
                goles.setVisibility(View.GONE);
                partidos.setVisibility(View.VISIBLE);
                coeficiente.setVisibility(View.VISIBLE);
                break;
            }
        }
        setTextValue(nombre, playerItem.getName());
        // The team is hidden by default and shown only in the best layout below.
        equipo.setVisibility(View.GONE);

        if (isBestPlayer) {
            setTextValue(equipo, playerItem.getTeam());
            equipo.setVisibility(View.VISIBLE);

            // A null or empty URL hides the image instead of loading it.
            if(!TextUtils.isEmpty(playerItem.getImageUrl())) {
                image.setVisibility(View.VISIBLE);
                UEImageLoader.Companion.loadImage(itemView.getContext(),playerItem.getImageUrl(),image, new ImageListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // On a failed load the default crest replaces whatever the image view
                        // showed.
                        image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_esc_default));
                    }
                });
            }else{
                image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null value makes the view INVISIBLE, which keeps its space in the row, and leaves the old
     * text in place. A non-null value is parsed as HTML, so "<b>" tags render bold.
     */
    private void setTextValue(TextView txt, String value) {
        if (value != null) {
            txt.setText(Html.fromHtml(value));
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.INVISIBLE);
        }
    }
}
