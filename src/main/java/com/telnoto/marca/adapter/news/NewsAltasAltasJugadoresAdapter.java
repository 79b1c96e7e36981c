/*
 * Supplies the rows of a list of player status entries, each showing the player's name, the
 * observation text and a team crest fetched from a URL built from the team acronym. Row views are
 * inflated once and reused through a ViewHolder kept in each view's tag. Rows whose player has a
 * news URL open it with a view intent when tapped.
 */
package com.telnoto.marca.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.news.JugadorEstado;
import com.telnoto.marca.widget.FlagImageView;

import java.util.ArrayList;

public class NewsAltasAltasJugadoresAdapter extends BaseAdapter {


    /**
     * Holds the three child views of a row so that reused rows skip the findViewById lookups.
     */
    public class ViewHolder {

        FlagImageView escudoJugadorEstado;
        TextView nombreJugador;
        TextView estadoJugador;

    }

    private Context mContext;
    private ArrayList<JugadorEstado> jugadores;

    public NewsAltasAltasJugadoresAdapter(Context context, ArrayList<JugadorEstado> list) {
        mContext = context;
        jugadores = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
        return jugadores != null ? jugadores.size() : 0;
    }

    @Override
    public JugadorEstado getItem(int position) {
        return jugadores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null cellView means there is no recycled row, so the holder is built here and attached
        // with setTag, and the else branch can read it back later.
        if (cellView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cellView = layoutInflater.inflate(R.layout.item_altas_bajas_jugador,null);
            holder = new ViewHolder();
            holder.escudoJugadorEstado = (FlagImageView) cellView.findViewById(R.id.escudoJugadorEstado);
            holder.nombreJugador = (TextView) cellView.findViewById(R.id.nombreJugador);
            holder.estadoJugador= (TextView) cellView.findViewById(R.id.estadoJugador);

            cellView.setTag(holder);
        } else {
            holder = (ViewHolder) cellView.getTag();
        }

        JugadorEstado jugador = getItem(position);
        holder.nombreJugador.setText(jugador.getNombre());
        holder.estadoJugador.setText(jugador.getObservaciones());
        // The placeholder replaces whatever crest a recycled row still shows before this player's
        // crest is requested.
        holder.escudoJugadorEstado.setImageResource(R.drawable.ic_launcher);
        // The acronym is lowercased to form the file name, so an acronym "ABC" requests "abc.png".
        holder.escudoJugadorEstado.loadImageFromURL("http://static.apps.example/images/escudos-futbol-3-letras/" + jugador.getEqAcronimo().toLowerCase() + ".png");

        // Only a non-null, non-empty news URL makes the row clickable.
        if (jugador.getUrlNoticias()!=null && !"".equals(jugador.getUrlNoticias())){
            final String url = jugador.getUrlNoticias();
            cellView.setOnClickListener(new View.OnClickListener() {
            
                @Override
                public void onClick(View v) {
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                    intentUrl.setData(Uri.parse(url));
                    // Opens the stored URL with an ACTION_VIEW intent started from the adapter's
                    // context.
                    mContext.startActivity(intentUrl);
                
                }
            });
        }else{
            // The listener is cleared because a recycled row may still carry the click handler of
            // a player that had a URL.
            cellView.setOnClickListener(null);

        }

        return cellView;
    }
}
