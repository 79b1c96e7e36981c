package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.utils.Utils;

/**
 * Cursor Adapter for the top three drivers classification in a specific part of
 * the race. This adapter can also show empty parts that have not yet taken
 * place, in those cases it shows an empty item. The data read from the cursor
 * is as follows:
 * 
 * <table border=1>
 * <tr><th>Column name</th><th>Description</th></tr>
 * <tr><td>{@link Tables.ScoreboardWheelsClassification.PARTNAME}</td><td>Name of the part
 * </td></tr>
 * <tr><td>{@link Tables.ScoreboardWheelsClassification.RANK}</td><td>Current rank
 * </td></tr>
 * <tr><td>{@link Tables.ScoreboardWheelsClassification.PILOT}</td><td>Pilot Name
 * </td></tr>
 * <tr><td>{@link Tables.ScoreboardWheelsClassification.TEAM}</td><td>Team Name
 * </td></tr>
 * </table>
 */
public final class WheelsTopThreeAdapter extends MultiColumnCursorAdapter {

    // Cached strings that are used when setting new content from this
    // adapter.
    private static final String[] PART_TITLES_GP = MarcaApplication
            .getResourceStringArray(R.array.scoreboard_gp_part_titles);
    /**
     * Format with one integer argument, the stage number.
     */
    private static final String PART_TITLEFORMAT_CYCLING = MarcaApplication
            .getResourceString(R.string.scoreboard_cycling_stageformat);

    /**
     * This decides the row tint and how empty rows are titled.
     */
    private final CompetitionType mCompType;
    private final LayoutInflater mInflater;

    // If this var is not null it tells that certain parts of the race will be
    // have empty content, still displaying information about the part
    // requested.
    private boolean[] mPresentParts;

    // If this is !null tells that with the data available and the parts that
    // has to be displayed there exists an unalignment that is solved dynamically
    // using this map. Each position in the map points to the position in the
    // current data set that matches the index in the mPresentParts array
    private int[] mPartsMap;

    // Number of leading parts without information that are skipped when no
    // parts map is used.
    private short mOffset;

    /**
     * This is the stage number of row 0, used only to title empty cycling rows.
     */
    private int mStartStage;

    /*
     * If true we shall be building the most recent item of the list as a "Live"
     * row.
     */
    private boolean mIsRaceLive;

    public WheelsTopThreeAdapter(final Context context, final Cursor c,
            final LayoutInflater inflater,
            final CompetitionType ctype) {
        super(context, c, 3, // This adapter uses a resource with three columns
                R.id.scoreboard_wheels_element_container,
                null);
        mCompType = ctype;
        mInflater = inflater;
        mOffset = 0;
    }

    /**
     * Sets this WheelsTopThreeAdapter as a Live Adapter i.e. The most recent
     * entry shall display that the race is Live.
     * 
     * @param isRaceLive
     *            new state
     */
    public void setRaceLive(final boolean isRaceLive) {
        // The value is only stored; rows pick it up the next time they are bound.
        mIsRaceLive = isRaceLive;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Same index rule as getView. The live top row stays clickable even when its part has no
        // data.
        return ((mPresentParts != null) && mPresentParts[(mPartsMap != null) ? position
                : (mOffset + position)]) || (mIsRaceLive && (position == 0));
    }

    @Override
    protected View newRowView(Context context, Cursor cur, ViewGroup parent) {

        final View v = mInflater.inflate(
                R.layout.scoreboard_wheels_topthree_element,
                parent, false);

        // Create a view holder for the row view
        final RowViewHolder holder = new RowViewHolder();
        holder.partName = (TextView) v
                .findViewById(R.id.scoreboard_wheels_element_partname);
        holder.moreButton = v
                .findViewById(R.id.scoreboard_ball_result_element_morebutton);

        int colorId;
        switch (mCompType) {
            case CYCLING:
                colorId = R.color.cycling_green;
                break;

            default:
                colorId = R.color.red;
                break;
        }
        // Multiplying tints the wrapper background: green for cycling, red for every other type.
        v.findViewById(R.id.scoreboard_wheels_topthree_main_wrapper)
                .getBackground()
                .setColorFilter(
                        mContext.getResources().getColor(colorId),
                        PorterDuff.Mode.MULTIPLY);
        v.setTag(holder);
        return v;
    }

    @Override
    protected View newColView(Context context, Cursor cur, ViewGroup parent,
            int colPosition, int currentColWidth) {

        final View v = mInflater.inflate(
                R.layout.scoreboard_wheels_top_element,
                parent, false);

        // Create a view holder for the column view
        final ColViewHolder holder = new ColViewHolder();
        holder.rank = (TextView) v
                .findViewById(R.id.scoreboard_wheels_element_rank);
        holder.pilotName = (TextView) v
                .findViewById(R.id.scoreboard_wheels_element_pilot);
        holder.teamName = (TextView) v
                .findViewById(R.id.scoreboard_wheels_element_team);
        v.setTag(holder);
        return v;
    }

