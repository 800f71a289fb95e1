/*
 * Shows the saved roster names as a pick list for one player. The player travels in the fragment
 * arguments as a Parcelable, so it is still there when the fragment is recreated. A tap passes the
 * player, the chosen name and the dialog itself to the host activity, which must implement
 * PlayerAddListener.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.torrolia.nfl.PlayerEntity;
import com.torrolia.nfl.R;
import com.torrolia.nfl.database.RosterDatabase;

import java.util.List;

/**
 * Lists the saved rosters; the one picked is reported with the player to onPlayerAdded.
 */
public class AddToRosterDialogFragment extends BaseDialogFragment<PlayerAddListener> {

	public static final String TAG = AddToRosterDialogFragment.class.getSimpleName();

	public static AddToRosterDialogFragment newInstance(PlayerEntity player) {
		AddToRosterDialogFragment dialog = new AddToRosterDialogFragment();
		Bundle args = new Bundle();
		// Stored in arguments rather than a field so it survives the fragment being rebuilt.
		args.putParcelable("player", player);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final PlayerEntity player = getArguments().getParcelable("player");
		// Read once per dialog creation; the list rows and the lookup in onClick both use this
		// same list, so which always indexes the right name.
		final List<String> names = RosterDatabase.getClientRosterNames();
		return new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.add_to_roster, player.toString()))
				.setItems(names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getListener casts the host activity, so a host that does not implement
						// PlayerAddListener fails here at click time.
						getListener().onPlayerAdded(player, names.get(which), AddToRosterDialogFragment.this);
					}
				})
				.create();
	}
}
