/*
 * A ToggleButton starting unchecked, with chainable setters for on and off labels, the check
 * listener and checked state.
 */
package com.branodor.framework.ui.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class MToggleButton extends ToggleButton implements IFWView {

	public MToggleButton(Context context) {
		super(context);
		this.setChecked(false);
	}

	@Override
	public Object getViewParam(String paramName) {
		// Named values are not kept here: reads always return null and writes are dropped.
		return null;
	}

	@Override
	public void setViewParam(String paramName, Object val) {
	}

	public MToggleButton textOn(String s) {
		setTextOn(s);
		return this;
	}

	public MToggleButton textOff(String s) {
		setTextOff(s);
		return this;
	}

	public MToggleButton onCheck(CompoundButton.OnCheckedChangeListener listener) {
		// Replaces any listener set before; only one is held.
		this.setOnCheckedChangeListener(listener);
		return this;
	}

	public MToggleButton checked() {
		this.setChecked(true);
		return this;
	}
	
	public MToggleButton unchecked() {
		this.setChecked(false);
		return this;
	}

}