    @Override
    protected void bindRowView(final View view, final Context context,
            final Cursor cur, int rowPosition, int currentRowWidth) {

        // A width of 0 means the row has no cursor items, and its views are left as they are.
        if (currentRowWidth >= 1) {

            final RowViewHolder holder = (RowViewHolder) view.getTag();

            // Populate the views with the cursor data
            holder.partName.setText(DBManager.getStringWithNull(cur,
                    Tables.ScoreboardWheelsClassification.PARTNAME));

            // Check to see if we have to start (or stop) the blink of the
            // animation
            if ((rowPosition == ((mPartsMap == null) ? mOffset : 0)) && mIsRaceLive) {
                // Fades from opaque to transparent in 500 ms and back, endlessly, so one blink
                // lasts a second.
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                holder.moreButton.startAnimation(animation);
            } else {
                // Rows are recycled, so a view that blinked at row 0 must stop when bound to
                // another row.
                holder.moreButton.clearAnimation();
            }
        }
    }

    public void setCyclingStartingStage(int stage) {
        mStartStage = stage;
    }

    /**
     * This adapter can be used to display except some zones of the race (parts
     * in the wheels event type or stages in a cycling event). To init
     * the adapter it's strictly necessary that this method gets called once in
     * advance.
     * 
     * @param presentParts
     *            boolean array the size of the number of parts / stages of the
     *            race that tells which parts/stages are present. For the ones
     *            with false in the array this adapter will show empty data.
     * @param ignoreFirstParts
     *            When loading a fresh version of the classification, we may not
     *            have the first parts of the race, but be still understand that
     *            the first part with information is also the first part that
     *            must be shown using this adapter.<br>
     *            If this flag is true we will trust the first part with
     *            information to be the first in the exposed list.<br>
     *            If false the holes in the first parts of the race will be
     *            filled with empty parts.
     */
    public void setAvailableParts(boolean[] presentParts,
            final boolean ignoreFirstParts) {
        // Kept by reference, not copied, and must not be null. Call this before the list asks for
        // counts or views.
        mPresentParts = presentParts;
        mOffset = 0;

        // Calculate the offset by looking for the first true
        short part = 1;
        // Count the leading absent parts. The loop stops before the last part, so the offset is at
        // most length - 1. Example: {false, false, true, true} gives 2, and all false with length
        // 3 also gives 2.
        while ((part < presentParts.length) && !presentParts[part - 1]) {
            mOffset = part++;
        }

        // Without a map, list row 0 is the first present part and later rows are addressed as
        // position + mOffset.
        if (ignoreFirstParts) {
            mPartsMap = null;
        } else {
            // Build the map from part index to position in the cursor
            mPartsMap = new int[presentParts.length];
            short pos_in_cur = 0;
            for (part = 0; part < presentParts.length; ++part) {
                // Init an automatic n position map for the values of the array
                // and keep the -1 for the empty parts requested (that will not
                // match any part in the cursor)
                mPartsMap[part] = presentParts[part] ? pos_in_cur++ : -1;
            }
        }
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        final View view;
        // npos is the part index. Without a map it adds the skipped leading parts; with a map the
        // position already is the part index.
        int npos = (mPartsMap == null) ? position + mOffset : position;

        // The two branches differ only in how a mixed set decides whether a part is present.
        if ((mPresentParts != null) && Utils.isMixed(mPresentParts)) {
            // Check to see what type of view do we need, singular or group (if
            // there is a mix of available/!Available parts)
            if (((mPartsMap == null) && mPresentParts[npos])
                    || ((mPartsMap != null) && (mPartsMap[npos] >= 0))) {
                // This passes the part index, not the cursor row. moveAndReturnLen turns it back
                // into a cursor row.
                view = super.getView(npos,
                        ((convertView != null) && (convertView.getId() == R.layout.scoreboard_wheels_topthree_element)) ? convertView
                                : null,
                        parent);
            } else {
                // This gets the raw position; bindEmptyRow applies the offset itself for WHEELS.
                view = bindEmptyRow(position, convertView, parent);
            }
        } else {

            if ((mPresentParts != null) && mPresentParts[npos]) {
                view = super.getView(
                        npos,
                        ((convertView != null) && (convertView.getId() == R.layout.scoreboard_wheels_topthree_element)) ? convertView
                                : null,
                        parent);
            } else {
                view = bindEmptyRow(position, convertView, parent);
            }
        }
        return view;
    }

