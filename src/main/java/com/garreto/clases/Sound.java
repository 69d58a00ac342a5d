/*
 * Plays a short raw sound by index into SONIDOS; each call builds its own MediaPlayer and releases
 * it when playback ends, so two sounds may overlap.
 */
package com.garreto.clases;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenralin.garreto.R;

/**
 * Plays one of the app's short sounds: 0 after a blocked call or SMS, 1 on entering a zone.
 */
public class Sound {
	private static final int[] SONIDOS = { R.raw.alarm, R.raw.aldebaran };
	private Context mContext;

	public Sound(Context context) {
		mContext = context;
	}

	/**
	 * Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException before a
	 * player is made.
	 */
	public void playShortAudio(int sonido) {
		MediaPlayer mp = MediaPlayer.create(mContext, SONIDOS[sonido]);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mp.start();
	}
}
