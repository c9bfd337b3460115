/*
 * Snaps each target view to transparent, then starts a property animation back to fully opaque.
 */
package com.branodor.framework.ui.anim.desc;

import android.view.View;

/**
 * Fades its target views in, from alpha 0 to 1, over its duration.
 */
public class FadeInAnimationDescription extends AnimationDescription {

	@Override
	protected void animate(View view, int durationMS) {
		view.setAlpha(0f);
		view.animate().alpha(1f).setDuration(durationMS);
	}
}
