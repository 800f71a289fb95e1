package com.torrolia.nfl.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * This class is used to listen to changes in the horizontal scroll view. Specifically,
 * when the user scrolls, call onScrollChanged in the OnHorizontalScrollListener interface.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	OnHorizontalScrollListener listener = null;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHorizontalScrollViewListener(
			OnHorizontalScrollListener scrollListener) {
		listener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
