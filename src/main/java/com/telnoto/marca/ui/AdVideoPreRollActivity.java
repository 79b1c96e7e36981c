/*
 * Plays a pre-roll ad through the IMA SDK on an AdVideoSurfacePlayer, then opens
 * ExternalMediaPreview with the main video and closes itself. onCreate reads the four intent
 * extras, onResume builds the layout and the player, and the surface's creation starts the ad
 * request. A loaded AdsManager is initialised, and its LOADED event starts playback. Ad
 * completion, an ad error or a content-resume request all lead to playVideo(), which the
 * videoPlaying flag allows to run only once. onPause releases the ad and detaches every listener.
 */
package com.telnoto.marca.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.utils.ima.player.AdVideoSurfacePlayer;

import java.util.Locale;

public class AdVideoPreRollActivity extends MarcaBaseActivity {

	public static final String VIDEO_URL_KEY = "VIDEO_URL_KEY";
	public static final String VIDEO_TITLE_KEY = "VIDEO_TITLE_KEY";
	public static final String AD_VIDEO_URL_KEY = "AD_VIDEO_URL_KEY";
	public static final String AD_DESCRIPTION_URL_KEY = "AD_DESCRIPTION_URL_KEY";
	
	/**
	 * Guard so that several end signals (error, completion, resume request) launch the main video
	 * only once.
	 */
	private boolean videoPlaying = false;
	/**
	 * Set only once the ad media is prepared; until then a completion callback does not start the
	 * main video.
	 */
	private boolean videoPrepared = false;

	private String mVideoUrl;
	private String mVideoTitle;
	private String mAdVideoUrl;
	private String mAdDescriptionUrl;
	private View mProgress;
	private View mSkipAd;

	private AdsLoader adsLoader;
	private AdsManager adsManager;	
	private RelativeLayout videoHolder;
	private AdVideoSurfacePlayer videoSurfacePlayer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the launching intent to carry extras; getExtras() would return null otherwise
		// and this line would throw.
		mVideoUrl = getIntent().getExtras().getString(VIDEO_URL_KEY);
		mVideoTitle = getIntent().getExtras().getString(VIDEO_TITLE_KEY);
		mAdVideoUrl = getIntent().getExtras().getString(AD_VIDEO_URL_KEY);
		mAdDescriptionUrl = getIntent().getExtras().getString(AD_DESCRIPTION_URL_KEY);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The views and player are rebuilt on every resume, so returning from pause creates a new
		// surface and with it a new ad request.
		setContentView(R.layout.ad_video_activity);
		mProgress = findViewById(R.id.ad_progress);
		mSkipAd = findViewById(R.id.ad_skip);
		videoHolder = (RelativeLayout) findViewById(R.id.videoHolder);

