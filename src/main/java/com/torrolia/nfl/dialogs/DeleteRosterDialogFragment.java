package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.torrolia.nfl.R;

/**
 * Asks to confirm the removal of the roster named in "roster_name"; confirming hands the name to
 * the host's setTitle.
 */
public class DeleteRosterDialogFragment extends BaseDialogFragment<TitleListener> {

	public static final String TAG = DeleteRosterDialogFragment.class.getSimpleName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String rosterName = getArguments().getString("roster_name");
		return new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.delete_roster_message, rosterName))
				.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getListener().setTitle(rosterName);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
