/*
 * An EditText that keeps named values in its own map and offers chainable width and text setters
 * plus a plain String text getter.
 */
package com.branodor.framework.ui.view;

import android.content.Context;
import android.widget.EditText;

import java.util.HashMap;

public class MEditText extends EditText implements IFWView {

	public MEditText(Context context) {
		super(context);
	}

	HashMap<String, Object> view_params = new HashMap<String, Object>();

	@Override
	public Object getViewParam(String paramName) {
		// Returns null for a name never set or set to null.
		return view_params.get(paramName);
	}

	@Override
	public void setViewParam(String paramName, Object val) {
		view_params.put(paramName, val);
	}

	public MEditText widthPx(int px) {
		setWidth(px);
		return this;
	}
	
	public MEditText text(String s) {
		this.setText(s);
		return this;
	}
	
	public String text() {
		return this.getText().toString();
	}

}
