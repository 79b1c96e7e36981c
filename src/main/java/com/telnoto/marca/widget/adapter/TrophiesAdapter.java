/*
 * Binds trophy rankings into a sectioned list in which each section gets a header row and each
 * entry a body row, and both row kinds share one ViewHolder class whose views are looked up once
 * and kept as the row's tag. Section headers switch between two column sets: a five-column goals
 * breakdown for section 0 when the trophy carries a pichichi league, and a three-column
 * coefficient, matches and goals set otherwise. Body rows choose the same column set from the
 * item's runtime type, DatoPichichi or DatoZamora, and load the player photo over the network.
 * newView must build a row before bindView fills it, since bindView reads the holder back from the
 * view tag.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.trophy.DatoPichichi;
import com.telnoto.marca.model.trophy.DatoZamora;
import com.telnoto.marca.model.trophy.Trophy;
import com.telnoto.marca.widget.trophy.SectionedTrophyAdapter;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.util.List;

/**
 * Fields and helpers such as mTrophy, mContext, getItem, getSection and getSectionCount are not
 * declared here and come from SectionedTrophyAdapter; this class supplies the row views and their
 * binding.
 */
public class TrophiesAdapter extends SectionedTrophyAdapter {

    //Trofeos
    private final static String TROPHY_TYPE_KEY = "trophy_type";

    public TrophiesAdapter(Context context, Trophy trophy) {
        super(context, trophy);
        initData(trophy, "-", TROPHY_TYPE_KEY);
    }

    /**
     * Returns the pichichi league entries, or null when there is no trophy or no pichichi league;
     * getSectionHeaderView treats a null result as the cue to show the Zamora columns even for
     * section 0.
     */
    private List<DatoPichichi> getPichichiList() {
        List<DatoPichichi> pichichiList = null;
        if (mTrophy != null && mTrophy.getPichichiLeague() != null) {
            pichichiList = mTrophy.getPichichiLeague().getDatos();
        }
        return pichichiList;
    }

    /**
     * Zamora counterpart of getPichichiList, returning null under the same two conditions.
     */
    private List<DatoZamora> getZamoraList() {
        List<DatoZamora> zamorasList = null;
        if (mTrophy != null && mTrophy.getZamoraLeague() != null) {
            zamorasList = mTrophy.getZamoraLeague().getDatos();
        }
        return zamorasList;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the item's hashCode, or 0 for a null item, so equal items share an id and
        // every null slot maps to 0; getItem is called twice, once for the check and once for the
        // hash.
        return (getItem(section, position) != null) ? getItem(section, position).hashCode() : 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        View v = convertView;
        // A fresh holder is built on every call but is only kept on the inflate path; on reuse it
        // is replaced by the one stored in the view's tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent; the holder below caches the title, the column titles
            // and their title bars, while the body fields stay null in a header holder.
            v = vi.inflate(R.layout.scoreboard_ball_trophy_item_header, null);

            holder.headerContainer = v.findViewById(R.id.scoreboard_ball_trophy_item_pichichi_cab);
            holder.trophyTitle = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_trophy_title);

