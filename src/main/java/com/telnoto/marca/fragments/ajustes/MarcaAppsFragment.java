package com.telnoto.marca.fragments.ajustes;

import android.os.Bundle;

import com.ue.projects.framework.staticviews.fragments.UEAppsFragment;

/**
 * The publisher's other apps, listed from the menu item's URL with the screen's side padding.
 */
public class MarcaAppsFragment extends UEAppsFragment {

    public static MarcaAppsFragment newInstance(String url, int padding) {
        MarcaAppsFragment instance = new MarcaAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_param", url);
        bundle.putInt("padding_key", padding);
        instance.setArguments(bundle);
        return instance;
    }
}
