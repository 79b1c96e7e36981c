/*
 * Fills a competitor card row from an ElementCardCompetitor and forwards its taps to a
 * UECardClickInterface. The constructor looks up every label, the image and the layout parts once.
 * Ids missing from the inflated layout leave null fields, which binding skips through safe calls.
 * Each bind resets the listeners, texts, name size, image and complete-or-plain look, so a
 * recycled row carries nothing over from its previous item. The companion inflates the small or
 * big layout chosen by the caller.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import kotlin.jvm.JvmStatic

class CardCompetitorItemViewHolder(convertView: View?): UEViewHolder(convertView) {

	private var lbName: TextView? = null
	private var lbPosition: TextView? = null
	private var lbPoints: TextView? = null
	private var lbCountry: TextView? = null
	private var lbCompetition: TextView? = null

	private var lbPlayed: TextView? = null
	private var lbWon: TextView? = null
	private var lbDrawn: TextView? = null
	private var lbLost: TextView? = null
	private var lbGoals: TextView? = null
	private var lbGoalsConceded: TextView? = null
	private var lbGoalsAvg: TextView? = null
	private var lbGoalsAvgConceded: TextView? = null

	private var mImage: ImageView? = null
	var mStatsView: View? = null
	var mContainerView: View? = null
	var mShowMoreView: View? = null

	/**
	 * Read at construction before any resize, so each bind adds the modifier to this base rather
	 * than to an already enlarged size.
	 */
	var initialTextFontSize = 0f

	init {
		this.lbName = convertView?.findViewById(R.id.ue_card_name)
		this.lbPosition = convertView?.findViewById(R.id.ue_card_position)
		this.lbPoints = convertView?.findViewById(R.id.ue_card_points)
		this.lbCountry = convertView?.findViewById(R.id.ue_card_country)
		this.lbCompetition = convertView?.findViewById(R.id.ue_card_competition)
		this.lbPlayed = convertView?.findViewById(R.id.ue_card_played)
		this.lbWon = convertView?.findViewById(R.id.ue_card_won)
		this.lbDrawn = convertView?.findViewById(R.id.ue_card_drawn)
		this.lbLost = convertView?.findViewById(R.id.ue_card_lost)
		this.lbGoals = convertView?.findViewById(R.id.ue_card_goals)
		this.lbGoalsConceded = convertView?.findViewById(R.id.ue_card_goals_conceded)
		this.lbGoalsAvg = convertView?.findViewById(R.id.ue_card_goalsAvg)
		this.lbGoalsAvgConceded = convertView?.findViewById(R.id.ue_card_goalsAvg_conceded)
		this.mImage = convertView?.findViewById(R.id.ue_card_image)
		this.mStatsView = convertView?.findViewById(R.id.ue_card_stats_layout)
		this.mContainerView = convertView?.findViewById(R.id.container)
		this.mShowMoreView = convertView?.findViewById(R.id.show_more)

		lbName?.let {
			this.initialTextFontSize = it.textSize
		}
	}

	override fun recycleHolder() {

	}

	override fun hasToPreload(): Boolean {
		return false
	}

	fun onBindViewHolder(item: ElementCardCompetitor, listener: UECardClickInterface?) {

		// Listeners are replaced on every bind so their closures refer to the item now shown. A
		// null listener makes taps do nothing. Null type, name and link are sent as empty strings.
		lbName?.setOnClickListener {
			listener?.let {
				val typeCardSnippet = item.getTypeCardSnippet() ?: ""
				val name = item.name ?: ""
				val link = item.getCompetitorMainLink() ?: ""
				it.onCompetitorMainLinkClicked(typeCardSnippet,null,name,link)
			}
		}

		// Show-more sends the stats link instead of the main link and takes no second argument.
		mShowMoreView?.setOnClickListener {
			listener?.let {
				val typeCardSnippet = item.getTypeCardSnippet() ?: ""
				val name = item.name ?: ""
				val link = item.getCompetitorStatLink() ?: ""
				it.onCompetitorStatsLinkLinkClicked(typeCardSnippet,name,link)
			}
		}

		lbName?.text = item.name
		// Position 3, for example, shows "3º".
		lbPosition?.text = "${item.position}º"
		// Empty or null points show nothing; "12" shows "12 Puntos".
		lbPoints?.text = if(TextUtils.isEmpty(item.competitionPoints)) "" else "${item.competitionPoints} ${"Puntos"}"
		lbCountry?.text = item.country
		lbCompetition?.text = item.competitionName

		// Played games are shown as given, without the "0" default that the other stats get.
		lbPlayed?.text = item.getPlayedGames()
		lbWon?.text = getStatValueStr(item.getPlayedWon())
		lbDrawn?.text = getStatValueStr(item.getPlayedDrawn())
		lbLost?.text = getStatValueStr(item.getPlayedLost())
		lbGoals?.text = getStatValueStr(item.getGoals())
		// The average labels keep their "Media: " prefix, so an empty average reads "Media: 0".
		lbGoalsAvg?.text = "Media: ${getStatValueStr(item.getAvgGoals())}"
		lbGoalsConceded?.text = getStatValueStr(item.getGoalsConceded())
		lbGoalsAvgConceded?.text = "Media: ${getStatValueStr(item.getAvgGoalsConceded())}"

		if(hasToResizeTextSize()) {
			val finalTextSize = initialTextFontSize +
					Utils.spToPx(lbName?.context, UEViewHolder.getTextSizeMod())
			lbName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTextSize)
		}

		mImage?.let {
			// A null image url reaches the shared image loader as an empty string.
			UECoreManager.getInstance().imageLoaderInterface.loadImage(getContext(),item.image ?: "",it)
		}

		// Stats are hidden first so that a row recycled from a complete card does not keep them.
		// Only the "complete" type shows stats on a bordered background. Any other type, null
		// included, gets the plain card colour.
		mStatsView?.visibility = View.GONE
		if(item.getTypeCardSnippet().equals("complete")) {
			mStatsView?.visibility = View.VISIBLE
			mContainerView?.setBackgroundResource(R.drawable.card_complete_border)
		} else {
			mContainerView?.setBackgroundResource(R.color.ue_cards_bg)
		}
	}

	/**
	 * Null or empty input becomes "0". Any other value passes through unchanged.
	 */
	private fun getStatValueStr(num: String?): String? {
		if(TextUtils.isEmpty(num)) {
			return "0"
		}
		return num
	}

	companion object {
		const val TAG = "CardCompetitorCMSItemVH"

		@JvmStatic
		fun onCreateViewHolderCardCompetitorCell(viewGroup: ViewGroup, small: Boolean): RecyclerView.ViewHolder {

			val view = LayoutInflater.from(viewGroup.context)
				.inflate(if(small) R.layout.ue_cell_card_competitor_small else R.layout.ue_cell_card_competitor_big,
					viewGroup, false)

			return CardCompetitorItemViewHolder(view)
		}

	}
}
