/*
 * Plays a fixed internet radio stream in a tab with a play/pause button and a volume bar. A single
 * MediaPlayer field holds the stream: null means stopped. The player is created on the first play
 * press, prepared asynchronously from a worker thread and started by the prepared callback. The
 * error listener, the progress dialog's cancel listener, setup failures and onDestroy each release
 * the player and set the field back to null, so the next press starts a fresh stream. Controls are
 * wired once, on the first selection, while every selection shows the promo and reports stats.
 */
package com.telnoto.marca.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.quanoza.tabwidget.Tab;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;
import com.telnoto.marca.Tracker;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RadioTab extends Tab{
	
	// Para controlar que la carga se hace solo la primera vez
	private boolean isDataLoaded;
	
	private MediaPlayer mPlayer;
	
	private ProgressDialog pDialog;
	
	private boolean isPlaying;
	
	static String RADIO_MP3_URL = "http://stream.radio.example:8070/";
	
	/**
	 * Shared by the seek bar and the player, in the range 0.0 to 1.0.
	 */
	private float volume = 0.5f;
	
	private ImageButton mPlayButton;
	
	// Esta tab soporta banda
	public String promoURL = null;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param tabTag
	 */
	public RadioTab(Activity context, String tabTag) {
		super(context, tabTag);
	}
	
	@Override
	public void onDestroy() {
		// Stops and releases the stream when the tab is destroyed, so playback does not outlive
		// it.
		super.onDestroy();
		if(mPlayer!=null){
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	@Override
	public boolean onSelect() {
		MarcaTabWidgetLauncher _context = (MarcaTabWidgetLauncher)this.context;
		Marca app = (Marca)_context.getApplicationContext();
		app.setTabToRenderOnCreate(tabTag);
		statsRequest();
		// initControls runs only on the first selection; both branches show the promo, whose URL
		// may still be null.
		if(isDataLoaded){
			app.showPromo(promoURL);
		}else{
			initControls();
			
			// Cargamos la promo
			isDataLoaded = true;
			app.showPromo(promoURL);
		}

		
		return true;
	}
	
	/**
	 * Invoca al servicio de estadisticas con la seccion actual.
	 */
	protected void statsRequest(){
		Marca app = (Marca)this.context.getApplicationContext();
		// Skipped in offline mode; the GET runs on its own thread, its response is ignored, and
		// the view is then tracked as radiomarca.
		if(app.mode != Marca.OFF_LINE_MODE){
			Thread nrThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
						HttpGet request = new HttpGet("http://secure-uk.imrworldwide.com/cgi-bin/m?ci=YOUR_CLIENT_ID&cg=YOUR_CONTENT_GROUP&cc=1&ts=noscript&si=http://www.news-site.example./app?contenido=radiomarca");
						httpClient.execute(request);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} 
					
					httpClient.getConnectionManager().shutdown();
					
					Tracker.instance(context.getApplication()).track("radiomarca", null, null);
				}
			});
		
			nrThread.start();
		}
	}
	
	private MediaPlayer.OnPreparedListener onRadioPrepared = new MediaPlayer.OnPreparedListener(){
		
		public void onPrepared(MediaPlayer mp) {			
			// Volume is applied before start, so playback begins at the slider level chosen while
			// buffering.
			mp.setVolume(volume, volume);
			mPlayer.start();
			pDialog.dismiss();
		}
	};
	
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener(){
		
		// Returning true tells MediaPlayer the error is handled. The player is released and the
		// field cleared, so the next press creates a new one.
		public boolean onError(MediaPlayer mp, int what, int extra) {			
			if(mPlayer.isPlaying()){
				mPlayer.stop();
			}	
			
			pDialog.dismiss();
			mp.release();
			mPlayer = null;
			mPlayButton.setBackgroundResource(R.drawable.play);
			Toast.makeText(context, context.getString(R.string.radioConnectionError), Toast.LENGTH_LONG).show();
			
			return true;
		}
	};
	
	protected DialogInterface.OnCancelListener onCancelProgressDialog = new DialogInterface.OnCancelListener(){

		public void onCancel(DialogInterface dialog) {
			// Cancelling the buffering dialog abandons the stream; the null check covers a player
			// already cleared by an error or a setup failure.
			if(mPlayer!=null){
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
				mPlayButton.setBackgroundResource(R.drawable.play);
			}
		}
	};
	
	private void initControls(){
		// Botón play
		mPlayButton = (ImageButton)context.findViewById(R.id.play_button);
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				// A null player means nothing is streaming; the button shows pause at once, even
				// though audio starts only after preparation.
				if(mPlayer==null){
					startStreamingAudio();
					
					mPlayButton.setBackgroundResource(R.drawable.pause);
				}else{													
					if(mPlayer.isPlaying()){
						mPlayer.pause();
						mPlayButton.setBackgroundResource(R.drawable.play);
					}else{
						mPlayer.start();
						mPlayer.setVolume(volume,volume);
						mPlayButton.setBackgroundResource(R.drawable.pause);
					}
					isPlaying = !isPlaying;
				}
				
			}
		});
		
		SeekBar volumeControl = (SeekBar)context.findViewById(R.id.volumeControl);
		// The bar runs from 0 to 100, so the initial volume of 0.5 shows as 50.
		volumeControl.setProgress((int) (volume * 100.0));
		volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// For example, progress 35 gives 0.35. The level is pushed only while playing; a
				// paused player gets it when the click handler restarts it.
				volume = (float)progress/100;
				
				if(mPlayer != null && mPlayer.isPlaying())
					mPlayer.setVolume(volume,volume);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
		});
		
	}
	
	private void onStreamSetupFailed(final MediaPlayer player){
		// Called from the stream worker thread, so the release and the view changes are posted to
		// the UI thread.
		context.runOnUiThread(new Runnable(){
			public void run() {
				player.release();
				// The field is cleared only if it still points at this player, since a cancel and
				// a new press may already have replaced it.
				if(mPlayer == player){
					mPlayer = null;
				}
				pDialog.dismiss();
				mPlayButton.setBackgroundResource(R.drawable.play);
			}
		});
	}
	
	/**
	 * Inicia la reproduccion de la radio en streaming.
	 */
	private void startStreamingAudio(){
		final MediaPlayer player = new MediaPlayer();
		// The field is set before the worker starts, so a second press sees a non-null player and
		// toggles instead of opening another stream.
		mPlayer = player;
		Runnable streamTask = new Runnable(){
			public void run() {
				// This local shadows the field, so setup targets the player created here even if
				// the field changes meanwhile.
				MediaPlayer mPlayer = player;
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

					public boolean onError(MediaPlayer mp, int what, int extra) {
						return false;
					}
				});

				try {
					Uri uri = Uri.parse(RADIO_MP3_URL);
				
					// reset returns the new player to its idle state before the source is set;
					// prepareAsync returns at once, and the outcome arrives through
					// onRadioPrepared or onErrorListener.
					mPlayer.reset();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setDataSource(context, uri);
					
					// handle the media player events
					mPlayer.setOnPreparedListener(onRadioPrepared);
					mPlayer.setOnErrorListener(onErrorListener);
					
					// start playing
					mPlayer.prepareAsync();
				} catch (IllegalArgumentException e) {
					// Each setup exception goes through onStreamSetupFailed, which closes the
					// dialog and resets the button.
					e.printStackTrace();
					onStreamSetupFailed(mPlayer);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					onStreamSetupFailed(mPlayer);
				} catch (IOException e) {
					e.printStackTrace();
					onStreamSetupFailed(mPlayer);
				}
			}
		};
		
		// Mostramos el dialog de progreso
		pDialog = ProgressDialog.show(context, "", context.getString(R.string.waitDialogText), true, true, onCancelProgressDialog);
		
		// Start a new thread to stream the audio
		new Thread(streamTask).start();
		
	}
	
	
}
