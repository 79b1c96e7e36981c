/*
 * Offers a share sub menu instead of an action view. onPrepareSubMenu rebuilds the entries from
 * the activities that the package manager resolves for the current share intent. A click copies
 * the intent and pins it to the chosen activity, then tells the target-selected listener. After
 * that, the share listener may take the share over; if it does not, the activity is started.
 * Without a share intent the sub menu stays empty, and both listeners are optional.
 */
package com.telnoto.marca.widget.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.view.ActionProvider;

import java.util.List;

/**
 * Share action whose sub menu lists the apps that take the share intent. Before an app is started,
 * the share listener may handle the target itself; otherwise the intent is sent to that app.
 */
public class UEShareActionProvider extends ActionProvider {

    public interface OnShareTargetSelectedListener {
        /**
         * The return value is not used here, and the click goes on whatever it is.
         */
        boolean onShareTargetSelected(UEShareActionProvider source, Intent intent);
    }

    public interface OnShareListener {
        /** True when the listener has handled the share itself. */
        boolean willHandleShareTarget(UEShareActionProvider source, Intent intent);
    }

    private final Context mContext;
    private Intent mShareIntent;
    private OnShareListener mOnShareListener;
    private OnShareTargetSelectedListener mOnShareTargetSelectedListener;

    public UEShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setShareIntent(Intent shareIntent) {
        mShareIntent = shareIntent;
    }

    public void setmOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
        mOnShareTargetSelectedListener = listener;
    }

    @Override
    public View onCreateActionView() {
        // No action view; because hasSubMenu returns true, the menu shows the sub menu built below
        // instead.
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Cleared first, so opening the menu again does not add the targets twice.
        subMenu.clear();
        if (mShareIntent == null) return;
        final PackageManager pm = mContext.getPackageManager();
        // Queried with flags 0, so no match filter is applied; an empty result leaves the sub menu
        // empty.
        List<ResolveInfo> targets = pm.queryIntentActivities(mShareIntent, 0);
        // target is final so that the click listener can still read it after this loop ends.
        for (final ResolveInfo target : targets) {
            subMenu.add(target.loadLabel(pm)).setIcon(target.loadIcon(pm))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // A copy, so setting the component does not pin the shared intent that
                            // later menu openings still query.
                            Intent intent = new Intent(mShareIntent);
                            intent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
                            if (mOnShareTargetSelectedListener != null) {
                                mOnShareTargetSelectedListener.onShareTargetSelected(UEShareActionProvider.this, intent);
                            }
                            // The app is started only when there is no share listener or the
                            // listener returns false.
                            if (mOnShareListener == null || !mOnShareListener.willHandleShareTarget(UEShareActionProvider.this, intent)) {
                                mContext.startActivity(intent);
                            }
                            // The click is always consumed.
                            return true;
                        }
                    });
        }
    }
}
