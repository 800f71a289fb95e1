/*
 * Callback told when the roster instruction dialog's OK button is pressed.
 */
package com.torrolia.nfl.dialogs;

public interface RosterInstructionListener {

	public void onInstructionDismissed(RosterInstructionDialogFragment dialog);
}
