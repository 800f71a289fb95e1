/*
 * Caches a row's name TextView so getView skips repeated lookups.
 */
package com.torrolia.nfl;

import android.widget.TextView;

class PlayerListHolder {
	public TextView nameView;

}
