/*
 * Plays the video URL from the launching intent on a SurfaceView with a MediaPlayer, and reports
 * playback events to Google Analytics and StatsTracker. Each resume inflates the layout and
 * registers this activity as the SurfaceHolder callback. surfaceCreated then builds the player and
 * prepares it asynchronously, and onPrepared starts it. onPause stores the offset in position and
 * releases the player, so the next resume and surface cycle seeks back to that offset. The
 * activity also implements MediaPlayerControl, so the MediaController reaches mp only through the
 * null-guarded wrappers at the end.
 */
package com.telnoto.marca.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.widget.MarcaVideoPlayerWrapper;

public class ExternalMediaPreview extends Activity implements MediaPlayer.OnPreparedListener,SurfaceHolder.Callback, MediaController.MediaPlayerControl {

    //variable de debug
    private static final String TAG = "MARCADEBUG";
    private SurfaceView mVideoView;
    /**
     * The current player. It is null before the first surface exists and after onPause releases
     * it, and the touch handler and control wrappers check for that.
     */
    private MediaPlayer mp;
    private MediaController mcontroller;
    private String mVideoUrl;
    private String mVideoTitle;
    /**
     * Playback offset in milliseconds that start() seeks to. onPause and pause() write it, and the
     * saved-instance bundle carries it across recreation.
     */
    private int position =0;
    private View progressCargaVideo;
    /**
     * The player draws on this field, not on the holder passed to surfaceCreated, so onResume must
     * assign it before the surface callback fires.
     */
    private SurfaceHolder holder;
    /**
     * Becomes true once an error has requested an alternative URL, so a second error reports and
     * shows the dialog instead of retrying. onResume clears it, giving each resume one retry.
     */
    private boolean segundaOpcionUsada = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if(getIntent().getExtras()!=null){
            mVideoUrl = getIntent().getExtras().getString("key_url");
            mVideoTitle = getIntent().getExtras().getString("mVideoTitle");
            if (mVideoUrl != null) {
                // Rewrites the path segment "sp/0/" to "sp/11000/" before any use; a URL without
                // that segment is left unchanged.
                mVideoUrl = mVideoUrl.replace("sp/0/", "sp/11000/");
            }
        }

        //enviamos el evento de lanzado del reproductor a omniture
        StatsTracker.trackVideo(mVideoTitle,"play",MarcaApplication.mLastOmniturePage,mVideoUrl);

        Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
        tracker.setScreenName("Reproductor Video");
        tracker.send(new HitBuilders.AppViewBuilder().build());


