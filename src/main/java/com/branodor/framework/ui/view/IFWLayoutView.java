/*
 * Declares a layout view contract: adding and listing included child views, measuring a view's
 * width and height, and tracking how many views are inflated.
 */
package com.branodor.framework.ui.view;

import android.view.View;

public interface IFWLayoutView {

	public void inflateInside();
	public IFWLayoutView add(View... views);

	public int[] getWidthHeightOfView(View view);
	public void addOneIncludingView(View v);
	public void removeAllIncludingViews();
	public int getIncludingViewsSize();
	public View getIncludingViewAt(int i);
	public int getNumInflatedViews();
	public void updateNumInflatedViews();
	public void registerAndRenderOneView(View v);
}
