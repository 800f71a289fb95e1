/*
 * Callback that gets the position picked in a FixedOrderDialogFragment, or its dismissal.
 */
package com.torrolia.nfl.dialogs;

public interface FixedOrderListener {

	public void onOrderSelected(FixedOrderDialogFragment dialog, int pos);
	public void onDismissed(FixedOrderDialogFragment dialog);
}
