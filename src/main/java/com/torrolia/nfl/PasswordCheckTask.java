/*
 * Checks the entered email and password against RegisterActivity.DUMMY_CREDENTIALS on a background
 * thread after a two-second pause. It reads the activity's email and password fields directly.
 * Back on the UI thread it either finishes the activity or puts an error on the password field.
 */
package com.torrolia.nfl;

import android.os.AsyncTask;

public class PasswordCheckTask extends AsyncTask<Void, Void, Boolean> {

	final RegisterActivity activity;

	public PasswordCheckTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// An interrupted pause counts as a failed check, so the user sees the
			// incorrect-password error.
			return false;
		}

		for (String credential : RegisterActivity.DUMMY_CREDENTIALS) {
			// Each entry is split at the colon into the email (piece 0) and the password (piece
			// 1).
			String[] pieces = credential.split(":");
			if (pieces[0].equals(activity.email)) {
				// Account exists, return true if the password matches.
				return pieces[1].equals(activity.password);
			}
		}

		// Unknown accounts are accepted.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		handleResult(success);
	}

	protected void handleResult(Boolean success) {
		// Clears the activity's reference to this task whether the check passed or failed, as
		// onCancelled also does.
		activity.registerTask = null;
		activity.showProgress(false);

		if (success) {
			activity.finish();
		} else {
			activity.passwordView.setError(activity
					.getString(R.string.error_incorrect_password));
			activity.passwordView.requestFocus();
		}
	}

	@Override
	protected void onCancelled() {
		activity.registerTask = null;
		activity.showProgress(false);
	}
}
