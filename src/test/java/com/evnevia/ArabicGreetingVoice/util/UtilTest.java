/*
 * Exercises TTSUtil, SoundMediaUtil and ASRUtil against Robolectric's TextToSpeech, MediaPlayer
 * and SpeechRecognizer shadows on a bare activity. The helpers start the engines, and the test
 * completes them by hand. initLastEngine fires the init callback of the newest TextToSpeech, the
 * main looper is idled to deliver completions, and recognizer callbacks are triggered directly.
 * Callbacks append to events. The ringer mode is read before, during and after each sound to check
 * that it is forced to normal and then put back.
 */
package com.evnevia.ArabicGreetingVoice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.evnevia.ArabicGreetingVoice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The sound, speech and recognition helpers, called as a page calls them, on Robolectric's own
 * platform shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Language-only locale used for speech and for the availability table.
	 */
	private final Locale arabic = new Locale("ar");
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private AudioManager audio;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Finishes initialising the newest engine with the given status, as the platform would;
	 * speaking starts only after this.
	 */
	private TextToSpeech initLastEngine(int status) {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(status);
		return tts;
	}

	@Test
	public void ttsSpeaksThenRunsTheHandlerAndRestoresTheRinger() {
		// Cancelled before the engine starts: the ringer was never forced, so there is nothing to restore.
		new TTSUtil(activity).words("salam").forceSoundIfSilent().speak();
		// Static cancel, called without the helper instance.
		TTSUtil.cancelIfStarted();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());

		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Silent, then forced: the engine speaks in Arabic and the ringer is normal, but the
		// completion handler has not run yet.
		new TTSUtil(activity).words("marhaba").lang(arabic).pitch(1.2f).speed(0.8f).waitAfterSpeak(20)
				.forceSoundIfSilent().onSpeakCompleted(new TTSUtil.AfterSpeakHandler() {
					@Override
					public void exec() {
						events.add("after speak");
					}
				}).speak();
		TextToSpeech tts = initLastEngine(TextToSpeech.SUCCESS);
		assertEquals("marhaba", shadowOf(tts).getLastSpokenText());
		assertEquals(arabic, shadowOf(tts).getCurrentLanguage());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertTrue(events.isEmpty());

		// Idling delivers the utterance completion: the handler runs, the ringer returns to silent
		// and the engine is shut down.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("after speak"), events);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(shadowOf(tts).isShutdown());

		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Cancelling a started engine restores the mode that was in force when this speak began,
		// here vibrate.
		new TTSUtil(activity).words("shukran").lang(arabic).forceSoundIfSilent().speak();
		tts = initLastEngine(TextToSpeech.SUCCESS);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		TTSUtil.cancelIfStarted();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(shadowOf(tts).isShutdown());

		// A second speak() while the first still speaks: each engine keeps its own words and
		// shuts itself down, and the ringer goes back to the mode before the first.
		new TTSUtil(activity).words("yalla").forceSoundIfSilent().speak();
		TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
		new TTSUtil(activity).words("hasanan").forceSoundIfSilent().speak();
		TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Inits run in creation order, and each engine speaks only its own words.
		shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		initLastEngine(TextToSpeech.SUCCESS);
		assertEquals("yalla", shadowOf(first).getLastSpokenText());
		assertEquals("hasanan", shadowOf(second).getLastSpokenText());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(first).isShutdown());
		assertTrue(shadowOf(second).isShutdown());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void judgeLocaleAvailableAnswersForTheLocale() {
		// Only Arabic is marked available. Arabic with a successful init reports true, Korean (not
		// available) reports false, and Arabic with a failed init reports false.
		ShadowTextToSpeech.addLanguageAvailability(arabic);
		Object[][] cases = { { arabic, TextToSpeech.SUCCESS }, { Locale.KOREAN, TextToSpeech.SUCCESS }, { arabic, TextToSpeech.ERROR } };
		for (Object[] c : cases) {
			TTSUtil.judgeLocaleAvailable(activity, (Locale) c[0], new TTSUtil.JudgeListener() {
				@Override
				protected void onJudgeLocale(boolean judge) {
					events.add(String.valueOf(judge));
				}
			});
			// The answer arrives only when the engine's init callback fires, so each case is
			// settled before the next one starts.
			initLastEngine((Integer) c[1]);
		}
		assertEquals(Arrays.asList("true", "false", "false"), events);
	}

	@Test
	public void soundPlaysTheResourceThenRestoresTheRinger() {
		// Every source reports 500 ms, so completion lands after idling exactly that long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		SoundMediaUtil sound = new SoundMediaUtil(activity).forceSoundIfSilent()
				.onCompleted(player -> events.add("completed")).play(R.raw.w3);
		assertEquals(R.raw.w3, shadowOf(players.get(0)).getSourceResId());
		assertTrue(sound.isPlaying());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Completion runs the listener, returns the ringer to vibrate and ends playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList("completed"), events);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(sound.isPlaying());

		// Played again before the end, then stopped: the first player is released and the ringer
		// goes back to the mode before the first play.
		sound.play(R.raw.w1).play(R.raw.w2);
		// players.get(1) is the w1 player, released when w2 starts.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		assertTrue(sound.isPlaying());
		// stop ends w2 and restores vibrate, the mode before the first of the two plays.
		sound.stop();
		assertFalse(sound.isPlaying());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void asrListensInTheLocaleAndReportsEachOutcome() {
		ASRUtil asr = new ASRUtil(activity).lang(Locale.JAPAN).events(new ASRUtil.ASREventsListener() {
			@Override
			public void beforeSpeech() {
				events.add("ready");
			}

			@Override
			public void handleResults(List<String> candidates) {
				events.add("results " + candidates);
			}

			@Override
			public void onNoResultsMatch() {
				events.add("no match");
			}

			@Override
			public void onNoInputError() {
				events.add("no input");
			}

			@Override
			public void onOtherErrors(int errorCode) {
				events.add("error " + errorCode);
			}
		});
		asr.listen();
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// The locale is passed in its toString form, ja_JP.
		assertEquals("ja_JP", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		recognizer.triggerOnReadyForSpeech(new Bundle());
		// Readiness alone keeps the recognizer alive; results destroy it and arrive as the
		// candidate list.
		assertFalse(recognizer.isDestroyed());
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("a", "b")));
		recognizer.triggerOnResults(results);
		assertTrue(recognizer.isDestroyed());

		// Each recognizer is destroyed once it reports, by results or by an error.
		asr.listen();
		recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// All three errors reach the listener: no match, then speech timeout as no input, then any
		// other code with its value.
		recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		recognizer.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
		recognizer.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		assertTrue(recognizer.isDestroyed());
		assertEquals(Arrays.asList("ready", "results [a, b]", "no match", "no input", "error " + SpeechRecognizer.ERROR_NETWORK), events);
	}
}
