/*
 * Binds one ElementCardPlayer into a player card row inside a RecyclerView. The factory in the
 * companion inflates either the small or the big layout and wraps it in this holder. The init
 * block then looks up every child view once. onBindViewHolder fills the text fields, sends taps on
 * name, show-more and team to the UECardClickInterface, and loads the photo and team logo through
 * the UECoreManager image loader. It also switches the stats block and the background according to
 * typeCardSnippet.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils

/**
 * Every view reference is nullable and used through safe calls, so a layout without one of these
 * ids simply leaves that field unset.
 */
class CardPlayerItemViewHolder(itemView: View?) : UEViewHolder(
    itemView
) {

    /**
     * Nothing needs releasing here because the next bind replaces every listener, text, image and
     * visibility.
     */
    override fun recycleHolder() {}

    private var mName: TextView? = null
    private var mNumber: TextView? = null
    private var mPos: TextView? = null
    private var mAge: TextView? = null
    private var mNat: TextView? = null
    private var mTeam: TextView? = null
    private var mCompetition: TextView? = null

    private var mPlayed: TextView? = null
    private var mTotalGames: TextView? = null

    private var mGoals: TextView? = null
    private var mGoalsAvg: TextView? = null

    private var mCards: TextView? = null
    private var mCardsAvg: TextView? = null

    private var mTeamLogo: ImageView? = null
    private var mImage: ImageView? = null

    private var mStatsView: View? = null
    private var mContainerView: View? = null

    private var mShowMoreView:View?=null

    /**
     * Pixel size of the name text as inflated; used as the fixed base so repeated binds of a
     * reused holder do not keep enlarging it.
     */
    private var initialTextFontSize: Float = 0F

    /**
     * Upper-cases only the first character, e.g. "defensa" becomes "Defensa"; an empty string is
     * returned unchanged.
     */
    private fun titleCaseFirstChar(string: String): String {
        if (string.isNotEmpty()) return string[0].titlecase() + string.substring(1)
        return string
    }

    init {
        mName = itemView?.findViewById(R.id.ue_card_name)
        mNumber = itemView?.findViewById(R.id.ue_card_number)
        mPos = itemView?.findViewById(R.id.ue_card_position)
        mAge = itemView?.findViewById(R.id.ue_card_age)
        mNat = itemView?.findViewById(R.id.ue_card_nationality)
        mTeam = itemView?.findViewById(R.id.ue_card_team)
        mCompetition = itemView?.findViewById(R.id.ue_card_competition)
        mPlayed = itemView?.findViewById(R.id.ue_card_played)
        mTotalGames = itemView?.findViewById(R.id.ue_card_playedTotal)
        mGoals = itemView?.findViewById(R.id.ue_card_goals)
        mGoalsAvg = itemView?.findViewById(R.id.ue_card_goalsAvg)
        mCards = itemView?.findViewById(R.id.ue_card_cards)
        mCardsAvg = itemView?.findViewById(R.id.ue_card_cardsAvg)

        mTeamLogo = itemView?.findViewById(R.id.ue_card_team_icon)
        mImage = itemView?.findViewById(R.id.ue_card_image)
        mStatsView = itemView?.findViewById(R.id.ue_card_stats_layout)
        mContainerView = itemView?.findViewById(R.id.container)

        mShowMoreView = itemView?.findViewById(R.id.show_more)

        // Falls back to 0 when the layout has no name view.
        initialTextFontSize = mName?.textSize ?: 0F


    }

    fun onBindViewHolder(item: ElementCardPlayer, listener: UECardClickInterface?) {

        // Listeners are reassigned on every bind, so a recycled holder reports the item it
        // currently shows. A null listener makes taps do nothing, and null link or team fields are
        // passed as "".
        mName?.setOnClickListener {
            listener?.onPlayerMainLinkClicked(
                item.typeCardSnippet ?: "",
                item.name,
                item.teamName ?: "",
                item.playerMainLink ?: ""
            )
        }
        mShowMoreView?.setOnClickListener {
            listener?.onPlayerStatsLinkClicked(
                item.typeCardSnippet ?: "",
                item.name,
                item.teamName ?: "",
                item.playerStatLink ?: ""
            )
        }
        mTeam?.setOnClickListener {
            listener?.onCompetitorMainLinkClicked(
                item.typeCardSnippet ?: "",
                item.name,
                item.teamName ?: "",
                item.competitorMainLink ?: ""
            )
        }

        mName?.text = item.name ?: ""
        mNumber?.text = "#" + (item.number ?: "")
        mPos?.text = item.position?.let { titleCaseFirstChar(it) }
        mAge?.text = context.getString(R.string.ue_card_age, item.age ?: "")
        mNat?.text = item.country ?: ""
        mTeam?.text = item.teamName ?: ""
        mCompetition?.text = item.competitionName ?: ""

        // Missing stats display as "0", e.g. a null avgGoals gives "Media: 0".
        mPlayed?.text = (item.playedGames ?: "").getStatValueStr()
        mTotalGames?.text = "de " + (item.totalGames ?: "").getStatValueStr()

        mGoals?.text = (item.goals ?: "").getStatValueStr()
        mGoalsAvg?.text = "Media: " + (item.avgGoals ?: "").getStatValueStr()

        mCards?.text = (item.totalCards ?: "").getStatValueStr()
        mCardsAvg?.text = "Media: " + (item.avgCards ?: "").getStatValueStr()

        // The size is the stored initial size plus textSizeMod converted from sp to px, never the
        // current size, so the result is the same however many times the holder is bound.
        if (hasToResizeTextSize()) {
            val textSize = initialTextFontSize + Utils.spToPx(
                mName?.context,
                textSizeMod
            )
            mName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        mImage?.let {
            UECoreManager.instance.imageLoaderInterface.loadImage(
                context,
                item.image ?: "",
                it
            )
        }
        // A null or empty teamLogo hides the icon with GONE so it takes no space. VISIBLE is set
        // explicitly because a reused holder may still be hidden from a previous item.
        if (item.teamLogo != null && item.teamLogo!!.isNotEmpty()) {
            mTeamLogo?.visibility = View.VISIBLE
            mTeamLogo?.let {
                UECoreManager.instance.imageLoaderInterface.loadImage(
                    context,
                    item.teamLogo ?: "",
                    it
                )
            }
        } else {
            mTeamLogo?.visibility = View.GONE
        }
        // Stats are only shown on complete cards
        mStatsView?.visibility = View.GONE
        // A null typeCardSnippet compares unequal and falls to the else branch. Both branches set
        // the background so a reused holder never keeps the border of a previous complete card.
        if (item.typeCardSnippet.equals("complete")) {
            mStatsView?.visibility = View.VISIBLE
            mContainerView?.setBackgroundResource(R.drawable.card_complete_border)
        } else {
            mContainerView?.setBackgroundResource(R.color.ue_cards_bg)
        }
    }

    /**
     * Treats an empty string as zero and returns any other value untouched.
     */
    private fun String.getStatValueStr(): String {
        if (TextUtils.isEmpty(this)) {
            return "0"
        } else {
            return this
        }
    }

    override fun hasToPreload(): Boolean = false

    companion object {

        const val TAG = "CardPlayerCMSItemVH"

        @JvmStatic
        fun onCreateViewHolderCardPlayerCell(
            viewGroup: ViewGroup,
            small: Boolean
        ): RecyclerView.ViewHolder {
            // The parent is passed with attachToRoot false, so the parent's layout params apply
            // while RecyclerView itself attaches the view; small selects the compact layout.
            val cardView: View =
                LayoutInflater.from(viewGroup.context).inflate(
                    if (small) R.layout.ue_cell_card_player_small else R.layout.ue_cell_card_player_big,
                    viewGroup, false
                )
            return CardPlayerItemViewHolder(cardView)
        }

    }
}
