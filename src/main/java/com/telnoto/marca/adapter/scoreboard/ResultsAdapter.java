/*
 * Shows match results and fixtures from an event cursor as list rows, mapping team names, scores
 * and status text through SimpleCursorAdapter and then restyling each row in bindView by its
 * numeric status. changeCursor and swapCursor both refresh isEmpty and, through getGroupsInfo,
 * whether the rows span more than one group, which bindView uses to place group name headers. Rows
 * not yet started show date and TV channel instead of scores, and live rows get a blinking "more"
 * button. Team flags load from URLs unless the competition type is a no-flags one, and betting
 * odds with a link appear only when all four values are present.
 */
package com.telnoto.marca.adapter.scoreboard;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables.ScoreboardBallEvent;
import com.telnoto.marca.model.Tables.ScoreboardCompetitionGroup;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.FlagImageView;

import java.util.Arrays;

public final class ResultsAdapter extends SimpleCursorAdapter {

	/**
	 * Holds the views bindView updates, so findViewById runs only in newView.
	 */
	static final class ResultViewHolder {
		View divisor, scoreboard, scoreMoreView;
		TextView localScore, visitorScore, status, info, group_name;
		FlagImageView localFlag;
		FlagImageView visitorFlag;
		FrameLayout group_bet;
		TextView bet_quote_local;
		TextView bet_quote_equal;
		TextView bet_quote_visitant;
		TextView bet_btn;
	}

	private final Context mContext;
	public boolean isEmpty;
	/**
	 * Set in the constructor or setEventUrl; when null or empty, no row is enabled.
	 */
	private String mEventUrl;
	private final CompetitionType mCompetitionType;
	private boolean hasMoreThanOneGroup;

	@Override
	public boolean areAllItemsEnabled() {
		// True only when an event URL is set; isEnabled adds a per-row check on top of this.
		return !TextUtils.isEmpty(mEventUrl);
	};

	@Override
	public boolean isEnabled(int position) {
		// A row is enabled when an event URL exists and its INFO column is not -1; getItem moves
		// the adapter's cursor to the given position before the read.
		boolean ret = areAllItemsEnabled();
		if (ret) {
			Cursor c = (Cursor) getItem(position);
			Integer info_id = DBManager.getIntWithNull(c, ScoreboardBallEvent.INFO);
			ret = info_id != -1;
		}
		return ret;
	};

	public ResultsAdapter(Context context, Cursor c, String eventUrl, CompetitionType fragmentCompetitionType) {
		// Names and ids pair by index: LOCAL_NAME to the local-name view, SCORE_LOCAL to the local
		// score, STATUS to the status view, and so on.
		super(context, R.layout.scoreboard_ball_results_element, c, new String[] {
				ScoreboardBallEvent.LOCAL_NAME.fieldName, ScoreboardBallEvent.VISITOR_NAME.fieldName,
				ScoreboardBallEvent.SCORE_LOCAL.fieldName, ScoreboardBallEvent.SCORE_VISITOR.fieldName,
				ScoreboardBallEvent.STATUS.fieldName }, new int[] { R.id.scoreboard_ball_result_element_localname,
				R.id.scoreboard_ball_result_element_visitorname, R.id.scoreboard_ball_result_element_localscore,
				R.id.scoreboard_ball_result_element_visitorscore, R.id.scoreboard_ball_result_element_status }, 0);
		mContext = context;
		mEventUrl = eventUrl;
		mCompetitionType = fragmentCompetitionType;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View root = super.newView(context, cursor, parent);
		ResultViewHolder holder = new ResultViewHolder();
		holder.localScore = (TextView) root.findViewById(R.id.scoreboard_ball_result_element_localscore);
		holder.visitorScore = (TextView) root.findViewById(R.id.scoreboard_ball_result_element_visitorscore);
		holder.status = (TextView) root.findViewById(R.id.scoreboard_ball_result_element_status);
		holder.divisor = root.findViewById(R.id.scoreboard_divisor);
		holder.scoreboard = root.findViewById(R.id.scoreboard_ball_result_element_score);
		holder.info = (TextView) root.findViewById(R.id.scoreboard_ball_result_element_info);
		holder.group_name = (TextView) root.findViewById(R.id.scoreboard_ball_result_groupname);
		holder.scoreMoreView = root.findViewById(R.id.scoreboard_ball_result_element_morebutton);
		// The "more" button starts hidden when no event URL is set; bindView sets its visibility
		// again from the INFO column on every bind.
		if (holder.scoreMoreView != null && TextUtils.isEmpty(mEventUrl)) {
			holder.scoreMoreView.setVisibility(View.GONE);
		} else {
			holder.scoreMoreView.setVisibility(View.VISIBLE);
		}
		holder.localFlag = (FlagImageView) root.findViewById(R.id.scoreboard_ball_result_element_localimg);
		holder.visitorFlag = (FlagImageView) root.findViewById(R.id.scoreboard_ball_result_element_visitimg);
		holder.group_bet = (FrameLayout) root.findViewById(R.id.scoreboard_ball_results_bet_element_background);
		holder.bet_quote_local = (TextView) root.findViewById(R.id.scoreboard_ball_results_bet_quote_local);
		holder.bet_quote_equal = (TextView) root.findViewById(R.id.scoreboard_ball_results_bet_quote_equals);
		holder.bet_quote_visitant = (TextView) root.findViewById(R.id.scoreboard_ball_results_bet_quote_visitant);
		holder.bet_btn = (TextView) root.findViewById(R.id.scoreboard_ball_results_bet_link);

		root.setTag(holder);
		return root;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		isEmpty = cursor == null || cursor.getCount() < 1;
		if (cursor != null)
			getGroupsInfo(cursor);
		super.changeCursor(cursor);
	};

