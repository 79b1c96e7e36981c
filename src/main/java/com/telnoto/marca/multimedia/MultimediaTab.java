/*
 * Gives the images and videos section the same outer-tab behaviour as the motor section. On first
 * selection it builds the nested bar through MultimediaTabHostProvider, passing its background
 * resource, then adds it under this tab's view, selects the first sub-tab and binds the
 * information button. The button sends the two visibility flags to ConfigureNavBarActivity. The
 * returned flags are saved to shared preferences, and the launcher activity is restarted so the
 * bar is rebuilt with them.
 */
package com.telnoto.marca.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.ConfigureNavBarActivity;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

import java.util.ArrayList;

public class MultimediaTab extends Tab {

    private boolean isDataLoaded;
    /**
     * Copied to the provider before createTabHost, so a change made after the first selection has
     * no effect.
     */
    public int backgroundResourceId = R.drawable.pickerhorizontal_bg;

    /**
     * Differs from the motor tab's code, so each tab can recognise its own result.
     */
    private static int CONFIGURE_MULTIMEDIA_NAV_BAR = 1115;

    public MultimediaTab(Activity context, String tabTag) {
        super(context, tabTag);
    }

    public boolean onSelect() {

        Marca app = (Marca)context.getApplicationContext();
        app.setTabToRenderOnCreate(tabTag);

        // Repeat selections only show the promo, and only when promoURL is set.
        if (isDataLoaded) {
            if (promoURL != null) {
                app.showPromo(promoURL);
            }
        } else {

            MultimediaTabHostProvider tabHostProvider = new MultimediaTabHostProvider(context);
            tabHostProvider.backgroundResourceId = this.backgroundResourceId;
            tabHostProvider.createTabHost();

            TabHost tabHost = tabHostProvider.getTabHost();

            TableLayout view = (TableLayout)tabView;
            view.addView(tabHost.render());

            // The null check guards against there being no tab at index 0.
            final Tab tab = tabHost.getTab(0);
            if (tab != null) {
                tab.select();
                // The scroll is posted 100 ms later on this thread's handler, so it runs after
                // this method has returned.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                            public void run() {
                                tab.parentTabHost.scrollToTab(tab, false);
                            }
                        }, 100
                );
            }

            bindControls();

            isDataLoaded = true;
        }

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CONFIGURE_MULTIMEDIA_NAV_BAR) {

            // Flags absent from the returned extras default to true, keeping that sub-tab visible.
            Bundle config = data.getExtras();

            int mode = Activity.MODE_PRIVATE;
            SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", mode);

            SharedPreferences.Editor editor = mySharedPreferences.edit();

            editor.putBoolean(MultimediaTabHostProvider.MULTIMEDIA_IMAGES_ID, config.getBoolean(MultimediaTabHostProvider.MULTIMEDIA_IMAGES_ID, true));
            editor.putBoolean(MultimediaTabHostProvider.MULTIMEDIA_VIDEOS_ID, config.getBoolean(MultimediaTabHostProvider.MULTIMEDIA_VIDEOS_ID, true));

            // commit writes synchronously, so the flags are stored before the relaunch below.
            editor.commit();

            // Relaunching the launcher makes a new provider build the bar from the saved flags.
            Intent mainIntent = new Intent(context, MarcaTabWidgetLauncher.class);
            context.finish();
            context.startActivity(mainIntent);
        }
    }

    private void bindControls() {

        ImageButton info = (ImageButton)context.findViewById(R.id.information);

        // A missing information button is tolerated here: no listener is attached, and the bar
        // cannot be configured from this tab.
        if (info != null) {
            info.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            launchNavBarConfiguration();
                        }
                    }
            );
        }
    }

    /**
     * Builds two four-integer lists: title resource, 0, visibility as 1 or 0, and position. Each
     * position is config.size() read before that list is put, so images gets 0 and videos gets 1.
     */
    private void launchNavBarConfiguration() {

        Intent mainIntent = new Intent(context, ConfigureNavBarActivity.class);

        boolean renderImages = true;
        boolean renderVideos = true;

        int mode = Activity.MODE_PRIVATE;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", mode);

        if (mySharedPreferences != null) {
            renderImages = mySharedPreferences.getBoolean(MultimediaTabHostProvider.MULTIMEDIA_IMAGES_ID, true);
            renderVideos = mySharedPreferences.getBoolean(MultimediaTabHostProvider.MULTIMEDIA_VIDEOS_ID, true);
        }

        Bundle config = new Bundle();
        ArrayList<Integer> imagesArgs = new ArrayList<Integer>();
        imagesArgs.add(new Integer(R.string.imagesTabText));
        imagesArgs.add(new Integer(0));
        imagesArgs.add(new Integer(renderImages ? 1 : 0));
        imagesArgs.add(new Integer(config.size()));
        config.putIntegerArrayList(MultimediaTabHostProvider.MULTIMEDIA_IMAGES_ID, imagesArgs);

        ArrayList<Integer> videosArgs = new ArrayList<Integer>();
        videosArgs.add(new Integer(R.string.videosTabText));
        videosArgs.add(new Integer(0));
        videosArgs.add(new Integer(renderVideos ? 1 : 0));
        videosArgs.add(new Integer(config.size()));
        config.putIntegerArrayList(MultimediaTabHostProvider.MULTIMEDIA_VIDEOS_ID, videosArgs);

        mainIntent.putExtras(config);

        // The request code routes the answer back to onActivityResult above.
        context.startActivityForResult(mainIntent, CONFIGURE_MULTIMEDIA_NAV_BAR);
    }
}
