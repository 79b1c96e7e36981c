/*
 * Activity that hosts fragments in a single full-screen FrameLayout built in code, with no layout
 * file. Callers add fragments through addFragment, which targets the frame by its fixed id. It
 * also acts as the listener for settings and CMS list fragments. Attach callbacks are left empty,
 * so no section gets selected. A click on a list item opens the CMS detail screen for the MenuItem
 * stored in the clicked view's tag. On phones the orientation is locked to portrait.
 */
package com.telnoto.marca.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telnoto.marca.R;
import com.telnoto.marca.ui.fragments.SettingsFragment;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Activity que contiene un solo fragment.
 */
public class FragmentContainerActivity extends FragmentActivity
	implements SettingsFragment.SettingsFragmentListener, UECMSListFragment.OnUECMSIndexInteractionListener {

    /**
     * Id given to the frame in onCreate and used by addFragment, so both must stay equal.
     */
    private static final int CONTAINER_ID = 1;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Only non-tablet devices are forced to portrait; tablets keep free rotation.
        if (!getResources().getBoolean(R.bool.device_is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Cargo el layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTAINER_ID);
        setContentView(frame, params);
    }
    
    public void addFragment(Fragment f, String tag) {
        // Needs onCreate to have set the frame first; commit is not immediate, so the fragment
        // appears after the transaction runs.
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, f, tag).commit();
    }

    @Override
    public void onConfiguracionFragmentAttached(MenuItem menuItem) {}

    /****************************
     * Gestión del fragment.
     ****************************/

    @Override
    public void onCMSIndexAttached(MenuItem menuItem) {
        //En el contenedor niguna sección es seleccionable
    }

    @Override
    public void onCMSIndexClicked(CMSList cmsList, int position, View vItem) {
        // The clicked view's tag must be a MenuItem or null; a tag of another type throws on the
        // cast, and null skips navigation.
        MenuItem item = (MenuItem) vItem.getTag();
        if (item != null) {
            CMSDetailActivity.newInstance(this, cmsList, position,
                item, vItem);
        }
    }

}
