/*
 * ScrollView that forwards each scroll position change to one optional OnScrollViewListener,
 * passing itself with the new and old offsets.
 */
package com.torrolia.nfl.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll changes to an OnScrollViewListener.
 */
public class CustomScrollView extends ScrollView {

    OnScrollViewListener listener = null;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollViewListener scrollListener) {
        this.listener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Calling super first lets the view update before the listener runs; with no listener set,
        // the change goes unreported.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
