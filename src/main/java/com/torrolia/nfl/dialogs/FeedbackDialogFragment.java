/*
 * Builds a rating prompt whose view carries a checkbox from the checkbox layout. The positive
 * button calls onRefresh on the host; the negative button calls onToggled with the box's state at
 * that moment. The host must implement ToggleListener.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.torrolia.nfl.R;

/**
 * Asks for a rating: rate reports onRefresh, no thanks reports onToggled with the "don't show
 * again" box.
 */
public class FeedbackDialogFragment extends BaseDialogFragment<ToggleListener> {

	public static final String TAG = FeedbackDialogFragment.class.getSimpleName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null parent is passed because the dialog, not a view group, owns this view.
		View view = View.inflate(getActivity(), R.layout.checkbox, null);
		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.feedback_title)
				.setMessage(R.string.feedback_message)
				.setView(view)
				.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getListener().onRefresh();
					}
				})
				.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// isChecked is read when the button is pressed, not when the dialog is
						// built.
						getListener().onToggled(checkbox.isChecked());
					}
				})
				.create();
	}
}
