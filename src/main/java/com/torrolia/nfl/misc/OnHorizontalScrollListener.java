/*
 * Callback receiving the scrolled CustomHorizontalScrollView plus its new and previous offsets.
 */
package com.torrolia.nfl.misc;

public interface OnHorizontalScrollListener {
	public void onScrollChanged(CustomHorizontalScrollView scrollView, int x,
			int y, int oldx, int oldy);
}
