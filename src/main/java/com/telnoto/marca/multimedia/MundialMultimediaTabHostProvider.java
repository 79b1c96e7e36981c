/*
 * A variant of the multimedia tab host used by the mundial tab. It keeps the same strip style and
 * the same image tab, but the video tab uses a fixed feed address. Both tabs carry a stats key and
 * are always added, with no preference check. createTabHost must run before getTabHost returns a
 * host.
 */
package com.telnoto.marca.multimedia;

import android.app.Activity;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

public class MundialMultimediaTabHostProvider extends TabHostProvider {

    private TabHost tabHost;
    public static String MULTIMEDIA_IMAGES_ID = "MULTIMEDIA_IMAGES";
    public static String MULTIMEDIA_VIDEOS_ID = "MULTIMEDIA_VIDEOS";
    /**
     * The owning tab copies its own value in here before it calls createTabHost.
     */
    public int backgroundResourceId = R.drawable.pickerhorizontal_bg;

    public MundialMultimediaTabHostProvider(Activity context) {
        super(context);
    }

    @Override
    public TabHost getTabHost() {
        return tabHost;
    }

    @Override
    public void createTabHost() {
        tabHost = new TabHost(new TabViewConfig().context(this.context)
                .headerResourceId(this.backgroundResourceId)
                .orientation(TabHost.Orientation.TOP).enableScroll(true).tabMinHeight(45).enableAutoScroll(true)
                .glassResourceId(R.drawable.pickerhorizontal_cristal));

        Marca app = ((Marca) this.context.getApplicationContext());
        Bundle dataSet = app.getDataSet();
        
        // Create Images Tab
        String xmlUrl = "http://static.sportsnews.example/rss/fotos_del_dia.xml";
        try{
        	// When dataSet or a bundle level is missing, the NullPointerException is swallowed and
        	// the default address above is kept.
        	xmlUrl = dataSet.getBundle("multimedia").getBundle("Imágenes del día").getString("xmlUrl");
        }catch (Exception e){
        	
        }
        ImagesTab imgsTab = new ImagesTab(this.context, MULTIMEDIA_IMAGES_ID);
        imgsTab.setText(this.context.getString(R.string.imagesTabText));
        imgsTab.layoutID = R.layout.images_tab;
        imgsTab.textLayout = R.layout.top_tab_bar_textview;
        imgsTab.rssUrl = xmlUrl;
        // This is the stats key for the image tab. The video tab gets its own key.
        imgsTab.statsUri = "multimedia_fotos";

        // Create Videos Tab
        String xmlVideos = "http://static.sportsnews.example/consolamultimedia/iphone/mundial2010.xml";
        VideoRSSTab videosTab = new VideoRSSTab(this.context, MULTIMEDIA_VIDEOS_ID);
        videosTab.setText(this.context.getString(R.string.videosTabText));
        videosTab.layoutID = R.layout.rss_tab;
        videosTab.textLayout = R.layout.top_tab_bar_textview;
        videosTab.rssUrl = xmlVideos;
        videosTab.statsUri = "multimedia_videos";

        // Load ad-inside site offers
        if (app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null) {
            String adinsideUri = "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml";
            adinsideUri = String.format(adinsideUri, "ADINSIDE_MUNDIAL_SITE_ID", app.IP_ADDRESS);
            imgsTab.promoURL = adinsideUri;
            videosTab.promoURL = adinsideUri;
        }

        // Both tabs are added without condition, images first, so getTab(0) in the caller always
        // returns the image tab.
        tabHost.addTab(imgsTab);
        tabHost.addTab(videosTab);
        

    }

}
