/*
 * RecyclerView holder that shows a TaboolaWidget configured from a TaboolaCMSItem cell. A static
 * factory inflates the cell layout and builds the holder. Binding then copies the cell's
 * publisher, page and placement settings into the widget, using the subscriber or non-subscriber
 * pair, and starts the fetch. The fetch's events go through a wrapper listener that hides the
 * progress view and forwards to an optional outer listener. recycleHolder resets the widget so a
 * reused holder does not keep the previous content.
 */
package com.telnoto.marca.taboola;

import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.TaboolaEventListener;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class TaboolaCMSItemViewHolder extends UEViewHolder {

    private TaboolaWidget mTaboolaWidget;
    private View mProgress;

    /**
     * Either view may be null if the inflated layout lacks its id, which is why the widget is
     * null-checked before use.
     */
    private TaboolaCMSItemViewHolder(View itemView) {
        super(itemView);
        mTaboolaWidget = itemView.findViewById(R.id.taboola_view);
        mProgress = itemView.findViewById(R.id.taboola_progressbar);
        this.setAdColumn(true);
    }


    /**
     * Returns null instead of throwing when inflation fails, so the caller has to handle a null
     * holder.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderTaboolaCMSItem(ViewGroup parent) {

        try {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.noticia_detail_taboola_cell, parent, false);

            return new TaboolaCMSItemViewHolder(view);
        }catch (InflateException e) {
            return null;
        }
    }

    @Override
    public void recycleHolder() {
        // Clears the widget's loaded state before the holder is reused for another position.
        if(mTaboolaWidget!=null) mTaboolaWidget.reset();
    }

    /**
     * pCell must be a TaboolaCMSItem or null; any other CMSCell type fails the cast with a
     * ClassCastException.
     */
    public void onBindViewHolderTaboolaCMSItems(final CMSCell pCell, boolean mIsSubscriber, TaboolaEventListener taboolaEventListener) {
        TaboolaCMSItem mTaboolaCMSItem = (TaboolaCMSItem) pCell;
        if(mTaboolaWidget!=null) {
            // A missing publisher hides the whole row rather than leaving an empty gap.
            if (mTaboolaCMSItem != null && mTaboolaCMSItem.getmPublisher()!=null) {
                itemView.setVisibility(View.VISIBLE);

                // Subscribers get the _suscriptor mode and placement; publisher, page URL and page
                // type are shared by both branches.
                if(mIsSubscriber){
                    mTaboolaWidget.setPublisher(mTaboolaCMSItem.getmPublisher())
                            .setMode(mTaboolaCMSItem.getmMode_suscriptor())
                            .setPlacement(mTaboolaCMSItem.getmPlacement_suscriptor())
                            .setPageUrl(mTaboolaCMSItem.getmPageUrl())
                            .setPageType(mTaboolaCMSItem.getmPageType());
                }else {
                    mTaboolaWidget.setPublisher(mTaboolaCMSItem.getmPublisher())
                            .setMode(mTaboolaCMSItem.getmMode())
                            .setPlacement(mTaboolaCMSItem.getmPlacement())
                            .setPageUrl(mTaboolaCMSItem.getmPageUrl())
                            .setPageType(mTaboolaCMSItem.getmPageType());
                }

                // The zoom is a percentage: if getTextSizeMod converts to 12 pixels, the widget
                // text is set to 112.
                if(hasToResizeTextSize()){
                    mTaboolaWidget.setTextZoom(100 +
                            Utils.spToPx(itemView.getContext(),getTextSizeMod()));
                }

                // The wrapper listener is installed right after the fetch starts, on every bind.
                mTaboolaWidget.fetchContent();
                mTaboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public boolean taboolaViewItemClickHandler(String pClickURL, boolean pIsOrganic) {

                        // Without an outer listener, clicks report false, meaning not handled
                        // here.
                        if(taboolaEventListener!=null) {
                            return taboolaEventListener.taboolaViewItemClickHandler(pClickURL, pIsOrganic);
                        }else return false;
                    }

                    @Override
                    public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int pHeightInPixels) {
                        // Each resize callback hides the progress view, so it disappears once
                        // content gives the widget a height.
                        mProgress.setVisibility(View.GONE);

                        if(taboolaEventListener!=null) {
                            taboolaEventListener.taboolaViewResizeHandler(taboolaWidget, pHeightInPixels);
                        }
                    }
                });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This cell is never preloaded.
     */
    @Override
    public boolean hasToPreload() {return false;}
}
