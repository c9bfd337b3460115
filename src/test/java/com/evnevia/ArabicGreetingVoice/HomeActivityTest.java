/*
 * Starts HomeActivity through the package's launcher intent and checks its buttons. It checks
 * which buttons are visible at launch and which screens their clicks start. It also checks how the
 * start button changes roles when voice data is missing. Started intents are read from the
 * activity's shadow, one per getNextStartedActivity call, so each check consumes the intent it
 * inspects.
 */
package com.evnevia.ArabicGreetingVoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordHelloActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The home screen, started from the package's launcher intent as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Captured before any test changes the default locale, so restoreLocale can undo
	 * Locale.setDefault.
	 */
	private final Locale defaultLocale = Locale.getDefault();

	/**
	 * Shared with WordPageTest; the first assertion also checks that the manifest's launcher entry
	 * is HomeActivity.
	 */
	public static HomeActivity launch() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(defaultLocale);
	}

	@Test
	public void launchShowsFrogBubbleAndSiteAndHidesStart() {
		HomeActivity home = launch();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_frog).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_fukidasi).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_site).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_btn_start).getVisibility());
	}

	@Test
	public void frogAndBubbleStartTheFirstWord() {
		HomeActivity home = launch();
		for (int id : new int[] { R.id.home_btn_frog, R.id.home_btn_fukidasi }) {
			home.findViewById(id).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(WordHelloActivity.class.getName(), started.getComponent().getClassName());
			// Both controls open the first word: index 0, where -1 would mean the extra is
			// missing.
			assertEquals(0, started.getIntExtra("word_index", -1));
		}
	}

	@Test
	public void siteIconOpensTheBlogInTheUsersLanguage() {
		HomeActivity home = launch();
		home.findViewById(R.id.home_btn_site).performClick();
		Intent en = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, en.getAction());
		// With the test's default locale the link ends in /en/. After switching to Japanese the
		// same button yields /ja/, so the locale is read on each click.
		assertTrue(en.getDataString().endsWith("/en/"));

		Locale.setDefault(Locale.JAPAN);
		home.findViewById(R.id.home_btn_site).performClick();
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("/ja/"));
	}

	@Test
	public void backMovesTheTaskToTheBack() {
		HomeActivity home = launch();
		home.onBackPressed();
		assertTrue(shadowOf(home).isTaskMovedToBack());
	}

	@Test
	public void voiceDataNotReadyLeadsToTheStoreAndBack() {
		HomeActivity home = launch();
		// Calls the judgement callback directly with false, as when the voice data is not
		// installed.
		home.onJudgeLocaleFinished(false);
		Button start = home.findViewById(R.id.home_btn_start);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(home.getString(R.string.home_install_data), start.getText().toString());

		// The first click opens the store page for the language pack installer and relabels the
		// button; the next click restarts HomeActivity.
		start.performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("com.svox.langpack.installer"));
		assertEquals(home.getString(R.string.home_press_if_installed), start.getText().toString());

		start.performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
