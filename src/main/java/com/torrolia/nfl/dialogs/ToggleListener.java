/*
 * Callback for a boolean toggle plus a separate refresh request.
 */
package com.torrolia.nfl.dialogs;

public interface ToggleListener {

	void onToggled(boolean set);
	void onRefresh();
	
}
