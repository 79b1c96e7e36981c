/*
 * Wraps a BannerDFPView in a fragment and passes its load success and failure callbacks on to an
 * OnBannerDFPFragmentListener. setAdUnitId builds the UEAdItem that the view's loadAd receives.
 * loadAd posts the request to the view's queue. If it is called before the view exists, the
 * loadAdCalled flag makes onActivityCreated post the load once the view has been created. onDetach
 * drops the listener and destroys the view, and pause and resume forward to the view.
 */
package com.ue.projects.framework.dfplibrary.dfp;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ue.projects.framework.dfplibrary.dfp.views.BannerDFPView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

@Deprecated
public class BannerDFPFragment extends Fragment {

    private BannerDFPView mBannerView;
    /**
     * Set by loadAd and cleared when the posted load has run; onActivityCreated reads it to replay
     * a request made before the view existed.
     */
    private boolean loadAdCalled = false;
    private OnBannerDFPFragmentListener mListener;
    /**
     * The background is applied only when this is not -1.
     */
    private int mBackgroundColorResource = -1;
    private boolean mAdUnitIdCalled = false;

    /**
     * Stays null until setAdUnitId is called.
     */
    private UEAdItem mUEAdItem;
    
    public interface OnBannerDFPFragmentListener {
        void onBannerFragmentAdLoaded();
        void onBannerFragmentAdFailedToLoad(int errorCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Destroys any banner from an earlier view creation before it is replaced.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        mBannerView = new BannerDFPView(getActivity());
        if (mBackgroundColorResource != -1) {
            mBannerView.setBackgroundResource(mBackgroundColorResource);
        }

        mBannerView.setOnBannerViewListener(new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                if (mListener != null) {
                    mListener.onBannerFragmentAdLoaded();
                }
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                if (mListener != null) {
                    mListener.onBannerFragmentAdFailedToLoad(errorCode);
                }
            }

        });

        
        return mBannerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (loadAdCalled) {
            // Posting to the view runs the replayed load on a later pass of the main thread queue,
            // after this lifecycle callback returns.
            mBannerView.post(new Runnable() {

                @Override
                public void run() {
                    loadAd();
                }
            });            
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity becomes the listener when it implements the callback interface;
     * setOnBannerDFPFragmentListener also sets one. With none, load results are dropped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnBannerDFPFragmentListener) {
            mListener = (OnBannerDFPFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here stops callbacks from a load that is still running from
        // reaching a detached host.
        mListener = null;
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    public void loadAd(final Bundle extras) {
        loadAdCalled = true;
        // Without a view this only sets the flag, and onActivityCreated does the load later.
        if (mBannerView != null) {
            mBannerView.post(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Uses whatever UEAdItem is current when the posted task runs, not when
                        // loadAd was called.
                        mBannerView.loadAd(mUEAdItem, false, false);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // The flag is cleared even when the load threw, so the request is not replayed
                    // again.
                    loadAdCalled = false;
                }
            });
        }
    }

    public void loadAd() {
        loadAd(null);
    }

    public void setAdUnitId(String adUnitId) {
        // Each call replaces the item with a fresh one, and it takes effect on the next load.
        mUEAdItem = new UEAdItem();
        mUEAdItem.setAdUnitId(adUnitId);
    }

    public void setOnBannerDFPFragmentListener(OnBannerDFPFragmentListener listener) {
        mListener = listener;
    }
    

    public void pause() {
        // pause and resume do nothing when there is no view.
        if (mBannerView != null) {
            mBannerView.pause();
        }
    }

    public void resume() {
        if (mBannerView != null) {            
            mBannerView.resume();
        }
    }


}
