/*
 * Shows a list of latest-news CMS items with a single row layout and decides where this list's ad
 * slots go. When the base list asks for ad positions, getHuecosPositions reads them from AdHelper
 * for the menu item's ad model. It passes a "banner" slot that has no list position to
 * prepareBannerPosition and clears positions past the end of the list. prepareBannerPosition shows
 * that banner through the sticky manager when the manager is initialized, hiding the top banner
 * layout. Otherwise it sizes the banner to that layout, which onViewCreated looks up.
 * fragmentIsVisibleToUser loads the sticky later if it was not loaded while hidden.
 */
package com.telnoto.marca.fragments.portadillas

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.holders.portadillas.ult_hora.UltHoraItemViewHolder
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.widgets.home.MCDividerItemDecoration
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class UltHoraFragment : PortadillaListFragment() {
    private var mBannerLay: ViewGroup? = null
    private var mUeAdItem: UEAdItem? = null

    override fun getLayoutToLoad(): Int = R.layout.fragment_ultimahora

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.mBannerLay = view.findViewById(R.id.banner_layout_top)

        if (!AdHelper.isDFPStructureAvailable()) {
            mBannerLay?.visibility = View.GONE
        }

    }

    /**
     * huecosList is read by the same index as the positions, so the two are expected to line up
     * slot for slot. Example with 10 items, positions [3, -1, 15] and slot 1 having id "banner":
     * slot 1 goes to prepareBannerPosition, 15 becomes -1, and the result is [3, -1, -1]. A
     * position of exactly 10 is kept, since the check is a strict greater-than.
     */
    override fun getHuecosPositions(): Array<Int> {
        val adsPositionsByModel =
                AdHelper.getInstance().getAdsPositionsByModel(menuItem.id, menuItem.adModel)
        if (adsPositionsByModel != null) {
            val size = cmsList.size()
            val huecosList = huecosList
            for (i in adsPositionsByModel.indices) {
                // A -1 position means the slot has no place inside the list, so only such a slot
                // with id "banner" is shown outside it.
                if (adsPositionsByModel[i] != null && adsPositionsByModel[i] == -1 && TextUtils.equals(huecosList[i].id, "banner")) {
                    prepareBannerPosition(huecosList[i])
                }
                if (adsPositionsByModel[i]!! > size) {
                    adsPositionsByModel[i] = -1
                }
            }
        }
        return adsPositionsByModel!!
    }

    override fun getItemDecorator(): RecyclerView.ItemDecoration? {
        return MCDividerItemDecoration(context,
                DividerItemDecoration.VERTICAL, colorDividerResource, dividerHeight)
    }

    /**
     * Every item gets the same type, matching the count of 1 returned by getViewTypeCount.
     */
    override fun getItemViewTypeCustomization(cmsItem: CMSItem, position: Int): Int {
        return TYPE_ULT_HORA
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UltHoraItemViewHolder.onCreate(viewGroup)
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, cmsItem: CMSItem) {
        // Native video items get a listener built at bind time that captures the video id taken
        // from linkRedireccion. Tapping the item opens the video player instead of the article.
        // All other items use the fragment itself as listener.
        if (Utils.isNativeVideo(cmsItem)) {
            val video = MultimediaVideo()
            video.id = Utils.getNativeVideoId(cmsItem.linkRedireccion)

            (viewHolder as UltHoraItemViewHolder).onBind(position, cmsItem, object : UECMSListInteractionListener {
                override fun onNewsClick(i: Int, item: CMSItem?, itemView: View?) {
                    Utils.launchVideoActivity(context, video, cmsItem.titulo, cmsItem.sectionId,
                            "", cmsItem.link)
                }

                override fun onFlexWidgetItemClick(url: String?, tag: String?) {
                    if (activity != null) {
                        // The getter is copied to a local, so the null check covers the same value
                        // that is passed to the Intent and to startActivity.
                        val activity = activity

                        if (activity != null) {
                            val bundle = Bundle()
                            bundle.putString("arg_url_cms_item", url)

                            val openSingle = Intent(activity, CMSSingleDetailActivity::class.java)
                            openSingle.putExtras(bundle)
                            ActivityCompat.startActivity(activity, openSingle, null)
                        }
                    }
                }
            })
        } else {
            (viewHolder as UltHoraItemViewHolder).onBind(position, cmsItem, this)
        }
    }

    override fun getViewTypeCount(): Int = 1

    override fun getColorDividerResource(): Int {
        return R.color.gray_3
    }

    /**
     * With reloadAdsWhenVisibilityChanges returning false, the slot is handed to the sticky
     * manager only while the sticky is not yet loaded, so a loaded sticky is not replaced. The top
     * banner layout is hidden on the sticky path in either case, because the ad is shown as the
     * sticky instead.
     */
    private fun prepareBannerPosition(ueAdItem: UEAdItem) {
        mUeAdItem = ueAdItem

        if (stickyManager != null && stickyManager.isStickyInitialized) {

            if (reloadAdsWhenVisibilityChanges() || !stickyManager.isStickyLoaded) {
                stickyManager.setHuecoSticky(ueAdItem)

                // Si estamos visibles, cargamos el sticky

                if (userVisibleHint) {

                    stickyManager.loadSticky()

                }

            }

            mBannerLay?.visibility = View.GONE

        } else if (mBannerLay != null) {
            loadBanner()
            AdHelper.getInstance().setMaxSize(ueAdItem, mBannerLay as View)
        }

    }

    /**
     * Returning false keeps prepareBannerPosition from resetting an already loaded sticky.
     */
    override fun reloadAdsWhenVisibilityChanges(): Boolean {
        return false
    }

    override fun doPreviousAdsLoad() {

    }

    private fun loadBanner() {

    }

    override fun sendAnalytics() {
        super.sendAnalytics()

        // The value is true also when mCMSList is null, so the GfK impression is tracked whenever
        // no section id is known.
        val defSectionId = mCMSList?.idSeccion.isNullOrEmpty()
        if (defSectionId) {
            val analyticInterface = UECoreManager.getInstance().analyticInterface
            analyticInterface?.trackGfkImpression("ultima_hora")
        }
    }

    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        // This covers the case where prepareBannerPosition set the sticky slot while
        // userVisibleHint was false and so skipped loading.
        if (stickyManager != null && stickyManager.isStickyInitialized) {

            if (!stickyManager.isStickyLoaded) {
                stickyManager.loadSticky()
            }

        } else {
            loadBanner()
        }
    }

    companion object {
        const val TYPE_ULT_HORA = 0

        /**
         * The content type is always "home". autoload is stored under "arg_auto_load" for the base
         * list to read.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem, autoload: Boolean): UltHoraFragment {
            val bundle = Bundle()

            bundle.putParcelable("arg_menu_item", menuItem)
            bundle.putString("ARG_CONTENT_TYPE", "home")
            bundle.putBoolean("arg_auto_load", autoload)

            val fragment = UltHoraFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
