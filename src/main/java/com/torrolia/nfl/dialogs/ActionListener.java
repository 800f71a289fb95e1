/*
 * Declares a two-way callback with one method for accepting and one for declining.
 */
package com.torrolia.nfl.dialogs;

public interface ActionListener {

	void onAccept();
	
	void onDecline();
}
