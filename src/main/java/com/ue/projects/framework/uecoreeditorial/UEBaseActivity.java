/*
 * Base activity that inflates the layout from getMainLayout(), installs an optional R.id.toolbar
 * as the action bar, and then runs the notification permission hook. Subclasses supply the layout
 * and refreshData(). refreshDataChildren() passes the request on to fragments that implement
 * UERefreshFrame.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils;

/**
 * Base of the framework activities: sets the layout of getMainLayout() and the toolbar, if any.
 */
public abstract class UEBaseActivity extends AppCompatActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMainLayout());
        // findViewById works only after setContentView. Layouts without this id leave mToolbar
        // null.
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) setSupportActionBar(mToolbar);
        // This is an empty hook, run as the last step of onCreate, for subclasses to override.
        tryCheckNotificationPermission();
    }

    protected abstract int getMainLayout();

    public abstract void refreshData();

    /**
     * Asks the shown fragments that reload on request to refresh their children.
     */
    public void refreshDataChildren() {
        // Only fragments of this activity's own manager are visited, not nested child fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UERefreshFrame) {
                ((UERefreshFrame) fragment).refreshDataChildren();
            }
        }
    }

    public boolean isActiveConnection() {
        return ConnectionUtils.Companion.isNetworkAvailable(this);
    }

    public void onNotificationClicked(String url, String attachId, String type, String sportEventIdApi) {
    }

    public void tryCheckNotificationPermission() {
    }

    public void checkAndRequestPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Earlier versions, and an
        // already granted permission, skip the request, which uses request code 1.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }
}
