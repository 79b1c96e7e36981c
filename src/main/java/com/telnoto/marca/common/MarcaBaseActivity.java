/*
 * Ties the ad library, Outbrain, comScore and Crashlytics to the activity lifecycle, and
 * implements the banner and full-screen ad callbacks for subclasses. onCreate sets up the ad
 * helper and registers with Outbrain. onResume and onPause report foreground changes to comScore
 * and resume or pause the banner fragment, and onPause also cancels pending full-screen ads. A
 * banner appears in two steps: onBannerLoad starts loading into the main_bannerview view, and the
 * view's loaded callback shows it only if no hide request came in between. The options menu adds a
 * debug database export.
 */
package com.telnoto.marca.common;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.crashlytics.android.Crashlytics;
import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.utils.Utils;
import com.fentario.OBSDK.Outbrain;
import com.ue.projects.framework.dfplibrary.dfp.BannerDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

import io.fabric.sdk.android.Fabric;

public class MarcaBaseActivity extends AppCompatActivity implements OnLoadAdsListener, OnBannerViewListener {
    public static final int AD_TYPE_INSTERSTITIAL = 0;
    public static final int AD_TYPE_RICHMEDIA = 1;
    protected boolean mDataHasToBeDestroyed = true;
    protected String mCurrenPagedSection;
    protected boolean mShowBanner;
    protected boolean mShowInterstitial;
    private long mRichDelay = 0;
    private Runnable mRunnableInter;
    private Runnable mRunnableBanner;
    private Runnable mRunnableRich;
    private UEBannerView mBanner;
    private Handler mHandler;
    /**
     * Set by onHideBanner and cleared by onBannerLoad. It is checked when a load finishes, so a
     * hide request made while the ad was loading wins over the late result.
     */
    private boolean mIsHidden = false;
    private BannerDFPFragment bannerDFPFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each setup step has its own try block, so a failure in one still lets the next run;
        // exceptions are only printed.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            UEDFPHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // OBSDK: Register the Activity
        try {
            Outbrain.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();

        // The banner slot is looked up as a fragment here but as a UEBannerView in onBannerLoad;
        // when a fragment occupies it, it is cast to BannerDFPFragment.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_bannerview);
        if (currentFragment!=null){
            ((BannerDFPFragment)currentFragment).resume();
        }
        // Crashlytics is started on a resume only while Fabric reports that it is not yet
        // initialized.
        if (!Fabric.isInitialized()){
            Fabric.with(this, new Crashlytics());
        }
    }

    @Override
    protected void onPause() {
        comScore.onExitForeground();
        // Pending full-screen ads are cancelled before super.onPause, while the activity is still
        // in the foreground.
        UEDFPHelper.getInstance().cancelPendingFullAds();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_bannerview);
        if (currentFragment!=null){
            ((BannerDFPFragment)currentFragment).pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.debug_menu_exportdb:
                // Debug action that shows the value returned by Utils.exportDB in a toast; the
                // item is still passed on to super afterwards.
                Toast.makeText(this, "BACKUP -> " + Utils.exportDB(this), Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInterstitialLoad(String section) {
        AdHelper.getInstance().requestFullScreenAds(MarcaBaseActivity.this, section, null);
    }


    @Override
    public void onHideBanner() {
        mIsHidden = true;
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelFullAds() {
        AdHelper.getInstance().cancelPendingFullAds();
    }

    @Override
    public void onBannerLoad(UEAdItem banner) {
        mIsHidden = false;
        // The Handler is created on first use, and any pending banner runnable is removed before
        // the new load starts.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnableBanner != null) {
            mHandler.removeCallbacks(mRunnableBanner);
        }
        // If the layout has no main_bannerview view, nothing is loaded, but mShowBanner is still
        // cleared.
        mBanner = (UEBannerView) findViewById(R.id.main_bannerview);
        mShowBanner = false;
        if (mBanner != null) {
            // Registering this activity routes the view's load success and failure to
            // onBannerViewAdLoaded and onBannerViewAdFailedToLoad.
            mBanner.setOnBannerViewListener(this);
            mBanner.loadAd(banner, false, false);
        }
    }

    @Override
    public void onBannerViewAdLoaded() {
        // Example: onBannerLoad clears mIsHidden, then onHideBanner sets it before the ad arrives,
        // so the loaded ad stays GONE.
        if (!mIsHidden) {
            if (mBanner != null) {
                mBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBannerViewAdFailedToLoad(int errorCode) {
        // A failed load counts as a hide request, so the view is gone and mIsHidden stays true
        // until the next onBannerLoad.
        onHideBanner();
    }
}
