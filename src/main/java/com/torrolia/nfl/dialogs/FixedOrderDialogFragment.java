package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * Offers a fixed list of rows; the chosen row's position goes to onOrderSelected, a cancel to
 * onDismissed. Subclasses set the title and the rows.
 */
public class FixedOrderDialogFragment extends BaseDialogFragment<FixedOrderListener> {

	protected int titleResId;
	protected int[] itemResIds = new int[0];

	/**
	 * Called with the chosen position before the host hears of it.
	 */
	protected void onItemChosen(int position) {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CharSequence[] items = new CharSequence[itemResIds.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = getString(itemResIds[i]);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(titleResId)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onItemChosen(which);
						getListener().onOrderSelected(FixedOrderDialogFragment.this, which);
					}
				})
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		getListener().onDismissed(this);
	}
}
