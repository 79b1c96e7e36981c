/*
 * Keeps one helper that owns the YuMe wrapper and opens the AdView activity once a prefetched ad
 * is ready. After the SDK is initialized, showYume records a context and starts a prefetch. The
 * wrapper's ready event reaches onPrefetched, which launches AdView from that context at most once
 * until detachYume resets the flags.
 */
package com.telnoto.marca.utils;

import android.content.Context;
import android.content.Intent;

public class YumeHelper implements YuMeInterface.YumeListener {

	private static YumeHelper INSTANCE = null;
	private final YuMeInterface mYumeInterface;
	private boolean mYumeShowed = false;
	private boolean mIsYumeFetched, mIsYumeInitialized;
	private Context mCurrentContext;

	public static YumeHelper getInstance() {
		// The first call builds the helper, which registers itself as the listener of the wrapper
		// singleton.
		if (INSTANCE == null)
			INSTANCE = new YumeHelper();
		return INSTANCE;
	}

	private YumeHelper() {
		mYumeInterface = YuMeInterface.getYuMeInterface(this);
	}

	public void showYume(Context ctx) {
		this.mCurrentContext = ctx;
		// After an ad has been shown no further prefetch starts, though the context is still
		// replaced.
		if (!mYumeShowed)
			if (mYumeInterface.prefetchAd()) {
				// At this point we only need to wait for the onPrefetched() callback
				
			}
	}

	public boolean initYumeSDKAndPrefetchAd() {
		mIsYumeInitialized = mYumeInterface.initYuMeSDK();
		// The prefetch runs only after a successful init, and the return value reports the init
		// result alone.
		if (mIsYumeInitialized) {
			mIsYumeFetched = mYumeInterface.prefetchAd();
		}
		return mIsYumeInitialized;
	}

	public boolean initYume() {
		mIsYumeInitialized = mYumeInterface.initYuMeSDK();
		return mIsYumeInitialized;
	}

	protected void detachYume() {
		YuMeInterface.destroyInstance();
		mIsYumeFetched = false;
		mIsYumeInitialized = false;
		mYumeShowed = false;
	}
	
	public static void destroyInstance() {
		if (INSTANCE != null) {
			INSTANCE.detachYume();
			INSTANCE = null;
		}
	}

	@Override
	public void onPrefetched() {
		// A ready event that arrives before showYume has set a context is ignored, and ready
		// events after the first launch start nothing.
		if (!mYumeShowed && mCurrentContext != null) {
			Intent intent = new Intent(mCurrentContext, AdView.class);
			mCurrentContext.startActivity(intent);
			mYumeShowed = true;
		}
	}
}
