/*
 * Holds the views of one two-player match row and paints its scores. Each MatchPlayerHolder keeps
 * a player's flag, name, global score and up to five set cells, and setScore redraws them with a
 * background tint chosen from ScoreColor. The number of visible set cells is cached in max_sets,
 * so visibility changes only when that number changes.
 */
package com.telnoto.marca.ui.lives;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.widget.FlagImageView;

/**
 * Container for all members of a match
 */
public class MatchHolder {
	final MatchPlayerHolder player1;
	final MatchPlayerHolder player2;

	MatchHolder(MatchPlayerHolder p1, MatchPlayerHolder p2) {
		player1 = p1;
		player2 = p2;
	}

	public static final class MatchPlayerHolder {

		/**
		 * Pairs a color resource with a blend mode; the one-argument constructor uses MULTIPLY,
		 * which every constant here takes.
		 */
		enum ScoreColor {
			GLOBAL_FINISHED(R.color.tennis_green), GLOBAL_ONGOING(R.color.yellow), PARTIAL_PLAYED(R.color.dark_gray), PARTIAL_MISSING(R.color.medium_gray);

			ScoreColor(int color) {
				this(color, PorterDuff.Mode.MULTIPLY);
			}

			ScoreColor(int color, PorterDuff.Mode color_mode) {
				colorId = color;
				mode = color_mode;
			}

			final int	colorId;
			final PorterDuff.Mode	mode;
		}

		/**
		 * Five cells, so set indexes 5 and above are never drawn; the constructor does not fill
		 * this array.
		 */
		final TextView[]	scores = new TextView[5];
		final TextView		global_score;
		final FlagImageView flag;
		final TextView		player;
		int					max_sets;

		MatchPlayerHolder(FlagImageView country, TextView name, TextView global) {
			global_score = global;
			flag = country;
			player = name;
			// -1 means no count yet, so the first setScore call sets visibility on all five cells.
			max_sets = -1;
		}

		private static void drawScore(TextView tview, String score) {
			// Null or empty set scores get the missing tint, anything else the played tint.
			drawScore(tview, score, TextUtils.isEmpty(score) ? ScoreColor.PARTIAL_MISSING : ScoreColor.PARTIAL_PLAYED);
		}

		private static void drawScore(TextView tview, String score, ScoreColor color) {
			// Null or empty text shows as "-"; the view needs a background drawable, which
			// receives the tint.
			tview.setText(TextUtils.isEmpty(score) ? "-" : score);
			tview.getBackground().setColorFilter(tview.getContext().getResources().getColor(color.colorId), color.mode);
			tview.invalidate();
		}

		void setScore(String global, String[] sets, boolean finished, int max_sets) {
			drawScore(global_score, global, finished ? ScoreColor.GLOBAL_FINISHED : ScoreColor.GLOBAL_ONGOING);

			try {
				// Example: a first call with max_sets 3 (cached -1) walks all five cells, showing
				// 0 to 2 and hiding 3 and 4; a later call with 3 redraws only cells 0 to 2; a call
				// with 5 walks all five and shows 3 and 4. Indexes past the end of sets draw as
				// "-".
				final boolean update_maxsets = max_sets != this.max_sets;

				for (int setIndex = 0; (update_maxsets || setIndex < max_sets) && setIndex < scores.length; ++setIndex) {
					drawScore(scores[setIndex], setIndex < sets.length ? sets[setIndex] : null);
					if (update_maxsets) {
						if (setIndex >= this.max_sets && setIndex < max_sets) {
							scores[setIndex].setVisibility(View.VISIBLE);
						} else if (setIndex >= max_sets) {
							scores[setIndex].setVisibility(View.GONE);
						}
					}
				}

				this.max_sets = max_sets;
			} catch (Exception e) {
				for (TextView p : scores) {
					drawScore(p, null, ScoreColor.PARTIAL_MISSING);
				}
			}
		}
	}
}
