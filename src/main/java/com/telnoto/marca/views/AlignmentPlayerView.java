/*
 * Renders one player's slot in a lineup as a vertical card inflated from a layout, showing the
 * name, shirt number, kit colours, goal, own-goal and card markers, substitution and injury
 * badges, and an optional power-ranking figure. A constructor binds the starter through
 * configureView. setSubstitute then stores the substitute and writes its shirt number on the back
 * face. Each call to initAnimationChange flips between the starter face and the substitute face
 * with inflated animators. It fades every stat view out, rebinds it through checkViewData for the
 * player now showing, and fades it back in. mIsBackVisible is the shared state that says which
 * face is showing and which change arrow to draw.
 */
package com.telnoto.marca.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.SubstitutePlayerLineup;

import java.util.Locale;

public class AlignmentPlayerView extends LinearLayout {

    /**
     * The starter bound at construction. configureView dereferences it right away, so every
     * constructor except the context-only one needs a non-null player.
     */
    private PlayerLineup mPlayer;
    /**
     * Set only by setSubstitute and null until then. Flipping from the front passes it to
     * changeDataTo, which reads its name and change data, so setSubstitute must run before the
     * first flip.
     */
    private PlayerLineup mSubstitutePlayer;
    /**
     * True while the substitute face is showing. It also picks the change-in arrow over the
     * change-out arrow, and only initAnimationChange and one constructor change it.
     */
    private boolean mIsBackVisible = false;
    /**
     * Read only once, inside configureView, so changing it after construction has no effect.
     */
    private boolean mShowPowerRanking = false;
    /**
     * Main and second kit colours, applied to both the front and the back equipment views.
     */
    private int mShirtMainColor;
    private int mShirtSecondColor;
    /**
     * Length of each fade half. The delayed fade-in for hidden views also uses an offset of 300,
     * so it starts as the visible views finish fading out.
     */
    public static final int DURATION_MILLIS = 300;

    /**
     * Builds an empty container: nothing is inflated and mPlayer stays null, so getPlayer and
     * getVisiblePlayer return null.
     */
    public AlignmentPlayerView(Context context) {
        super(context);
    }

    public AlignmentPlayerView(Context context, int mShirtMainColor, int mShirtSecondColor, PlayerLineup player, AttributeSet attrs) {
        // The attrs are passed to LinearLayout, but configureView replaces the layout params
        // afterwards.
        super(context, attrs);

        this.mShirtMainColor = mShirtMainColor;
        this.mShirtSecondColor = mShirtSecondColor;
        configureView(player);


    }

    public AlignmentPlayerView(Context context, int mShirtMainColor, int mShirtSecondColor, PlayerLineup player) {
        super(context);

        this.mShirtMainColor = mShirtMainColor;
        this.mShirtSecondColor = mShirtSecondColor;
        configureView(player);
    }

    /**
     * @param banquillo Indica si se está mostrando el jugador o su sustituto
     */
    public AlignmentPlayerView(Context context, int mShirtMainColor, int mShirtSecondColor, PlayerLineup player, boolean banquillo) {
        super(context);

        this.mShirtMainColor = mShirtMainColor;
        this.mShirtSecondColor = mShirtSecondColor;
        // Must be set before configureView, which reads it to choose the change-in arrow and to
        // hide the injury marker.
        mIsBackVisible = banquillo;
        configureView(player);

    }

    public AlignmentPlayerView(Context context, int mShirtMainColor, int mShirtSecondColor, PlayerLineup player, boolean banquillo, boolean showPowerRaiking) {
        super(context);

        this.mShirtMainColor = mShirtMainColor;
        this.mShirtSecondColor = mShirtSecondColor;
        mIsBackVisible = banquillo;
        // Set before configureView because bindPowerRanking reads the flag only there.
        mShowPowerRanking = showPowerRaiking;

        configureView(player);

    }

