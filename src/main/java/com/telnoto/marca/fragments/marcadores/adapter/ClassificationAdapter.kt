/*
 * Generic base adapter that shares ad slot handling across the results lists. Each slot view is
 * hidden when there is no sticky manager or when its ad unit is the sticky one. Otherwise the slot
 * is sized and loaded through AdHelper. Pause and resume act on the banner view found inside the
 * slot. The holder factories return null here, so subclasses must override them to show any items.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter

abstract class ClassificationAdapter<T>(val mContext: Context, val mStickyManager: IStickyManager?, objects: List<T>,
                                        holes: List<UEAdItem>, itemClass: Class<T>, huecoClass: Class<UEAdItem>, positions: Array<Int?>) :
    SectionablePublicidadRecyclerAdapter<T, UEAdItem>(mContext, objects, holes, itemClass, huecoClass, *positions) {
    /**
     * Subclasses implement this by reinitialising the same adapter with new data, slots and
     * positions.
     */
    abstract fun updateList(data: List<T>, huecos: List<UEAdItem>, positions: Array<Int?>)

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return null
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: T) {}

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: T) {}

    override fun startLoadHueco(view: View, item: UEAdItem?) {
        // A null sticky manager hides the slot, which matches getHuecoView. A slot is loaded only
        // when a manager exists and does not claim the unit as sticky.
        if (mStickyManager != null && !mStickyManager.isAdUnitSticky(item)) {
            AdHelper.getInstance().startLoadDefaultHuecoList(view, item, this, false)
        } else {
            view.visibility = View.GONE
        }
    }

    override fun getHuecoView(position: Int, holder: UEAdItem?, viewGroup: ViewGroup): View {
        // Each call inflates a fresh slot view with no parent.
        val view = View.inflate(mContext, R.layout.dfp_roba_list_item, null)
        if (mStickyManager == null || mStickyManager.isAdUnitSticky(holder)) {
            view.visibility = View.GONE
        } else {
            // The view's maximum size is set from the ad item only for slots that will actually be
            // shown.
            AdHelper.getInstance().setMaxSize(holder, view)
        }
        return view
    }

    override fun isHuecoLoaded(hueco: View?, item: UEAdItem?): Boolean {
        // Always reports the slot as not loaded.
        return false
    }

    override fun pauseHueco(view: View) {
        // Obtenemos el bannerview que contiene el hueco
        val uebannerView = view.findViewById<UEBannerView>(R.id.bannerview)
        // Pausamos el hueco
        uebannerView?.pause()
    }

    override fun resumeHueco(view: View) {
        val uebannerView = view.findViewById<UEBannerView>(R.id.bannerview)
        // Reanudamos el hueco
        uebannerView?.resume()
    }

    /**
     * Ad slots never ask the adapter for a refresh.
     */
    override fun hasToRefresh(item: UEAdItem?): Boolean {
        return false
    }

    override fun reloadHueco(hueco: ViewGroup?, huecoHolder: UEAdItem?) {}

    /**
     * By default each item is reported as a different section from its predecessor.
     */
    override fun isTheSameSection(previous: T?, current: T?): Boolean {
        return false
    }
}
