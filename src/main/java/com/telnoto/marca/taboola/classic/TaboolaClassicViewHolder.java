/*
 * Binds a recommendations widget cell. onCreateViewHolder inflates the layout, and
 * onBindViewHolder either hides the cell or configures the widget from the TaboolaCMSItem and
 * fetches content. The progress view stays until the widget reports a size, and recycleHolder
 * resets the widget for reuse.
 */
package com.telnoto.marca.taboola.classic;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.TaboolaEventListener;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.taboola.TaboolaClassicData;

/**
 * Classic (widget) recommendations cell. Subscribers get the subscriber mode and placement.
 */
public class TaboolaClassicViewHolder extends UEViewHolder {

    private final TaboolaWidget mTaboolaWidget;
    private final View mProgress;

    /**
     * Private, so holders come only from onCreateViewHolder with the expected layout.
     */
    private TaboolaClassicViewHolder(View itemView) {
        super(itemView);
        mTaboolaWidget = itemView.findViewById(R.id.taboola_view);
        mProgress = itemView.findViewById(R.id.taboola_progressbar);
        setAdColumn(true);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_taboola_cell, parent, false);
        return new TaboolaClassicViewHolder(view);
    }

    public void onBindViewHolder(CMSCell cell, TaboolaClassicData data) {
        // A layout without the widget leaves the cell untouched.
        if (mTaboolaWidget == null) return;
        if (!(cell instanceof TaboolaCMSItem) || ((TaboolaCMSItem) cell).getPublisherID() == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        TaboolaCMSItem item = (TaboolaCMSItem) cell;
        // Null data counts as a non-subscriber.
        boolean subscriber = data != null && data.isSubscriber();
        // Night mode is read from the UI_MODE_NIGHT bits of the current configuration and passed
        // on to the placement choice.
        boolean darkMode = (itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // Shown again explicitly, because a recycled holder may have been hidden by an earlier
        // bind.
        itemView.setVisibility(View.VISIBLE);
        mTaboolaWidget.setPublisher(item.getPublisherID())
                .setMode(subscriber ? item.getModeSubscriber() : item.getMode())
                .setPlacement(item.getPlacementClassic(subscriber, darkMode))
                .setPageUrl(item.getPageUrl())
                .setPageType(item.getPageType());
        mTaboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public boolean taboolaViewItemClickHandler(String clickUrl, boolean isOrganic) {
                return false;
            }

            @Override
            public void taboolaViewResizeHandler(TaboolaWidget widget, int heightInPixels) {
                // The progress view is hidden at the first resize report and stays hidden after
                // that.
                if (mProgress != null) mProgress.setVisibility(View.GONE);
            }
        });
        // Fetching comes last, after the publisher, mode, placement, page and listener are all
        // set.
        mTaboolaWidget.fetchContent();
    }

    @Override
    public void recycleHolder() {
        if (mTaboolaWidget != null) mTaboolaWidget.reset();
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
