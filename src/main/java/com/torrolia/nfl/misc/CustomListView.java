/*
 * ListView with the two inflation constructors that also stores an optional OnListScrollListener,
 * set through setScrollListener. The field starts null, and the ListView behavior is otherwise
 * unchanged.
 */
package com.torrolia.nfl.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that holds an optional scroll listener.
 */
public class CustomListView extends ListView {

	private static final String TAG = CustomListView.class.getSimpleName();
    OnListScrollListener scrollListener = null;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(OnListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
