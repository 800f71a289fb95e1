/*
 * Callback with the chosen roster name and whether it is to be edited.
 */
package com.torrolia.nfl.dialogs;

public interface RosterChooserListener {

	public void onRosterChosen(String roster, boolean edit);
}
