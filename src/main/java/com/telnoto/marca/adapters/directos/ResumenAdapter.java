/*
 * Feeds summary events to the PublicidadRecyclerAdapter base, which mixes them with ad slots
 * (huecos) at the given positions. For an event row, the view type comes from comparing the
 * event's team with the first team in mTeams, which picks a local or visitor holder. Ad rows get
 * their view from getHuecoView through AdHelper.
 */
package com.telnoto.marca.adapters.directos;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.holders.directos.ResumenDirectoLocalViewHolder;
import com.telnoto.marca.holders.directos.ResumenDirectoVisitanteViewHolder;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.PublicidadRecyclerAdapter;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.ResumenEvent;

import java.util.List;

/**
 * Events of a football summary: the local team's events on one side, the visitor's on the other,
 * with ad slots at the given positions.
 */
public class ResumenAdapter extends PublicidadRecyclerAdapter<ResumenEvent, UEAdItem> {

    private static final int TYPE_LOCAL = 0;
    private static final int TYPE_VISITANTE = 1;

    private final Context mContext;
    /**
     * Only the first entry is read, so the list must hold at least one team.
     */
    private final List<EquipoFutbol> mTeams;

    public ResumenAdapter(Context context, List<EquipoFutbol> teams, List<ResumenEvent> events, List<UEAdItem> huecos, Integer... positions) {
        super(context, events, huecos, ResumenEvent.class, UEAdItem.class, positions);
        mContext = context;
        mTeams = teams;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An event belongs to the local side when its team id is the first team's id.
     */
    @Override
    public int getItemViewTypeCustomization(int position) {
        ResumenEvent event = (ResumenEvent) getItem(position);
        // The numeric team id is turned into text before comparing. An event with team 123 matches
        // a first team whose id is "123"; every other id, including the second team's, takes the
        // visitor layout.
        return TextUtils.equals(String.valueOf(event.getTeamId()), mTeams.get(0).getId()) ? TYPE_LOCAL : TYPE_VISITANTE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOCAL) {
            return ResumenDirectoLocalViewHolder.onCreate(parent);
        }
        return ResumenDirectoVisitanteViewHolder.onCreate(parent);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, ResumenEvent item) {
        // Holders are dispatched by class, so the local and visitor holders each get the same
        // event and context.
        if (holder instanceof ResumenDirectoLocalViewHolder) {
            ((ResumenDirectoLocalViewHolder) holder).onBind(item, mContext);
        } else if (holder instanceof ResumenDirectoVisitanteViewHolder) {
            ((ResumenDirectoVisitanteViewHolder) holder).onBind(item, mContext);
        }
    }

    @Override
    public View getHuecoView(int position, UEAdItem hueco, ViewGroup parent) {
        // Inflated without a parent. The view is then handed to AdHelper.setMaxSize and to the
        // list loader, which also receives this adapter, before it is returned.
        View viewAd = View.inflate(mContext, R.layout.dfp_roba_list_item, null);
        AdHelper.getInstance().setMaxSize(hueco, viewAd);
        AdHelper.getInstance().startLoadDefaultHuecoList(viewAd, hueco, this, false);
        return viewAd;
    }
}
