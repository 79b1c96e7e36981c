/*
 * Bridges a tapped notification to the news detail screen. The intent extras go to
 * NewsNotificationItemLoader, and when it delivers an item, NewsDetailActivity starts with the
 * same extras plus that item. The activity shows nothing itself and finishes as soon as the load
 * ends.
 */
package com.telnoto.marca.ui.news;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.telnoto.marca.loader.news.NewsNotificationItemLoader;
import com.telnoto.marca.model.news.Item;

/**
 * Opens the news item of a notification: loads the item at the notification's "_key_url_item" and
 * shows it in NewsDetailActivity, with the notification's extras.
 */
public class NewsDetailNotificationActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Item> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLoader reuses an existing loader with id 0 after a configuration change, so the load
        // is not started again.
        LoaderManager.getInstance(this).initLoader(0, getIntent().getExtras(), this);
    }

    @Override
    public Loader<Item> onCreateLoader(int id, Bundle args) {
        return new NewsNotificationItemLoader(this, args);
    }

    @Override
    public void onLoadFinished(Loader<Item> loader, Item item) {
        if (item != null) {
            startActivity(new Intent(this, NewsDetailActivity.class).putExtras(getIntent()).putExtra("item", item));
        }
        // Runs for a null item too, so a failed load closes the activity without opening anything.
        finish();
    }

    @Override
    public void onLoaderReset(Loader<Item> loader) {
    }
}
