/*
 * Keeps option-menu entries in insertion order, registers each with a Menu using its list position
 * as item id, and dispatches a selected item back to the entry at that position.
 */
package com.branodor.framework.ui.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class OptionMenuBuilder {

	private ArrayList<OptionMenuDescription> descriptions = new ArrayList<OptionMenuDescription>();

	public OptionMenuBuilder(Activity context) {
	}

	public OptionMenuBuilder add(OptionMenuDescription desc) {
		this.descriptions.add(desc);
		return this;
	}

	public Menu registerItemsInMenu(Menu menu) {
		for (int i = 0; i < descriptions.size(); i++)
			menu.add(0, i, 0, descriptions.get(i).displayText());

		return menu;
	}

	public void onItemSelected(MenuItem item) {
		// An item id not issued by registerItemsInMenu makes get throw.
		int index = item.getItemId();
		final OptionMenuDescription targetDescription = descriptions.get(index);
		targetDescription.onSelected();
	}
}
