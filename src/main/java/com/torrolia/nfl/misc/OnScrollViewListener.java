/*
 * Callback receiving the scrolled CustomScrollView plus its new and previous offsets.
 */
package com.torrolia.nfl.misc;

public interface OnScrollViewListener {
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
