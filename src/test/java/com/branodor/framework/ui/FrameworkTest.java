/*
 * Runs the framework's UI helpers under Robolectric on a bare activity and records their callbacks
 * as strings in one shared events list. Each test compares that list to the exact sequence it
 * expects. The animation test steps the main looper a millisecond at a time, so each wait shows up
 * as elapsed milliseconds. The menu and view tests call the builders directly.
 */
package com.branodor.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.branodor.framework.ui.anim.AnimationsFinishListener;
import com.branodor.framework.ui.anim.SequentialAnimationsRunner;
import com.branodor.framework.ui.anim.desc.AnimationDescription;
import com.branodor.framework.ui.anim.desc.FadeInAnimationDescription;
import com.branodor.framework.ui.menu.OptionMenuBuilder;
import com.branodor.framework.ui.menu.OptionMenuDescription;
import com.branodor.framework.ui.tab.TabDescription;
import com.branodor.framework.ui.view.MEditText;
import com.branodor.framework.ui.view.MToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	private final List<String> events = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void runnerPlaysDescriptionsInTurnWithTheirWaitsAndInheritedTargets() {
		// Frames 1 ms apart on the clock the test moves, so the fade-in runs.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		RelativeLayout root = new RelativeLayout(activity);
		final View target = new View(activity);
		root.addView(target);
		activity.setContentView(root);
		// Reference point for the millisecond offsets written into events.
		final long start = SystemClock.uptimeMillis();

		new SequentialAnimationsRunner(activity).title("test").rootLayoutIs(root).add(
				new AnimationDescription() {
					@Override
					protected void beforeAnimate() {
						events.add("first " + (SystemClock.uptimeMillis() - start));
					}
				}.targetViews(target).waitBefore(100).waitAfter(200),
				new FadeInAnimationDescription() {
					@Override
					protected void beforeAnimate() {
						events.add("fade " + (SystemClock.uptimeMillis() - start));
					}
				}.waitBefore(50).duration(300))
		.onFinish(new AnimationsFinishListener() {
			@Override
			protected void exec() {
				events.add("finished " + (SystemClock.uptimeMillis() - start));
			}
		}).start();

		// Timeline: the first description's beforeAnimate runs at 100. Its zero duration plus 200
		// ms waitAfter posts the fade, which inherits target and waits 50 more, so the fade runs
		// at 350. Its 300 ms duration then ends the run at 650. The alpha is sampled only once, in
		// the iteration that recorded the fade, just after setAlpha(0f).
		for (int ms = 0; ms < 700; ms++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			if (events.size() == 2 && ms < 400)
				events.add("alpha " + target.getAlpha());
		}
		assertEquals(Arrays.asList("first 100", "fade 350", "alpha 0.0", "finished 650"), events);
		// By 700 ms the 1 ms frames have carried the fade to its end.
		assertEquals(1f, target.getAlpha(), 0f);
	}

	/**
	 * Menu item whose title is text and whose selection appends text to events.
	 */
	private OptionMenuDescription item(final String text) {
		return new OptionMenuDescription() {
			@Override
			protected String displayText() {
				return text;
			}

			@Override
			protected void onSelected() {
				events.add(text);
			}
		};
	}

	@Test
	public void optionMenuRegistersItemsInOrderAndRunsTheSelectedOne() {
		OptionMenuBuilder builder = new OptionMenuBuilder(activity).add(item("first")).add(item("second"));
		Menu menu = builder.registerItemsInMenu(new RoboMenu(activity));
		assertEquals("first", menu.getItem(0).getTitle().toString());
		assertEquals("second", menu.getItem(1).getTitle().toString());
		// Selecting the second item must run only that item's onSelected.
		builder.onItemSelected(menu.getItem(1));
		assertEquals(Arrays.asList("second"), events);
	}

	@Test
	public void viewsKeepTheirTextsStatesAndParams() {
		MToggleButton toggle = new MToggleButton(activity).textOn("on").textOff("off")
				.onCheck((button, checked) -> events.add("checked " + checked));
		// The second checked() adds no event: only the changes to true and then to false are
		// reported.
		toggle.checked();
		assertEquals("on", toggle.getText().toString());
		toggle.checked();
		toggle.unchecked();
		assertEquals("off", toggle.getText().toString());
		assertEquals(Arrays.asList("checked true", "checked false"), events);

		MEditText edit = new MEditText(activity).text("salam").widthPx(120);
		assertEquals("salam", edit.text());
		// widthPx is expected to set the view's maximum width in pixels.
		assertEquals(120, edit.getMaxWidth());
		edit.setViewParam("key", 1);
		assertEquals(1, edit.getViewParam("key"));
		// A key that was never set reads back as null.
		assertNull(new MEditText(activity).getViewParam("key"));

		// noIcon after icon(5) leaves icon_resource_id at 0.
		assertEquals(0, new TabDescription("tab").text("Tab").icon(5).noIcon().icon_resource_id);
	}
}
