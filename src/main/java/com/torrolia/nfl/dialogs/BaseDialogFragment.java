package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;

/**
 * A dialog whose callbacks go to its host activity, which implements L.
 */
public class BaseDialogFragment<L> extends DialogFragment {

	@SuppressWarnings("unchecked")
	protected L getListener() {
		return (L) getActivity();
	}

	public boolean isShowingDialog() {
		Dialog dialog = getDialog();
		return dialog != null && dialog.isShowing();
	}
}
