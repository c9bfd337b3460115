/*
 * Callback type the runner invokes once, with no arguments, after its whole sequence ends.
 */
package com.branodor.framework.ui.anim;

/**
 * Run once by SequentialAnimationsRunner after its last description has ended.
 */
public abstract class AnimationsFinishListener {

	protected abstract void exec();
}