	@Override
	public Cursor swapCursor(Cursor c) {
		isEmpty = c == null || c.getCount() < 1;
		if (c != null)
			getGroupsInfo(c);
		return super.swapCursor(c);
	};

	/**
	 * Probes only the first and last rows, assuming rows are ordered by group: groups 3,3,4 make
	 * the flag true, while 3,3,3 or a single row make it false. The starting position is restored
	 * so the cursor is left where it was.
	 */
	private void getGroupsInfo(Cursor cursor) {
		int pos = cursor.getPosition();
		int firstGroup = -1;
		int lastGroup = -1;
		if (cursor.moveToFirst()) {
			firstGroup = DBManager.getIntWithNull(cursor, ScoreboardBallEvent.GROUP);
			if (cursor.moveToLast()) {
				lastGroup = DBManager.getIntWithNull(cursor, ScoreboardBallEvent.GROUP);
			}
		}
		hasMoreThanOneGroup = firstGroup != lastGroup;
		cursor.moveToPosition(pos);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ResultViewHolder holder = (ResultViewHolder) view.getTag();
		boolean showGroup = false;
		if (hasMoreThanOneGroup) {
			int currGroup = -1, prevGroup = -1;
			// A header shows on the first row or where the group differs from the previous row;
			// the cursor moves back and forward so it stays on the row being bound. At position 0
			// both stay -1 and isFirst decides.
			if (cursor.getPosition() > 0) {
				currGroup = DBManager.getIntWithNull(cursor, ScoreboardBallEvent.GROUP);
				cursor.moveToPrevious();
				prevGroup = DBManager.getIntWithNull(cursor, ScoreboardBallEvent.GROUP);
				cursor.moveToNext();
			}
			showGroup = cursor.isFirst() || prevGroup != currGroup;
		}
		if (showGroup) {
			holder.group_name.setText(DBManager.getStringWithNull(cursor, ScoreboardCompetitionGroup.NAME));
			holder.group_name.setVisibility(View.VISIBLE);
		} else {
			holder.group_name.setVisibility(View.GONE);
		}
		// A null status becomes -1, so it matches a status set below only if -1 is listed there.
		Integer st = DBManager.getIntWithNull(cursor, ScoreboardBallEvent.NUMERIC_STATUS);
		if (st == null)
			st = -1;
		// Arrays.binarySearch gives a reliable answer only when the status arrays are sorted
		// ascending; a non-negative index means st is a member.
		if (Arrays.binarySearch(ScoreboardBallEvent.STATUS_NOT_STARTED, st) >= 0) {
			Utils.setBackgroundDrawable(holder.scoreboard,
					mContext.getResources().getDrawable(R.drawable.background_scoreboard_not_start));
			holder.divisor.setVisibility(View.GONE);
			String date = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.DATE);
			String tv = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.TV);
			if (TextUtils.isEmpty(date))
				date = "";
			if (TextUtils.isEmpty(tv)) {
				holder.info.setText(date);
			} else {
				// Date goes on the first line and the channel in bold on the second. Example: date
				// "20:45" (5 chars) and tv "TV1" give "20:45\nTV1", and the span runs from 6 to 9,
				// covering exactly "TV1".
				Spannable s = new SpannableString(date + "\n" + tv);
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				s.setSpan(span, date.length() + 1, date.length() + tv.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.info.setText(s);
			}
			holder.info.setVisibility(View.VISIBLE);
			holder.localScore.setVisibility(View.GONE);
			holder.visitorScore.setVisibility(View.GONE);
		} else {
			// Started rows show scores and hide the info line. A status in neither the finished
			// nor the playing set keeps whatever background the recycled view last had.
			holder.divisor.setVisibility(View.VISIBLE);
			holder.info.setVisibility(View.GONE);
			holder.localScore.setVisibility(View.VISIBLE);
			holder.visitorScore.setVisibility(View.VISIBLE);
			if (Arrays.binarySearch(ScoreboardBallEvent.STATUS_FINISHED, st) >= 0) {
				Utils.setBackgroundDrawable(holder.scoreboard,
						mContext.getResources().getDrawable(R.drawable.background_scoreboard_finished));
			} else if (Arrays.binarySearch(ScoreboardBallEvent.STATUS_PLAYING, st) >= 0) {
				Utils.setBackgroundDrawable(holder.scoreboard,
						mContext.getResources().getDrawable(R.drawable.background_scoreboard_live));
			}
		}
		// The "more" button follows the row's INFO column, matching the isEnabled check.
		if (DBManager.getIntWithNull(cursor, ScoreboardBallEvent.INFO) != -1) {
			holder.scoreMoreView.setVisibility(View.VISIBLE);
			if (Arrays.binarySearch(ScoreboardBallEvent.STATUS_PLAYING, st) >= 0) {
				// Blink the "more" button while the match is live
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				// Fades from opaque to transparent over 500 ms and back in reverse, forever,
				// giving a one-second blink cycle.
				anim.setDuration(500);
				anim.setInterpolator(new LinearInterpolator());
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.REVERSE);
				holder.scoreMoreView.startAnimation(anim);
			} else {
				// Rows are recycled, so without this a view that showed a live match would keep
				// blinking for a finished one.
				holder.scoreMoreView.clearAnimation();
			}
		} else {
			holder.scoreMoreView.setVisibility(View.GONE);
		}
		if (holder.localFlag != null) {
			// Cleared first so a recycled row never shows the previous team's flag while the new
			// one loads or when no URL exists.
			holder.localFlag.setImageDrawable(null);
			if (mCompetitionType != CompetitionType.BASKET_NOFLAGS
					&& mCompetitionType != CompetitionType.FOOTBALL_NOFLAGS) {
				String id = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.LOCAL_ID.fieldName);
				String flagUrl = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.LOCAL_FLAG.fieldName);
				if (!TextUtils.isEmpty(flagUrl))
					holder.localFlag.loadImageFromURL(flagUrl, id, mCompetitionType);
			}
		}
		if (holder.visitorFlag != null) {
			holder.visitorFlag.setImageDrawable(null);
			if (mCompetitionType != CompetitionType.BASKET_NOFLAGS
					&& mCompetitionType != CompetitionType.FOOTBALL_NOFLAGS) {
				String id = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.VISITOR_ID.fieldName);
				String flagUrl = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.VISITOR_FLAG.fieldName);
				if (!TextUtils.isEmpty(flagUrl))
					holder.visitorFlag.loadImageFromURL(flagUrl, id, mCompetitionType);
			}
		}
		if (holder.group_bet != null) {
			String bet_quote_local = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.QUOTE_LOCAL.fieldName);
			String bet_quote_equal = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.QUOTE_EQUAL.fieldName);
			String bet_quote_visitant = DBManager.getStringWithNull(cursor,
					ScoreboardBallEvent.QUOTE_VISITANT.fieldName);
			final String bet_link = DBManager.getStringWithNull(cursor, ScoreboardBallEvent.BET_LINK.fieldName);
			// Any one of the three odds or the link being empty hides the whole betting block.
			if (TextUtils.isEmpty(bet_quote_local) || TextUtils.isEmpty(bet_quote_equal)
					|| TextUtils.isEmpty(bet_quote_visitant) || TextUtils.isEmpty(bet_link)) {
				holder.group_bet.setVisibility(View.GONE);

			} else {
				holder.group_bet.setVisibility(View.VISIBLE);
				holder.bet_quote_local.setText(bet_quote_local);
				holder.bet_quote_equal.setText(bet_quote_equal);
				holder.bet_quote_visitant.setText(bet_quote_visitant);
				// A new listener per bind captures this row's link and replaces the one set for
				// the view's previous row; the link opens through an ACTION_VIEW intent started
				// from the adapter's context.
				holder.bet_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intentUrl = new Intent(Intent.ACTION_VIEW);
						intentUrl.setData((Uri.parse(bet_link)));
						mContext.startActivity(intentUrl);
					}
				});
			}
		}
	}

	public String getEventUrl() {
		return mEventUrl;
	}

	/**
	 * Takes effect at once for areAllItemsEnabled and isEnabled, while newView's initial "more"
	 * button visibility uses the URL only for rows inflated afterwards.
	 */
	public void setEventUrl(String eventUrl) {
		mEventUrl = eventUrl;
	}
}
