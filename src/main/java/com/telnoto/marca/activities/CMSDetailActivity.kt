/*
 * Hosts a CMSPagerFragment that pages through a list of news items, starting at the position given
 * in the intent. newInstance keeps the list in a static field and starts the screen;
 * createContentFragment takes that field once, so a later call finds null and makes no fragment.
 * The share action asks the visible page for its item and starts the default share intent for it.
 * The favourite button goes to toggleFav, and the other pager events do nothing.
 */
package com.telnoto.marca.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.fragments.detalles.CMSPagerFragment
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * News detail screen: swipes between the items of a cover list (CMSPagerFragment).
 */
open class CMSDetailActivity : FragmentHostActivity(R.id.noticias_detail_activity_content), CMSPagerFragment.OnCMSPagerListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = ""
    }

    override fun createContentFragment(): Fragment? {
        // Null when no list was waiting, for example when the field was already taken; then there
        // is no content fragment.
        val list = pendingList ?: return null
        // Cleared so the list goes to one fragment only and is not held by the static field
        // afterwards.
        pendingList = null
        return CMSPagerFragment.newInstance(
            intent.getIntExtra(ARG_POSITION, 0), list, intent.getParcelableExtra(ARG_MENU_ITEM)
        )
    }

    /** The shown page finds its save and share items here; the share of its item, whatever the page type, is sent from here. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        val content = supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT)
        // Unwraps the pager to its current page; content that is not a pager is tried as the page
        // itself, and anything else gives null.
        val page = ((content as? CMSPagerFragment)?.currentFragment ?: content) as? UECMSItemDetailFragment<*>
        val share = if (item.itemId == R.id.action_share) getDefaultIntent(page?.cmsItem) else null
        // Items other than share, and a share that produced no intent, go to the superclass
        // handler.
        if (share == null) return super.onOptionsItemSelected(item)
        startActivity(share)
        return true
    }

    override fun onCMSItemFavClicked(item: CMSItem?, mSeccionId: String?) = toggleFav(item)

    override fun onNoticiaScroll(offset: Int, deltaY: Int, type: Int, item: CMSItem?) {}

    override fun onScrollEnd() {}

    override fun onPageSelected(position: Int) {}

    override fun onNoticiaImageClick(transitionImage: View?, item: MultimediaImage?) {}

    override fun onShowFavSnackBar(transitionImage: View?) {}

    /** Tint of the toolbar's menu icons (colour resource) and its back arrow (drawable resource). */
    fun setMenuElementColors(color: Int, colorIcon: Int) {
        mToolbar?.setNavigationIcon(colorIcon)
        val menu = mToolbar?.menu ?: return
        for (i in 0 until menu.size()) {
            // Menu items without an icon are skipped; the colour resource is resolved against this
            // activity.
            menu.getItem(i).icon?.setTint(ContextCompat.getColor(this, color))
        }
    }

    override fun getMainLayout(): Int = R.layout.activity_cms_detail

    companion object {
        private const val ARG_POSITION = "arg_position"
        private const val ARG_MENU_ITEM = "arg_menu_item"

        /** The list goes to the new screen through memory; CMSPagerFragment keeps it in its arguments. */
        private var pendingList: CMSList? = null

        @JvmStatic
        fun newInstance(activity: Activity, cmsList: CMSList?, position: Int, menuItem: MenuItem?, view: View?) {
            // Set before startActivity so the list is already in place when the new screen builds
            // its content.
            pendingList = cmsList
            val intent = Intent(activity, CMSDetailActivity::class.java)
            intent.putExtra(ARG_POSITION, position)
            intent.putExtra(ARG_MENU_ITEM, menuItem)
            // With a source view, the screen opens by scaling up from that view's bounds; with
            // none, the default animation is used.
            val options = view?.let { ActivityOptionsCompat.makeScaleUpAnimation(it, 0, 0, it.width, it.height) }
            activity.startActivity(intent, options?.toBundle())
        }
    }
}
