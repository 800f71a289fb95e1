/*
 * Lets the user pick one roster name from RosterDatabase in a single-choice list and reports it,
 * with an edit flag, to a RosterChooserListener. The title, button label and flag come from the
 * arguments Bundle. Rather than keeping its own index, the positive button reads the checked row
 * straight from the AlertDialog's ListView.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.torrolia.nfl.database.RosterDatabase;

import java.util.List;

public class SelectRosterDialogFragment extends BaseDialogFragment<RosterChooserListener> {
	
	public static final String TAG = SelectRosterDialogFragment.class.getSimpleName();
	
	/**
	 * Copied from the arguments in onCreateDialog and passed unchanged to the listener.
	 */
	boolean editRoster = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		
	    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
	    
	    builder.setTitle( args.getString("title") );
        editRoster = args.getBoolean("edit_roster");
	    
	    List<String> names = RosterDatabase.getClientRosterNames();
	    
	    // An empty name list gives an empty dialog, and the button then only closes it.
	    CharSequence[] charSeq = names.toArray(new CharSequence[names.size()]);
	    
	    // Left empty because the ListView tracks the checked row itself; -1 starts with none
	    // checked.
	    builder.setSingleChoiceItems(charSeq, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	    
	    builder.setPositiveButton(args.getString("button"), new DialogInterface.OnClickListener() {
	    	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Get the selected item.
				AlertDialog alert = (AlertDialog)dialog;
			    ListView list = alert.getListView();
			    // With no row checked, the button only closes the dialog.
			    if (list.getCheckedItemPosition() == ListView.INVALID_POSITION) {
			    	return;
			    }
			    // The adapter holds the names array, so the item at the checked position is the
			    // roster name.
			    String name = (String)list.getAdapter().getItem(list.getCheckedItemPosition());
			    
			    getListener().onRosterChosen(name, editRoster);
			    
				// Reached only after a row was checked and the listener was told.
				dialog.dismiss();
			}
	    });
	    
	    Dialog dialog = builder.create();
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
	    
	    return dialog;
	}
}
