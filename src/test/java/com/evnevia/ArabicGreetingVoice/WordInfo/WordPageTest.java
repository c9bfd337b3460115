/*
 * Opens each word page from the intent the app itself starts, then drives its timeline with
 * Robolectric's looper. The timeline is an intro of scenes and text, then a sample sound from
 * MediaPlayer, then a SpeechRecognizer whose results or errors the test triggers. Every player
 * reports SOUND_MS as its length, and every new player is collected in players, so sound start and
 * end fall on exact milliseconds. Each page's outcome is read from its views and from the next
 * activity it starts, which getNextStartedActivity consumes.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevia.ArabicGreetingVoice.HomeActivity;
import com.evnevia.ArabicGreetingVoice.HomeActivityTest;
import com.evnevia.ArabicGreetingVoice.R;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The word pages, opened the way the app opens them and driven through Robolectric's own media,
 * speech and audio shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class WordPageTest {

	/**
	 * Length every fake media source reports, so a sample sound completes exactly this long after
	 * it starts.
	 */
	private static final int SOUND_MS = 1000;
	/**
	 * Filled by the create listener; if it is still empty, no sound has been started.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private HomeActivity home;

	@Before
	public void setUp() {
		// Zero delay lets frames run without waiting on the clock; the right-answer test overrides
		// it.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		home = HomeActivityTest.launch();
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	private static BaseWordActivity open(Intent intent) throws Exception {
		// The started intent names the page class, and the page is built with that same intent so
		// it sees its word_index extra.
		Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (BaseWordActivity) Robolectric.buildActivity(page, intent).setup().get();
	}

	private BaseWordActivity openWord(int index) throws Exception {
		// Goes through the app's own start path, then builds the activity that home recorded as
		// started.
		AllWordsManager.startWordPageByIndex(index, home);
		return open(shadowOf(home).getNextStartedActivity());
	}

	/** Runs the intro and the sample sound, so the page is listening. */
	private static ShadowSpeechRecognizer listen(int introMs) {
		// The recognizer exists only once both the intro and the sound have ended, so callers pass
		// that word's intro length.
		idle(introMs + SOUND_MS);
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	private static Bundle results(String... candidates) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(candidates)));
		return bundle;
	}

	private static int scene(Activity page) {
		// Resource id the scene drawable was created from, so scenes compare as R.drawable values.
		return shadowOf(((ImageView) page.findViewById(R.id.main_scene)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity page) {
		return ((TextView) page.findViewById(R.id.tv_word)).getText().toString();
	}

	private static int visibility(Activity page, int id) {
		return page.findViewById(id).getVisibility();
	}

	private static Intent started(Activity page) {
		return shadowOf(page).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> page, int index, Intent intent) {
		assertEquals(page.getName(), intent.getComponent().getClassName());
		// Pass -1 for pages opened without a word index, such as HomeActivity.
		if (index >= 0)
			assertEquals(index, intent.getIntExtra("word_index", -1));
	}

	@Test
	public void introPlaysScenesSoundThenListensInArabic() throws Exception {
		AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
		// Silent mode shows that the sample sound forces the ringer to normal and restores it
		// afterwards.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		home.findViewById(R.id.home_btn_frog).performClick();
		BaseWordActivity page = open(shadowOf(home).getNextStartedActivity());

		assertEquals(R.drawable.scene_hello_1, scene(page));
		assertEquals("", text(page));
		// Timeline for the hello page: at 1500 ms the second scene and the greeting appear, and at
		// 3000 the w1 sound starts. 1000 ms later the text clears and recognition starts.
		idle(1500);
		assertEquals(R.drawable.scene_hello_2, scene(page));
		assertEquals(page.getString(R.string.word_hello), text(page));
		idle(1499);
		assertTrue(players.isEmpty());
		idle(1);
		assertEquals(R.raw.w1, shadowOf(players.get(0)).getSourceResId());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// No recognizer exists while the sound plays; listening starts only after it completes.
		assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

		idle(SOUND_MS);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("", text(page));
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals("ar", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// Readiness to hear speech switches the page to the third scene.
		recognizer.triggerOnReadyForSpeech(new Bundle());
		assertEquals(R.drawable.scene_hello_3, scene(page));
	}

	/**
	 * Moves the clock a millisecond at a time. The fade-in runs on frames that wait for the clock
	 * (1 ms apart here), and a frame that is due holds back the page's timed steps until it is drawn.
	 */
	private static void frames(int ms) {
		for (int i = 0; i < ms; i++)
			idle(1);
	}

	@Test
	public void rightAnswerShowsTheMarkThenOpensTheNextWord() throws Exception {
		// Paused frames with a 1 ms delay make the mark's fade run on the clock, at the cost of
		// the extra milliseconds counted below.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		BaseWordActivity page = openWord(0);
		String greeting = page.getString(R.string.word_hello);
		// 4001 ms: the 3000 ms hello intro and the SOUND_MS sound, plus one frame.
		frames(1 + 3000 + SOUND_MS);
		// Spaces around the matching candidate do not stop the match, and the word shown has none.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results("nothing", " " + greeting + " "));

		TextView word = page.findViewById(R.id.tv_word);
		assertEquals(greeting, word.getText().toString());
		assertEquals(Color.BLUE, word.getCurrentTextColor());
		// Each step may wait one frame (1 ms) for the text that changed to be drawn.
		View mark = page.findViewById(R.id.iv_hanamaru);
		// The mark appears between 1499 and 1501 ms after the result, at alpha 0, and is fully
		// faded in 500 ms later.
		frames(1499);
		assertEquals(View.INVISIBLE, mark.getVisibility());
		frames(2);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(0f, mark.getAlpha(), 0.01f);
		// Both back routes are pressed while the mark shows; the null check below proves neither
		// started anything.
		page.findViewById(R.id.btn_back_home).performClick();
		page.onBackPressed();
		frames(500);
		assertEquals(1f, mark.getAlpha(), 0.01f);
		// The next word opens between 4499 and 4501 ms after the result: index 1, without
		// finishing this page.
		frames(2498);
		assertNull(started(page));
		frames(2);
		assertOpens(WordThankYouActivity.class, 1, started(page));
		assertFalse(page.isFinishing());

		// The last word, index 6, has a 3500 ms intro; after a right answer it returns to
		// HomeActivity because there is no next page.
		BaseWordActivity last = openWord(6);
		frames(1 + 3500 + SOUND_MS);
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results(last.getString(R.string.word_goodnight)));
		frames(4502);
		assertOpens(HomeActivity.class, -1, started(last));
	}

	@Test
	public void wrongAnswerOffersRedoAndSkip() throws Exception {
		// Each pass opens a fresh thank-you page (index 1, 3500 ms intro) and answers with
		// candidates that do not match; the first candidate is shown in red.
		for (int tapped : new int[] { R.id.btn_redo, R.id.main_scene, R.id.btn_yubi, R.id.btn_skip }) {
			BaseWordActivity page = openWord(1);
			listen(3500).triggerOnResults(results("wrong", "second"));

			TextView word = page.findViewById(R.id.tv_word);
			assertEquals("wrong", word.getText().toString());
			assertEquals(Color.RED, word.getCurrentTextColor());
			assertEquals(R.drawable.scene_thankyou_2, scene(page));
			for (int id : new int[] { R.id.btn_redo, R.id.btn_yubi, R.id.btn_skip })
				assertEquals(View.VISIBLE, visibility(page, id));

			// Redo, the scene and btn_yubi all reopen the same word and finish this page; skip
			// opens index 2 instead.
			page.findViewById(tapped).performClick();
			if (tapped == R.id.btn_skip) {
				assertOpens(WordLetsGoActivity.class, 2, started(page));
			} else {
				assertOpens(WordThankYouActivity.class, 1, started(page));
				assertTrue(page.isFinishing());
			}
		}
	}

	@Test
	public void noMatchOrNoSpeechShowsQuestionMarkOtherErrorsOnlyRedo() throws Exception {
		int[] errors = { SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT, SpeechRecognizer.ERROR_NETWORK };
		// No match and speech timeout show a question mark, while a network error shows nothing;
		// all three offer redo.
		String[] shown = { "?", "?", "" };
		for (int i = 0; i < errors.length; i++) {
			BaseWordActivity page = openWord(0);
			listen(3000).triggerOnError(errors[i]);
			assertEquals(shown[i], text(page));
			assertEquals(View.VISIBLE, visibility(page, R.id.btn_redo));
		}
	}

	@Test
	public void backButtonsLeaveExceptWhileListening() throws Exception {
		BaseWordActivity first = openWord(0);
		// Leaving during the intro: the page opens home, and no sound starts even after the full
		// intro and sound time has passed.
		first.findViewById(R.id.btn_back_one).performClick();
		assertOpens(HomeActivity.class, -1, started(first));
		idle(3000 + SOUND_MS);
		assertTrue("no sound after leaving", players.isEmpty());

		BaseWordActivity page = openWord(3);
		// While the page is listening, all three back routes are ignored and the page stays open.
		ShadowSpeechRecognizer recognizer = listen(3500);
		page.findViewById(R.id.btn_back_one).performClick();
		page.findViewById(R.id.btn_back_home).performClick();
		page.onBackPressed();
		assertNull(started(page));
		assertFalse(page.isFinishing());

		recognizer.triggerOnResults(results("wrong"));
		// After a result, back_one opens the previous word (index 2) and back_home opens home.
		page.findViewById(R.id.btn_back_one).performClick();
		assertOpens(WordLetsGoActivity.class, 2, started(page));
		page.findViewById(R.id.btn_back_home).performClick();
		assertOpens(HomeActivity.class, -1, started(page));
	}

	@Test
	public void eachWordHasItsOwnPageSceneGreetingAndSound() throws Exception {
		Class<?>[] pages = { WordHelloActivity.class, WordThankYouActivity.class, WordLetsGoActivity.class,
				WordGoodByeActivity.class, WordWhatsUpActivity.class, WordOKActivity.class, WordGoodNightActivity.class };
		int[] scenes = { R.drawable.scene_hello_1, R.drawable.scene_thankyou_1, R.drawable.scene_letsgo_1,
				R.drawable.scene_goodbye_1, R.drawable.scene_whatsup_1, R.drawable.scene_okay_1, R.drawable.scene_goodnight_1 };
		int[] greetings = { R.string.word_hello, R.string.word_thankyou, R.string.word_letsgo,
				R.string.word_goodbye, R.string.word_whatsup, R.string.word_okay, R.string.word_goodnight };
		int[] sounds = { R.raw.w1, R.raw.w2, R.raw.w3, R.raw.w4, R.raw.w5, R.raw.w6, R.raw.w7 };
		// The greeting is already shown at introMs - 1, and the sound starts exactly at introMs.
		int[] introMs = { 3000, 3500, 4000, 3500, 3500, 3500, 3500 };
		for (int i = 0; i < pages.length; i++) {
			// Cleared for each word so that players.get(0) is this page's sound.
			players.clear();
			BaseWordActivity page = openWord(i);
			assertEquals(pages[i], page.getClass());
			assertEquals(scenes[i], scene(page));
			idle(introMs[i] - 1);
			assertEquals(page.getString(greetings[i]), text(page));
			assertTrue(players.isEmpty());
			idle(1);
			assertEquals(sounds[i], shadowOf(players.get(0)).getSourceResId());
			// Lets the sound finish before the next page opens.
			idle(SOUND_MS);
		}
	}
}
