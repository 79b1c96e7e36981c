/*
 * Picks its content fragment from the launch extras instead of a list passed in memory, and sets
 * the action bar title once a live event reports it has loaded.
 */
package com.telnoto.marca.activities

import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.fragments.detalles.CMSPagerFragment
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment
import com.telnoto.marca.fragments.directos.DirectoDetailFragment
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList

/**
 * Detail of a single item opened from a link, a notification, a tag, a live event or a saved news
 * item; the extras say which page shows it.
 */
class CMSSingleDetailActivity : CMSDetailActivity(), DirectoDetailFragment.OnDirectoLoadedListener {

    override fun createContentFragment(): Fragment? {
        // With no extras there is no content fragment.
        val extras = intent.extras ?: return null
        val from = extras.getString("arg_from")
        val url = extras.getString("arg_url_cms_item")
        val type = extras.getString("arg_tipo_cms_item")
        val sportEventIdApi = extras.getString("arg_sport_event_id_api")
        val item: CMSItem? = extras.getParcelable("arg_cms_item")
        // The first matching case wins: an item becomes a one-page pager; a tag id gives a tag
        // list; a live flag, a sport event id or type "directo" gives a live page; type "cronica"
        // gives a live page at the converted url; any other url gives a news page; otherwise
        // nothing.
        return when {
            item != null -> CMSPagerFragment.newInstance(0, CMSList(arrayListOf(item), item.titulo, null), null)
            extras.containsKey("arg_id_tag") ->
                PortadillaListFragment.newInstance(url, null, true, true, extras.getString("arg_name_tag"), from)
            extras.getBoolean("arg_is_directo") || !sportEventIdApi.isNullOrEmpty() || type == "directo" ->
                DirectoDetailFragment.newInstance(url, extras.getString("arg_nombre_evento"), from, null, null, sportEventIdApi, type)
            type == "cronica" -> DirectoDetailFragment.newInstance(Utils.convertUrlToUrlDirecto(url), null, from, type)
            url != null -> NoticiaDetailFragment.newInstance(null, url, null, null, true, null, from)
            else -> null
        }
    }

    override fun onDirectoLoaded(tipoDeporte: Int, mActionBarTitle: String?) {
        // Called by DirectoDetailFragment once the event has loaded; a null title clears the
        // title.
        supportActionBar?.title = mActionBarTitle
    }

    override fun getMainLayout(): Int = R.layout.activity_single_cms_detail
}
