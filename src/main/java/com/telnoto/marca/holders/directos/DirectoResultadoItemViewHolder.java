/*
 * Binds a live match row by splitting its score text. onBind matches the shared
 * DirectosListFragment.PATTERN_RESULTADO against the score and spreads the first match's four
 * groups over the cached home team, home score, away score and away team views. The row click then
 * forwards the event to an OnDirectosClickListener.
 */
package com.telnoto.marca.holders.directos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.directos.DirectosListFragment;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EventoDeportivoVista;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Live list row for a match whose score text reads "home N - M away": each team beside its score.
 */
public class DirectoResultadoItemViewHolder extends RecyclerView.ViewHolder {

    private TextView local;
    private TextView resultadoLocal;
    private TextView resultadoVisitante;
    private TextView visitante;

    private DirectoResultadoItemViewHolder(View itemView) {
        super(itemView);
        local = itemView.findViewById(R.id.directo_resultado_item_local);
        resultadoLocal = itemView.findViewById(R.id.directo_resultado_item_resultado_local);
        resultadoVisitante = itemView.findViewById(R.id.directo_resultado_item_resultado_visitante);
        visitante = itemView.findViewById(R.id.directo_resultado_item_visitante);
    }

    public static DirectoResultadoItemViewHolder onCreate(ViewGroup parent) {
        return new DirectoResultadoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.directo_resultado_item, parent, false));
    }

    public void onBind(final EventoDeportivoVista item, final OnDirectosClickListener listener) {
        // Groups 1 to 4 are read in order, so the pattern needs at least four capture groups in
        // home-name, home-score, away-score, away-name order; with fewer, group(4) throws
        // IndexOutOfBoundsException.
        Matcher matcher = Pattern.compile(DirectosListFragment.PATTERN_RESULTADO).matcher(item.getMarcador());
        // find accepts the first match anywhere in the text, so text around the score is allowed.
        // When nothing matches, this bind sets none of the four views, but the click listener is
        // still attached.
        if (matcher.find()) {
            local.setText(matcher.group(1));
            resultadoLocal.setText(matcher.group(2));
            resultadoVisitante.setText(matcher.group(3));
            visitante.setText(matcher.group(4));
        }
        itemView.setOnClickListener(v -> {
            Utils.preventMultiClick(v);
            listener.onDirectoClick(item.getUrl(), item.getCompeticionNombre(), item.getTipoDeporte());
        });
    }
}
