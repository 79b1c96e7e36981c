/*
 * Background loader that can refresh a section's video list from a JSON feed, then returns the
 * stored list as a collection typed VIDEOLIST. In load mode 0 it queues removal of the section's
 * VIDEONEWS rows, parses the feed with Gson into TopVideos and passes both to DBManager. Any other
 * mode only reads what is already stored.
 */
package com.telnoto.marca.loader.news;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.model.news.TopVideos;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VideoNewsLoader extends GenericLoader<MarcaBaseObject> {
    private String mUrl, mSectionId;
    /**
     * True only when the loader was built with a bundle. Without one, loadInBackground returns
     * null at once.
     */
    private boolean loadData;

    /**
     * Read from the bundle with 0 as the default, and 0 is the only mode that reaches the network.
     */
    private int load_mode = 0;

    public VideoNewsLoader(Context context, Bundle bundle) {
        super(context);
        if (bundle != null) {
            loadData = true;
            mUrl = bundle.getString("key_video_list");
            mSectionId = bundle.getString("page_id");
            load_mode = bundle.getInt("load_mode", load_mode);
        }
    }
    
    @Override
    protected void onReset() {
        Utils.showDebugMsg("Reset loader " + getId() + " for section " + mSectionId);
        super.onReset();
    }

    @Override
    protected boolean verifyLoad() {
        // A loader whose bundle had no page_id fails this check.
        return mSectionId != null;
    }

    @Override
    public MarcaBaseObject loadInBackground() {
        if (!loadData) {
            return null;
        }
        Utils.showDebugMsg("Getting news for section " + mSectionId + " for loader " + getId());

        // Only mode 0 fetches fresh data from the network before reading the database
        if (load_mode == 0) {
            try {
                DBManager db = DBManager.getInstance(getContext());
                SQLiteTransaction mQueryGroup = db.newSQLiteTransaction();
                mQueryGroup.appendDelete("VIDEONEWS", Tables.VideoNews.SECTION + "= ?", mSectionId);
                InputStream in = Utils.fetchJsonUrl(mUrl);
                InputStreamReader reader = new InputStreamReader(in);
                TopVideos videosObj;
                try {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create(); 
                    videosObj = gson.fromJson(reader, TopVideos.class);
                } finally {
                    // Closed in finally so the stream is released even when Gson throws on
                    // malformed JSON.
                    reader.close();
                }
                DBManager.insertTopVideos(mQueryGroup, videosObj, mSectionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A reset loader skips the read and returns null.
            if (!isReset()) {
                ArrayList<MarcaBaseObject> collection = DBManager.getInstance(getContext()).getVideoNewsFromSection(mSectionId);
                MarcaBaseCollection videoCollection = new MarcaBaseCollection();
                videoCollection.setItemType(MarcaBaseObject.ITEMTYPES.VIDEOLIST);
                videoCollection.setCollection(collection);
                return videoCollection;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onReleaseResources(MarcaBaseObject marcaBaseCollection) {
        super.onReleaseResources(marcaBaseCollection);
    }

    public int getLoad_mode() {
        return load_mode;
    }
    
}
