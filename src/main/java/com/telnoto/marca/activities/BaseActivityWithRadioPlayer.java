/*
 * Base activity that keeps an embedded radio player view and snackbars in step with app-wide
 * broadcasts. Static helpers build package-restricted intents for two actions. A receiver
 * registered in onCreate and unregistered in onDestroy turns them into player view updates or
 * snackbars. playElement stores the url, name and date in fields and starts playback through
 * AudioManagerRM. Subclasses supply the layout, which may or may not contain the audio_player
 * view.
 */
package com.telnoto.marca.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.telnoto.marca.R;
import com.telnoto.marca.radiomarca.audioplayer.AudioManagerRM;
import com.telnoto.marca.radiomarca.audioplayer.AudioPlayerView;
import com.telnoto.marca.radiomarca.audioplayer.AudioState;
import com.telnoto.marca.utils.ExtensionKt;
import com.telnoto.marca.utils.Utils;

public abstract class BaseActivityWithRadioPlayer extends BaseActivity implements ShowSnackBarInterface {

	/**
	 * Both actions are added to the filter in onCreate, and onReceive tells them apart by
	 * comparing the action string.
	 */
	public final static String UPDATE_PLAYERS_ACTION = "com.ue.projects.marca.action.updateactivityplayers";
	public final static String SEND_SNACKBAR_ACTION = "com.ue.projects.marca.action.sendsnackbar";

	/**
	 * Extra keys shared by sendUpdatePlayerSignal and the receiver; changing one side without the
	 * other makes the receiver read defaults.
	 */
	public static final String UPDATE_PLAYER_PLAYING = "updateplayig";
	public static final String UPDATE_PLAYER_URL = "updateurl";
	public static final String UPDATE_PLAYER_TITLE = "updatetitle";
	public static final String UPDATE_PLAYER_TEXT = "updatetext";
	public static final String UPDATE_PLAYER_STATE = "updatestate";
	public static final String UPDATE_PLAYER_CURRENT = "updatecurrent";
	public static final String UPDATE_PLAYER_DURATION = "updateduration";
	public static final String SEND_SNACKBAR_MESSAGE = "sendsnackbarmessage";

	protected AudioPlayerView player;
	protected ToggleButton play;

	protected String urlToPlay, name, date;
	/**
	 * Created with the activity, so the same instance can be unregistered in onDestroy.
	 */
	private final UpdatePlayerBroadcastReceiver playerBroadcastReceiver = new UpdatePlayerBroadcastReceiver();

