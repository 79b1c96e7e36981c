/*
 * Builds one horizontal, vertically centred row: a crest image loaded from imgUrl, then a label
 * with the lineup's formation. Sizes are converted from dp to pixels using the screen density.
 */
package com.telnoto.marca.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoto.marca.utils.UEImageLoader;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;

/**
 * Header row of a team's line-up on the pitch: its crest and its formation.
 */
public class AlignmentDataView extends LinearLayout {

    public AlignmentDataView(Context context, TeamLineup teamLineup, String imgUrl) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp becomes 16 px at density 2.0; the same value pads the row and sets the gap before
        // the formation text.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ImageView crest = new ImageView(context);
        // The crest is a fixed 24 dp square, 72 px at density 3.0; the int cast drops any
        // fractional pixel.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(crest, new LayoutParams(size, size));
        UEImageLoader.Companion.loadImage(context, imgUrl, crest);
        TextView formation = new TextView(context);
        formation.setPadding(padding, 0, 0, 0);
        formation.setText(teamLineup.getFormation());
        addView(formation);
    }
}
