/*
 * Binds one row of a team's substitutes list, holding a section title and up to two player slots.
 * The three onBind overloads differ in how many slots they show: none, the first, or both. The
 * title, built from the uppercased team name, appears only when samePosition is false. addPlayer
 * fills a slot, showing the incoming player in place of one who was substituted, and its result is
 * what that slot's click reports to OnSubstitutePlayerInteractionListener. bindPowerRanking shows
 * a one-decimal rating only when restore is true.
 */
package com.telnoto.marca.holders.directos;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.views.AlignmentPlayerView;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;

import java.util.List;
import java.util.Locale;

public class BanquilloViewHolder extends RecyclerView.ViewHolder {

    private OnSubstitutePlayerInteractionListener mListener;

    private TextView sectionTitle;
    /**
     * The A views belong to the first slot and the B views to the second. firstPlayer and
     * secondPlayer are the clickable containers the onBind overloads show and hide.
     */
    private View firstPlayer;
    private View secondPlayer;
    private TextView nameTxt;
    private TextView posTxt;
    private LinearLayout playerLayout;
    private TextView nameBTxt;
    private TextView posBTxt;
    private LinearLayout playerBLayout;
    private TextView tvPowerRankingA;
    private LinearLayout llPowerRankingA;
    private TextView tvPowerRankingB;
    private LinearLayout llPowerRankingB;

    /**
     * Receives the player a slot shows, which is null when that slot's addPlayer found nothing to
     * show.
     */
    public interface OnSubstitutePlayerInteractionListener {
        void onSubstitutePlayerClickListener(PlayerLineup playerLineup);
    }

    private BanquilloViewHolder(View itemView, OnSubstitutePlayerInteractionListener listener) {
        super(itemView);
        nameTxt=(TextView)itemView.findViewById(R.id.name_a_tv);
        posTxt=(TextView)itemView.findViewById(R.id.pos_a_tv);
        tvPowerRankingA=(TextView)itemView.findViewById(R.id.txtPoweRanking_a);
        llPowerRankingA=(LinearLayout)itemView.findViewById(R.id.llPowerRanking_a);
        tvPowerRankingB=(TextView)itemView.findViewById(R.id.txtPoweRanking_b);
        llPowerRankingB=(LinearLayout)itemView.findViewById(R.id.llPowerRanking_b);
        playerLayout=(LinearLayout)itemView.findViewById(R.id.player_a_layout);
        nameBTxt=(TextView)itemView.findViewById(R.id.name_b_tv);
        posBTxt=(TextView)itemView.findViewById(R.id.pos_b_tv);
        playerBLayout=(LinearLayout)itemView.findViewById(R.id.player_b_layout);
        firstPlayer=(View)itemView.findViewById(R.id.primer_jugador);
        secondPlayer=(View)itemView.findViewById(R.id.segundo_jugador);
        sectionTitle=(TextView)itemView.findViewById(R.id.sectionTitle);
        mListener = listener;
    }