        // With no URL there is nothing to play, so the activity closes; the StatsTracker call
        // above has already run with a null URL.
        if(mVideoUrl == null){
            finish();
        }



    }

    @Override
    protected void onPause() {
        //Cuando se el usuario pulsa el boton de atras o se pone la app en segundo plano
        if(mp!=null){
            // Keeps only the offset, because the player itself is released here and rebuilt on the
            // next surface creation.
            position = mp.getCurrentPosition();
            //detenemos el reproductor
            mp.stop();
            mp.release();
            // Nulling the field turns touches and the control wrappers into no-ops until a new
            // player exists.
            mp = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is inflated on every resume, not in onCreate, so a new SurfaceView fires
        // surfaceCreated and replaces the player released in onPause.
        setContentView(R.layout.video_preview);

        mVideoView = (SurfaceView) findViewById(R.id.custom_player);
        progressCargaVideo = findViewById(R.id.progressCargaVideo);
        segundaOpcionUsada = false;

        mcontroller = new MediaController(this);
        mcontroller.setAnchorView(mVideoView);
        mVideoView.requestFocus();
        try {
            holder = mVideoView.getHolder();
            // The holder field is set on the line above because createPrepareMediaPlayer reads it
            // once this callback fires.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


            //enviamos el evento de loading a analytics
            Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("Play:Loading")
                    .setLabel("Loading")
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the offset is saved; the URL and title are read from the intent again in onCreate.
        savedInstanceState.putInt("position", position);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        position = savedInstanceState.getInt("position");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video")
                .setAction("onStart")
                .setLabel("Activity")
                .build());

    }

    @Override
    protected void onDestroy() {
        Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video")
                .setAction("onDestroy")
                .setLabel("Activity")
                .build());

        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift toggles the controller overlay, but only while a player exists; the
        // event is consumed in every case.
        if ((event.getAction() == MotionEvent.ACTION_UP)) {
            try {
                if (mp != null) {

                    if (mcontroller.isShowing()) {
                        mcontroller.hide();
                    } else {
                        mcontroller.show();
                    }

                }
            } catch (Exception e) {
                Log.e(TAG, "Error en el ontouch event");
            }

        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v(TAG, "WORKING - surface created");

        createPrepareMediaPlayer(holder);
    }

    private void createPrepareMediaPlayer(SurfaceHolder holder) {
        try {
            // The error fallback re-enters through surfaceCreated while a player still exists, so
            // the old one is released before the new one is built.
            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDisplay(this.holder);

            mp.setDataSource(mVideoUrl);
            mp.setOnPreparedListener(this);
            // On normal playback end this sends a full-view event, disables the controls and
            // closes with result code 99.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //enviamos el evento de vista completa del video
                    Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Video")
                            .setAction("Play:Full view")
                            .setLabel("Full view")
                            .build());

                    mcontroller.hide();
                    mcontroller.setEnabled(false);

                    setResult(99);
                    finish();
                }
            });

            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    //si manda un error intentamos lanzar con otra url, pero soolo una vez, sino mostramos el mensaje
                    if (!segundaOpcionUsada) {
                        segundaOpcionUsada = true;
                        MarcaVideoPlayerWrapper.launchVideoPlay(new MarcaVideoPlayerWrapper.OnMarcaVideoPlayerListener() {
                            @Override
                            public void onVideoPlay(String url, String title) {
                                if (isFinishing() || ExternalMediaPreview.this.mp == null) {
                                    return;
                                }

                                mVideoUrl = url;
                                // Calling surfaceCreated reruns createPrepareMediaPlayer with the
                                // new mVideoUrl; position is unchanged, so playback restarts at
                                // the stored offset.
                                surfaceCreated(ExternalMediaPreview.this.holder);

                            }
                        },mVideoUrl,mVideoTitle);


                    } else {
                        //los ponemos en un try catch para que si por algun casual no los lee silenciosamente se salte el error
                        String manufactura = "NONE";
                        try {
                            manufactura = Build.MANUFACTURER;
                        } catch (Exception e) {
                            //catch silencioso
                        }

                        String modelo = "NONE";
                        try {
                            modelo = Build.MODEL;
                        } catch (Exception e) {
                            //catch silencioso
                        }

                        // For example, on SDK 23 with what 1 and the player at 5000 ms, the final
                        // label is "Error: 23|<maker>|<model>|Error desconocido|5000".
                        String label = "Error: " + Build.VERSION.SDK_INT + "|" + manufactura + "|" + modelo;

                        //componemos la etiqueta del evento de analytics
                        if (what == 100) {
                            label += "|Error del servidor";
                        } else if (what == 1) {
                            label += "|Error desconocido";
                        } else if (what == 800) {
                            label += "|Error de entrelazado";
                        } else if (what == 701) {
                            label += "|Error de inicio del buffering";
                        } else if (what == 700) {
                            label += "|Error de formato";
                        } else {
                            label += "|Error no contemplado";
                        }

                        //intentamos pillar la posicion del video donde iba para indicarla en los parametros
                        if (mp != null) {
                            label += "|" + mp.getCurrentPosition();
                        }


                        Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
                        // The action carries both raw codes; for example, what 1 and extra 0 give
                        // "Play:Error: (1, 0)".
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Video")
                                .setAction("Play:Error: (" + what + ", " + extra + ")")
                                .setLabel(label)
                                .build());

                        //lanza alerta y termina actividad
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExternalMediaPreview.this);
                        builder.setMessage("Ha surgido un error en el video, por favor, intentalo mas tarde.")
                                .setCancelable(false)
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        setResult(99);
                                        finish();
                                    }
                                });
                        // If the activity is already finishing, the error is only reported and no
                        // dialog is shown.
                        if (!isFinishing()) {
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

            // The controller talks to this activity rather than to mp, so its calls go through the
            // guarded wrappers below.
            mcontroller.setMediaPlayer(this);

            // Flow continues in onPrepared, or in the error listener if preparation fails.
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown during setup skip the retry path and go straight to the blocking
            // dialog, which ends the activity with result code 99.
            progressCargaVideo.setVisibility(View.GONE);
            if (!isFinishing()) {
                new AlertDialog.Builder(ExternalMediaPreview.this)
                        .setMessage("Ha surgido un error en el video, por favor, intentalo mas tarde.")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setResult(99);
                                finish();
                            }
                        }).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Runs once preparation finishes: it enables the controller, hides the loading view and starts
     * playback at the stored offset.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mcontroller.setEnabled(true);

        //quitamos la imagen de carga
        progressCargaVideo.setVisibility(View.GONE);

        start();
    }

    @Override
    public void start() {
        try {
            if (mp != null) {
                // Because every start seeks to position first, pressing play after pause()
                // continues from the offset pause() saved. Each successful start also sends a
                // Play:Init event, and exceptions are swallowed.
                mp.seekTo(position);
                mp.start();

                //enviamos el evento de inicio de reproduccion
                Tracker tracker = ((MarcaApplication) getApplication()).getTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Video")
                        .setAction("Play:Init")
                        .setLabel("Init")
                        .build());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void pause() {
        try {
            if (mp != null) {
                //guarda la posicion actual para poder hacer el resume
                position = mp.getCurrentPosition();
                mp.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getDuration() {
        // Stays 0 while no player exists or if the player throws.
        int dur = 0;
        try {
            if (mp != null) {
                dur = mp.getDuration();
            }
        } catch (Exception e) {
        }

        return dur;
    }

    @Override
    public int getCurrentPosition() {
        // Stays 0 while no player exists or if the player throws.
        int cPos = 0;
        try {
            if (mp != null) {
                cPos = mp.getCurrentPosition();
            }
        } catch (Exception e) {
        }

        return cPos;
    }

    @Override
    public void seekTo(int i) {
        if (mp != null) {
            mp.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;

        if (mp != null) {
            try {
                ret = mp.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is reported, so the controller always shows 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
