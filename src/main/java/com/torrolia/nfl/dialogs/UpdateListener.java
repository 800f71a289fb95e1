/*
 * Callback with a URL to update from, or a choice to update later.
 */
package com.torrolia.nfl.dialogs;

public interface UpdateListener {

	void onUpdateRequested(String url);
	
	void onLater();
}
