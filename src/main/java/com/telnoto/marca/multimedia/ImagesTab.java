/*
 * Shows an RSS feed of images as a grid of thumbnails; tapping one opens the full entry.
 * updateData rebuilds the grid from m_dataset, fitting as many 75-pixel cells per row as the
 * screen width allows, and stamps the update time. loadUI runs it, sends the stats request, shows
 * any promo and marks the UI loaded. Each cell is an ImageListItem that shows a placeholder,
 * downloads its thumbnail once on a background thread, then posts back to display it. A cell's
 * imgIndex ties it to its entry in m_dataset, which is read again on click.
 */
package com.telnoto.marca.multimedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.NewsDetailActivity;
import com.telnoto.marca.rss.RSSTab;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ImagesTab extends RSSTab {

    protected final static int DELAY_LOAD_UI = 300;

    /**
     * Side of each cell in pixels. It sets the cell's layout size and, with the padding, how many
     * cells fit in a row.
     */
    private final static int IMAGE_SIZE = 75;
    private final static int IMAGE_PADDING = 5;

    /**
     * Replaced on each updateData call with the cells of the grid just built.
     */
    private ArrayList<ImageListItem> m_list;

    public ImagesTab(Activity context, String tabTag) {
        super(context, tabTag);
    }

    protected void updateData() {

        // The screen width in pixels drives the column count below.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        if (m_dataset != null) {

            TextView updateDateView = (TextView)tabView.findViewById(R.id.updateDateText);

            m_list = new ArrayList<ImageListItem>();
            TableLayout imageTable = (TableLayout)tabView.findViewById(R.id.imgTable);
            // Old rows are removed first so repeated updates do not stack grids.
            imageTable.removeAllViews();

            Bundle item;
            int size = m_dataset.size();

            LinearLayout row = new LinearLayout(context);
            TableLayout.LayoutParams lParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(IMAGE_SIZE,
                    IMAGE_SIZE);

            row.setLayoutParams(lParams);
            row.setGravity(Gravity.CENTER);

            // Example: a width of 480 pixels gives 480 / (75 + 5) = 6 cells per row.
            int numCells = width / (IMAGE_SIZE + IMAGE_PADDING);

            for (int i = 0; i < size; i++) {
                // Null entries are skipped but still use up an index, so row breaks follow dataset
                // positions rather than counts of shown items.
                item = (Bundle)m_dataset.get(i);

                if (item != null) {

                    ImageListItem listItem = new ImageListItem(context);

                    String title = item.getString("title");
                    String mediaTitle = item.getString("media:title");
                    String thumbnail = item.getString("thumbnail");
                    String image = item.getString("content");

                    // Empty or missing fields keep the cell's empty-string defaults.
                    if (title != null && !title.equals("")) {
                        listItem.rssListItemText = title;
                    }

                    if (mediaTitle != null && !mediaTitle.equals("")) {
                        listItem.rssListItemTitle = mediaTitle.toUpperCase();
                    }

                    if (thumbnail != null && !thumbnail.equals("")) {
                        listItem.rssListItemThumbnailURL = thumbnail;
                    }

                    if (image != null && !image.equals("")) {
                        listItem.rssListItemImageURL = image;
                    }

                    // A new row is created and added to the table whenever the index is a multiple
                    // of numCells. With 6 per row, indexes 0, 6 and 12 start rows and get only top
                    // padding; the others also get right padding.
                    if (i % numCells == 0) {
                        listItem.setPadding(0, IMAGE_PADDING, 0, 0);
                        row = new LinearLayout(context);
                        row.setLayoutParams(lParams);
                        row.setGravity(Gravity.CENTER);
                        imageTable.addView(row);
                    } else {
                        listItem.setPadding(0, IMAGE_PADDING, IMAGE_PADDING, 0);
                    }

                    listItem.setLayoutParams(imgParams);
                    // Kept so the click handler can fetch the matching Bundle from m_dataset.
                    listItem.imgIndex = i;

                    row.addView(listItem);
                    // Called after the cell is in its row; it shows the placeholder and starts the
                    // thumbnail download.
                    listItem.setBitmapToImageView();

                    m_list.add(listItem);
                }
            }

            if (updateDateView != null) {

                // Uses the default locale. The time shown is when the grid was rebuilt, not a time
                // taken from the feed.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
                updateDateView.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));
            }
        }
    }

    /**
     * Builds the grid first, then sends the stats request with this tab's statsUri, then shows the
     * promo, and only then sets isUILoaded.
     */
    protected void loadUI() {
        updateData();

        statsRequest(this.statsUri);

        if (promoURL != null) {
            Marca app = (Marca)context.getApplicationContext();
            app.showPromo(promoURL);
        }

        isUILoaded = true;
    }

    /**
     * An inner, non-static class, so the click handler can read the enclosing tab's m_dataset.
     */
    public class ImageListItem extends ImageView {
        public String rssListItemTitle = "";
        public String rssListItemText = "";
        public String rssListItemThumbnailURL = "";
        public String rssListItemImageURL = "";
        public Bitmap rssListItemImage;
        /**
         * Written by the download thread and read by setBitmapToImageView after the handler post.
         */
        public Bitmap rssListItemThumbNail;
        public int imgIndex;

        private Context context;
        /**
         * Bound to the thread that constructs the cell; runnables posted to it run on that thread.
         */
        private Handler handler = new Handler();
        /**
         * Set before the download starts and never reset, so each cell starts at most one download
         * over its lifetime.
         */
        private boolean isLoading = false;

        /**
         * Runs on a worker thread. A malformed URL ends it after logging, with the cell left on
         * its placeholder.
         */
        private Runnable loadBackgroundImg = new Runnable() {

            public void run() {

                URL thumbnailUrl = null;

                try {
                    thumbnailUrl = new URL(rssListItemThumbnailURL);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    return;
                }

                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    conn = (HttpURLConnection)thumbnailUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();

                    // decodeStream returns null for data it cannot decode; the refresh below then
                    // still shows only the placeholder.
                    rssListItemThumbNail = BitmapFactory.decodeStream(is);

                    // The view is touched only through the handler's thread, never from this
                    // worker.
                    handler.post(doUpdateGUI);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are released whether the download succeeded or
                    // threw.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };

        private Runnable doUpdateGUI = new Runnable() {

            public void run() {
                setBitmapToImageView();
            }
        };

        public ImageListItem(Context context) {
            super(context);

            this.context = context;

            setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            onClickItem();
                        }
                    }
            );
        }

        /**
         * Opens the detail screen with the whole feed entry, looked up by imgIndex, as the
         * data_news extra.
         */
        private void onClickItem() {
            Intent mainIntent = new Intent(context, NewsDetailActivity.class);
            Bundle news = (Bundle)m_dataset.get(imgIndex);

            mainIntent.putExtra("data_news", news);

            context.startActivity(mainIntent);
        }

        public void setBitmapToImageView() {
            // The placeholder is set on every call. It stays when there is no thumbnail URL, while
            // the download runs, or when the download produced no bitmap.
            setImageResource(R.drawable.noimagen);

            if (rssListItemThumbnailURL != null && !rssListItemThumbnailURL.equals("")) {

                // After a successful download, doUpdateGUI calls this method again and this branch
                // shows the bitmap.
                if (rssListItemThumbNail != null) {
                    setImageBitmap(rssListItemThumbNail);
                } else if (!this.isLoading) {
                    // Si todavía no se ha descargado lo hago de forma
                    // asíncrona
                    this.isLoading = true;
                    Thread thread = new Thread(null, loadBackgroundImg, "loadBgImg");
                    thread.start();
                }
            }
        }
    }
}