		initMediaElements();
	}
	
	
	@Override
	protected void onPause() {
		// Assumes onResume already created the player. Listeners are removed before destroy() so
		// that no ad callback reaches this activity after pause.
		videoSurfacePlayer.releaseAd();
		videoSurfacePlayer.setOnCompletionListenerMediaPlayer(null);
		videoSurfacePlayer.setOnErrorListenerMediaPlayer(null);
		videoSurfacePlayer.setOnPreparedListenerMediaPlayer(null);			
		if (adsManager != null) {
			adsManager.removeAdErrorListener(listenerErrorAd);
			adsManager.removeAdEventListener(listenerEventosAds);
			adsManager.destroy();
			adsManager = null;
		}
		if (adsLoader != null) {
			adsLoader.removeAdErrorListener(listenerErrorAd);
			adsLoader.removeAdsLoadedListener(listenerCargadosAds);
		}
		super.onPause();
	}


	
	private void initMediaElements(){
		this.videoSurfacePlayer = new AdVideoSurfacePlayer(this);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);			
		videoSurfacePlayer.setLayoutParams(videoParams);
		
		this.videoSurfacePlayer.setCallback(new SurfaceHolder.Callback() {		
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The ad request waits for the surface, because the SDK draws the ad into the
				// player.
				initLoadAdsPreRoll();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
			}
		});

		
		this.videoSurfacePlayer.setOnPreparedListenerMediaPlayer(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoPrepared = true;
				videoSurfacePlayer.playAd();
				
			}

		});

		this.videoSurfacePlayer.setOnCompletionListenerMediaPlayer(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (videoPrepared){
					adsManager.destroy();
					playVideo();
				}

			}
		});


		videoHolder.removeAllViews();
		videoHolder.addView(videoSurfacePlayer);		
	}
	
	/**
	 * Resets both flags so that each new request, such as after a resume, can play and hand off
	 * again.
	 */
	private void initLoadAdsPreRoll() {

		videoPrepared = false;
		videoPlaying = false;

		ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
		ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();
		if(imaSdkSettings!=null){
			imaSdkSettings.setLanguage(Locale.getDefault().getLanguage());
		}
		AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
		adDisplayContainer.setPlayer(videoSurfacePlayer);

		adDisplayContainer.setAdContainer(videoHolder);

		AdsRequest request = sdkFactory.createAdsRequest();
		// The "[description_url]" placeholder in the tag is replaced only when both strings are
		// non-empty; otherwise the tag is sent unchanged, or as null.
		if(!TextUtils.isEmpty(mAdVideoUrl) && !TextUtils.isEmpty(mAdDescriptionUrl)){
			mAdVideoUrl = mAdVideoUrl.replace("[description_url]", mAdDescriptionUrl);
		}
		request.setAdTagUrl(mAdVideoUrl);

		adsLoader = sdkFactory.createAdsLoader(this, imaSdkSettings, adDisplayContainer);
		adsLoader.addAdErrorListener(listenerErrorAd);
		adsLoader.addAdsLoadedListener(listenerCargadosAds);

		adsLoader.requestAds(request);
	}

	private AdErrorEvent.AdErrorListener listenerErrorAd = new AdErrorEvent.AdErrorListener() {

		@Override
		public void onAdError(AdErrorEvent adErrorEvent) {
			// Any ad failure marks content complete and goes straight to the main video, so an
			// error never leaves the user on the ad screen.
			adsLoader.contentComplete();
			playVideo();
		}

	};

	private AdsLoader.AdsLoadedListener listenerCargadosAds  = new AdsLoader.AdsLoadedListener() {

		@Override
		public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
			adsManager = adsManagerLoadedEvent.getAdsManager();
			adsManager.addAdErrorListener(listenerErrorAd);
			adsManager.addAdEventListener(listenerEventosAds);
			adsManager.init();
		}

	};

	private AdEvent.AdEventListener listenerEventosAds = new AdEvent.AdEventListener() {

		@Override
		public void onAdEvent(AdEvent adEvent) {
			// LOADED starts the ad, STARTED hides the progress view, FIRST_QUARTILE hides the skip
			// view, pause events pause the player, and a content-resume request hands off to the
			// main video.
			switch (adEvent.getType()) {
			case LOADED:
				adsManager.start();
				break;
			case CONTENT_PAUSE_REQUESTED:
				videoSurfacePlayer.pauseAd();
				break;
			case CONTENT_RESUME_REQUESTED:
				playVideo();
				break;
			case FIRST_QUARTILE:
				mSkipAd.setVisibility(View.GONE);
				break;
			case STARTED:
				mProgress.setVisibility(View.GONE);
				break;
			case PAUSED:
				videoSurfacePlayer.pauseAd();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Shows progress and disables skip, then passes the video URL as both "key_url" and
	 * "key_url_old". finish() removes this activity, so Back does not return to the ad.
	 */
	private void playVideo() {		
		if (!videoPlaying ) {	
			videoPlaying = true;
			mProgress.setVisibility(View.VISIBLE);
			mSkipAd.setEnabled(false);
			Intent intent = new Intent(this, ExternalMediaPreview.class);
			intent.putExtra("key_url", mVideoUrl);
			intent.putExtra("key_url_old", mVideoUrl);	
			intent.putExtra("mVideoTitle", mVideoTitle);	
			startActivity(intent);
			finish();
		}
	}

}
