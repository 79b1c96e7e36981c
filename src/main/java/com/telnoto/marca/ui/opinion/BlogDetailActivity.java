package com.telnoto.marca.ui.opinion;

import android.os.Bundle;

import com.telnoto.marca.common.MarcaBaseActivity;

/**
 * Shows the posts of a blog (PostsFragment), with the blog given in the extras.
 */
public class BlogDetailActivity extends MarcaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, PostsFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
