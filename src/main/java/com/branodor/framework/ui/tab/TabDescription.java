/*
 * Holds a tab's tag, label and icon resource id, with setters that return the same object so calls
 * chain.
 */
package com.branodor.framework.ui.tab;

/**
 * タブの表示内容の記述用クラス。 メソッドチェインできるようにする。
 */
public class TabDescription {

	public String tabTag;

	public String displayText;
	/**
	 * Zero means no icon; noIcon restores it.
	 */
	public int icon_resource_id = 0;

	public TabDescription(String tabTag) {
		this.tabTag = tabTag;
	}

	public TabDescription text(String displayText) {
		this.displayText = displayText;
		return this;
	}

	public TabDescription icon(int icon_resource_id) {
		this.icon_resource_id = icon_resource_id;
		return this;
	}

	public TabDescription noIcon() {
		this.icon_resource_id = 0;
		return this;
	}
}