            holder.playerGoalsTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_goals_title);
            holder.playerFootGoalsTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_foot_goals_title);
            holder.platerHeadGoalsTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_head_goals_title);
            holder.playerPenaltyGoalsTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_penalty_goals_title);
            holder.playerFaultGoalsTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_fault_goals_title);

            holder.playerCoefficientTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_coefficient_title);
            holder.playerMatchesTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_matches_title);
            holder.playerKeeperGoalsTitle = v.findViewById(R.id.scoreboard_ball_trophy_item_player_keeper_goals_title);

            holder.playerGoalsTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_goals_title_bar);
            holder.playerFootGoalsTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_foot_goals_title_bar);
            holder.platerHeadGoalsTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_head_goals_title_bar);
            holder.playerPenaltyGoalsTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_penalty_goals_title_bar);
            holder.playerFaultGoalsTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_fault_goals_title_bar);

            holder.playerCoefficientTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_coefficient_title_bar);
            holder.playerMatchesTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_matches_title_bar);
            holder.playerKeeperGoalsTitleBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_keeper_goals_title_bar);

            // Storing the holder lets a recycled header skip the findViewById calls; the else
            // branch requires any convertView passed in to carry a ViewHolder tag.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Only section 0 can show the goals columns, and only when a pichichi list exists: section
        // 0 with a null pichichi league, or section 1 in any case, gets the coefficient, matches
        // and goals columns. Both branches set visibility on every call because a recycled header
        // may still be showing the other set.
        if (section == 0 && getPichichiList() != null) {
            changeHeaderVisibility(holder, true);
        } else {
            changeHeaderVisibility(holder, false);
        }

        // With a single section the title is cleared, and with two or more each header shows
        // getSection(section); the null check covers a header layout without that view.
        if (holder.trophyTitle != null) {
            if (getSectionCount() > 1) {
                holder.trophyTitle.setText(getSection(section));
            } else {
                holder.trophyTitle.setText("");
            }
        }

        return v;
    }

    @Override
    protected void bindView(View convertView, Object item) {
        // A null item leaves the row untouched, including whatever text and column visibility a
        // recycled view last held.
        if (item != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Any item that is not a DatoPichichi is cast to DatoZamora, so an item of some other
            // type throws ClassCastException here.
            if (item instanceof DatoPichichi) {
                DatoPichichi dato = (DatoPichichi) item;
                holder.playerName.setText(dato.getNombre());
                holder.playerTeam.setText(dato.getEquipo());
                holder.playerGoals.setText(dato.getGoles());
                holder.playerFootGoals.setText(dato.getPie());
                holder.platerHeadGoals.setText(dato.getCabeza());
                holder.playerPenaltyGoals.setText(dato.getPenalti());
                holder.playerFaultGoals.setText(dato.getFalta());

                // The silhouette drawable is handed to the loader as the placeholder for the
                // player photo, and the image is cached with the volatile cache type.
                Connections.loadDrawableFromUrlConnection(dato.getImagen(), holder.playerImage,
                        mContext.getResources().getDrawable(R.drawable.silueta_jugador), CacheManager.CacheType.VOLATILE);
                // Visibility is reset on every bind because the same body view can later be reused
                // for a Zamora row, which would otherwise keep the goals columns showing.
                changeBodyVisibility(holder, true);
            } else {
                DatoZamora dato = (DatoZamora) item;
                holder.playerName.setText(dato.getNombre());
                holder.playerTeam.setText(dato.getEquipo());
                holder.playerCoefficient.setText(dato.getCoeficiente());
                holder.playerMatches.setText(dato.getPartidos());
                holder.playerKeeperGoals.setText(dato.getGoles());
                Connections.loadDrawableFromUrlConnection(dato.getImagen(), holder.playerImage,
                        mContext.getResources().getDrawable(R.drawable.silueta_jugador), CacheManager.CacheType.VOLATILE);
                changeBodyVisibility(holder, false);
            }
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent like the header; the holder caches every body text view and
        // bar for both column sets plus the photo, and leaves the header fields null.
        View v = vi.inflate(R.layout.scoreboard_ball_trophy_item_body, null);

        ViewHolder holder = new ViewHolder();
        holder.playerName = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_name);
        holder.playerTeam = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_team);
        holder.playerGoals = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_goals);
        holder.playerFootGoals = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_foot_goals);
        holder.platerHeadGoals = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_head_goals);
        holder.playerPenaltyGoals = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_penalty_goals);
        holder.playerFaultGoals = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_fault_goals);

        holder.playerCoefficient = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_coefficient);
        holder.playerMatches = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_matches);
        holder.playerKeeperGoals = (TextView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_keeper_goals);

        holder.playerGoalsBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_goals_bar);
        holder.playerFootGoalsBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_foot_goals_bar);
        holder.platerHeadGoalsBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_head_goals_bar);
        holder.playerPenaltyGoalsBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_penalty_goals_bar);
        holder.playerFaultGoalsBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_fault_goals_bar);

        holder.playerCoefficientBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_coefficient_bar);
        holder.playerMatchesBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_matches_bar);
        holder.playerKeeperGoalsBar = v.findViewById(R.id.scoreboard_ball_trophy_item_player_keeper_goals_bar);

        holder.playerImage = (ImageView) v.findViewById(R.id.scoreboard_ball_trophy_item_player_image);

        // bindView reads this tag back, so the holder has to be attached before the view is
        // returned.
        v.setTag(holder);

        return v;
    }

    /**
     * When isPichichi is true this shows the five goals column titles and their bars and hides the
     * three Zamora ones, and when false it does the reverse, so exactly one set is visible;
     * headerContainer is left alone. Every field used here must have been found in the header
     * layout, otherwise a NullPointerException follows.
     */
    private void changeHeaderVisibility(ViewHolder holder, boolean isPichichi) {
        holder.playerGoalsTitle.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFootGoalsTitle.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.platerHeadGoalsTitle.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerPenaltyGoalsTitle.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFaultGoalsTitle.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);

        holder.playerCoefficientTitle.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerMatchesTitle.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerKeeperGoalsTitle.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);

        holder.playerGoalsTitleBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFootGoalsTitleBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.platerHeadGoalsTitleBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerPenaltyGoalsTitleBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFaultGoalsTitleBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);

        holder.playerCoefficientTitleBar.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerMatchesTitleBar.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerKeeperGoalsTitleBar.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
    }

    /**
     * Body-row counterpart of changeHeaderVisibility, toggling the value views and their bars by
     * the same complementary rule.
     */
    private void changeBodyVisibility(ViewHolder holder, boolean isPichichi) {
        holder.playerGoals.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFootGoals.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.platerHeadGoals.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerPenaltyGoals.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFaultGoals.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);

        holder.playerCoefficient.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerMatches.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerKeeperGoals.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);

        holder.playerGoalsBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFootGoalsBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.platerHeadGoalsBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerPenaltyGoalsBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);
        holder.playerFaultGoalsBar.setVisibility((isPichichi) ? View.VISIBLE : View.GONE);

        holder.playerCoefficientBar.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerMatchesBar.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
        holder.playerKeeperGoalsBar.setVisibility((isPichichi) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shared by header and body rows: a header holder fills only headerContainer, trophyTitle and
     * the Title and TitleBar fields, and a body holder fills the rest. As a non-static inner
     * class, each instance keeps a reference to the adapter.
     */
    public class ViewHolder {
        public View headerContainer;
        public TextView trophyTitle;

        public TextView playerName, playerTeam;
        // Pichichi
        public TextView playerGoals, playerFootGoals, platerHeadGoals, playerPenaltyGoals, playerFaultGoals;
        // Zamora
        public TextView playerCoefficient, playerMatches, playerKeeperGoals;

        public ImageView playerImage;

        // Cabeceras de columnas
        public View playerGoalsTitle, playerFootGoalsTitle, platerHeadGoalsTitle, playerPenaltyGoalsTitle, playerFaultGoalsTitle;
        public View playerCoefficientTitle, playerMatchesTitle, playerKeeperGoalsTitle;

        // Barras cabecera resultados
        public View playerGoalsBar, playerFootGoalsBar, platerHeadGoalsBar, playerPenaltyGoalsBar, playerFaultGoalsBar;
        public View playerCoefficientBar, playerMatchesBar, playerKeeperGoalsBar;

        // Barras cabecera columnas
        public View playerGoalsTitleBar, playerFootGoalsTitleBar, platerHeadGoalsTitleBar, playerPenaltyGoalsTitleBar, playerFaultGoalsTitleBar;
        public View playerCoefficientTitleBar, playerMatchesTitleBar, playerKeeperGoalsTitleBar;
    }
}
