/*
 * Shows an indeterminate progress dialog under a fragment tag and lets callers dismiss it by that
 * tag. showProgress reuses a tagged fragment whose isShowingDialog() is true, or else creates one
 * with the title and message in its arguments. onCreateDialog reads those arguments back. dismiss
 * removes the fragment through the manager it was shown with, and a cancel is forwarded to the
 * ProgressCancelListener.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ProgressDialogFragment extends BaseDialogFragment<ProgressCancelListener> {
	
	public static final String TAG = ProgressDialogFragment.class.getSimpleName();
	
	private String title;
	private String message;
	
	private ProgressDialog dialog;
	private FragmentManager fragmentManager;

	/**
	 * Returns null for a null manager or tag. A second call with the same tag while the dialog
	 * shows returns the existing fragment and ignores the new title and message.
	 */
	public static ProgressDialogFragment showProgress(FragmentManager manager, String tag, String title, String message) { 
		if ( manager == null || tag == null )
			return null;

		// The fragment under this tag must be a ProgressDialogFragment, or the cast throws
		// ClassCastException.
		ProgressDialogFragment dialog = (ProgressDialogFragment)manager.findFragmentByTag(tag);
		if ( dialog == null || !dialog.isShowingDialog() ) {
			dialog = new ProgressDialogFragment();
			Bundle args = new Bundle();
			args.putString("dialog_title", title);
			args.putString("dialog_message", message);
			dialog.setArguments(args);
			dialog.show(manager, tag);
		}
		
		return dialog;
	}
	
	/**
	 * Returns true only when a fragment exists under the tag and its dialog was showing and is now
	 * dismissed. A found fragment that is not showing is left in place, and the method returns
	 * false.
	 */
	public static boolean dismissByTag(FragmentManager manager, String tag) {
		if ( manager == null || tag == null )
			return false;
		
		Fragment f = manager.findFragmentByTag(tag);
		if ( f == null )
			return false;

		ProgressDialogFragment dialog = (ProgressDialogFragment)f;
		boolean showing = dialog.isShowingDialog();
		if ( showing )
			dialog.dismiss();
		return showing;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		
		// Kept for dismiss(). An instance that its manager recreated was not shown through this
		// method, and uses the manager it is attached to.
		fragmentManager = manager;
	}
	
	// Removes the fragment even if the host state has already been saved
	@Override
	public void dismiss() {
		(fragmentManager != null ? fragmentManager : getFragmentManager()).beginTransaction().remove(this).commitAllowingStateLoss();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		title = args.getString("dialog_title");
		message = args.getString("dialog_message");
		
		dialog = new ProgressDialog(getActivity());
		
		// A null title leaves the dialog untitled, while the message is always set.
		if ( title != null )
			dialog.setTitle(title);
		
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		// Cancellation is allowed, so onCancel below can report it to the listener.
		dialog.setCancelable(true);
	    
	    return dialog;
	}

	// DialogFragment sets itself as the dialog's cancel listener, so a cancel arrives here.
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		getListener().onProgressCancelled(this);
	}
}
