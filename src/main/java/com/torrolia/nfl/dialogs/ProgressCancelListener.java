/*
 * Callback told when a ProgressDialogFragment's dialog is cancelled.
 */
package com.torrolia.nfl.dialogs;

public interface ProgressCancelListener {

	void onProgressCancelled(ProgressDialogFragment progressDialogFragment);
}
