/*
 * Builds a one-field dialog that either creates a roster or renames one. Arguments choose the
 * mode: "edit_roster" true with "roster_name" renames that roster; no arguments creates a new one.
 * Save trims the text and checks it before touching RosterDatabase, and it reads the current
 * scoring system from the default preferences so the stored roster uses it. Only a saved roster is
 * reported to the host, through ItemSelectListener.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.torrolia.nfl.R;
import com.torrolia.nfl.database.RosterDatabase;

/**
 * Asks for a roster's name. Without arguments it creates a roster (onItemSelected); with
 * "edit_roster" it renames "roster_name" (onItemPairSelected). An empty name, or one that is
 * taken, is refused with a message and nothing is saved.
 */
public class CreateOrEditRosterDialogFragment extends BaseDialogFragment<ItemSelectListener> {

	public static final String TAG = CreateOrEditRosterDialogFragment.class.getSimpleName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		// With no arguments, edit is false and oldName is null, so the field starts empty and the
		// dialog creates.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		final boolean edit = args.getBoolean("edit_roster");
		final String oldName = args.getString("roster_name");
		final EditText nameField = new EditText(context);
		nameField.setSingleLine();
		nameField.setHint(R.string.roster_name_hint);
		// In edit mode the field starts with the current name.
		nameField.setText(oldName);
		return new AlertDialog.Builder(context)
				.setTitle(edit ? R.string.edit_roster : R.string.create_roster)
				.setView(nameField)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimming means a name of only spaces counts as empty.
						String name = nameField.getText().toString().trim();
						// The same check covers both modes, so a rename to a name already in use
						// is refused too.
						if (name.isEmpty() || RosterDatabase.clientRosterExists(name)) {
							Toast.makeText(context, name.isEmpty() ? R.string.roster_name_empty : R.string.roster_exists,
									Toast.LENGTH_SHORT).show();
							// Returns before any save or callback, so a refused name changes
							// nothing.
							return;
						}
						// Falls back to "ppr" when the user has never picked a scoring system.
						String scoringSystem = PreferenceManager.getDefaultSharedPreferences(context)
								.getString("scoring_system", "ppr");
						// Rename passes both names to the host so it can swap the old entry for
						// the new one.
						if (edit) {
							RosterDatabase.renameRoster(oldName, name, scoringSystem);
							getListener().onItemPairSelected(oldName, name);
						} else {
							RosterDatabase.saveClientRoster(name, scoringSystem);
							getListener().onItemSelected(name);
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