	public static void sendSnackbarMessage(Context context, String message) {
		Intent intent = new Intent();
		intent.setAction(SEND_SNACKBAR_ACTION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(SEND_SNACKBAR_MESSAGE, message);
		// Limiting the intent to this package keeps other apps from receiving it.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Status is sent as an int, and the receiver converts it back with AudioState.fromOrdinal.
	 * Positions are sent as given, and the receiver falls back to -1 when an extra is absent.
	 */
	public static void sendUpdatePlayerSignal(Context context, boolean isPlaying, String songTitle, String songUrl, String songText, int status, int currentPosition, int durationPosition) {
		Intent intent = new Intent();
		intent.setAction(UPDATE_PLAYERS_ACTION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(UPDATE_PLAYER_PLAYING, isPlaying);
		intent.putExtra(UPDATE_PLAYER_TITLE, songTitle);
		intent.putExtra(UPDATE_PLAYER_URL, songUrl);
		intent.putExtra(UPDATE_PLAYER_TEXT, songText);
		intent.putExtra(UPDATE_PLAYER_STATE, status);
		intent.putExtra(UPDATE_PLAYER_CURRENT, currentPosition);
		intent.putExtra(UPDATE_PLAYER_DURATION, durationPosition);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The filter carries CATEGORY_DEFAULT because both senders add that category to their
		// intents.
		IntentFilter intentFilter = new IntentFilter(SEND_SNACKBAR_ACTION);
		intentFilter.addAction(UPDATE_PLAYERS_ACTION);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// On API 33 and up the receiver is registered as not exported, so only broadcasts from
		// this app reach it; older versions use the plain registration call.
		if (Build.VERSION.SDK_INT >= 33)
			ContextCompat.registerReceiver(this, playerBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		else registerReceiver(playerBroadcastReceiver, intentFilter);

		// The player view is optional; when the layout lacks audio_player, player stays null and
		// later uses are guarded or receive null.
		player = findViewById(R.id.audio_player);
		if (player != null) player.setText(getString(R.string.app_name), getString(R.string.player_live));
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; it must stay here so the receiver does not outlive
		// the activity.
		unregisterReceiver(playerBroadcastReceiver);
		if (player != null)
			player = null;
	}

	@Override protected abstract int getMainLayout();

	private void play() {
		// A null or empty url does nothing, so playElement with no url only updates the stored
		// fields.
		if (!TextUtils.isEmpty(urlToPlay)) {
			AudioManagerRM.Companion.getInstance().play(this, urlToPlay, name, date);
		}
	}

	public void playElement(String url, String name, String date) {
		urlToPlay = url;
		this.name = name;
		this.date = date;
		play();
	}

	@Override protected void showRMarcaBtn(View radioMarca, boolean show) {
		radioMarca.setVisibility(show ? View.VISIBLE : View.GONE);
		radioMarca.setOnClickListener(v -> {
			Utils.preventMultiClick(v);
			// Comprobamos los permisos del reproductor
			if (player != null) {
				// Permissions are checked only when the menu is about to open, not when closing
				// it.
				if (!player.isOpened()) checkAndRequestPermissions();
				player.switchRadioMarcaMenu();
			}
		});
	}

	public class UpdatePlayerBroadcastReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			// Intents without an action are ignored instead of throwing on equals.
			if (intent == null || intent.getAction() == null) return;
			if (intent.getAction().equals(UPDATE_PLAYERS_ACTION)) {
				String url = intent.getStringExtra(UPDATE_PLAYER_URL);
				Log.d("AudioPlayer - Broadcast", "onReceive: UPDATE_PLAYERS_ACTION");
				int state = intent.getIntExtra(UPDATE_PLAYER_STATE, -1);
				// Only STOPPED maps to the "none" origin string; every other state, including
				// whatever fromOrdinal gives for the default -1, shows the online origin.
				String audio_origin = AudioState.fromOrdinal(state) == AudioState.STOPPED ? context.getString(R.string.audio_origin_none) : context.getString(R.string.audio_origin_online);
				onUpdatePlayer(
					intent.getBooleanExtra(UPDATE_PLAYER_PLAYING, false),
					url,
					intent.getStringExtra(UPDATE_PLAYER_TITLE),
					intent.getStringExtra(UPDATE_PLAYER_TEXT),
					audio_origin,
					intent.getIntExtra(UPDATE_PLAYER_CURRENT, -1),
					intent.getIntExtra(UPDATE_PLAYER_DURATION, -1),
					state
				);
			} else if (intent.getAction().equals(SEND_SNACKBAR_ACTION) && intent.getExtras() != null) {
				// If the message extra is missing, a fixed fallback text is shown instead of null.
				onShowSnackBar(intent.getExtras().getString(SEND_SNACKBAR_MESSAGE, "## Un error sucedió ##"), false);
			}
		}

		public void onUpdatePlayer(boolean isPlaying, String songUrl, String songTitle, String songText, String audio_origin, int currentPosition, int durationPosition, int status) {
			// player may be null here when the layout has no player view, or after onDestroy has
			// cleared it.
			AudioPlayerView.updatePlayer(player, isPlaying, songUrl, songTitle, songText, audio_origin, currentPosition, durationPosition, status);
		}
	}

	@Override public void onShowSnackBar(String message, Boolean extraMarginBottom) {
		// Both overloads need a window and a content view to attach the snackbar; without them the
		// message is dropped silently.
		if (getWindow() != null) {
			View view = findViewById(android.R.id.content);
			if (view != null) {
				ExtensionKt.createSnackbar(view, message, null, null, stickyIsShowed(), extraMarginBottom).show();
			}
		}
	}

	@Override public void onShowSnackBar(String message, Boolean extraMarginBottom, String actionText, View.OnClickListener actionClick) {
		if (getWindow() != null) {
			View view = findViewById(android.R.id.content);
			if (view != null) {
				ExtensionKt.createSnackbar(view, message, actionText, actionClick, stickyIsShowed(), extraMarginBottom).show();
			}
		}
	}
}
