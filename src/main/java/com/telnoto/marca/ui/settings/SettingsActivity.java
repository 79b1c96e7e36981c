/*
 * Hosts the settings list and sends each selected item either to a detail fragment on the same
 * screen or to a separate activity, depending on whether the layout has a detail container.
 * SettingsFragment reports each pick through onSettingsItemSelected, which checks mMainContainer:
 * when it is null the section opens in its own activity, otherwise goToSectionSettingsFragment
 * swaps the detail pane. mLastSelectedItem links these paths: it is saved in the instance state,
 * restored in onCreate and replayed in onResume so the detail pane is filled again after
 * recreation. Notification settings open only after checkPlayServices succeeds.
 */
package com.telnoto.marca.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.settings.fragment.SettingsAboutFragment;
import com.telnoto.marca.ui.settings.fragment.SettingsDownloadOfflineFragment;
import com.telnoto.marca.ui.settings.fragment.SettingsFragment;
import com.telnoto.marca.ui.settings.fragment.SettingsSuggestionsFragment;
import com.telnoto.marca.ui.settings.fragment.SettingsTextContainerFragment;
import com.telnoto.marca.ui.settings.fragment.SettingsVisualOptionsFragment;
import com.telnoto.marca.ui.settings.notifications.SettingsNotificationOptionListActivity;
import com.telnoto.marca.ui.settings.notifications.SettingsNotificationOptionListFragment;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;

public class SettingsActivity extends MarcaBaseActivity implements SettingsFragment.OnSettingsItemSelectedListener {
    /**
     * Request code passed to the Play Services error dialog, so a result from its resolution flow
     * can be told apart from other requests.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private View mListContainer;
    /**
     * Null when the inflated layout has no detail pane; this null check alone chooses between
     * single-pane navigation (activities) and two-pane navigation (fragments).
     */
    private View mMainContainer;
    /**
     * Defaults to visual options, so a two-pane layout shows that section on its first resume;
     * replaced by the saved value when the activity is recreated.
     */
    private int mLastSelectedItem = R.id.settings_visual_options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Action bar setup only runs when the layout has a toolbar; the up arrow enabled here is
        // handled as finish in onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setLogo(R.drawable.ic_logo); // Logo en el Actionbar

            ActionBar ab = getSupportActionBar();
            ab.setDisplayUseLogoEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mListContainer = findViewById(R.id.settings_main_list_container);
        mMainContainer = findViewById(R.id.settings_main_detail_container);

        // Restoring the selection keeps the same section across rotation, and the screen-view
        // event is tracked only on a fresh start, so recreation does not count it twice.
        if (savedInstanceState != null) {
            mLastSelectedItem = savedInstanceState.getInt("mLastSelectedItem");
        } else {
            StatsTracker.track("Ajustes", null, null, null, null, null, null, false);
        }

