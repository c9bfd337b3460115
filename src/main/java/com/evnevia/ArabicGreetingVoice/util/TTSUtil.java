package com.evnevia.ArabicGreetingVoice.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;

import java.util.HashMap;
import java.util.Locale;

public class TTSUtil {

	/**
	 * These are static. Once any instance calls forceSoundIfSilent(), every later instance and
	 * cancelIfStarted() change the ringer too.
	 */
	private static boolean forceSoundIfSilentFlag = false;
	private static AudioManager audioManager;
	/**
	 * The mode to restore while the ringer is forced, -1 when there is nothing to restore.
	 */
	private static int ringerModeCache = -1;

	private Activity activity;
	private String words;
	private Locale locale;
	private float pitch = 1.0f;
	private float speed = 1.0f;
	/**
	 * speak() replaces tts each time, so cancelIfStarted() acts only on the most recent engine.
	 */
	private static TextToSpeech tts;
	private AfterSpeakHandler afterSpeakHandler;
	private int waitAfterSpeakMS = 0;

	public static abstract class JudgeListener {
		protected abstract void onJudgeLocale(boolean judge);
	}
	/**
	 * The answer arrives asynchronously in onInit. isLanguageAvailable returns a non-negative code
	 * when the language is available and a negative one otherwise, and a failed init also reports
	 * false. The engine made for the check is shut down once it has answered.
	 */
	public static void judgeLocaleAvailable(Context context, final Locale target_locale, final JudgeListener judgeListener) {
		final TextToSpeech[] engine = new TextToSpeech[1];
		engine[0] = new TextToSpeech(context, new OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					if (engine[0].isLanguageAvailable(target_locale) >= 0) {
						judgeListener.onJudgeLocale(true);
					} else {
						judgeListener.onJudgeLocale(false);
					}
					engine[0].shutdown();
				}else{
					judgeListener.onJudgeLocale(false);
				}
			}
		});
	}

	public TTSUtil(Activity activity) {
		this.activity = activity;
	}

	public TTSUtil lang(Locale locale) {
		this.locale = locale;
		return this;
	}

	public TTSUtil pitch(float pitch) {
		this.pitch = pitch;
		return this;
	}

	public TTSUtil speed(float speed) {
		this.speed = speed;
		return this;
	}

	public TTSUtil forceSoundIfSilent() {
		TTSUtil.forceSoundIfSilentFlag = true;
		return this;
	}

	public TTSUtil words(String words) {
		this.words = words;
		return this;
	}

	public TTSUtil onSpeakCompleted(AfterSpeakHandler afterSpeakHandler) {
		this.afterSpeakHandler = afterSpeakHandler;
		return this;
	}

	public TTSUtil waitAfterSpeak(int waitAfterSpeakMS) {
		this.waitAfterSpeakMS = waitAfterSpeakMS;
		return this;
	}

	/**
	 * Builds a new engine per call. Pitch, speed, language and words are applied only in onInit,
	 * which runs after speak() returns. If the engine fails to start, nothing is spoken and the
	 * after-speak handler runs at once.
	 */
	public void speak() {
		final TTSUtil util = this;

		final TextToSpeech[] engine = new TextToSpeech[1];
		tts = engine[0] = new TextToSpeech(this.activity, new OnInitListener() {
			@Override
			public void onInit(int initStatus) {
				if(initStatus != TextToSpeech.SUCCESS) {
					if(util.afterSpeakHandler != null) util.afterSpeakHandler.exec();
					return;
				}
				// This call's own engine: the static tts may already hold one from a later speak().
				final TextToSpeech tts = engine[0];
				tts.setPitch(util.pitch);
				tts.setSpeechRate(util.speed);
				tts.setLanguage(util.locale);
				tts.setOnUtteranceCompletedListener(new OnUtteranceCompletedListener() {
					@Override
					public void onUtteranceCompleted(String utteranceId) {
						restoreRingerModeIfRequired();
						// This callback runs off the UI thread, so the sleep does not block the
						// UI. The handler is posted to the UI thread.
						try { Thread.sleep(util.waitAfterSpeakMS); } catch (InterruptedException e) {}
						if(TTSUtil.this.afterSpeakHandler != null) {
							TTSUtil.this.activity.runOnUiThread(new Runnable() {
								public void run() {
									util.afterSpeakHandler.exec();
								}
							});
						}
						tts.shutdown();
					}
				});

				HashMap<String,String> params = new HashMap<String,String>();
				// The completion listener fires only for utterances that carry an id. For example,
				// words "hi" at 1234 ms give "hi1234".
				String utteranceId = util.words + System.currentTimeMillis();
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

				changeRingerModeIfRequired();
				if(tts.isSpeaking())
					tts.stop();
				// QUEUE_FLUSH drops anything still queued on this engine.
				tts.speak(util.words, TextToSpeech.QUEUE_FLUSH, params);
			}
		});
	}

	private void changeRingerModeIfRequired() {
		if(forceSoundIfSilentFlag) {
			audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audioManager.getRingerMode();
			if(ringerMode != AudioManager.RINGER_MODE_NORMAL)
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// While an earlier speak() still holds the ringer, its cached mode is kept.
			if(ringerModeCache < 0) ringerModeCache = ringerMode;
		}
	}
	private static void restoreRingerModeIfRequired() {
		if(forceSoundIfSilentFlag && ringerModeCache >= 0) {
			audioManager.setRingerMode(ringerModeCache);
			ringerModeCache = -1;
		}
	}
	/**
	 * Restores the ringer first, then stops and shuts down the latest engine.
	 */
	public static void cancelIfStarted() {
		if(tts != null) {
			TTSUtil.restoreRingerModeIfRequired();
			if(tts.isSpeaking())
				tts.stop();
			tts.shutdown();
		}
	}

	public abstract static class AfterSpeakHandler {
		public abstract void exec();
	}
}
