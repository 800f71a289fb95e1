/*
 * Caches a row's team and position TextViews for reuse.
 */
package com.torrolia.nfl;

import android.widget.TextView;

class PlayerPropertiesHolder {
	public TextView teamView;
	public TextView positionView;

}