        // After recreation the fragment manager has already restored the list fragment, so a new
        // one is created only when none exists; otherwise the restored instance gets this activity
        // as its listener again, since the listener passed to newInstance belonged to the previous
        // activity.
        Fragment listFragment = getSupportFragmentManager().findFragmentById(R.id.settings_main_list_container);
        if (listFragment == null) {
            listFragment = SettingsFragment.newInstance(false, this);
            getSupportFragmentManager().beginTransaction().add(R.id.settings_main_list_container, listFragment).commit();
        } else {
            ((SettingsFragment)listFragment).setOnSettingsItemSelectedListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_main_list_container, listFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The last selection is replayed only in two-pane layouts to fill the detail pane; in a
        // single-pane layout the same call would relaunch the section activity on every resume.
        if(mMainContainer != null) {
            onSettingsItemSelected(mLastSelectedItem);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("mLastSelectedItem",mLastSelectedItem);
    }

    @Override
    public void onSettingsItemSelected(int itemSelected) {
        if (mMainContainer == null) {
            goToSectionSettingsActivity(itemSelected);
        } else {
            goToSectionSettingsFragment(itemSelected);
        }

        // Stored after navigating because goToSectionSettingsFragment compares the new item
        // against the previous value of mLastSelectedItem for the license and changelog cases.
        mLastSelectedItem = itemSelected;
    }

    /**
     * Replaces the detail pane only when the chosen section differs from what it already shows;
     * otherwise fragment stays null and no transaction is made. Most sections compare by fragment
     * class, but license and changelog share SettingsTextContainerFragment, so they compare
     * against the previous selection instead.
     */
    private void goToSectionSettingsFragment(int itemSelected) {
        Fragment fragment = null;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.settings_main_detail_container);
        Bundle args;

        switch (itemSelected) {
            case R.id.settings_visual_options: {
                if (!(currentFragment instanceof SettingsVisualOptionsFragment)) {
                    fragment = new SettingsVisualOptionsFragment();
                }
                break;
            }
            case R.id.settings_offline_mode: {
                if (!(currentFragment instanceof SettingsDownloadOfflineFragment)) {
                    fragment = new SettingsDownloadOfflineFragment();
                }
                break;
            }
            case R.id.settings_suggestions: {
                if (!(currentFragment instanceof SettingsSuggestionsFragment)) {
                    fragment = new SettingsSuggestionsFragment();
                }
                break;
            }
            case R.id.settings_about: {
                if (!(currentFragment instanceof SettingsAboutFragment)) {
                    fragment = new SettingsAboutFragment();
                }
                break;
            }
            case R.id.settings_license:
                // Example: after license, choosing changelog sees mLastSelectedItem as license, so
                // a new text fragment is built even though the current one has the same class;
                // choosing license again while a fragment is present changes nothing.
                if ((mLastSelectedItem == R.id.settings_license) && (currentFragment != null)) {
                    break;
                }

                args = new Bundle();

                // If the raw resource cannot be read, the stack trace is printed and the bundle
                // has no text, but the fragment is still shown.
                try {
                    args.putString("textToDisplay", MarcaApplication.rawToString(R.raw.licenses));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fragment = new SettingsTextContainerFragment();
                // This flag tells the shared text fragment which of the two texts it holds; the
                // changelog case sets it to false.
                args.putBoolean("key_settings_license", true);
                fragment.setArguments(args);

                break;
            case R.id.settings_changelog:
                if ((mLastSelectedItem == R.id.settings_changelog) && (currentFragment != null)) {
                    break;
                }

                args = new Bundle();

                try {
                    args.putString("textToDisplay", MarcaApplication.rawToString(R.raw.changelog));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fragment = new SettingsTextContainerFragment();
                args.putBoolean("key_settings_license", false);
                fragment.setArguments(args);

                break;
            case R.id.settings_notifications:
                // The class check runs first, so Play Services is checked, and its error dialog
                // possibly shown, only when the pane would actually change.
                if (!(currentFragment instanceof SettingsNotificationOptionListFragment) && checkPlayServices()) {
                    fragment = new SettingsNotificationOptionListFragment();
                }
                break;
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_main_detail_container, fragment).commit();
        }
    }

    /**
     * Single-pane counterpart in which each section opens its own activity. License and changelog
     * pass the raw resource id rather than the text, so SettingsTextContainerActivity reads the
     * file itself. An id matching no case leaves intent null and nothing is started.
     */
    private void goToSectionSettingsActivity(int itemSelected) {
        Intent intent = null;
        switch (itemSelected) {
            case R.id.settings_visual_options: {
                intent = new Intent(this, SettingsVisualOptionsActivity.class);
                break;
            }
            case R.id.settings_offline_mode: {
                intent = new Intent(this, SettingsDownloadOfflineActivity.class);
                break;
            }
            case R.id.settings_suggestions: {
                intent = new Intent(this, SettingsSuggestionsActivity.class);
                break;
            }
            case R.id.settings_about: {
                intent = new Intent(this, SettingsAboutActivity.class);
                break;
            }
            case R.id.settings_license:
                intent = new Intent(this, SettingsTextContainerActivity.class)
                        .putExtra(SettingsTextContainerActivity.EXTRA_TEXT_ID, R.raw.licenses).
                                putExtra("key_settings_license", true);
                break;
            case R.id.settings_changelog:
                intent = new Intent(this, SettingsTextContainerActivity.class)
                        .putExtra(SettingsTextContainerActivity.EXTRA_TEXT_ID, R.raw.changelog).
                                putExtra("key_settings_license", false);
                break;
            case R.id.settings_notifications:
                if (checkPlayServices()) {
                    intent = new Intent(this, SettingsNotificationOptionListActivity.class);
                }
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any result other than success returns false; the error dialog is shown only when the
        // error is one the user can resolve, and otherwise the method returns false without
        // showing anything.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                errorDialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Leaves the options menu empty for this screen while still returning true so it is
        // displayed.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.debug_menu_exportdb:
                // Shows the value returned by Utils.exportDB in a short toast.
                Toast.makeText(this, "BACKUP -> " + Utils.exportDB(this), Toast.LENGTH_SHORT).show();
                break;
        }
        // Returns true for every item, including unmatched ones, so none is passed on to the base
        // class.
        return true;
    }
}
