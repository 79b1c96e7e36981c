/*
 * Shows a YouTube video inside a fragment. A thumbnail placeholder is shown until it is tapped, or
 * the video starts after a short delay when autoplay is set. Without Google Play services, the
 * video URL is opened through an ACTION_VIEW intent. Otherwise a YouTubePlayerSupportFragment is
 * embedded in a child container. A static reference tracks the one instance currently playing, so
 * starting another releases the previous one. Video start and end are reported to Analitica using
 * metadata from the arguments. Fullscreen changes and releases are forwarded to a host Activity or
 * parent fragment implementing OnFullscreenYoutubeListener.
 */
package com.telnoto.marca.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;

public class MCYoutubeFragment extends Fragment {

    public static final String TAG = "MCYoutubeFragment";
    /**
     * The %s is filled with the video id by String.format to fetch its thumbnail.
     */
    public static final String YOUTUBE_IMAGE_URL = "http://img.youtube.com/vi/%s/mqdefault.jpg";

	/**
	 * Shared by all instances. initVideo sets it, and onDestroy clears it only when it still
	 * points at the dying fragment.
	 */
	protected static MCYoutubeFragment currentYoutubePlaying;

	protected FrameLayout mFrameLayout;
	protected boolean mAutoPlay;
    protected View mPlaceHolderLayout;
	protected OnFullscreenYoutubeListener mListener;
	/**
	 * Set by release while in fullscreen. The fullscreen listener reads it on exit and releases
	 * the player at that point.
	 */
	protected boolean mRelasingFullscreenPlayer;
	protected YouTubePlayer mYouTubePlayer;
	protected boolean mFullScreen;
    protected ImageView mImagePlaceHolder;
    protected View mPlayView;
    protected String mTitle;
    protected String mCategory;
    protected String mProvider;
    protected String mUrlDetalle;
    protected String mSection;
    protected String mSubsection;
    protected String mTags;
	protected String mIdVideo;


	/**
	 * Only the id and autoplay are set, so the tracking calls receive null for title, category and
	 * the other metadata.
	 */
	public static MCYoutubeFragment newInstance(String idVideo, boolean autoplay) {
		MCYoutubeFragment fragment = new MCYoutubeFragment();
		 Bundle args = new Bundle();
        args.putString("idVideo", idVideo);
        args.putBoolean("autoplay", autoplay);
		fragment.setArguments(args);
		return fragment;
	}

