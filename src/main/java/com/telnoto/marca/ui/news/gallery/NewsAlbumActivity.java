/*
 * Hosts AlbumFragment full screen in android.R.id.content, passing it the album URL and the
 * section id and name from the intent extras.
 */
package com.telnoto.marca.ui.news.gallery;

import android.os.Bundle;

import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.ui.fragment.AlbumFragment;

/**
 * Shows a photo gallery (AlbumFragment), loaded from the album URL in "KEY_ITEM_URL".
 */
public class NewsAlbumActivity extends MarcaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the existing
        // AlbumFragment, and replacing it again would reset it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    AlbumFragment.newInstance(null, extras.getString("KEY_ITEM_URL"), null, null, true,
                            extras.getString("section_id"), extras.getString("section_name"))).commit();
        }
    }
}
