/*
 * Builds one card per cycling stage in a RecyclerView. onCreate inflates the shared results card
 * and colours its header, and onBind clears the rider list, titles the card with the stage id,
 * then fills it with either rider rows or placeholder rows. Rows are inflated by hand into a
 * LinearLayout, so every bind rebuilds them. Expansion is driven from outside: onBind receives
 * isExpanded, and the show-more button reports clicks through OnShowMoreCyclingClickListener so
 * the caller can bind again with the new state.
 */
package com.telnoto.marca.holders.resultados.ciclismo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista;

public class ResultadoCiclismoViewHolder extends RecyclerView.ViewHolder{

    /**
     * Number of rows shown while collapsed, and the number of placeholder rows in the empty
     * layout.
     */
    private static final int NUM_DEFAULT_CICLISTAS = 3;
    private LinearLayout mCiclistasList;
    /**
     * Copy of the isExpanded passed to the last data bind. The click handler flips it before
     * notifying the listener, but the button's label and colour only read it during
     * fillDataLayout.
     */
    private boolean mIsExpanded;

    private Button showMoreBtn;
    private TextView header;


    /**
     * colorSection is a color resource id, resolved through the item view's Resources.
     */
    private ResultadoCiclismoViewHolder(View itemView,int colorSection) {
        super(itemView);
        this.mCiclistasList = itemView.findViewById(R.id.resultado_motor_pilotos_list);
        this.showMoreBtn = itemView.findViewById(R.id.resultado_motor_mostrar_mas);
        this.header = itemView.findViewById(R.id.directo_detalle_motor_nombre);

        header.setBackgroundColor(itemView.getContext().getResources().getColor(colorSection));
        // In dark theme the header gets a fixed color resource instead of the section colour.
        if (Utils.isDarkTheme(itemView.getContext())){
            header.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.resultados_ciclismo_header_bg));
        } else {
            header.setBackgroundColor(itemView.getContext().getResources().getColor(colorSection));
        }
    }

    public static ResultadoCiclismoViewHolder onCreate(ViewGroup viewGroup, int colorSection) {
        return new ResultadoCiclismoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.resultados_motor_item,
                viewGroup, false), colorSection);
    }

    /**
     * position is passed back unchanged as the listener's groupPosition. isLoaded only matters
     * when the stage has no results, where it chooses between the loading and the no-data message.
     * A null etapa leaves the list empty and the header text as it was.
     */
    public void onBind(int position, Etapa etapa, boolean isExpanded, OnShowMoreCyclingClickListener listener, boolean isLoaded) {

        // Holders are recycled, so rows added by an earlier bind must be removed before new ones
        // are added, or they would pile up.
        if(mCiclistasList!=null) {
            mCiclistasList.removeAllViews();
        }

        if(etapa != null){
            // The header reads the stage-header string, a space, then etapa.getId().
            header.setText(String.format("%s %s", itemView.getContext().getResources().getString(R.string.resultado_ciclismo_etapa_header), etapa.getId()));

            // A null or empty result list goes to the placeholder layout instead.
            if(etapa.getResultados()!=null && etapa.getResultados().size()>0) {
                fillDataLayout(position,etapa,isExpanded,listener);
            }
            else {
                fillEmptyLayout(isLoaded);
            }
        }
    }

    private void fillDataLayout(final int position, Etapa etapa, boolean isExpanded, final OnShowMoreCyclingClickListener listener){
        mIsExpanded = isExpanded;
        // Example: 7 results give 3 rows collapsed and 7 expanded, while 2 results give 2 rows
        // either way.
        int size = Math.min(NUM_DEFAULT_CICLISTAS, etapa.getResultados().size());
        if(isExpanded)
            size = etapa.getResultados().size();

        // Size never exceeds the list size, so this always passes. When collapsed, a list with
        // fewer than three results draws all of them.
        if(etapa.getResultados().size() >= size){
            for (int index=0; index<size; index++) {
                // Each result is cast to Ciclista; an element of another type would throw
                // ClassCastException here.
                Ciclista ciclista = (Ciclista) etapa.getResultados().get(index);

                View item = LayoutInflater.from(itemView.getContext()).inflate(R.layout.clasificacion_ciclismo_item, mCiclistasList, false);
                View container = item.findViewById(R.id.clasificacion_ciclismo_item_container);
                TextView puesto = item.findViewById(R.id.clasificacion_ciclismo_item_puesto);
                TextView nombre = item.findViewById(R.id.clasificacion_ciclismo_item_nombre);
                TextView equipo = item.findViewById(R.id.clasificacion_ciclismo_item_equipo);
                TextView tiempos = item.findViewById(R.id.clasificacion_ciclismo_item_tiempos);

                container.setVisibility(View.VISIBLE);
                // Even indices take bg1 and odd indices bg2, which stripes the rows.
                if(index%2 == 0)
                    container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_classification_bg1));
                else
                    container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_classification_bg2));
                puesto.setText(ciclista.getStatistics().getPlace());
                nombre.setText(ciclista.getNombre());
                equipo.setText(ciclista.getTeam().getNombre());
                tiempos.setText(ciclista.getStatistics().getTime());

                mCiclistasList.addView(item);
            }

            // The lambda captures this bind's position and listener. getAdapterPosition is read at
            // click time, so it reflects the holder's current place in the adapter.
            View.OnClickListener clickListener = view -> {
                Utils.preventMultiClick(view);
                mIsExpanded = !mIsExpanded;

                listener.onClick(position, getAdapterPosition());
            };

            showMoreBtn.setOnClickListener(clickListener);
            // The label and text colour follow mIsExpanded, which at this point still equals
            // isExpanded.
            showMoreBtn.setTextColor(mIsExpanded ? itemView.getContext().getResources().getColor(R.color.resultado_less_txt) : itemView.getContext().getResources().getColor(R.color.resultado_more_txt));
            showMoreBtn.setText(
                    mIsExpanded ? itemView.getContext().getResources().getString(R.string.marcadores_mostrar_menos) : itemView.getContext().getResources().getString(R.string.marcadores_mostrar_mas)
            );
            showMoreBtn.setSelected(isExpanded);
            showMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    private void fillEmptyLayout(boolean isLoaded) {
        // Always draws three placeholder rows, alternating gray_1 and white.
        for (int index=0; index<NUM_DEFAULT_CICLISTAS; index++) {
            View item = LayoutInflater.from(itemView.getContext()).inflate(R.layout.directo_detalle_motor_clasificacion_loading_item, mCiclistasList, false);
            View container = item.findViewById(R.id.directo_detalle_motor_clasificacion_loaging_item_container);
            TextView text = item.findViewById(R.id.directo_detalle_motor_clasificacion_loading_text);

            container.setVisibility(View.VISIBLE);
            if(index%2 == 0)
                container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.gray_1));
            else
                container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));


            // Only the middle row carries a message: the loading text while isLoaded is false, and
            // the no-data text once loading has finished. The other rows get empty text.
            if(index==1){
                if(!isLoaded) {
                    text.setText(R.string.clasificacion_motor_loading);
                }
                else {
                    text.setText(R.string.clasificacion_motor_no_data);
                }
            }
            else
                text.setText("");

            mCiclistasList.addView(item);
        }
        // With no rows there is nothing to expand, so the button is hidden. fillDataLayout makes
        // it visible again on a later bind.
        showMoreBtn.setVisibility(View.GONE);
    }


}
