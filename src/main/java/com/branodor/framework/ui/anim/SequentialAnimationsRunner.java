/*
 * Builds a sequence fluently, then drives it by callbacks rather than a loop: start calls
 * playFrom(0), each description posts its own timed steps and calls back with the next index, and
 * the listener runs once the index equals the list size. The one piece of state carried between
 * steps is lastTargets, which lets a description inherit the views of the one before it.
 * rootLayoutIs must be called before start whenever the list is not empty, because every play
 * posts to that layout.
 */
package com.branodor.framework.ui.anim;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.branodor.framework.ui.anim.desc.AnimationDescription;

import java.util.ArrayList;

/**
 * Plays descriptions one after another on the root layout's message queue: each waits its
 * waitBefore, runs beforeAnimate, animates for its duration and waits its waitAfter before the
 * next one starts. The finish listener runs after the last.
 */
public class SequentialAnimationsRunner {

	private static final String TAG = "SequentialAnimations";

	private Activity activity;
	private String title = "";
	private RelativeLayout rootLayout;
	/**
	 * Played in insertion order; adding the same description twice plays it twice, since only the
	 * index decides position.
	 */
	private ArrayList<AnimationDescription> descriptions = new ArrayList<AnimationDescription>();
	private AnimationsFinishListener finishListener;
	/**
	 * The views the latest description acted on; a description without its own inherits them.
	 */
	private View[] lastTargets;

	public SequentialAnimationsRunner(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Names this run in the log.
	 */
	public SequentialAnimationsRunner title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * The layout the animations run in; every timed step is posted to it.
	 */
	public SequentialAnimationsRunner rootLayoutIs(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
		return this;
	}

	public SequentialAnimationsRunner add(AnimationDescription... descs) {
		for (AnimationDescription desc : descs)
			descriptions.add(desc);
		return this;
	}

	public SequentialAnimationsRunner onFinish(AnimationsFinishListener finishListener) {
		this.finishListener = finishListener;
		return this;
	}

	public void start() {
		Log.d(TAG, activity.getLocalClassName() + ": " + title + " starts");
		playFrom(0);
	}

	private void playFrom(final int index) {
		// An empty list reaches this branch at once, so start logs both lines and runs the
		// listener before it returns.
		if (index == descriptions.size()) {
			Log.d(TAG, activity.getLocalClassName() + ": " + title + " finished");
			if (finishListener != null)
				finishListener.exec();
			return;
		}
		// play only posts its steps and returns, so lastTargets is already updated when the
		// callback later calls playFrom(index + 1) and hands it to the next description.
		lastTargets = descriptions.get(index).play(rootLayout, lastTargets, new Runnable() {
			@Override
			public void run() {
				playFrom(index + 1);
			}
		});
	}
}
