/*
 * Declares storing and reading named values on a view.
 */
package com.branodor.framework.ui.view;

public interface IFWView {

	/**
	 * getでparamを取得
	 */
	public Object getViewParam(String paramName);
	
	/**
	 * setでparamを格納
	 */
	public void setViewParam(String paramName, Object val);
}
