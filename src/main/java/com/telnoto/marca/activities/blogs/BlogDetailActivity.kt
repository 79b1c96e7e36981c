/*
 * Holds PostsFragment, built from the intent's menu item and blog item, as the base content in
 * container. List entries that are posts are pushed as PostDetailFragment pages on the back stack,
 * and other entries leave for CMSDetailActivity. The detail page's save action goes to the host's
 * toggleFav.
 */
package com.telnoto.marca.activities.blogs

import android.view.Menu
import android.view.View
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSDetailActivity
import com.telnoto.marca.activities.FragmentHostActivity
import com.telnoto.marca.datatypes.blogs.BlogItem
import com.telnoto.marca.datatypes.blogs.PostItem
import com.telnoto.marca.fragments.blogs.PostDetailFragment
import com.telnoto.marca.fragments.blogs.PostsFragment
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * A blog: the list of its posts (PostsFragment); a tapped post opens on top (PostDetailFragment).
 */
class BlogDetailActivity : FragmentHostActivity(R.id.container), UECMSListFragment.OnUECMSIndexInteractionListener,
    PostDetailFragment.OnNoticiaDetailListener {

    /**
     * A getter, so the extra is read from the intent again on every use.
     */
    private val mMenuItem: MenuItem? get() = intent.getParcelableExtra("arg_selection_selected")

    override fun createContentFragment() = PostsFragment.newInstance(mMenuItem, intent.getParcelableExtra<BlogItem>("arg_blog_item"))

    /**
     * cmsList?.get makes item null for a null list. A PostItem is shown here as a pushed page,
     * other items open CMSDetailActivity with the whole list and the position, and a null list
     * opens nothing.
     */
    override fun onCMSIndexClicked(cmsList: CMSList?, position: Int, view: View?) {
        val item = cmsList?.get(position)
        if (item is PostItem) {
            pushFragment(PostDetailFragment.newInstance(item))
        } else if (cmsList != null) {
            CMSDetailActivity.newInstance(this, cmsList, position, mMenuItem, view)
        }
    }

    override fun onCMSIndexAttached(menuItem: MenuItem?) {}

    /** A shown post finds its save item here. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // removeItem does nothing when the share item is absent, as on the list page.
        if (supportFragmentManager.findFragmentById(R.id.container) is PostDetailFragment) menuInflater.inflate(R.menu.menu_detail, menu)
        menu.removeItem(R.id.action_share)
        return true
    }

    /**
     * upvoteKey is unused; the host's toggleFav saves or removes the post and reports the result
     * in a snackbar.
     */
    override fun onNoticiaFavClick(noticiaItem: CMSItem?, upvoteKey: String?) = toggleFav(noticiaItem)

    /**
     * Image taps on a post do nothing here.
     */
    override fun onNoticiaImageClick(imageView: View?, multimedia: MultimediaImage?) {}

    override fun getMainLayout(): Int = R.layout.activity_servicios_notificaciones
}
