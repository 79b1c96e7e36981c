/*
 * Lists per-player basketball stats for one team at a time, either the local list or the visitor
 * list. The mostrarLocales flag picks the list, and getCount, getView and the row click handler
 * all read it. Each row shows the player's basic figures plus a detail layer whose open or closed
 * state is kept on the PlayerStats item itself, so that state survives row recycling. Tapping a
 * row flips the state and updates that row's views directly. setMostrarLocales only changes the
 * flag and does not call notifyDataSetChanged.
 */
package com.telnoto.marca.adapter.lives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.scoreboard.PlayerStats;

import java.util.ArrayList;

/**
 *
 * @see android.widget.BaseAdapter
 */
public class LiveStatsListBasketAdapter extends BaseAdapter {

    /***
     * Context
     */
    private Context mContext;

    /**
     * True shows mLocalStats and false shows mVisitorStats. The list starts on the local team.
     */
    private boolean mostrarLocales = true;

    private ArrayList<PlayerStats> mLocalStats;
    private ArrayList<PlayerStats> mVisitorStats;

    public LiveStatsListBasketAdapter(Context context, ArrayList<PlayerStats> mLocalStats, ArrayList<PlayerStats> mVisitorStats) {
        this.mLocalStats = mLocalStats;
        this.mVisitorStats = mVisitorStats;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Must agree with the list that getView indexes, which reads the same flag.
        return mostrarLocales ? mLocalStats.size() : mVisitorStats.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = convertView;
        // Holder lookups run only when a row is first inflated. Recycled rows return their holder
        // from the tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.live_stats_basket_item, null);

            holder = new ViewHolder();
            holder.camisetaPlayer  = (ImageView) rowView.findViewById(R.id.camisetaPlayer);
            holder.masMenosPlayer  = (ImageView) rowView.findViewById(R.id.masMenosPlayer);
            holder.dorsarPlayer  = (TextView) rowView.findViewById(R.id.dorsarPlayer);
            holder.nombrePlayer  = (TextView) rowView.findViewById(R.id.nombrePlayer);
            holder.posicionPlayer  = (TextView) rowView.findViewById(R.id.posicionPlayer);
            holder.puntosPlayer  = (TextView) rowView.findViewById(R.id.puntosPlayer);
            holder.rebotesPlayer  = (TextView) rowView.findViewById(R.id.rebotesPlayer);
            holder.asistenciasPlayer  = (TextView) rowView.findViewById(R.id.asistenciasPlayer);
            holder.tiempoPlayer  = (TextView) rowView.findViewById(R.id.tiempoPlayer);
            holder.tirosLargosPlayer  = (TextView) rowView.findViewById(R.id.tirosLargosPlayer);
            holder.tirosCortosPlayer  = (TextView) rowView.findViewById(R.id.tirosCortosPlayer);
            holder.tirosTriplesPlayer  = (TextView) rowView.findViewById(R.id.tirosTriplesPlayer);
            holder.taponesPlayer  = (TextView) rowView.findViewById(R.id.taponesPlayer);
            holder.perdidasBalonPlayer  = (TextView) rowView.findViewById(R.id.perdidasBalonPlayer);
            holder.faltasPlayer  = (TextView) rowView.findViewById(R.id.faltasPlayer);
            holder.robosPlayer  = (TextView) rowView.findViewById(R.id.robosPlayer);
            holder.capaDetallePlayer = rowView.findViewById(R.id.capaDetallePlayer);
            holder.separadorUltimoPlayerJuego  = rowView.findViewById(R.id.separadorUltimoPlayerJuego);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        final PlayerStats playerStat;
        if (mostrarLocales) {
            playerStat = mLocalStats.get(position);
        } else {
            playerStat = mVisitorStats.get(position);
        }

        // The separator is shown only on index 4, the fifth row. Every other row hides it, which
        // also clears the separator on a recycled row.
        if (position == 4) {
            holder.separadorUltimoPlayerJuego.setVisibility(View.VISIBLE);
        } else {
            holder.separadorUltimoPlayerJuego.setVisibility(View.GONE);
        }

        // The shirt icon depends on getCincoInicial: the value 1 picks ic_basket and any other
        // value picks ic_basket01.
        if (playerStat.getCincoInicial() == 1) {
            holder.camisetaPlayer.setImageResource(R.drawable.ic_basket);
        }else{
            holder.camisetaPlayer.setImageResource(R.drawable.ic_basket01);
        }

        // Shows the plus icon while the detail layer is closed and the minus icon while it is
        // open, matching the visibility set further down.
        if (!playerStat.isMostrarDetalle()) {
            holder.masMenosPlayer.setImageResource(R.drawable.ic_mas);
        }else{
            holder.masMenosPlayer.setImageResource(R.drawable.ic_menos);
        }

        holder.nombrePlayer.setText(playerStat.getNombre());
        // The "" + prefix turns the int into a String. A bare int passed to TextView.setText would
        // be read as a string resource id.
        holder.dorsarPlayer.setText(""+playerStat.getDorsal());
        holder.posicionPlayer.setText(playerStat.getDemarcacion());
        holder.puntosPlayer.setText(""+playerStat.getPuntos());
        holder.rebotesPlayer.setText(""+playerStat.getRebotes());
        holder.asistenciasPlayer.setText(""+playerStat.getAsistencias());
        holder.tiempoPlayer.setText(playerStat.getTiempoJugado());
        // Each shot column joins the OK and KO counts with a slash; for example, 3 and 5 show as
        // 3/5.
        holder.tirosLargosPlayer.setText(playerStat.getTiro1OK()+"/"+playerStat.getTiro1KO());
        holder.tirosCortosPlayer.setText(playerStat.getTiro2OK()+"/"+playerStat.getTiro2KO());
        holder.tirosTriplesPlayer.setText(playerStat.getTiro3OK()+"/"+playerStat.getTiro3KO());
        holder.taponesPlayer.setText(""+playerStat.getTapones());
        holder.perdidasBalonPlayer.setText(""+playerStat.getPerdidasBalon());
        holder.faltasPlayer.setText(""+playerStat.getFaltasCometidas());
        holder.robosPlayer.setText(""+playerStat.getRobos());

        // Visibility is set both ways on every bind, so a recycled row never keeps the previous
        // player's open or closed state.
        if (playerStat.isMostrarDetalle()) {
            holder.capaDetallePlayer.setVisibility(View.VISIBLE);
        } else {
            holder.capaDetallePlayer.setVisibility(View.GONE);
        }

        // This copy of position is captured by the click listener. The listener is replaced on
        // every bind, so a recycled row always refers to its current position.
        final int posPlayer = position;


        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the holder set at inflation, so the listener reaches the same views
                // this bind filled.
                ViewHolder holder = (ViewHolder)view.getTag();
                if (holder != null) {

                    // Reads the list using the flag's value at click time, not at bind time.
                    final PlayerStats item = mostrarLocales ? mLocalStats.get(posPlayer) : mVisitorStats.get(posPlayer);
                    // Flips the stored state first, so the next getView for this item draws it the
                    // same way. It then updates the layer and the icon in place without a full
                    // refresh.
                    if (item.isMostrarDetalle()) {
                        item.setMostrarDetalle(false);
                        holder.capaDetallePlayer.setVisibility(View.GONE);

                        holder.masMenosPlayer.setImageResource(R.drawable.ic_mas);
                    } else {
                        item.setMostrarDetalle(true);
                        holder.capaDetallePlayer.setVisibility(View.VISIBLE);

                        holder.masMenosPlayer.setImageResource(R.drawable.ic_menos);
                    }


                }
            }
        });



        return rowView;
    }



    /**
     * Holds the cached child views of one player row and is stored as that row's tag.
     */
    public class ViewHolder {
        ImageView camisetaPlayer;
        ImageView masMenosPlayer;
        TextView dorsarPlayer;
        TextView nombrePlayer;
        TextView posicionPlayer;
        TextView puntosPlayer;
        TextView rebotesPlayer;
        TextView asistenciasPlayer;
        TextView tiempoPlayer;
        TextView tirosLargosPlayer;
        TextView tirosCortosPlayer;
        TextView tirosTriplesPlayer;
        TextView taponesPlayer;
        TextView perdidasBalonPlayer;
        TextView faltasPlayer;
        TextView robosPlayer;

        View separadorUltimoPlayerJuego;

        View capaDetallePlayer;
    }


    public boolean isMostrarLocales() {
        return mostrarLocales;
    }

    /**
     * Only sets the flag. The other team appears once the list is refreshed and getCount and
     * getView run again.
     */
    public void setMostrarLocales(boolean mostrarLocales) {
        this.mostrarLocales = mostrarLocales;
    }

}
