/*
 * A RecyclerView view holder for one basketball player's statistics row. onBind gives the row an
 * alternating background by position, shows or hides an extra-stats container according to
 * isExpanded, and tints the jersey icon for starters. It then writes the counts as plain numbers
 * and the shot lines as made/attempted pairs. A click on the row flips the expanded state inside
 * the holder and then reports the row position and team side to the listener. The mIsExpanded
 * field is shared between onBind and that click handler.
 */
package com.telnoto.marca.holders.estadisticas;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorBaloncesto;

public class EstadisticaBaloncestoViewHolder extends RecyclerView.ViewHolder{
    // -------------------- Components --------------------
    private TextView jugador;
    private TextView numero;
    private TextView posicion;
    private TextView puntos;
    private TextView rebotes;
    private TextView asistencias;
    private TextView faltas;
    private TextView perdidas;
    private TextView tapones;
    private TextView robos;
    private TextView tiempo;
    private TextView tiro_libres;
    private TextView tiro_dos;
    private TextView tiro_triples;
    /**
     * Tinted as a whole by a color filter, not given a new drawable, to mark starters.
     */
    private ImageView titular;
    /**
     * Shows "-" while the extra stats are visible and "+" while they are hidden.
     */
    private TextView expandido;
    private LinearLayout masInfoContainer;

    // -------------------- Variables --------------------
    private Context mContext;
    /**
     * Set from the adapter on each bind and then flipped by each click. The click handler reads
     * this field rather than the captured parameter, so repeated clicks keep alternating.
     */
    private boolean mIsExpanded;

    private EstadisticaBaloncestoViewHolder(Context context,final View itemView) {
        super(itemView);

        this.mContext = context;

        masInfoContainer = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_masinfo_container);
        expandido = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_extendida);
        titular = itemView.findViewById(R.id.baloncesto_estadistica_camiseta);
        jugador = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_nombre);
        numero = itemView.findViewById(R.id.baloncesto_estadistica_camiseta_numero);
        posicion = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_posicion);
        puntos = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_puntos);
        rebotes = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_rebotes);
        asistencias = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_asistencias);
        tiempo = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_tiempo);
        tiro_libres = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_tiro_libre);
        tiro_dos = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_tiro_dos);
        tiro_triples = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_tiro_triple);
        tapones = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_tapon);
        perdidas = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_perdida);
        faltas = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_falta);
        robos = itemView.findViewById(R.id.directo_detalle_baloncesto_estadistica_robos);
    }

    /**
     * Uses the parent's context both to inflate the row and to build the holder. attachToRoot is
     * false because RecyclerView attaches the row itself.
     */
    public static EstadisticaBaloncestoViewHolder onCreate(ViewGroup parent){
        return new EstadisticaBaloncestoViewHolder(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.directo_detalle_baloncesto_estadistica_item,parent,false));
    }

    public void onBind(final int position, final boolean isEquipoLocal, final JugadorBaloncesto jugadorBaloncesto,
                       final boolean isExpanded, final OnEstadisticaBaloncestoClickListener mListener) {
        // Alternates the row colors by parity. For example, position 0 gets
        // item_classification_bg1 and position 3 gets item_classification_bg2.
        itemView.setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.item_classification_bg1):mContext.getResources().getColor(R.color.item_classification_bg2));

        mIsExpanded = isExpanded;
        // This expanded and collapsed styling is repeated in the click handler, so both places
        // must be changed together.
        if (isExpanded) {
            masInfoContainer.setVisibility(View.VISIBLE);
            expandido.setText("-");
            expandido.setBackgroundColor(mContext.getResources().getColor(R.color.gray_5));
        } else {
            masInfoContainer.setVisibility(View.GONE);
            expandido.setText("+");
            expandido.setBackgroundColor(mContext.getResources().getColor(R.color.marca_red));
        }

        // Starters get the marca_basket tint and everyone else gets gray_4.
        titular.setColorFilter(jugadorBaloncesto.getEstadisticas().esTitular() ? mContext.getResources().getColor(R.color.marca_basket) : mContext.getResources().getColor(R.color.gray_4));

        // Unescaping "&amp;" before Html.fromHtml lets doubly escaped names decode fully. For
        // example, "&amp;amp;" becomes "&amp;" and then "&".
        final String name = jugadorBaloncesto.getNombre().replace("&amp;", "&");
        // Html.fromHtml decodes the entities left after the replace, so a name with "&amp;"
        // entities shows plain ampersands.
        jugador.setText(Html.fromHtml(name));
        numero.setText(String.valueOf(jugadorBaloncesto.getDorsal()));
        // Demarcacion is set as text directly, with no String.valueOf, unlike the numeric stats.
        posicion.setText((jugadorBaloncesto.getDemarcacion()));
        puntos.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getPuntos()));
        rebotes.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getRebotes()));
        asistencias.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getAsistencias()));
        // Playing time is shown exactly as the model formats it.
        tiempo.setText(jugadorBaloncesto.getEstadisticas().getTiempoJugado());
        // Each shot line joins made and attempted with a slash. For example, 3 made out of 5 free
        // throws shows 3/5.
        tiro_libres.setText(jugadorBaloncesto.getEstadisticas().getTirosLibresAcertados() + "/" + jugadorBaloncesto.getEstadisticas().getTirosLibresIntentados());
        tiro_dos.setText(jugadorBaloncesto.getEstadisticas().getTirosDeDosAcertados() + "/" + jugadorBaloncesto.getEstadisticas().getTirosDeDosIntentados());
        tiro_triples.setText(jugadorBaloncesto.getEstadisticas().getTirosDeTresAcertados() + "/" + jugadorBaloncesto.getEstadisticas().getTirosDeTresIntentados());
        tapones.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getTapones()));
        perdidas.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getPerdidas()));
        faltas.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getFaltas()));
        robos.setText(String.valueOf(jugadorBaloncesto.getEstadisticas().getRobos()));

        // The lambda captures position, isEquipoLocal and mListener as they were at this bind. A
        // new lambda is built on each bind, so it always reports the row's current position.
        final View.OnClickListener toggleExpandListener = v ->{
                Utils.preventMultiClick(v);
                // Checks the field, not the isExpanded argument, so the toggle works from whatever
                // state the last click left.
                if (!mIsExpanded) {
                    masInfoContainer.setVisibility(View.VISIBLE);
                    expandido.setText("-");
                    expandido.setBackgroundColor(mContext.getResources().getColor(R.color.gray_5));
                    mIsExpanded = true;
                } else {
                    masInfoContainer.setVisibility(View.GONE);
                    expandido.setText("+");
                    expandido.setBackgroundColor(mContext.getResources().getColor(R.color.marca_red));
                    mIsExpanded = false;
                }
                // The listener is called after the local views have already changed, and it gets
                // the bound position and team side.
                mListener.onEstadisticaBaloncestoClick(position, isEquipoLocal);
        };
        // Replaces any listener from an earlier bind of this recycled row.
        itemView.setOnClickListener(toggleExpandListener);
    }
}
