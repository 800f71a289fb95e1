/*
 * Asks the user to update the app. The message and update URL come from the arguments Bundle, and
 * the title is the app's label. Update passes the URL to an UpdateListener, while Cancel and any
 * dialog cancel report onLater.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.torrolia.nfl.R;

public class UpdateApplicationDialogFragment extends BaseDialogFragment<UpdateListener> {
	
	public static final String TAG = UpdateApplicationDialogFragment.class.getSimpleName();
	
    /**
     * Sets no arguments, so the caller must add "message" and "update_url" before showing;
     * otherwise getArguments() is null in onCreateDialog.
     */
    public static UpdateApplicationDialogFragment newInstance() {
    	UpdateApplicationDialogFragment dialog = new UpdateApplicationDialogFragment();
    	return dialog;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Bundle args = getArguments();
    	
        String message = args.getString("message");
        final String updateUrl = args.getString("update_url");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
	    Context context = getActivity().getApplicationContext();
	    
	    // The label stays empty when the package lookup throws, and then no title is set.
	    String label = "";
	    
	    try {
        	PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
    		label = (String)packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	if ( !label.equals("") )
    		builder.setTitle(label);

		builder.setCancelable(true).setInverseBackgroundForced(true);
    	
		builder.setMessage(message);
        
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            
        	@Override
        	public void onClick(DialogInterface dialog, int id) {
            	// The URL is passed on as given; no check is made for null.
            	getListener().onUpdateRequested(updateUrl);
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
        	@Override
        	public void onClick(DialogInterface dialog, int id) {
            	// A button click dismisses rather than cancels the dialog, so onCancel does not
            	// run and onLater fires once.
            	getListener().onLater();
            }
        });
        
        Dialog dialog = builder.create();
        // Touching outside does not close the dialog, but the back key still cancels it, which the
        // builder allows.
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }
    
	/**
	 * Reached by a back-key cancel and reported the same way as the Cancel button.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		getListener().onLater();
	}
}
