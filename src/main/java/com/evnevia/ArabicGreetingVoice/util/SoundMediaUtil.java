/*
 * Plays one sound resource at a time through MediaPlayer. When forceSoundIfSilent is set, it
 * switches the ringer to normal while playing and puts the earlier mode back afterwards. Configure
 * it with forceSoundIfSilent and onCompleted, then call play. Natural completion or stop restores
 * the ringer, releases the player and nulls the field, and isPlaying reads that field.
 */
package com.evnevia.ArabicGreetingVoice.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundMediaUtil {
	private Context context;

	private MediaPlayer mediaPlayer;
	private MediaPlayer.OnCompletionListener userCompletionListener;

	private boolean forceSoundIfSilentFlag;
	private AudioManager audioManager;
	/**
	 * This holds the ringer mode read just before forcing normal, and it is written back at
	 * completion or stop.
	 */
	private int ringerModeCache;

	public SoundMediaUtil(Context context) {
		this.context = context;
	}

	public SoundMediaUtil forceSoundIfSilent() {
		forceSoundIfSilentFlag = true;
		return this;
	}

	public SoundMediaUtil onCompleted(final MediaPlayer.OnCompletionListener listener) {
		userCompletionListener = listener;
		return this;
	}

	public SoundMediaUtil play(final int id) {
		// A sound still playing is stopped first, which releases it and restores the ringer.
		if(mediaPlayer != null) stop();
		mediaPlayer = MediaPlayer.create(context, id);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The user listener runs before the ringer is restored and the player is released,
				// so the player it receives is still valid.
				if(userCompletionListener != null)
					userCompletionListener.onCompletion(mediaPlayer);
				restoreRingerModeIfRequired();
				destroy();
			}
		});

		// The ringer is switched after the player is created and just before start.
		changeRingerModeIfRequired();
		try {
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	private void changeRingerModeIfRequired() {
		if(forceSoundIfSilentFlag) {
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audioManager.getRingerMode();
			if(ringerMode != AudioManager.RINGER_MODE_NORMAL)
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// The mode is cached even when it is already normal, so restoring it then simply sets
			// normal again.
			ringerModeCache = ringerMode;
		}
	}
	protected void restoreRingerModeIfRequired() {
		if(forceSoundIfSilentFlag)
			audioManager.setRingerMode(ringerModeCache);
	}

	/**
	 * If no sound is loaded, the null player throws inside the try block, the exception is only
	 * printed, and the ringer is left untouched.
	 */
	public SoundMediaUtil stop() {
		try {
			mediaPlayer.stop();
			restoreRingerModeIfRequired();
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Nulling the field lets play and isPlaying tell that no sound is loaded.
	 */
	private SoundMediaUtil destroy() {
		mediaPlayer.setOnCompletionListener(null);
		mediaPlayer.release();
		mediaPlayer = null;

		return this;
	}

	public boolean isPlaying() {
		return (mediaPlayer == null ? false: mediaPlayer.isPlaying());
	}

}
