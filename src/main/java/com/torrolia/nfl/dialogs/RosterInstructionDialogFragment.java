/*
 * Shows a non-cancellable message dialog with a checkbox. It reads its title and message resource
 * ids from the arguments that newInstance stores. Each checkbox change writes the inverted state
 * to AppPreferences at once. OK reports the close to a RosterInstructionListener.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torrolia.nfl.R;
import com.torrolia.nfl.preferences.AppPreferences;

public class RosterInstructionDialogFragment extends BaseDialogFragment<RosterInstructionListener> {

	public static final String TAG = RosterInstructionDialogFragment.class.getSimpleName();

	private int titleResId, messageResId;
	
	/**
	 * The resource ids are held in the arguments Bundle, which a recreated fragment gets back.
	 */
	public static RosterInstructionDialogFragment newInstance(int titleResId, int messageResId) {
    	RosterInstructionDialogFragment dialog = new RosterInstructionDialogFragment();
    	Bundle args = new Bundle();
    	args.putInt("title", titleResId);
    	args.putInt("message", messageResId);
    	dialog.setArguments(args);
    	return dialog;
    }
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		// Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance gets
		// resource id 0.
		titleResId = getArguments().getInt("title");
		messageResId = getArguments().getInt("message");

    	View view = View.inflate(activity, R.layout.checkbox, null);
    	CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
    	// The listener is attached before setChecked below, so the initial check goes through it
    	// too.
    	checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the opposite of the box: checked writes false and unchecked writes true.
				AppPreferences.setDontShowRosterInstructions(activity, !isChecked);
			}
		});
    	// If the layout's box starts unchecked, this call fires the listener and stores false, so
    	// the box starts checked.
    	checkbox.setChecked(true);
    	checkbox.setText(R.string.dont_show_again);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle(titleResId)
    	.setMessage(messageResId)
    	.setView(view)
    	.setCancelable(false)
    	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The preference was already written on each toggle, so OK only notifies the
				// listener.
				getListener().onInstructionDismissed(RosterInstructionDialogFragment.this);
			}
		});
    	
    	return builder.create();
	}
}
