/*
 * Holds one step's timing and target views and turns them into two delayed posts on the layout.
 * After waitBefore, the first post runs beforeAnimate and starts animate on every view. It then
 * posts next duration plus waitAfter later. The posts never wait for animate, so the duration acts
 * only as a timer.
 */
package com.branodor.framework.ui.anim.desc;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * One step of a SequentialAnimationsRunner; setters return this so calls can be chained. A plain
 * description animates nothing: it waits, runs beforeAnimate and waits again.
 */
public class AnimationDescription {

	private int waitBeforeMS = 0;
	private int durationMS = 0;
	private int waitAfterMS = 0;
	private View[] targetViews;

	/**
	 * Runs on the UI thread after waitBefore, just before the target views are animated.
	 */
	protected void beforeAnimate() {
	}

	/**
	 * Animates one target view over durationMS. Subclasses replace it.
	 */
	protected void animate(View view, int durationMS) {
	}

	public AnimationDescription waitBefore(int ms) {
		this.waitBeforeMS = ms;
		return this;
	}

	public AnimationDescription duration(int ms) {
		this.durationMS = ms;
		return this;
	}

	public AnimationDescription waitAfter(int ms) {
		this.waitAfterMS = ms;
		return this;
	}

	public AnimationDescription targetViews(View... views) {
		this.targetViews = views;
		return this;
	}

	/**
	 * Posts this step to rootLayout and posts next once its duration and waitAfter have passed.
	 * Without target views of its own it acts on inheritedTargets; the views it acts on are
	 * returned.
	 */
	public View[] play(final RelativeLayout rootLayout, View[] inheritedTargets, final Runnable next) {
		// Views set through targetViews win over inherited ones; if both are null, the step
		// animates nothing but keeps its timing.
		final View[] views = (targetViews != null) ? targetViews : inheritedTargets;
		rootLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				beforeAnimate();
				if (views != null)
					for (View view : views)
						animate(view, durationMS);
				// Counted from when the first post ran, so a step lasts waitBefore + duration +
				// waitAfter; with 100, 0 and 200 the next step starts 300 ms after this one began.
				rootLayout.postDelayed(next, durationMS + waitAfterMS);
			}
		}, waitBeforeMS);
		return views;
	}
}