	public static MCYoutubeFragment newInstance(String idYoutube, boolean autoplay, String categoria, String provider,
												String videoTitle, String section, String subsection, String videoUrl, String tags) {
		MCYoutubeFragment fragment = new MCYoutubeFragment();
        Bundle args = new Bundle();
        args.putString("idVideo", idYoutube);
        args.putBoolean("autoplay", autoplay);
        args.putString("title", videoTitle);
		args.putString("categoria", categoria);
		args.putString("provider", provider);
        args.putString("url", videoUrl);
		args.putString("section", section);
		args.putString("subsection", subsection);
		args.putString("tags", tags);
        fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys must match those written by newInstance. onViewCreated needs idVideo present,
		// since it calls indexOf on it.
		if (getArguments() != null) {
            mIdVideo = getArguments().getString("idVideo");
            mAutoPlay = getArguments().getBoolean("autoplay", false);
            mTitle = getArguments().getString("title");
            mCategory = getArguments().getString("categoria");
			mProvider = getArguments().getString("provider");
            mUrlDetalle = getArguments().getString("url");
			mSection = getArguments().getString("section");
			mSubsection = getArguments().getString("subsection");
			mTags = getArguments().getString("tags");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any id missing from the layout leaves its field null.
		View view = inflater.inflate(R.layout.mc_youtube_fragment, container, false);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.youtube_container);
		mImagePlaceHolder = (ImageView) view.findViewById(R.id.image_detail_youtube);
        mPlaceHolderLayout = view.findViewById(R.id.youtube_placeholder);
		mPlayView = view.findViewById(R.id.youtube_play);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Tapping the placeholder starts playback in both autoplay and manual modes.
        mPlaceHolderLayout.setOnClickListener(v -> initVideo());

		// limpiamos los parametros de la query del id si los hay
		int idx = mIdVideo.indexOf("?");
		// Example: "abc123?t=30" becomes "abc123"; an id without '?' is left as is.
		if(idx != -1) mIdVideo = mIdVideo.substring(0, idx);

		if(mAutoPlay) {
			mPlayView.setVisibility(View.GONE);
			// Starts the player 1200 ms later, posted on the container's message queue, with the
			// play icon already hidden.
			mFrameLayout.postDelayed(this::initVideo, 1200);
        } else {
            String urlYoutubeImage = String.format(YOUTUBE_IMAGE_URL, mIdVideo);
			// A null context means the fragment is detached, so the thumbnail is not loaded.
			if (getContext() == null) return;
            // The placeholder stays visible only when the thumbnail loads, and is hidden on
            // failure.
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlYoutubeImage, mImagePlaceHolder, new AsyncLoadInterface() {
                @Override
                public void onSuccess() {
                    mPlaceHolderLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    mPlaceHolderLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initVideo() {

		try {
			if(!Utils.isGmsAvailable(getContext())) {
				String urlVideo = String.format("https://www.youtube.com/watch?v=%s", mIdVideo);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo));
				startActivity(intent);
			} else {

				try {
					// The previous player is released before this fragment becomes current.
					// Failures are only printed, so playback still starts.
					if(currentYoutubePlaying != null) currentYoutubePlaying.release();
					currentYoutubePlaying = this;
				} catch (Exception e) {
					e.printStackTrace();
				}

				mPlaceHolderLayout.setVisibility(View.GONE);

				final YouTubePlayerSupportFragment youTubeFragment = YouTubePlayerSupportFragment.newInstance();

				// commitAllowingStateLoss lets the swap happen even after the host has saved its
				// state.
				getChildFragmentManager().beginTransaction().replace(R.id.youtube_container, youTubeFragment).commitAllowingStateLoss();

				// The player is initialised with the API key from string resources, and the result
				// arrives through the callbacks below.
				youTubeFragment.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
					@Override
					public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
						mYouTubePlayer = player;

						// Control flags and listeners are set only on a fresh player. A restored
						// one keeps what it had.
						if (!wasRestored) {
							player.setFullscreenControlFlags(0);

							player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
								@Override
								public void onPlaying() {
									Log.d(TAG, "onPlaying: " + mIdVideo);
								}

								@Override
								public void onPaused() {
									Log.d(TAG, "onPaused: " + mIdVideo);
								}

								@Override
								public void onStopped() {
									Log.d(TAG, "onStopped: " + mIdVideo);
								}

								@Override
								public void onBuffering(boolean b) {
									Log.d(TAG, "onBuffering: " + mIdVideo + " - " + b);
								}

								@Override
								public void onSeekTo(int i) {
									Log.d(TAG, "onSeekTo: " + mIdVideo + " - " + i);
								}
							});

							player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
								@Override
								public void onLoading() {
									Log.d(TAG, "onLoading: " + mIdVideo);
								}

								@Override
								public void onLoaded(String s) {
									Log.d(TAG, "onLoaded: " + mIdVideo);
								}

								@Override
								public void onAdStarted() {
									Log.d(TAG, "onAdStarted: " + mIdVideo);
								}

								// Playback start is tracked as "Video:View" and its end as
								// "Video:Complete", with the same metadata and autoplay flag.
								@Override
								public void onVideoStarted() {
									Log.d(TAG, "onVideoStarted: " + mIdVideo);
									Analitica.trackVideoAction(getContext(),
											"Video:View",
											Utils.cleanText(mTitle),
											"news.example",
											Utils.cleanText(mCategory),
											mTags,
											mProvider,
											false,
											mAutoPlay,
											mIdVideo,
											null,
											mUrlDetalle,
											mSection,
											mSubsection,
											"youtube");
								}

								@Override
								public void onVideoEnded() {
									Log.d(TAG, "onVideoEnded: " + mIdVideo);
									Analitica.trackVideoAction(getContext(),
											"Video:Complete",
											Utils.cleanText(mTitle),
											"news.example",
											Utils.cleanText(mCategory),
											mTags,
											mProvider,
											false,
											mAutoPlay,
											mIdVideo,
											null,
											mUrlDetalle,
											mSection,
											mSubsection,
											"youtube");
									// After the video ends, the player is released and the
									// placeholder is shown again.
									release();
								}

								@Override
								public void onError(YouTubePlayer.ErrorReason errorReason) {
									Log.d(TAG, "onError: " + mIdVideo + " - reason: " + errorReason.toString());
								}
							});

							// Fires both on entering and on leaving fullscreen. The state is
							// stored before the deferred release below reads it.
							player.setOnFullscreenListener(isFullScreen -> {
								mFullScreen = isFullScreen;

								// This finishes release's fullscreen path: the player could not be
								// released while fullscreen, so it is released once fullscreen is
								// left.
								if (mRelasingFullscreenPlayer) {
									mRelasingFullscreenPlayer = false;
									if (mYouTubePlayer != null) {
										try {
											mYouTubePlayer.release();
											mYouTubePlayer = null;
										} catch (IllegalStateException e) {
											Log.d(TAG, "Player is released: " + mIdVideo);
										}
									}
								}

								// The host is told about every fullscreen change, including the
								// exit caused by release.
								if(mListener != null) mListener.setYoutubeFullscreen(player, isFullScreen);
							});
						}
						// The video is loaded whether or not the player was restored.
						player.loadVideo(mIdVideo);
					}

