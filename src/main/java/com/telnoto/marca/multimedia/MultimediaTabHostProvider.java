/*
 * Builds a scrolling top tab strip that holds an image-feed tab and a video-feed tab. Each tab's
 * feed address comes from the application's data bundle when that entry exists, and from a
 * built-in default otherwise. Two shared-preference flags decide whether each tab is added, and
 * both default to shown. createTabHost must run before getTabHost, which returns null until then.
 */
package com.telnoto.marca.multimedia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

public class MultimediaTabHostProvider extends TabHostProvider {

    private TabHost tabHost;
    /**
     * This value is both the tab tag and the preference key that turns the image tab on or off.
     */
    public static String MULTIMEDIA_IMAGES_ID = "MULTIMEDIA_IMAGES";
    public static String MULTIMEDIA_VIDEOS_ID = "MULTIMEDIA_VIDEOS";
    /**
     * This field is public so a caller can swap the header drawable before createTabHost reads it.
     */
    public int backgroundResourceId = R.drawable.pickerhorizontal_bg;

    public MultimediaTabHostProvider(Activity context) {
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

        // Both tabs start as shown, so a missing preference file or key leaves them visible.
        boolean renderImages = true;
        boolean renderVideos = true;

        Marca app = ((Marca) this.context.getApplicationContext());
        Bundle dataSet = app.getDataSet();

        SharedPreferences mySharedPreferences = this.context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
        if (mySharedPreferences != null) {
        	renderImages = mySharedPreferences.getBoolean(MULTIMEDIA_IMAGES_ID, true);
        	renderVideos = mySharedPreferences.getBoolean(MULTIMEDIA_VIDEOS_ID, true);
        }
        
        // Create Images Tab
        String xmlUrl = "http://static.sportsnews.example/rss/fotos_del_dia.xml";
        try{
        	// Each level of the nested bundle lookup can be missing. When dataSet or any level is
        	// null, a NullPointerException is thrown and the empty catch swallows it, so the
        	// default address set above stays in place.
        	xmlUrl = dataSet.getBundle("multimedia").getBundle("Imágenes del día").getString("xmlUrl");
        }catch (Exception e){
        	
        }
        // The same value serves as the tag and as the preference key, so hiding the tab and
        // finding it by tag use one string.
        ImagesTab imgsTab = new ImagesTab(this.context, MULTIMEDIA_IMAGES_ID);
        imgsTab.setText(this.context.getString(R.string.imagesTabText));
        imgsTab.layoutID = R.layout.images_tab;
        imgsTab.textLayout = R.layout.top_tab_bar_textview;
        imgsTab.rssUrl = xmlUrl;

        // Create Videos Tab
        xmlUrl = "http://static.sportsnews.example/iphone/tv.xml";
        try{
        	xmlUrl = dataSet.getBundle("multimedia").getBundle("Vídeos").getString("xmlUrl");
        }catch (Exception e){
        	
        }
        VideoRSSTab videosTab = new VideoRSSTab(this.context, MULTIMEDIA_VIDEOS_ID);
        videosTab.setText(this.context.getString(R.string.videosTabText));
        videosTab.layoutID = R.layout.rss_tab;
        videosTab.textLayout = R.layout.top_tab_bar_textview;
        videosTab.rssUrl = xmlUrl;

        // Load ad-inside site offers
        if (app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null) {
            String adinsideUri = "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml";
            // The first %s takes a literal placeholder site id and the second takes the device IP.
            adinsideUri = String.format(adinsideUri, "ADINSIDE_SITE_ID", app.IP_ADDRESS);
            imgsTab.promoURL = adinsideUri;
            videosTab.promoURL = adinsideUri;
        }

        // The tabs are added in a fixed order, images then videos. If both flags are false, the
        // host ends up with no tabs.
        if (renderImages)
        	tabHost.addTab(imgsTab);
        
        if (renderVideos)
        	tabHost.addTab(videosTab);

    }

}
