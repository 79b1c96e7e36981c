/*
 * Reads one PlayerDetail parcelable from the intent and copies its fields into the view-binding
 * layout, which it inflates itself and whose toolbar it installs as the action bar. Kit colours
 * pass through parseColorOrWhite, and the power ranking and substitution rows are hidden when
 * their values are null. The shield image is requested from UEImageLoader.
 */
package com.telnoto.marca.activities.directos

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivity
import com.telnoto.marca.databinding.ActivityPlayerDetailBinding
import com.telnoto.marca.datatypes.directos.PlayerDetail
import com.telnoto.marca.fragments.directos.DirectoFutbolAlineacionesFragment
import com.telnoto.marca.utils.UEImageLoader
import java.util.Locale

/**
 * Detail of a line-up player (DirectoFutbolAlineacionesFragment.ARG_PLAYER): profile, shirt,
 * substitution and match stats.
 */
class PlayerDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPlayerDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // mToolbar is set before setSupportActionBar so the base class's field holds this layout's
        // toolbar.
        mToolbar = binding.toolbar
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // Without the extra the method stops here: the up arrow works, but the title and every
        // field keep the layout's defaults.
        val player = intent.getParcelableExtra<PlayerDetail>(DirectoFutbolAlineacionesFragment.ARG_PLAYER) ?: return
        supportActionBar?.title = player.name
        binding.textPlayerName.text = player.name
        binding.textPlayerNumber.text = player.shirtNumber
        binding.playerHeight.text = player.height
        binding.playerWeight.text = player.weight
        binding.playerAge.text = player.age.toString()
        binding.playerDate.text = player.dateOfBirth
        binding.playerNationality.text = player.nationality
        // A missing colour leaves the kit view's default colour untouched.
        player.mainColor?.let { binding.equipementView.setColorCode(parseColorOrWhite(it)) }
        player.secondColor?.let { binding.equipementView.setSecondColorCode(parseColorOrWhite(it)) }
        UEImageLoader.loadImage(this, player.shieldUrl, binding.imageShield)
        // The ranking is floored to one decimal with a decimal comma, as in the line-up.
        binding.llPowerRanking.visibility = if (player.powerRanking != null) View.VISIBLE else View.GONE
        // For example 7.86 becomes floor(78.6) / 10 = 7.8, printed "7,8"; 6 prints "6,0".
        player.powerRanking?.let { binding.txtPoweRanking.text = String.format(Locale("es", "ES"), "%.1f", Math.floor(it * 10.0) / 10.0) }
        // A substitution shows who came on (the player left) or who went off (the player came on).
        binding.textSubstitution.visibility = if (player.substitutionName != null) View.VISIBLE else View.GONE
        // Assigned even when the row is hidden; a null name just empties the text.
        binding.textSubstitutionInOut.text = player.substitutionName
        // The arrow icon depends on isLeave alone.
        binding.imageChangeInOut.setImageResource(if (player.isLeave) R.drawable.align_change_out else R.drawable.align_change_in)
        binding.textGoals.text = player.goals
        binding.textOwnGoals.text = player.ownGoals
        binding.textTotalShots.text = player.totalShots
        binding.textTotalOnTarget.text = player.onTargetShots
        binding.textSuccessPasses.text = player.passes
        binding.textFailPasses.text = player.failPasses
        binding.textFoulsReceived.text = player.totalFouls
        binding.textFoulsOwn.text = player.ownFouls
        binding.textYellowCards.text = player.yellowCards
        binding.textRedCards.text = player.redCards
        binding.textTotalTime.text = player.playedTime
    }

    /** An unparseable kit colour is drawn white, as in the line-up. */
    private fun parseColorOrWhite(color: String): Int = try {
        // Accepts forms such as "#1A2B3C". An unknown name or malformed hex throws
        // IllegalArgumentException, and an empty string throws StringIndexOutOfBoundsException;
        // both give white.
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        Color.WHITE
    } catch (e: StringIndexOutOfBoundsException) {
        Color.WHITE
    }

    override fun getMainLayout(): Int = R.layout.activity_player_detail

    /**
     * No-op: the screen's data comes only from the intent, so there is nothing to reload.
     */
    override fun refreshData() {}
}