    /**
     * Builds an empty part View to be inserted in the listview at this position
     * 
     * @param pos
     *            the row position to be rendered
     * @param convertView
     *            view that can be reused to set the new empty contents and
     *            display them in this particular element.
     * @param parent
     *            parent view where this view will be placed
     * @return the view to be displayed in the specified row in place for an
     *         empty one
     */
    private View bindEmptyRow(final int pos, View convertView,
            final ViewGroup parent) {
        if ((convertView == null)
                || (convertView.getId() != R.layout.scoreboard_wheels_empty_topthree_element)) {
            convertView = mInflater.inflate(
                    R.layout.scoreboard_wheels_empty_topthree_element,
                    parent, false);
        }

        // The empty layout is not built through newRowView, so its holder pair is created on first
        // use and kept on the view for reuse.
        MultiColumnCursorAdapter.RowViewHolder rowholder = (MultiColumnCursorAdapter.RowViewHolder) convertView.getTag();
        if (rowholder == null) {
            rowholder = new MultiColumnCursorAdapter.RowViewHolder();
            convertView.setTag(rowholder);
        }
        if (rowholder.actualRowHolder == null) {
            rowholder.actualRowHolder = new RowViewHolder();
            ((RowViewHolder) rowholder.actualRowHolder).partName = (TextView) convertView
                    .findViewById(R.id.scoreboard_wheels_empty_topthree_element_title);
            ((RowViewHolder) rowholder.actualRowHolder).moreButton = convertView
                    .findViewById(R.id.scoreboard_ball_result_element_morebutton);
        }
        // Only CYCLING and WHEELS set a title. Other types keep the inflated or reused text.
        switch (mCompType) {
            case CYCLING:
                ((RowViewHolder) rowholder.actualRowHolder).partName
                        .setText(String.format(PART_TITLEFORMAT_CYCLING,
                                mStartStage + pos));
                break;
            case WHEELS:
                int part;
                if (mPartsMap == null) {
                    part = pos + mOffset;
                } else {
                    part = pos;
                }
                try {
                    ((RowViewHolder) rowholder.actualRowHolder).partName
                            .setText(PART_TITLES_GP[part]);

                    // Check to see if we have to start (or stop) the blink of
                    // the
                    // animation
                    if ((pos == 0) && mIsRaceLive) {
                        // In empty rows the button is visible only while it blinks.
                        Animation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setRepeatMode(Animation.REVERSE);
                        ((RowViewHolder) rowholder.actualRowHolder).moreButton
                                .startAnimation(animation);
                        ((RowViewHolder) rowholder.actualRowHolder).moreButton
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((RowViewHolder) rowholder.actualRowHolder).moreButton
                                .clearAnimation();
                        ((RowViewHolder) rowholder.actualRowHolder).moreButton
                                .setVisibility(View.GONE);
                    }
                } catch (Exception e) { // The part may have no known title
                    // Reached, for example, when the part index is beyond PART_TITLES_GP. The
                    // title then keeps whatever the reused view showed.
                    Log.e("adapter", "failed attempt to bind pos+offset " + part);
                }
                break;
        }
        return convertView;
    }

    @Override
    protected int moveAndReturnLen(Cursor cur, int rowlen, int row,
            int col) {
        // Translate the list row into the cursor row
        final int nrow;
        if (mPartsMap == null) {
            // Rows before the first present part have no cursor data, so they report no items.
            if ((nrow = row - mOffset) < 0) {
                return 0;
            }
        } else {
            // This is -1 for a part marked absent.
            nrow = mPartsMap[row];
        }

        return super.moveAndReturnLen(cur, rowlen, nrow, col);
    }

    @Override
    public int getCount() {
        int actualCount = 0;
        if (mPresentParts != null) {
            if (mPartsMap == null) {
                // Without a map, rows run from the first present part to the end. Example: {false,
                // false, true, false, true} gives 3, and all false gives 0.
                for (boolean mPresentPart : mPresentParts) {
                    if ((actualCount > 0) || mPresentPart) {
                        ++actualCount;
                    }
                }
            } else {
                // With a map, every part gets a row whether present or not.
                actualCount = mPresentParts.length;
            }
        } else if (getCursor() != null) {
            // Number of rows needed to show every cursor item, rowlen items
            // per row.
            actualCount = (int) Math.ceil((float) getCursor().getCount()
                    / rowlen);
        }

        return actualCount;
    }

    @Override
    public int getViewTypeCount() {

        // Empty rows use another layout, so a second view type is reported only when present and
        // absent parts are mixed.
        return ((mPresentParts != null) && Utils.isMixed(mPresentParts)) ? 2
                : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the part index, so it stays the same when leading parts are skipped.
        return (mPartsMap == null) ? (long) (mOffset + position) : position;
    }

    @Override
    protected void bindColView(View view, Context context, Cursor cur,
            ViewGroup parent,
            int rowPosition, int colPosition, int currentRowWidth) {

        // Same rule as bindRowView: a row without cursor items is not bound.
        if (currentRowWidth >= 1) {

            final ColViewHolder holder = (ColViewHolder) view.getTag();

            // Populate the views with the cursor data
            holder.rank.setText(DBManager.getStringWithNull(cur,
                    Tables.ScoreboardWheelsClassification.RANK));
            holder.pilotName.setText(DBManager.getStringWithNull(cur,
                    Tables.ScoreboardWheelsClassification.PILOT));
            holder.teamName.setText(DBManager.getStringWithNull(cur,
                    Tables.ScoreboardWheelsClassification.TEAM));
        }
    }

    /**
     * Static class that keeps reference to the view parts displaying each of the
     * elements of the classification.
     */
    final static class RowViewHolder {
        TextView partName;
        View moreButton;
    }

    final static class ColViewHolder {
        TextView rank;
        TextView pilotName;
        TextView teamName;
    }
}