    /**
     * Follows the current face, so it returns the substitute (possibly null) after an odd number
     * of flips from the front.
     */
    public PlayerLineup getVisiblePlayer() {
        if (mIsBackVisible) {
            return mSubstitutePlayer;
        } else {
            return mPlayer;
        }

    }

    public PlayerLineup getPlayer() {
        return mPlayer;
    }

    /**
     * Hides the ranking row when there is no player, no ranking or the flag is off. Otherwise it
     * truncates the value to one decimal and formats it with the Spanish locale, for example 7.86
     * gives floor(78.6)=78, then 7.8, shown as "7,8".
     */
    private void bindPowerRanking(PlayerLineup player, TextView txtPowerRaiking, View llPowerRaiking, boolean showPowerRaiking) {
        if (player == null || (player != null && player.getPowerRanking() == null) || !showPowerRaiking) {
            txtPowerRaiking.setText("");
            llPowerRaiking.setVisibility(View.GONE);
        } else {
            txtPowerRaiking.setText(String.format(new Locale("es", "ES"), "%.1f",((double) Math.floor(player.getPowerRanking()*10)) / 10));
            llPowerRaiking.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the starter into a freshly inflated card. Each count badge starts hidden and is shown
     * only for counts above one, and the corner icons depend on the match stats and the change
     * data.
     */
    private void configureView(final PlayerLineup player) {
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);

        // Zero width with weight 1 makes sibling slots in a horizontal parent share the row width
        // equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mPlayer = player;

        // Inflated with no parent so every child can be bound before the card is attached by
        // addView at the end.
        View view = View.inflate(getContext(), R.layout.alignment_player, null);

        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtPoweRaning = (TextView) view.findViewById(R.id.txtPoweRanking);
        LinearLayout llPowerRanking = (LinearLayout) view.findViewById(R.id.llPowerRanking);
        txtName.setText(mPlayer.getName());
        bindPowerRanking(mPlayer, txtPoweRaning, llPowerRanking, mShowPowerRanking);

        TextView txtNumber = (TextView) view.findViewById(R.id.txtNumber);
        txtNumber.setText(mPlayer.getShirtNumber());

         UEEquipementView equipementView = (UEEquipementView) view.findViewById(R.id.equipementView);
         equipementView.setColorCode(mShirtMainColor);
         equipementView.setSecondColorCode(mShirtSecondColor);

         //Cambiamos el color de la equipacion del jugador
        UEEquipementView equipementViewChange = (UEEquipementView) view.findViewById(R.id.equipementViewChange);
        equipementViewChange.setColorCode(mShirtMainColor);
        equipementViewChange.setSecondColorCode(mShirtSecondColor);

        View txtGoalsCircle = (View) view.findViewById(R.id.circle_num_goals);
        TextView txtNumGoals = (TextView) view.findViewById(R.id.text_num_goals);

        txtGoalsCircle.setVisibility(View.GONE);
        txtNumGoals.setVisibility(View.GONE);

        View txtOwnGoalsCircle = (View) view.findViewById(R.id.circle_num_owngoals);
        TextView txtNumOwnGoals = (TextView) view.findViewById(R.id.text_num_owngoals);

        txtOwnGoalsCircle.setVisibility(View.GONE);
        txtNumOwnGoals.setVisibility(View.GONE);

        ImageView imgRedCard = (ImageView) view.findViewById(R.id.imageTopRight);
        ImageView imgGoal = (ImageView) view.findViewById(R.id.imageTopLeft);
        ImageView imgOwnGoal = (ImageView) view.findViewById(R.id.imageBottomLeft);
        ImageView imgInjury = (ImageView) view.findViewById(R.id.img_injury);

        // Without match stats, all three corner icons are hidden and the badges stay hidden as set
        // above.
        if (mPlayer.getMatchPlayerStats() != null) {

            // Any value other than "0" shows the goal icon; values other than "1" also show the
            // count badge. For example, "2" gives the icon plus a circle reading 2, while "1"
            // gives the icon alone.
            if (TextUtils.equals(mPlayer.getMatchPlayerStats().getGoals(), "0")) {
                imgGoal.setVisibility(View.GONE);
            } else {
                imgGoal.setVisibility(View.VISIBLE);
                if (!TextUtils.equals(mPlayer.getMatchPlayerStats().getGoals(), "1")) {
                    txtGoalsCircle.setVisibility(View.VISIBLE);
                    txtNumGoals.setVisibility(View.VISIBLE);
                    txtNumGoals.setText(mPlayer.getMatchPlayerStats().getGoals());
                }
            }

            if (TextUtils.equals(mPlayer.getMatchPlayerStats().getOwnGoals(), "0")) {
                imgOwnGoal.setVisibility(View.GONE);
            } else {
                imgOwnGoal.setVisibility(View.VISIBLE);
                if (!TextUtils.equals(mPlayer.getMatchPlayerStats().getOwnGoals(), "1")) {
                    txtOwnGoalsCircle.setVisibility(View.VISIBLE);
                    txtNumOwnGoals.setVisibility(View.VISIBLE);
                    txtNumOwnGoals.setText(mPlayer.getMatchPlayerStats().getOwnGoals());
                }
            }
            setCardsImage(imgRedCard, mPlayer);
        } else {
            imgRedCard.setVisibility(View.GONE);
            imgGoal.setVisibility(View.GONE);
            imgOwnGoal.setVisibility(View.GONE);
        }
        ImageView imageBottomRight = (ImageView) view.findViewById(R.id.imageBottomRight);
        // A non-null change record means this player was substituted. Its reason is compared with
        // equals, so it must be non-null.
        if (player.getChangeTo() != null) {

            SubstitutePlayerLineup.Reason reason = player.getChangeTo().getReason();

            imageBottomRight.setVisibility(View.VISIBLE);
              // On the front face the arrow points out, and the injury marker appears only when
              // the reason is INJURY. On the back face the arrow points in and the marker is
              // hidden.
              if (!mIsBackVisible) {
                imageBottomRight.setImageResource(R.drawable.align_change_out);
                if(reason.equals(SubstitutePlayerLineup.Reason.INJURY)){
                    imgInjury.setVisibility(View.VISIBLE);
                }else {
                    imgInjury.setVisibility(View.GONE);
                }
            } else {
                imageBottomRight.setImageResource(R.drawable.align_change_in);
                imgInjury.setVisibility(View.GONE);
            }
        } else {
            imageBottomRight.setVisibility(View.GONE);
            imgInjury.setVisibility(View.GONE);
        }

        addView(view);

    }

    /**
     * Picks one top-right icon from the card counts. If both are "0" it is hidden. If yellow is
     * "0" it shows a red card. If red is "0" it shows a yellow card. If both are non-zero it shows
     * a double yellow, so yellow "1" with red "1" gives the double yellow.
     */
    private void setCardsImage(ImageView imgRedCard, PlayerLineup player) {
        if (player.getMatchPlayerStats() == null) {
            imgRedCard.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.equals(player.getMatchPlayerStats().getYellowCards(), "0") && TextUtils.equals(player.getMatchPlayerStats().getRedCards(), "0")) {
            imgRedCard.setVisibility(View.GONE);
        } else {
            imgRedCard.setVisibility(View.VISIBLE);

            if (TextUtils.equals(player.getMatchPlayerStats().getYellowCards(), "0")) {
                imgRedCard.setImageResource(R.drawable.align_redcard);
            } else if (!TextUtils.equals(player.getMatchPlayerStats().getYellowCards(), "0") && TextUtils.equals(player.getMatchPlayerStats().getRedCards(), "0")) {
                imgRedCard.setImageResource(R.drawable.align_yellowcard);
            } else {
                imgRedCard.setImageResource(R.drawable.align_doubleyellowcard);
            }
        }
    }

    /**
     * Toggles the face. Fresh animators are loaded on each call: the forward pair moves
     * player_view out and player_view_change in, and the reverse pair swaps the targets.
     */
    public void initAnimationChange() {
        View playerView = findViewById(R.id.player_view);
        View playerViewChange = findViewById(R.id.player_view_change);
        if (!mIsBackVisible) {
            final AnimatorSet animatorOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.out_animation);
            AnimatorSet animatorIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.in_animation);

            animatorOut.setTarget(playerView);
            animatorIn.setTarget(playerViewChange);

            animatorOut.start();
            animatorIn.start();
            // Rebinding starts while mIsBackVisible still holds the old face. Fade-outs finish
            // later, so their end callbacks in checkViewData see the flag already flipped below.
            changeDataTo(mSubstitutePlayer);
            mIsBackVisible = true;
        } else {
            final AnimatorSet animatorOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.out_animation_reverse);
            AnimatorSet animatorIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.in_animation_reverse);

            animatorOut.setTarget(playerViewChange);
            animatorIn.setTarget(playerView);

            animatorOut.start();
            animatorIn.start();

            changeDataTo(mPlayer);
            mIsBackVisible = false;
        }
    }

    /**
     * Rebinds the name and every stat view for the given player; the shirt numbers live on
     * separate faces and are not touched. Each view goes through initStatViewsAnimation, which
     * decides whether it fades out first or only fades in.
     */
    private void changeDataTo(final PlayerLineup player) {

        TextView txtName = (TextView) findViewById(R.id.txtName);
        initStatViewsAnimation(txtName, player);

        ImageView imageTopRight = (ImageView) findViewById(R.id.imageTopRight);
        ImageView imageTopLeft = (ImageView) findViewById(R.id.imageTopLeft);
        ImageView imageBottomRight =  findViewById(R.id.imageBottomRight);
        ImageView imageBottomLeft = (ImageView) findViewById(R.id.imageBottomLeft);
        View circle_num_goals = (View) findViewById(R.id.circle_num_goals);
        TextView text_num_goals = (TextView) findViewById(R.id.text_num_goals);
        View circle_num_owngoals = (View) findViewById(R.id.circle_num_owngoals);
        TextView text_num_owngoals = (TextView) findViewById(R.id.text_num_owngoals);
        ImageView imgInjury = findViewById(R.id.img_injury);

        initStatViewsAnimation(imageTopRight, player);
        initStatViewsAnimation(imageTopLeft, player);
        initStatViewsAnimation(imageBottomRight, player);
        initStatViewsAnimation(imageBottomLeft, player);
        initStatViewsAnimation(circle_num_goals, player);
        initStatViewsAnimation(text_num_goals, player);
        initStatViewsAnimation(circle_num_owngoals, player);
        initStatViewsAnimation(text_num_owngoals, player);
        // The injury marker is rebound when it is showing or when the incoming player left
        // through injury. Otherwise it stays hidden.
        if(imgInjury.getVisibility() == View.VISIBLE){
            initStatViewsAnimation(imgInjury, player);
        } else if(player.getChangeTo() != null){
            if(player.getChangeTo().getReason().equals(SubstitutePlayerLineup.Reason.INJURY)){
                initStatViewsAnimation(imgInjury, player);
            }
        }
    }

    /**
     * For a visible view, the timeline is a fade-out from 0 to 300 ms, which keeps alpha 0 through
     * fill-after, then a rebind at its end, then a fade-in from 300 to 600 ms if the view stayed
     * visible. A hidden view is rebound at once and fades in after a 300 ms offset, so it lines up
     * with the second half.
     */
    private void initStatViewsAnimation(final View view, final PlayerLineup player) {

        if (view.getVisibility() == View.VISIBLE) {
            final AlphaAnimation fadeOutTxtNumber = new AlphaAnimation(1.0f, 0.0f);
            fadeOutTxtNumber.setDuration(DURATION_MILLIS);
            fadeOutTxtNumber.setFillAfter(true);
            fadeOutTxtNumber.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    checkViewData(view, player);
                    if(view.getVisibility() == View.VISIBLE) {
                        AlphaAnimation fadeInTxtNumber = new AlphaAnimation(0.0f, 1.0f);
                        fadeInTxtNumber.setDuration(DURATION_MILLIS);
                        fadeInTxtNumber.setFillAfter(true);
                        view.startAnimation(fadeInTxtNumber);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(fadeOutTxtNumber);
        }else{
            checkViewData(view, player);
            if(view.getVisibility() == View.VISIBLE) {
                AlphaAnimation fadeInTxtNumber = new AlphaAnimation(0.0f, 1.0f);
                fadeInTxtNumber.setDuration(DURATION_MILLIS);
                fadeInTxtNumber.setFillAfter(true);
                fadeInTxtNumber.setStartOffset(300);
                view.startAnimation(fadeInTxtNumber);
            }
        }
    }

    /**
     * Forces the view visible first so each branch decides the final state. A view whose id
     * matches no branch stays visible.
     */
    private void checkViewData(View view, PlayerLineup player) {
        view.setVisibility(View.VISIBLE);
        if (view.getId() == R.id.txtName) {
            ((TextView) view).setText(player.getName());
        } else if (view.getId() == R.id.imageTopRight) {
            setCardsImage((ImageView) view, player);
        } else if (view.getId() == R.id.imageTopLeft) {
            if (player.getMatchPlayerStats() != null) {
                if (TextUtils.equals("0", player.getMatchPlayerStats().getGoals())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.circle_num_goals) {
            // The count badge is hidden for "0" and "1", so it appears only from two goals up. The
            // own-goal branches below follow the same rule.
            if (player.getMatchPlayerStats() != null) {
                if (TextUtils.equals("0", player.getMatchPlayerStats().getGoals()) || TextUtils.equals("1", player.getMatchPlayerStats().getGoals())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.text_num_goals) {
            if (player.getMatchPlayerStats() != null) {
                if (TextUtils.equals("0", player.getMatchPlayerStats().getGoals()) || TextUtils.equals("1", player.getMatchPlayerStats().getGoals())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) view).setText(player.getMatchPlayerStats().getGoals());
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.imageBottomLeft) {
            if (player.getMatchPlayerStats() != null) {
                if (TextUtils.equals("0", player.getMatchPlayerStats().getOwnGoals())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.circle_num_owngoals) {
            if (player.getMatchPlayerStats() != null) {
                if (TextUtils.equals("0", player.getMatchPlayerStats().getOwnGoals()) || TextUtils.equals("1", player.getMatchPlayerStats().getOwnGoals())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.text_num_owngoals) {
            if (player.getMatchPlayerStats() != null) {
                if (TextUtils.equals("0", player.getMatchPlayerStats().getOwnGoals()) || TextUtils.equals("1", player.getMatchPlayerStats().getOwnGoals())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) view).setText(player.getMatchPlayerStats().getOwnGoals());
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.imageBottomRight) {
            // Because the view was made visible above, this test always passes, and the arrow
            // follows mIsBackVisible at the time of the call.
            if (view.getVisibility() == View.VISIBLE) {
                if (!mIsBackVisible) {
                    ((ImageView) view).setImageResource(R.drawable.align_change_out);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.align_change_in);
                }
            }
        }else if (view.getId() == R.id.img_injury){
            // The marker ends visible only when the player has the starter's id and left through
            // injury, so it is always hidden for any other player. getId must be non-null here.
            view.setVisibility(View.GONE);
            if(player.getId().equals(mPlayer.getId())){
                if(player.getChangeTo() != null){
                    if(player.getChangeTo().getReason().equals(SubstitutePlayerLineup.Reason.INJURY)){
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only the back-face shirt number is written now. The substitute's name and stats are bound
     * when initAnimationChange flips to it, and a null substitute fails on getShirtNumber.
     */
    public void setSubstitute(PlayerLineup substitute) {
        mSubstitutePlayer = substitute;
        ((TextView) findViewById(R.id.txtNumberChange)).setText(substitute.getShirtNumber());
    }

    public PlayerLineup getSubstitutePlayer() {
        return mSubstitutePlayer;
    }
}
