/*
 * Shows an error message with a single OK button that calls onAccept on the host, which must
 * implement ActionListener.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.torrolia.nfl.R;

/**
 * Shows an error message; its OK button reports onAccept to the host.
 */
public class ErrorDialogFragment extends BaseDialogFragment<ActionListener> {

	public static ErrorDialogFragment newInstance(int messageResId, boolean cancelable) {
		ErrorDialogFragment dialog = new ErrorDialogFragment();
		Bundle args = new Bundle();
		// The message is stored as a resource id, which stays valid when the fragment is rebuilt.
		args.putInt("message", messageResId);
		dialog.setArguments(args);
		// A dialog that is not cancelable can only be left through OK, so the host always hears
		// onAccept.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getInt("message"))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getListener().onAccept();
					}
				})
				.create();
	}
}