    public static BanquilloViewHolder onCreate(ViewGroup parent, OnSubstitutePlayerInteractionListener listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.alignment_banquillo_item, parent, false);
        return new BanquilloViewHolder(view, listener);
    }

    /**
     * Used for a row with no players: the title and both slots are hidden.
     */
    public void onBind() {
        sectionTitle.setVisibility(View.GONE);
        firstPlayer.setVisibility(View.GONE);
        secondPlayer.setVisibility(View.GONE);
    }


    public void onBind(final PlayerLineup player, TeamLineup teamLineup, boolean samePosition, boolean restore) {
        if (!samePosition){
            String text= itemView.getResources().getString(R.string.alignment_substitutes_title,teamLineup.getName().toUpperCase());
            sectionTitle.setText(text);
            sectionTitle.setVisibility(View.VISIBLE);
        } else {
            sectionTitle.setVisibility(View.GONE);
        }
        firstPlayer.setVisibility(View.VISIBLE);
        // Hidden on purpose because a recycled holder may still show it from a two-player bind.
        secondPlayer.setVisibility(View.GONE);
        final PlayerLineup playerToShow=addPlayer(player,teamLineup,nameTxt,posTxt,tvPowerRankingA,llPowerRankingA,playerLayout, restore);

        // Reports addPlayer's result, which is the incoming player when this one was substituted,
        // not necessarily player.
        firstPlayer.setOnClickListener(v -> {
          Utils.preventMultiClick(v);
          mListener.onSubstitutePlayerClickListener(playerToShow);
        });

    }

    public void onBind(final PlayerLineup playerA, final PlayerLineup playerB, TeamLineup teamLineup, boolean samePosition, boolean restore) {
        if (!samePosition){
            String text= itemView.getResources().getString(R.string.alignment_substitutes_title,teamLineup.getName().toUpperCase());
            sectionTitle.setText(text);
            sectionTitle.setVisibility(View.VISIBLE);
        } else {
            sectionTitle.setVisibility(View.GONE);
        }


        firstPlayer.setVisibility(View.VISIBLE);
        final PlayerLineup playerToShowA = addPlayer(playerA, teamLineup, nameTxt, posTxt,tvPowerRankingA,llPowerRankingA,playerLayout,restore);

        final PlayerLineup playerToShowB =addPlayer(playerB,teamLineup,nameBTxt,posBTxt,tvPowerRankingB,llPowerRankingB,playerBLayout,restore);

        firstPlayer.setOnClickListener(v -> {
            Utils.preventMultiClick(v);
            mListener.onSubstitutePlayerClickListener(playerToShowA);
        });

        secondPlayer.setVisibility(View.VISIBLE);

        secondPlayer.setOnClickListener(v -> {
            Utils.preventMultiClick(v);
            mListener.onSubstitutePlayerClickListener(playerToShowB);
        });

    }


    /**
     * Clears the slot, then shows either player or, when getChangeTo is set, the player who
     * replaced them. Returns the player shown, or null when player is null or the replacement is
     * not found. In both null cases the labels and rating are reset, so a recycled slot shows
     * nothing stale.
     */
    private PlayerLineup addPlayer(PlayerLineup player,TeamLineup teamLineup, TextView nameLabel, TextView posLabel, TextView powerRanking, LinearLayout poweRankingLl, LinearLayout playerLayout, boolean restore) {

        playerLayout.removeAllViews();
        if (player == null) {
            nameLabel.setText("");
            posLabel.setText("");
            bindPowerRanking(null, powerRanking, poweRankingLl, restore);
            return null;
        }

        Context context=itemView.getContext();

        String localPrimaryColor=teamLineup.getMainColor();
        String localSecondColor=teamLineup.getSecondColor();

        // Null or empty also falls back to white. Both colors go through Color.parseColor again
        // when the player view is built.
        if (localPrimaryColor==null||TextUtils.isEmpty(localPrimaryColor)){
            localPrimaryColor="#FFFFFF";
        } else {
            // The value is parsed only to validate it. An unparseable value is mapped to white
            // here.
            try {
                Color.parseColor(localPrimaryColor);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException panicko) {
                localPrimaryColor = "#FFFFFF";
            }
        }

        if (localSecondColor==null||TextUtils.isEmpty(localSecondColor)){
            localSecondColor="#FFFFFF";
        } else {
            try {
                Color.parseColor(localSecondColor);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException panicko) {
                localSecondColor = "#FFFFFF";
            }
        }

        AlignmentPlayerView playerView;

        // The replacement is looked up by substitution id, first in the actual lineup and then,
        // only if nothing was found, among the substitutes. Each loop runs to the end, so with
        // duplicate ids the last match wins.
        if (player.getChangeTo()!=null){
            PlayerLineup entrante=null;
            List<PlayerLineup> entrantesSalientes = teamLineup.getActualLineUp();
            for (PlayerLineup inLeaver : entrantesSalientes) {
                if (TextUtils.equals(inLeaver.getId(), player.getChangeTo().getSubstitutionId())) {
                    entrante = inLeaver;
                }
            }

            if (entrante==null){
                List<PlayerLineup> subtitudes = teamLineup.getSubstitutesActualLineup();
                for (PlayerLineup entrantes : subtitudes) {
                    if (TextUtils.equals(entrantes.getId(), player.getChangeTo().getSubstitutionId())) {
                        entrante = entrantes;
                    }
                }
            }
            if (entrante!=null){
                // El jugador salió, muestra el entrante
                playerView = new AlignmentPlayerView(context, Color.parseColor(localPrimaryColor), Color.parseColor(localSecondColor), entrante, true, false);
                //Se consulta si el jugador fue titular para recuperar su icono
                PlayerLineup changePlayer=getTitular(player.getId(),teamLineup);
                // If the outgoing player is not in the initial lineup, the incoming player itself
                // is passed to setSubstitute.
                if (changePlayer!=null){
                    playerView.setSubstitute(changePlayer);
                } else {
                    playerView.setSubstitute(entrante);
                }
                nameLabel.setText(entrante.getName());
                posLabel.setText(entrante.getPosition());
                bindPowerRanking(entrante, powerRanking, poweRankingLl, restore);
            } else {
                nameLabel.setText("");
                posLabel.setText("");
                bindPowerRanking(null, powerRanking, poweRankingLl, restore);
                return null;
            }
        } else {
            playerView = new AlignmentPlayerView(context, Color.parseColor(localPrimaryColor), Color.parseColor(localSecondColor), player, true, false);
            nameLabel.setText(player.getName());
            posLabel.setText(player.getPosition());
            bindPowerRanking(player, powerRanking, poweRankingLl, restore);
        }

        // The slot's own name label replaces the player view's name, so txtName is hidden; the
        // player view must contain txtName and playerShadow.
        playerView.findViewById(R.id.txtName).setVisibility(View.GONE);
        playerView.findViewById(R.id.playerShadow).setVisibility(View.VISIBLE);
        playerLayout.addView(playerView);
        // Returns getPlayer from the view rather than the input, so the click reports whichever
        // player the view was built with.
        return playerView.getPlayer();
    }


    /**
     * Rounds down to one decimal and formats with a Spanish locale: 7.86 becomes floor(78.6) / 10
     * = 7.8 and is shown as "7,8". The rating is cleared and hidden when restore is false or when
     * the player or its rating is null.
     */
    private void bindPowerRanking(PlayerLineup playerLineup, TextView powerRankingTv, View powerRankingLl, boolean restore) {

        if (playerLineup != null && playerLineup.getPowerRanking() != null && restore) {

            double number = Math.floor(playerLineup.getPowerRanking() * 10d) / 10d;
            powerRankingTv.setText(String.format(new Locale("es", "ES"), "%.1f", number));
            powerRankingLl.setVisibility(View.VISIBLE);
        } else {
            powerRankingTv.setText("");
            powerRankingLl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first initial-lineup entry whose id equals playerId, or null if none matches.
     * playerId itself may be null, since equals is called on each entry's id.
     */
    private PlayerLineup getTitular(String playerId, TeamLineup team) {
        List<PlayerLineup> titulares = team.getInitialLineUp();
        for (PlayerLineup titular : titulares) {
            if (titular.getId().equals(playerId)) {
                return titular;
            }
        }
        return null;
    }

}
