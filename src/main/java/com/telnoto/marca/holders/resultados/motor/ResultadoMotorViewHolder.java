/*
 * Renders one Grand Prix results card. onCreate inflates the card, and onBind clears the driver
 * list and sets the header to name and date. It then hands off to fillDataLayout to draw driver
 * rows, or to fillEmptyLayout to draw three placeholder rows. fillDataLayout adds the phase to the
 * header, stripes the rows, loads each nationality flag and writes either a finishing time or a
 * retirement reason. The show-more button flips the local expanded flag and reports the group and
 * adapter positions to OnShowMorePilotosClickListener, which decides whether to bind again with a
 * different isExpanded.
 */
package com.telnoto.marca.holders.resultados.motor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;

public class ResultadoMotorViewHolder extends RecyclerView.ViewHolder{

    /**
     * Number of rows shown while collapsed, and the number of placeholder rows in the empty
     * layout.
     */
    private static final int NUM_DEFAULT_PILOTOS = 3;
    /**
     * Set from isExpanded on each data bind and flipped by the button click. The button's label
     * and colour read it only while binding.
     */
    private boolean mIsExpanded;
    private LinearLayout mPilotosList;

    private Button showMoreBtn;
    private TextView header;


    private ResultadoMotorViewHolder(View itemView) {
        super(itemView);
        this.mPilotosList = itemView.findViewById(R.id.resultado_motor_pilotos_list);
        this.showMoreBtn = itemView.findViewById(R.id.resultado_motor_mostrar_mas);
        this.header = itemView.findViewById(R.id.directo_detalle_motor_nombre);
    }

