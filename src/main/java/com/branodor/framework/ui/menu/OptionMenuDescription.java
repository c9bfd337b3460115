package com.branodor.framework.ui.menu;

/**
 * オプションメニュー項目の記述用クラス。
 */
public abstract class OptionMenuDescription {

	/**
	 * メニューに表示する文字
	 */
	protected abstract String displayText();

	/**
	 * 項目が選ばれた場合の処理
	 */
	protected abstract void onSelected();
}
