/*
 * ViewPager2 adapter that turns each CMSList entry into a detail fragment, chosen by the entry's
 * redirect flag, type string, link and sport event id. createFragment checks the cases in a fixed
 * order and returns at the first match, so earlier checks win; for example, a redirect item whose
 * type is not "cronica" never reaches the news cases. Most fragments also get the titles of the
 * neighbouring entries, along with idSection. A null list gives zero pages, and an item that
 * matches no case gets a bare NoticiaDetailFragment.
 */
package com.telnoto.marca.fragments.detalles

import android.app.Activity
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.telnoto.marca.fragments.WebFragment
import com.telnoto.marca.fragments.directos.DirectoDetailFragment
import com.telnoto.marca.fragments.directos.DirectoEditorialDetailFragment
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem

class CMSPagerAdapter(
    val context: Activity,
    fragment: Fragment,
    private val mCMSList: CMSList?,
    val idSection: String
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // With a null list the pager has zero pages, so createFragment is not called.
        return mCMSList?.size() ?: 0
    }

    override fun createFragment(position: Int): Fragment {

        mCMSList?.let {
            val cmsItem = it[position]
            // Neighbours outside the list are null: with size 3, position 0 has no previous title
            // and position 2 has no next title.
            val previousCmsItem = if (position > 0) it[position - 1] else null
            val nextCmsItem = if (position < it.size() - 1) it[position + 1] else null

            // A null entry skips every case and reaches the default at the end.
            cmsItem?.let { item ->
                if (item.isRedireccion && !TextUtils.equals(item.type, "cronica")) {
                    // This case applies to any item class, not only news, and opens the item's
                    // linkRedireccion.
                    return RedireccionDetailFragment.newInstance(
                        item,
                        item.linkRedireccion,
                        nextCmsItem?.titulo,
                        previousCmsItem?.titulo,
                        false,
                        idSection,
                        null
                    )
                }

                if (item is NoticiaItem) {
                    // Cronica pages convert linkRedireccion into a live URL with
                    // Utils.convertUrlToUrlDirecto and pass no sport event id.
                    if (TextUtils.equals(item.type, "cronica")) {
                        return DirectoDetailFragment.newInstance(
                            Utils.convertUrlToUrlDirecto(item.linkRedireccion),
                            item.titulo,
                            "cms_pager",
                            item.type
                        )
                    }

                    // An editorial live page needs both the "directoeditorial" type and a
                    // non-empty sport event id.
                    if (!item.idApiSportEvent.isNullOrEmpty() &&
                            TextUtils.equals(item.type, "directoeditorial")) {
                        return DirectoEditorialDetailFragment.newInstance(
                            item,
                            nextCmsItem?.titulo,
                            previousCmsItem?.titulo,
                            false,
                            idSection,
                            null
                        )
                    }

                    // Type "cronicadirecto" with an id opens the native live view on item.link.
                    if (!item.idApiSportEvent.isNullOrEmpty() &&
                            TextUtils.equals(item.type, "cronicadirecto")) {
                        return DirectoDetailFragment.newInstance(
                            item.link,
                            item.titulo,
                            "cms_pager",
                            null,
                            null,
                            item.idApiSportEvent,
                            item.type
                        )
                    }

                    // For links recognised as CMS live URLs, a missing id is derived from the
                    // link. The assignment writes into the list item itself, so later creations of
                    // this page find the id already set.
                    if (Utils.isCMSDirectoUrl(item.link)) {
                        if (item.idApiSportEvent.isNullOrEmpty())
                            item.idApiSportEvent = Utils.getIdAPISportEvent(item.link)

                        // When no id can be derived, the editorial live view is used instead of
                        // the native one.
                        if (!item.idApiSportEvent.isNullOrEmpty()) {
                            return DirectoDetailFragment.newInstance(
                                item.link,
                                item.titulo,
                                "cms_pager",
                                null,
                                null,
                                item.idApiSportEvent,
                                item.type
                            )
                        } else {
                            return DirectoEditorialDetailFragment.newInstance(
                                item,
                                nextCmsItem?.titulo,
                                previousCmsItem?.titulo,
                                false,
                                idSection,
                                null
                            )
                        }
                    }

                    if (!item.idApiSportEvent.isNullOrEmpty() &&
                            Utils.isDirectoDeportivo(item.type)) {
                        // The sport code is the text before the first underscore; for example
                        // "07_123" gives "07" and opens natively, while "03_123" opens the web
                        // page.
                        val codigoDeporte = item.idApiSportEvent?.split("_")?.toTypedArray()

                        // Only these sport codes have a native live view; others open in a web page
                        if (codigoDeporte != null && codigoDeporte.isNotEmpty() &&
                            (codigoDeporte[0] == "01" || codigoDeporte[0] == "07" ||
                                    codigoDeporte[0] == "02" || codigoDeporte[0] == "08" ||
                                    codigoDeporte[0] == "04" || codigoDeporte[0] == "05")
                        ) {
                            return DirectoDetailFragment.newInstance(
                                item.link,
                                item.titulo,
                                "cms_pager",
                                null,
                                null,
                                item.idApiSportEvent,
                                item.type
                            )
                        } else {
                            // The web page opens item.link, with the same flags as the
                            // linkRedireccion case below.
                            return WebFragment.newInstance(item.link, true, false)
                        }
                    }

                    // Any remaining news item that carries a redirect link opens that link in a
                    // web page instead of the article view.
                    if (!TextUtils.isEmpty(item.linkRedireccion))
                        return WebFragment.newInstance(item.linkRedireccion, true, false)

                    val fragment: NoticiaDetailFragment = if (TextUtils.equals(item.type, "opinion")) {
                        NoticiaDetailFragment.newInstance(
                            item,
                            nextCmsItem?.titulo,
                            previousCmsItem?.titulo,
                            false,
                            idSection,
                            null
                        )
                    } else {
                        NoticiaDetailFragment.newInstance(
                            item,
                            nextCmsItem?.titulo,
                            previousCmsItem?.titulo,
                            false,
                            idSection,
                            null
                        )
                    }

                    // position is added to the arguments bundle only when newInstance set one;
                    // with null arguments the safe call stores nothing.
                    fragment.arguments?.putInt("position", position)
                    return fragment
                }

                // Albums are only reached when the item is not a redirect, since redirects of any
                // class return earlier.
                if (item is AlbumItem) {
                    return AlbumDetailFragment.newInstance(
                        item,
                        nextCmsItem?.titulo,
                        previousCmsItem?.titulo,
                        false,
                        idSection,
                        null
                    )
                }
            }
        }

        // Fallback for a null list, a null entry, or an item that is neither NoticiaItem nor
        // AlbumItem and not a redirect; the fragment is created with no arguments.
        return NoticiaDetailFragment()
    }
}
