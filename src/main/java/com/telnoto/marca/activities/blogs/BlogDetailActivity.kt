package com.telnoto.marca.activities.blogs

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivity
import com.telnoto.marca.activities.CMSDetailActivity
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
class BlogDetailActivity : BaseActivity(), UECMSListFragment.OnUECMSIndexInteractionListener,
    PostDetailFragment.OnNoticiaDetailListener {

    private var mMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        mMenuItem = intent.getParcelableExtra("arg_selection_selected")
        if (supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) == null) {
            val blogItem: BlogItem? = intent.getParcelableExtra("arg_blog_item")
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PostsFragment.newInstance(mMenuItem, blogItem), TAG_CONTENT_FRAGMENT)
                .commitAllowingStateLoss()
        }
    }

    override fun onCMSIndexClicked(cmsList: CMSList?, position: Int, view: View?) {
        val item = cmsList?.get(position)
        if (item is PostItem) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PostDetailFragment.newInstance(item))
                .addToBackStack(null)
                .commitAllowingStateLoss()
        } else if (cmsList != null) {
            CMSDetailActivity.newInstance(this, cmsList, position, mMenuItem, view)
        }
    }

    override fun onCMSIndexAttached(menuItem: MenuItem?) {}

    override fun onNoticiaFavClick(noticiaItem: CMSItem?, upvoteKey: String?) {}

    override fun onNoticiaImageClick(imageView: View?, multimedia: MultimediaImage?) {}

    override fun callOnBack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        callOnBack()
        return true
    }

    override fun getMainLayout(): Int = R.layout.activity_servicios_notificaciones

    override fun refreshData() {}

    companion object {
        private const val TAG_CONTENT_FRAGMENT = "blog_content"
    }
}
