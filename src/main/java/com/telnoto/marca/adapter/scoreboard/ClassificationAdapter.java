/*
 * Displays a classification table from a database cursor as list rows, copying rank, team, points,
 * played, won, drawn, lost and goal columns into the element layout through SimpleCursorAdapter's
 * column-to-view mapping. changeCursor records whether the cursor is empty and whether its rows
 * span more than one group, and bindView uses that flag to decide which rows open a group header.
 * newView hides the drawn and points columns for the basketball competition types. Each row gets a
 * colour strip from the classification colour column, and no row is clickable.
 */
package com.telnoto.marca.adapter.scoreboard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables.ScoreboardBallClassification;
import com.telnoto.marca.model.Tables.ScoreboardClassificationColor;
import com.telnoto.marca.model.Tables.ScoreboardCompetitionGroup;
import com.telnoto.marca.model.scoreboard.CompetitionType;

public final class ClassificationAdapter extends SimpleCursorAdapter {

	/**
	 * Caches the views that bindView changes on every bind, so each row is searched with
	 * findViewById only once, in newView.
	 */
	static final class ClassViewHolder {
		TextView group_name;
		View group_header;
		View class_color;
	}

	private final CompetitionType mCompetitionType;
	/**
	 * Public flag callers can read to show an empty state; it stays true until a non-empty cursor
	 * arrives.
	 */
	public boolean isEmpty = true;
	/**
	 * Set in changeCursor; while false, bindView hides every group header.
	 */
	private boolean hasMoreThanOneGroup;

	public ClassificationAdapter(Context context, Cursor c, CompetitionType competitionType) {
		// The two arrays pair by index: the n-th column name is written into the n-th view id, so
		// RANK goes to the rank view, GF to scored and GC to conceded; the last argument 0 passes
		// no flags.
		super(context, R.layout.scoreboard_ball_classification_element, c, new String[] {
				ScoreboardBallClassification.RANK.fieldName, ScoreboardBallClassification.TEAM.fieldName,
				ScoreboardBallClassification.POINTS.fieldName, ScoreboardBallClassification.PLAYED.fieldName,
				ScoreboardBallClassification.WON.fieldName, ScoreboardBallClassification.DRAWN.fieldName,
				ScoreboardBallClassification.LOST.fieldName, ScoreboardBallClassification.GF.fieldName,
				ScoreboardBallClassification.GC.fieldName }, new int[] { R.id.scoreboard_ball_clasif_rank,
				R.id.scoreboard_ball_clasif_team, R.id.scoreboard_ball_clasif_points,
				R.id.scoreboard_ball_clasif_played, R.id.scoreboard_ball_clasif_won,
				R.id.scoreboard_ball_clasif_drawn, R.id.scoreboard_ball_clasif_lost,
				R.id.scoreboard_ball_clasif_scored, R.id.scoreboard_ball_clasif_conceded }, 0);
		mCompetitionType = competitionType;
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		isEmpty = c == null || c.getCount() < 1;
		return super.swapCursor(c);
	};

	@Override
	public void changeCursor(Cursor cursor) {
		isEmpty = cursor == null || cursor.getCount() < 1;
		if (cursor != null) {
			// The current position is saved because the probing below moves the cursor to the
			// first and last rows.
			int pos = cursor.getPosition();
			int firstGroup = -1;
			int lastGroup = -1;
			if (cursor.moveToFirst()) {
				firstGroup = DBManager.getIntWithNull(cursor, ScoreboardBallClassification.GROUP);
				if (cursor.moveToLast()) {
					lastGroup = DBManager.getIntWithNull(cursor, ScoreboardBallClassification.GROUP);
				}
			}
			// Only the first and last rows are compared, which assumes rows arrive ordered by
			// group: groups 1,1,2,2 give 1 against 2, so headers are on, while a single row or a
			// single group gives equal values and headers stay off; an empty cursor leaves both at
			// -1.
			hasMoreThanOneGroup = firstGroup != lastGroup;
			cursor.moveToPosition(pos);
		}
		super.changeCursor(cursor);
	};

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View root = super.newView(context, cursor, parent);
		switch (mCompetitionType) {
		case BASKET_ACB:
		case BASKET_NBA:
		case BASKET_NOFLAGS:
			// Applied once per inflated row; this is enough because the adapter's competition type
			// is fixed at construction.
			root.findViewById(R.id.scoreboard_ball_clasif_drawn).setVisibility(View.GONE);
			root.findViewById(R.id.scoreboard_ball_clasif_points).setVisibility(View.GONE);
			break;
		default:
			break;
		}
		ClassViewHolder holder = new ClassViewHolder();
		holder.group_name = (TextView) root.findViewById(R.id.scoreboard_ball_clasif_groupname);
		holder.group_header = root.findViewById(R.id.scoreboard_ball_clasif_group_header);
		holder.class_color = root.findViewById(R.id.scoreboard_ball_clasif_color);
		root.setTag(holder);
		return root;
	};

	@Override
	public boolean isEnabled(int position) {
		return false;
	};

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ClassViewHolder holder = (ClassViewHolder) view.getTag();
		boolean showGroup = false;
		if (hasMoreThanOneGroup) {
			int currGroup = -1, prevGroup = -1;
			// A row opens a header when it is the first row or its group differs from the row
			// above; the cursor steps back and then forward again so it ends on the row being
			// bound. At position 0 both groups stay -1 and isFirst decides. Example: groups 1,1,2
			// give headers on rows 0 and 2.
			if (cursor.getPosition() > 0) {
				currGroup = DBManager.getIntWithNull(cursor, ScoreboardBallClassification.GROUP);
				cursor.moveToPrevious();
				prevGroup = DBManager.getIntWithNull(cursor, ScoreboardBallClassification.GROUP);
				cursor.moveToNext();
			}
			showGroup = cursor.isFirst() || prevGroup != currGroup;
		}
		if (showGroup) {
			holder.group_name.setText(DBManager.getStringWithNull(cursor, ScoreboardCompetitionGroup.NAME));
			holder.group_header.setVisibility(View.VISIBLE);
		} else {
			holder.group_header.setVisibility(View.GONE);
		}
		// The stored colour must be in a format Color.parseColor accepts, such as "#RRGGBB"; rows
		// with no colour get light grey.
		String class_color_str = DBManager.getStringWithNull(cursor, ScoreboardClassificationColor.COLOR);
		if (class_color_str != null) {
			holder.class_color.setBackgroundColor(Color.parseColor(class_color_str));
		} else {
			holder.class_color.setBackgroundColor(Color.LTGRAY);
		}
	}
}