    public static ResultadoMotorViewHolder onCreate(ViewGroup viewGroup) {
        return new ResultadoMotorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.resultados_motor_item,
                viewGroup, false));
    }

    /**
     * granPremio is dereferenced immediately, so it must not be null. position goes back unchanged
     * as the listener's first argument, and isLoaded only matters when there are no results.
     */
    public void onBind(final int position, GranPremio granPremio, boolean isExpanded, OnShowMorePilotosClickListener listener, boolean isLoaded) {

        // Recycled holders keep their earlier rows in the LinearLayout; clearing them stops rows
        // from piling up across binds.
        if(mPilotosList !=null) {
            mPilotosList.removeAllViews();
        }

        // Setting the header here first matters: getNombreCompeticion builds on the current header
        // text. Resetting it on every bind keeps the phase from being appended twice.
        String nombre = granPremio.getSportName() + " - " + granPremio.getFecha();
        header.setText(nombre);

        // Null or empty results go to the placeholder rows, and in that case the header shows no
        // phase.
        if(granPremio.getResultados()!=null && granPremio.getResultados().size()>0) {
            fillDataLayout(position,granPremio,isExpanded,listener);
        }
        else {
            fillEmptyLayout(isLoaded);
        }
    }

    /**
     * Reads the header's current text and appends " - " plus the phase when the phase is
     * non-empty. Example: header "X - Y" with phase "Z" gives "X - Y - Z"; with an empty phase it
     * stays "X - Y".
     */
    private String getNombreCompeticion(GranPremio granPremio) {
        // Si hay fase la añadimos al nombre
        return header.getText() + (!TextUtils.isEmpty(granPremio.getPhase()) ? " - "+granPremio.getPhase() : "");
    }

    protected void fillDataLayout(final int position, GranPremio granPremio, boolean isExpanded, final OnShowMorePilotosClickListener listener){
        this.mIsExpanded = isExpanded;
        // Example: 20 results show 3 rows collapsed and 20 expanded, while 2 results show 2 rows
        // either way.
        int size = granPremio.getResultados().size();
        if(!mIsExpanded)
            size = Math.min(NUM_DEFAULT_PILOTOS, size);

        // Se obtiene el nombre de la competición con el tipo
        String nombre = getNombreCompeticion(granPremio);
        header.setText(nombre);

        for (int index = 0; index < size; index++) {
            // Each result is cast to Piloto; an element of another type would throw
            // ClassCastException.
            Piloto piloto = (Piloto) granPremio.getResultados().get(index);

            View item = LayoutInflater.from(itemView.getContext()).inflate(R.layout.directo_detalle_motor_clasificacion_item, mPilotosList, false);
            View container = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_container);
            TextView puesto = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_puesto);
            TextView nombre_piloto = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_nombre);
            TextView equipo = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_equipo);
            TextView tiempo = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_tiempo);
            ImageView bandera = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_bandera);
            TextView pais = item.findViewById(R.id.directo_detalle_motor_clasificacion_item_pais);

            container.setVisibility(View.VISIBLE);

            int backgroundColor;
            // Even indices take bg1 and odd indices bg2, which stripes the rows.
            if(index%2 == 0)
                backgroundColor = itemView.getContext().getResources().getColor(R.color.item_classification_bg1);
            else
                backgroundColor = itemView.getContext().getResources().getColor(R.color.item_classification_bg2);

            container.setBackgroundColor(backgroundColor);

            puesto.setText(piloto.getEstadisticas().getPuesto());
            nombre_piloto.setText(piloto.getNombre());
            equipo.setText(piloto.getEquipo().getNombre());

            // Se carga el logo del país de nacionalidad si hay datos
            if(!TextUtils.isEmpty(piloto.getNacionalidad())) {
                UEImageLoader.Companion.loadImage(itemView.getContext(), String.format("https://cdn.example/assets/sports/flags/png/144x144/%s.png", piloto.getNacionalidad()), bandera, new ImageListener() {
                    @Override
                    public void onSuccess() {
                        bandera.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        bandera.setVisibility(View.GONE);
                    }
                });
            }
            else
                bandera.setVisibility(View.GONE);

            pais.setText(piloto.getPaisUnificado());

            // A non-empty abandono marks a non-finisher. The reason text is picked from motivo,
            // then the abandono value is appended after a space.
            if(!TextUtils.isEmpty(piloto.getEstadisticas().getAbandono())) {
                // A null motivo becomes the empty string, which lands in the default branch.
                String abandono = (piloto.getEstadisticas().getMotivo()!=null)?piloto.getEstadisticas().getMotivo():"";
                // Codes "2" to "7" each select a string resource. Any other code, including the
                // empty string, uses the same resource as "3".
                switch (abandono){
                    case "2":
                        tiempo.setText(R.string.directo_motor_descalificacion);
                        break;
                    case "3":
                        tiempo.setText(R.string.directo_motor_abandono_desconocido);
                        break;
                    case "4":
                        tiempo.setText(R.string.directo_motor_averia);
                        break;
                    case "5":
                        tiempo.setText(R.string.directo_motor_accidente);
                        break;
                    case "6":
                        tiempo.setText(R.string.directo_motor_salida_de_pista);
                        break;
                    case "7":
                        tiempo.setText(R.string.directo_motor_no_comenzado);
                        break;
                    default:
                        tiempo.setText(R.string.directo_motor_abandono_desconocido);
                        break;
                }
                // Builds on the text the switch just set. Example: reason text "R" and abandono
                // "12" give "R 12".
                String vueltas = tiempo.getText() + " " + piloto.getEstadisticas().getAbandono();
                tiempo.setText(vueltas);
            }
            else {
                // A missing or empty time shows " - ". Otherwise the first row shows its time as
                // given, and later rows get a "+ " prefix unless the trimmed time already starts
                // with '+'. Example: a second row with "5.2" shows "+ 5.2", while "+5.2" is left
                // as is.
                if (piloto.getEstadisticas().getTiempo() != null && !TextUtils.isEmpty(piloto.getEstadisticas().getTiempo())) {
                    //  Se pone el tiempo con el "+" si es otro piloto que no sea el primero
                    if(index == 0 || piloto.getEstadisticas().getTiempo().trim().charAt(0) == '+')
                        tiempo.setText(piloto.getEstadisticas().getTiempo());
                    else
                        tiempo.setText("+ " + piloto.getEstadisticas().getTiempo());
                } else {
                    tiempo.setText(" - ");
                }
                // Only this branch sets the time view visible; the retirement branch leaves its
                // visibility as inflated.
                tiempo.setVisibility(View.VISIBLE);
            }

            mPilotosList.addView(item);
        }

        // Captures position and listener from this bind. getAdapterPosition is read when clicked,
        // so it gives the holder's current place in the adapter.
        View.OnClickListener clickListener = view -> {
            Utils.preventMultiClick(view);
            mIsExpanded = !mIsExpanded;

            listener.onShowMorePilotosClick(position, getAdapterPosition());
        };

        showMoreBtn.setOnClickListener(clickListener);
        showMoreBtn.setTextColor(mIsExpanded ? itemView.getContext().getResources().getColor(R.color.resultado_less_txt) : itemView.getContext().getResources().getColor(R.color.resultado_more_txt));
        showMoreBtn.setText(mIsExpanded ? itemView.getContext().getResources().getString(R.string.marcadores_mostrar_menos) : itemView.getContext().getResources().getString(R.string.marcadores_mostrar_mas));
        // setSelected uses the bind's isExpanded, which equals mIsExpanded at this point.
        showMoreBtn.setSelected(isExpanded);
        showMoreBtn.setVisibility(View.VISIBLE);
    }

    protected void fillEmptyLayout(boolean isLoaded) {
        // Draws three placeholder rows, with bg2 on even rows and bg1 on odd rows. Only the middle
        // row (index 1) shows text: the loading message while isLoaded is false, otherwise the
        // no-data message.
        for (int index=0; index<NUM_DEFAULT_PILOTOS; index++) {
            View item = LayoutInflater.from(itemView.getContext()).inflate(R.layout.directo_detalle_motor_clasificacion_loading_item, mPilotosList, false);
            View container = item.findViewById(R.id.directo_detalle_motor_clasificacion_loaging_item_container);
            TextView text = item.findViewById(R.id.directo_detalle_motor_clasificacion_loading_text);

            container.setVisibility(View.VISIBLE);
            if(index%2 == 0)
                container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_classification_bg2));
            else
                container.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_classification_bg1));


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

            mPilotosList.addView(item);
        }
        // There is nothing to expand, so the button stays hidden until a data bind shows it again.
        showMoreBtn.setVisibility(View.GONE);
    }


}
