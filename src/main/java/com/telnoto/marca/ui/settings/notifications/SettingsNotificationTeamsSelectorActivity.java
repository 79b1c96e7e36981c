/*
 * Hosts the team selection fragment under a toolbar showing the app logo and an up button, and
 * logs a screen view on creation. The done action asks that fragment to send its teams to the
 * server; home just finishes, and other items go to the base class.
 */
package com.telnoto.marca.ui.settings.notifications;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.stats.StatsTracker;

public class SettingsNotificationTeamsSelectorActivity extends MarcaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_notification_teams_selector_activity);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it no action bar is set up.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setLogo(R.drawable.ic_logo);
            final ActionBar ab = getSupportActionBar();
            ab.setDisplayUseLogoEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        StatsTracker.track("Ajustes", "Notificaciones", "Seleccionar equipos", null, null, null, null, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.actionbar_done_button:
                // Finds the fragment declared in the layout by its id; the cast assumes it is a
                // SettingsNotificationMyTeamSelectionFragment.
                final SettingsNotificationMyTeamSelectionFragment fragment = (SettingsNotificationMyTeamSelectionFragment) getSupportFragmentManager().findFragmentById(R.id.settings_notification_myteam_selection_fragment);
                fragment.sendTeamsToServer();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
