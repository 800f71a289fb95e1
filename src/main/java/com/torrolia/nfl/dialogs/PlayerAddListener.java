/*
 * Callback that gets a player and position chosen in an AddToRosterDialogFragment.
 */
package com.torrolia.nfl.dialogs;

import com.torrolia.nfl.PlayerEntity;

public interface PlayerAddListener {

	void onPlayerAdded(PlayerEntity player, String position, AddToRosterDialogFragment dialog);
}
