/*
 * Checks an email and password against the fixed credential list on a background thread, then
 * reports the outcome on the UI thread through the launching LoginActivity. The task reads the
 * activity's email and password fields directly. When it completes or is cancelled, it clears the
 * activity's loginTask reference and hides its progress display. Success opens the player list,
 * and failure marks the password field with an error and focuses it.
 */
package com.torrolia.nfl;

import android.content.Intent;
import android.os.AsyncTask;

public class LoginTask
        extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    /**
     * Constructs a new instance.
     *
     * @param activity The activity in which the task was launched.
     */
    public LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // A two-second pause comes before the check, and an interrupt during it counts as a
            // failed login.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            return false;
        }

        for (String credential : LoginActivity.DUMMY_CREDENTIALS) {
            // Entries have the form email:password; pieces[0] is compared with the entered email
            // and pieces[1] with the entered password.
            String[] pieces = credential.split(":");
            if (pieces[0].equals(activity.email)) {
                // Account exists, return true if the password matches.
                return pieces[1].equals(activity.password);
            }
        }

        // No matching account: the login is refused.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(final Boolean success) {
        onLoginResult(success);
    }

    protected void onLoginResult(Boolean success) {
        activity.loginTask = null;
        activity.showProgress(false);

        if (success) {
            Intent intent = new Intent(this.activity.getBaseContext(), PlayerListActivity.class);
            // CLEAR_TOP removes activities above an existing PlayerListActivity in the task
            // instead of stacking another copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        } else {
            this.activity.passwordView.setError(this.activity.getString(R.string.error_incorrect_password));
            this.activity.passwordView.requestFocus();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCancelled() {
        activity.loginTask = null;
        activity.showProgress(false);
    }
}
