/*
 * Shows a redirect item inside the detail pager and opens its target link in a custom tab. When
 * the base fragment reports an error, it draws the item as a list card instead. Image and
 * favourite events from the child noticia or album fragments are forwarded to whichever host
 * implements both listener interfaces. That host is found in onAttach and dropped in onDetach, so
 * forwarding only works between those calls. When the page becomes visible to the user, a
 * page-view analytics hit is sent.
 */
package com.telnoto.marca.fragments.detalles

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.holders.portadillas.NoticiaItemViewHolder
import com.telnoto.marca.utils.DidomiUtils
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper

class RedireccionDetailFragment : com.ue.projects.framework.uecoreeditorial.noticias.RedireccionDetailFragment(),
        NoticiaDetailFragment.OnNoticiaDetailListener, AlbumDetailFragment.OnAlbumDetailListener,
        CustomTabActivityHelper.CustomTabFallback {

    /**
     * Set in onAttach from the parent fragment or the activity, and cleared in onDetach; the
     * forwarding methods below do nothing while it is null.
     */
    private var fragmentAlbumListener: AlbumDetailFragment.OnAlbumDetailListener? = null
    private var fragmentNoticiaListener: NoticiaDetailFragment.OnNoticiaDetailListener? = null
    /**
     * Looked up from the layout in onViewCreated; if the layout lacks this id it stays null, and
     * showErrorView then only defers to super.
     */
    private var viewErrorItemContainer: ViewGroup? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dimension resource comes from getTopPaddingResource; toInt drops any fraction, so
        // 55.7px becomes 55.
        val topPadding = resources.getDimension(getTopPaddingResource()).toInt()

        // Push the error item container down by the top padding
        viewErrorItemContainer = view.findViewById(R.id.redireccion_portadilla_noticia_item)
        // The offset is added to the existing top padding rather than replacing it, so an 8px
        // padding plus a 56px offset gives 64px.
        viewErrorItemContainer?.setPadding(viewErrorItemContainer!!.paddingLeft,
                viewErrorItemContainer!!.paddingTop + topPadding,
                viewErrorItemContainer!!.paddingRight,
                viewErrorItemContainer!!.paddingBottom)
        super.onViewCreated(view, savedInstanceState)
    }

    override
    fun onAttach(activity: Context) {
        super.onAttach(activity)
        // The parent fragment is checked before the activity, and one object must implement both
        // interfaces; a host implementing only one of them falls through to the exception.
        if (parentFragment != null && parentFragment is NoticiaDetailFragment.OnNoticiaDetailListener &&
                parentFragment is AlbumDetailFragment.OnAlbumDetailListener) {
            fragmentNoticiaListener = parentFragment as NoticiaDetailFragment.OnNoticiaDetailListener
            fragmentAlbumListener = parentFragment as AlbumDetailFragment.OnAlbumDetailListener
        } else if (activity is NoticiaDetailFragment.OnNoticiaDetailListener && activity is AlbumDetailFragment.OnAlbumDetailListener) {
            fragmentNoticiaListener = activity as NoticiaDetailFragment.OnNoticiaDetailListener
            fragmentAlbumListener = activity as AlbumDetailFragment.OnAlbumDetailListener
        } else {

            throw ClassCastException(activity.toString() + " must implement " +
                    "NoticiaDetailFragment.OnNoticiaDetailListener and " +
                    "AlbumDetailFragment.OnAlbumDetailListener")
        }
    }

    override fun onDetach() {
        fragmentNoticiaListener = null
        fragmentAlbumListener = null
        super.onDetach()
    }

    override
    fun onClickOpenLink(view: View) {
        // The URL is chosen in this order: cmsItemURL, then linkRedireccion, then link. For
        // example, an empty cmsItemURL and an empty linkRedireccion lead to the item's link.
        var urlToOpen: String? = cmsItemURL
        if (TextUtils.isEmpty(urlToOpen) && cmsItem != null) {
            urlToOpen = if (TextUtils.isEmpty(cmsItem!!.linkRedireccion)) cmsItem!!.link else cmsItem!!.linkRedireccion
        }
        // Portal URLs use the framework helper with the primary colour and this fragment as
        // fallback, so openUri runs if no custom tab can be shown.
        if (isFromPortal()) {
            Utils.openOnChromeCustomTab(activity as Activity?, urlToOpen, R.color.colorPrimary, this)
        } else {
            com.telnoto.marca.utils.Utils.openOnChromeCustomTab(activity as Activity?, urlToOpen)
        }

    }

    override fun isFromPortal(): Boolean {
        // The decision rests only on cmsItemURL, not on the fallback links chosen in
        // onClickOpenLink.
        return com.telnoto.marca.utils.Utils.isFromPortal(cmsItemURL)
    }

    /**
     * A NoticiaItem gets a noticia fragment and an AlbumItem an album fragment, both with autoLoad
     * false. Any other type, or no item, gets a noticia fragment created with a null item.
     */
    override fun getNewFragment(): Fragment {
        if (cmsItem != null) {
            if (cmsItem is NoticiaItem) {
                return NoticiaDetailFragment.newInstance(cmsItem as NoticiaItem?, nextTitle, previousTitle, false, mSeccion, null)
            } else if (cmsItem is AlbumItem) {
                return AlbumDetailFragment.newInstance(cmsItem as AlbumItem?, nextTitle, previousTitle, false, mSeccion, null)
            }
        }
        return NoticiaDetailFragment.newInstance(null as NoticiaItem?)
    }

    /**
     * This and the following callbacks relay the child event to the host's matching listener;
     * after onDetach the event is dropped.
     */
    override fun onNoticiaImageClick(image: View, multimedia: MultimediaImage) {
        if (fragmentNoticiaListener != null) {
            fragmentNoticiaListener?.onNoticiaImageClick(image, multimedia)
        }
    }

    override fun onAlbumImageClick(image: View, multimediaImage: MultimediaImage) {
        if (fragmentAlbumListener != null) {
            fragmentAlbumListener?.onAlbumImageClick(image, multimediaImage)
        }
    }

    override fun onNoticiaShowFavSnackBar(v: View) {
        if (fragmentNoticiaListener != null) {
            fragmentNoticiaListener?.onNoticiaShowFavSnackBar(v)
        }
    }

    override fun onAlbumShowFavSnackBar(v: View) {
        if (fragmentAlbumListener != null) {
            fragmentAlbumListener?.onAlbumShowFavSnackBar(v)
        }
    }

    override fun onAlbumFavClick(cmsItem: CMSItem, jsonData: String) {
        if (fragmentAlbumListener != null) {
            fragmentAlbumListener?.onAlbumFavClick(cmsItem, jsonData)
        }
    }

    override fun onNoticiaFavClick(cmsItem: CMSItem, jsonData: String) {
        if (fragmentNoticiaListener != null) {
            fragmentNoticiaListener?.onNoticiaFavClick(cmsItem, jsonData)
        }
    }

    override fun showErrorView() {
        if (viewErrorItemContainer != null) {
            // Clearing the container first keeps repeated error calls from stacking several cards.
            viewErrorItemContainer!!.removeAllViews()
            // Holder variant: 1 for opinion, 2 for album, 0 for anything else
            var newItemType = 0
            // Types other than "opinion" and "album", such as "video", keep variant 0.
            if (cmsItem.type != null) {
                val itemType = cmsItem.type
                when (itemType) {
                    "opinion" -> newItemType = 1
                    "album" -> newItemType = 2
                }
            }
            val holder: NoticiaViewHolder = NoticiaItemViewHolder.onCreate(viewErrorItemContainer!!, newItemType, false)
            // The card is bound as position 0 with no extra arguments; super.showErrorView runs
            // whether or not the card was built.
            holder.onBind(0, cmsItem, null, null)
            viewErrorItemContainer?.addView(holder.itemView)
            viewErrorItemContainer?.visibility = View.VISIBLE
        }
        super.showErrorView()
    }

    override
    /**
     * A hit is sent on every change to visible, after the base class has updated its state.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendAnalytics()
        }
    }

    override
    fun sendAnalytics() {
        // The base hit is sent first; the app hit needs both an attached activity and an item.
        super.sendAnalytics()
        if (activity != null && cmsItem != null) {
            val signature = getAnalyticSignature()
            val tagsToAnalytic = getAnalyticTags()
            val customDimensions = HashMap<String, String>()
            // The ad dimension depends on consent: "sin publi - consent denied" when consent is
            // disabled, and "con publi" otherwise.
            customDimensions["be_page_publi"] = if (DidomiUtils.haveConsentDisabled(context)) "sin publi - consent denied" else "con publi"
            // The sections come from the section path, the title and signature pass through
            // cleanText, tags and IAB taxonomies are comma-joined, and the page type is fixed as
            // "noticia".
            Analitica.sendAnalyticPageView(
                    context,
                    getAnalyticSections().toTypedArray(),
                    cmsItem.id,
                    com.telnoto.marca.utils.Utils.cleanText(cmsItem.titulo),
                    tagsToAnalytic,
                    null,
                    "noticia",
                    cmsItem.model,
                    null,
                    null,
                    null,
                    com.telnoto.marca.utils.Utils.cleanText(signature),
                    cmsItem.iabTaxonomies?.joinToString(","),
                    false,
                    Analitica.getGalrerelUrlToTrack(cmsItem),
                    customDimensions
            )
        }
    }

    /**
     * A null tag list yields an empty string rather than null.
     */
    private fun getAnalyticTags(): String = cmsItem.tags?.joinToString(",") ?: ""

    /**
     * A null list of firmas yields an empty string.
     */
    private fun getAnalyticSignature(): String = cmsItem.firmas?.joinToString(",") ?: ""

    /**
     * The section id is split on "/", so "futbol/primera" gives ["futbol", "primera"]; a null or
     * empty id gives an empty list.
     */
    private fun getAnalyticSections(): List<String> {
        val sections = ArrayList<String>()
        val sectionId = cmsItem.sectionId
        if (sectionId != null && !sectionId.isEmpty()) {
            sections.addAll(sectionId.split("/"))
        }
        return sections
    }

    /**
     * This custom tabs service action is used when looking for a browser that can show custom
     * tabs.
     */
    override fun getCustomAction(): String? = "android.support.customtabs.action.CustomTabsService"

    override
    /**
     * This fallback ignores uri and picks the URL itself: cmsItemURL, or linkRedireccion when that
     * is empty. It opens it with the app's helper.
     */
    fun openUri(activity: Activity, uri: Uri) {
        val urlToOpen = if (TextUtils.isEmpty(cmsItemURL) && cmsItem != null) cmsItem!!.linkRedireccion else cmsItemURL
        com.telnoto.marca.utils.Utils.openOnChromeCustomTab(this.activity as Activity?, urlToOpen)
    }

    override
    fun refreshDataChildren() {
        // After the base refresh, initCMSItem sets up the item again from the refreshed data.
        super.refreshDataChildren()
        initCMSItem()
    }

    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_redireccion
    }

    override
    /**
     * Left empty, so a refresh request has no effect in this fragment.
     */
    fun onRefresh() {
    }

    companion object {

        /**
         * The arguments are packed by the base class's bundle helper, so the base fragment reads
         * them back under its own keys.
         */
        fun newInstance(cmsItem: CMSItem?, noticiaUrl: String?, nextTitle: String?,
                        previousTitle: String?, autoLoad: Boolean, idSection: String?, from: String?): RedireccionDetailFragment {
            val fragment = RedireccionDetailFragment()
            fragment.arguments = com.ue.projects.framework.uecoreeditorial.noticias.RedireccionDetailFragment.getBundleArgs(cmsItem, noticiaUrl, nextTitle, previousTitle, autoLoad, idSection, from);
            return fragment
        }
    }
}
