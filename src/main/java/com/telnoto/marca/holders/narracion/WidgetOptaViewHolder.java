/*
 * Shows a collapsible row with an embedded web widget and a link to odds. The constructor sizes
 * the web view, and onBind configures it and wires three click targets. The widget URL is loaded
 * only when the user expands the row. mBoundUrl ties the expanded or collapsed state to the widget
 * currently bound.
 */
package com.telnoto.marca.holders.narracion;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.directos.WidgetOpta;
import com.telnoto.marca.stats.FabricEvent;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

public class WidgetOptaViewHolder extends UEViewHolder {

    private View mWidgetOptaContainer;
    private WebView mWebView;
    private View mExpandCollapse;
    private ImageView mIconExpColl;
    private View mMarcaApuestasView;
    private View progressBar;
    /**
     * Starts null, so the first bind always counts as a new widget and collapses the row.
     */
    private String mBoundUrl;

    private WidgetOptaViewHolder(View itemView) {
        super(itemView);
        this.mWebView = (WebView) itemView.findViewById(R.id.widget_opta_wv);
        this.mWidgetOptaContainer = itemView.findViewById(R.id.widget_opta_layout);
        this.mExpandCollapse = itemView.findViewById(R.id.widget_opta_expand_collapse_view);
        this.mMarcaApuestasView = itemView.findViewById(R.id.marca_apuestas_link_view);
        this.progressBar = itemView.findViewById(R.id.progress_view);
        this.mIconExpColl = (ImageView) itemView.findViewById(R.id.icono_expand_collapse);

        // The context must be an Activity, since the display size is read from its window manager.
        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The height is the width times 16/9, a portrait box, so a 1080-pixel-wide display gives
        // 1920 pixels; FrameLayout params assume the web view sits in a FrameLayout.
        int height = (int) ((float) width * ((float)16 / (float)9));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mWebView.setLayoutParams(layoutParams);
    }

    public static WidgetOptaViewHolder onCreate(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_opta_view_item, parent, false);
        return new WidgetOptaViewHolder(itemView);
    }


    public void onBind(final WidgetOpta widget) {
        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }

        // These settings are applied on every bind, including rebinds of the same widget.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollContainer(false);

        Utils.removeExtraSessionData(mWebView);

        // A new client on each bind shows the progress view when navigation starts inside the web
        // view and hides it when a page finishes. Both overloads call super, which leaves the load
        // to the web view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressBar.setVisibility(View.VISIBLE);

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                progressBar.setVisibility(View.VISIBLE);

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Opens the odds URL after Utils.changeChannelUrl adjusts it; an empty or null odds URL
        // makes the tap do nothing.
        mMarcaApuestasView.setOnClickListener(v -> {
            if (getContext() != null && !TextUtils.isEmpty(widget.getUrlCuotas())){
                Utils.openOnWeb((Activity)getContext(), mMarcaApuestasView, Utils.changeChannelUrl(widget.getUrlCuotas(), false));
            }
        });
        // A holder bound to another widget starts collapsed; a rebind of the same widget, as
        // after a refresh of the narration, keeps the state the user chose.
        if (!TextUtils.equals(mBoundUrl, widget.getUrl())) {
            mBoundUrl = widget.getUrl();
            mWidgetOptaContainer.setVisibility(View.GONE);
            mIconExpColl.setImageResource(R.drawable.ic_ed_arrow_down);
        }
        mExpandCollapse.setOnClickListener(v -> {
            // The state is read from the container's visibility rather than from a field, so it
            // matches whatever the bind step left.
            boolean isExpanded = mWidgetOptaContainer.getVisibility()==View.VISIBLE;
            if (isExpanded){
                StatsTracker.trackFabricEventName(mWebView.getContext(), FabricEvent.WIDGET_OPTA_CLOSE);
                mWidgetOptaContainer.setVisibility(View.GONE);
                mIconExpColl.setImageResource(R.drawable.ic_ed_arrow_down);
            }else {
                StatsTracker.trackFabricEventName(mWebView.getContext(), FabricEvent.WIDGET_OPTA_OPEN);
                mWidgetOptaContainer.setVisibility(View.VISIBLE);
                mIconExpColl.setImageResource(R.drawable.ic_arrow_up);
                progressBar.setVisibility(View.VISIBLE);
                // The URL is loaded on every expand, not at bind, and the progress view shown just
                // before stays visible until onPageFinished hides it.
                mWebView.loadUrl(widget.getUrl());

            }
        });
    }



    @Override
    public boolean hasToPreload() {
        return false;
    }

    @Override
    public void recycleHolder() {

    }


}
