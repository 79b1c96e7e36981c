package com.telnoto.marca.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a team's formation on the pitch: its players side by side, in the team's shirt
 * colours; a tap on a player reports it. A substituted player flips to the one who came on.
 */
public class AlignmentLineView extends LinearLayout {

    private final List<AlignmentPlayerView> mSubstituted = new ArrayList<>();

    public interface OnPlayerInteractionListener {
        void onPlayerClickListener(PlayerLineup playerSelected);
    }

    public AlignmentLineView(Context context, TeamLineup teamLineup, List<PlayerLineup> players, boolean inverted,
                             boolean showPowerRanking, AttributeSet attrs, OnPlayerInteractionListener listener) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        int mainColor = parseColor(teamLineup.getMainColor());
        int secondColor = parseColor(teamLineup.getSecondColor());
        int count = players.size();
        for (int i = 0; i < count; i++) {
            // The away side is drawn mirrored, so its lines run right to left.
            PlayerLineup player = players.get(inverted ? count - 1 - i : i);
            AlignmentPlayerView playerView = new AlignmentPlayerView(context, mainColor, secondColor, player, false, showPowerRanking);
            playerView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (listener != null) {
                playerView.setOnClickListener(v -> listener.onPlayerClickListener(playerView.getVisiblePlayer()));
            }
            PlayerLineup incoming = player.getChangeTo() == null ? null
                    : findPlayer(teamLineup, player.getChangeTo().getSubstitutionId());
            if (incoming != null) {
                playerView.setSubstitute(incoming);
                mSubstituted.add(playerView);
            }
            addView(playerView);
        }
    }

    /** The player with [id] in the actual line-up, else among its substitutes. */
    private static PlayerLineup findPlayer(TeamLineup teamLineup, String id) {
        List<PlayerLineup> all = new ArrayList<>(teamLineup.getActualLineUp());
        all.addAll(teamLineup.getSubstitutesActualLineup());
        for (PlayerLineup p : all) {
            if (TextUtils.equals(p.getId(), id)) return p;
        }
        return null;
    }

    private static int parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return Color.WHITE;
        }
    }

    public void initAnimationChanges() {
        for (AlignmentPlayerView playerView : mSubstituted) {
            playerView.initAnimationChange();
        }
    }
}
