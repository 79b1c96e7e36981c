/*
 * Supplies a base RecyclerView adapter for result lists that mix typed items with ad slots,
 * handing both to SectionablePublicidadRecyclerAdapter. Each constructor forwards its data to the
 * matching superclass constructor and then stores the context and sticky manager, which the slot
 * methods read later. An ad slot is shown only when a sticky manager is present and reports the
 * slot's ad unit as not sticky. Otherwise the slot view is set to GONE. Section and item hooks
 * return defaults (one section, null holders), so a subclass has to supply its own holders and
 * binding.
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

abstract class ResultAdapter<T> : SectionablePublicidadRecyclerAdapter<T, UEAdItem> {

    /**
     * Used to inflate each ad slot view; assigned in every constructor.
     */
    var mContext: Context

    /**
     * When null, every ad slot is hidden, both in getHuecoView and in startLoadHueco.
     */
    var mStickyManager: IStickyManager? = null


    constructor(
        context: Context, stickyManager: IStickyManager?,
        objects: List<T>, holes: List<UEAdItem>, itemClass: Class<T>,
        huecoClass: Class<UEAdItem>, positions: Array<Int?>
    ) : super(context, objects, holes, itemClass, huecoClass, *positions) {
        mContext = context
        mStickyManager = stickyManager
    }

    constructor(
        context: Context, stickyManager: IStickyManager?, holes: List<UEAdItem>,
        itemClass: Class<T>, huecoClass: Class<UEAdItem>, positions: Array<Int>
    ) : super(context, holes, itemClass, huecoClass, *positions) {
        mContext = context
        mStickyManager = stickyManager
    }

    constructor(context: Context, stickyManager: IStickyManager?, objects: List<T>, itemClass: Class<T>, huecoClass: Class<UEAdItem>) :
            super(context, objects, itemClass, huecoClass) {
        mContext = context
        mStickyManager = stickyManager
    }

    constructor(context: Context, stickyManager: IStickyManager?, itemClass: Class<T>, huecoClass: Class<UEAdItem>) : super(context, itemClass, huecoClass) {
        mContext = context
        mStickyManager = stickyManager
    }

    override fun getHuecoView(position: Int, huecoItem: UEAdItem?, viewGroup: ViewGroup): View {
        val v = View.inflate(mContext, R.layout.dfp_roba_list_item, null)
        // A sticky ad unit, or a missing sticky manager, leaves this slot as a GONE view with no
        // size applied.
        if (mStickyManager != null && !mStickyManager!!.isAdUnitSticky(huecoItem)) {

            AdHelper.getInstance().setMaxSize(huecoItem, v)
        } else {
            v.visibility = View.GONE
        }
        return v
    }

    override fun isHuecoLoaded(v: View?, huecoItem: UEAdItem?): Boolean {
        // Returns false for every slot, whatever the view holds.
        return false
    }

    override fun hasToRefresh(huecoItem: UEAdItem?): Boolean {
        return false
    }

    override fun resumeHueco(v: View) {
        // The lookup is nullable, so a slot view without a bannerview child is skipped instead of
        // failing; pauseHueco below works the same way.
        val banner = v.findViewById<View>(R.id.bannerview) as UEBannerView?
        banner?.resume()
    }

    override fun pauseHueco(v: View) {
        val banner = v.findViewById<View>(R.id.bannerview) as UEBannerView?
        banner?.pause()
    }

    override fun reloadHueco(viewGroup: ViewGroup?, huecoItem: UEAdItem?) {}

    /**
     * By default every pair of items counts as one section.
     */
    override fun isTheSameSection(previous: T?, current: T): Boolean = true

    /**
     * Both holder factories return null here, and the binders do nothing, so a subclass that shows
     * items must override them.
     */
    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? = null

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? = null

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, section: T) {}

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: T) {}

    override fun startLoadHueco(v: View, huecoItem: UEAdItem?) {
        if (mStickyManager != null && !mStickyManager!!.isAdUnitSticky(huecoItem)) {
            // Uses the same sticky check as getHuecoView, so a slot hidden there is not loaded
            // here either, and this adapter is passed along to AdHelper.
            AdHelper.getInstance().startLoadDefaultHuecoList(v, huecoItem, this, false)
        } else {
            v.visibility = View.GONE
        }
    }

}
