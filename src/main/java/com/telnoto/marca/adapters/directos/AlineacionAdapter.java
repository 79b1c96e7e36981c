/*
 * Builds one RecyclerView list from a MatchLineup. Position 0 is the home field, position 1 the
 * away field, and every later position is a bench row of up to two substitutes. benchRows is the
 * shared arithmetic behind getItemCount and the mapping in onBindViewHolder from position to team
 * and player indices, so both must stay in step. The lineup can be swapped with updateLineup, and
 * the listeners are handed to the holders at creation and bind.
 */
package com.telnoto.marca.adapters.directos;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.holders.directos.AlineacionCampoViewHolder;
import com.telnoto.marca.holders.directos.BanquilloViewHolder;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.views.AlignmentLineView;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;

import java.util.List;

/**
 * Line-ups of a football match: the home field, the away field, then each team's bench two players
 * a row.
 */
public class AlineacionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two field types differ only in the home flag given to AlineacionCampoViewHolder at
     * creation.
     */
    private static final int TYPE_CAMPO_LOCAL = 0;
    private static final int TYPE_CAMPO_VISITANTE = 1;
    private static final int TYPE_BANQUILLO = 2;

    private MatchLineup mLineup;
    private final int mChunkWidth;
    private final OnDirectosInteractionListener mInteractionListener;
    private final AlignmentLineView.OnPlayerInteractionListener mPlayerListener;
    private final BanquilloViewHolder.OnSubstitutePlayerInteractionListener mSubstituteListener;

    public AlineacionAdapter(MatchLineup lineup, int chunkWidth, OnDirectosInteractionListener interactionListener,
                             AlignmentLineView.OnPlayerInteractionListener playerListener,
                             BanquilloViewHolder.OnSubstitutePlayerInteractionListener substituteListener) {
        mLineup = lineup;
        mChunkWidth = chunkWidth;
        mInteractionListener = interactionListener;
        mPlayerListener = playerListener;
        mSubstituteListener = substituteListener;
    }

    /**
     * Only replaces the reference; the RecyclerView sees the new counts and rows after the caller
     * notifies the adapter.
     */
    public void updateLineup(MatchLineup lineup) {
        mLineup = lineup;
    }

    /**
     * Rows are the substitute count halved and rounded up: 5 players give 3 rows, 4 give 2, and an
     * empty or null list gives 0.
     */
    private int benchRows(TeamLineup team) {
        List<PlayerLineup> bench = team.getSubstitutesActualLineup();
        return bench == null ? 0 : (bench.size() + 1) / 2;
    }

    @Override
    public int getItemCount() {
        // For example, 5 home and 4 away substitutes give 2 + 3 + 2 = 7 items; mLineup must be
        // non-null by then.
        return 2 + benchRows(mLineup.getEquipoLocal()) + benchRows(mLineup.getEquipoVisitante());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CAMPO_LOCAL : position == 1 ? TYPE_CAMPO_VISITANTE : TYPE_BANQUILLO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANQUILLO) {
            return BanquilloViewHolder.onCreate(parent, mSubstituteListener);
        }
        return AlineacionCampoViewHolder.onCreate(parent, viewType == TYPE_CAMPO_LOCAL, mPlayerListener);
    }

    /**
     * Power rankings are shown wherever the feed carries one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlineacionCampoViewHolder) {
            boolean home = position == 0;
            ((AlineacionCampoViewHolder) holder).onBind(mInteractionListener, home ? mLineup.getEquipoLocal() : mLineup.getEquipoVisitante(), mChunkWidth, home, true);
        } else if (holder instanceof BanquilloViewHolder) {
            // Home bench rows come first, then the away ones; each team's first row has the title.
            int row = position - 2;
            // With 3 home rows, position 5 gives row 3, which is past the home rows, so it becomes
            // away row 0.
            TeamLineup team = mLineup.getEquipoLocal();
            if (row >= benchRows(team)) {
                row -= benchRows(team);
                team = mLineup.getEquipoVisitante();
            }
            // bench is non-null here, since a null list counts no rows and so no position maps to
            // it.
            List<PlayerLineup> bench = team.getSubstitutesActualLineup();
            // Row r holds players 2r and 2r + 1. With 5 players, row 2 has only index 4 and takes
            // the single-player bind. row > 0 is false only for a team's first row.
            if (row * 2 + 1 < bench.size()) {
                ((BanquilloViewHolder) holder).onBind(bench.get(row * 2), bench.get(row * 2 + 1), team, row > 0, true);
            } else {
                ((BanquilloViewHolder) holder).onBind(bench.get(row * 2), team, row > 0, true);
            }
        }
    }
}