					@Override
					public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
						Log.d(TAG, "Youtube Player View initialization failed");
						// On failure, the play icon and placeholder come back so the user can try
						// again.
						mPlayView.setVisibility(View.VISIBLE);
						mPlaceHolderLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Notifies the host, then frees the player. If fullscreen is on, it first leaves fullscreen
	 * and defers the release to the fullscreen listener. Either way the container is emptied and
	 * the placeholder shown.
	 */
	private void release() {
		Log.d(TAG, "release: " + mIdVideo + " fullscreen: " + mFullScreen);
		if (mListener != null) mListener.releaseYoutubePlayer();
		if (mYouTubePlayer != null) {
			try {
				if(mFullScreen) {
					// cerrando el fullscreen
					mRelasingFullscreenPlayer = true;
					mYouTubePlayer.setFullscreen(false);
				} else {
					// sin fullscreen, liberamos el player directamente
					mYouTubePlayer.release();
					mYouTubePlayer = null;
				}
			} catch (IllegalStateException e) {
				Log.d(TAG, "Player is released: " + mIdVideo);
			}
		}
		mFrameLayout.removeAllViews();
		mPlaceHolderLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		// Only clears the shared reference if another fragment has not taken it over.
		if (currentYoutubePlaying == this) currentYoutubePlaying = null;
		super.onDestroy();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// An implementing Activity takes precedence over the parent fragment. When neither
		// implements the interface, mListener stays null and host callbacks are skipped.
		if (context instanceof OnFullscreenYoutubeListener) mListener = (OnFullscreenYoutubeListener) context;
		else if(getParentFragment() instanceof OnFullscreenYoutubeListener) mListener = (OnFullscreenYoutubeListener) getParentFragment();
	}

	public interface OnFullscreenYoutubeListener {
		void setYoutubeFullscreen(YouTubePlayer player, boolean fullScreen);
		void releaseYoutubePlayer();
	}

}
