package com.telnoto.marca.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem

/**
 * A screen whose toolbar has a back arrow and whose [containerId] hosts one content fragment; pages
 * pushed on top of it are popped, one a back press, before the screen finishes.
 */
abstract class FragmentHostActivity(private val containerId: Int) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A fragment restored after recreation is kept.
        if (supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) == null) {
            createContentFragment()?.let {
                supportFragmentManager.beginTransaction()
                    .replace(containerId, it, TAG_CONTENT_FRAGMENT)
                    .commitAllowingStateLoss()
            }
        }
    }

    protected abstract fun createContentFragment(): Fragment?

    /** Shows [fragment] as a page on top of the content. */
    fun pushFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /** The save action of the shown page (logged-in users) saves or removes the item. */
    fun toggleFav(item: CMSItem?) =
        DatabaseNoticias.toggle_fav(this, DatabaseNoticias(this), item, null, object : OnFavInteractionListener.OnResult {
            override fun onSuccess(result: Int) = Snackbar.make(findViewById(containerId),
                if (result == OnFavInteractionListener.OnResult.FAV_ADDED) R.string.news_single_saved_add else R.string.news_single_saved_delete, Snackbar.LENGTH_SHORT).show()

            override fun onError() = Snackbar.make(findViewById(containerId), R.string.error_general, Snackbar.LENGTH_SHORT).show()
        })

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

    companion object {
        const val TAG_CONTENT_FRAGMENT = "tag_content_fragment"
    }
}
