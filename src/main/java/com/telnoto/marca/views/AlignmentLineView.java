package com.telnoto.marca.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;

import java.util.List;

/**
 * One line of a team's formation on the pitch: its players side by side, in the team's shirt
 * colours; a tap on a player reports it.
 */
public class AlignmentLineView extends LinearLayout {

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
            addView(playerView);
        }
    }

    private static int parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return Color.WHITE;
        }
    }

    public void initAnimationChanges() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlignmentPlayerView) {
                ((AlignmentPlayerView) getChildAt(i)).initAnimationChange();
            }
        }
    }
}
