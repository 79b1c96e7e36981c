/*
 * Callbacks for radio playback events (completion, error, play, resume, pause), each given the
 * MediaPlayer concerned.
 */
package com.telnoto.marca.radio;

import android.media.MediaPlayer;

public interface IRadioListener {

	public void onRadioCompletion(MediaPlayer mp);

    public void onRadioError(MediaPlayer mp);

    public void onRadioPlay(MediaPlayer mp);

    public void onRadioResume(MediaPlayer mp);

    public void onRadioPause(MediaPlayer mp);
}
