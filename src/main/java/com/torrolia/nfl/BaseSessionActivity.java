package com.torrolia.nfl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.torrolia.nfl.dialogs.ActionListener;
import com.torrolia.nfl.dialogs.ErrorDialogFragment;
import com.torrolia.nfl.init.InitCallback;
import com.torrolia.nfl.init.InitStep;
import com.torrolia.nfl.init.Initializer;
import com.torrolia.nfl.init.LoadError;

public class BaseSessionActivity
        extends AppCompatActivity
        implements InitCallback, ActionListener {
    private static final String TAG = BaseSessionActivity.class.getSimpleName();
    private static final String ERROR_DIALOG_TAG = "dialog:error";
    /**
     * Loads and holds the data the application needs.
     */
    protected final Initializer session = new Initializer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Ends the session when the root activity finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((this.isFinishing()) && (this.isTaskRoot())) {
            this.endSession();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!session.isFullyInitialized()) {
            Log.d(TAG, "not initialized");
            if (!isTaskRoot()) {
                Log.w(TAG, "Initialization is not finished! Closing child activity!");
                this.finish();
            } else if (shouldStartInitialization()) {
                Log.d(TAG, "i am starting initialization");
                initialize();
            } else {
                Log.d(TAG, "not starting initialization");
            }
        } else {
            Log.d(TAG, "is initialized");
        }
    }

    /**
     * Starts the process for loading the required data for the
     * application
     */
    protected void initialize() {
        this.session.setListener(this);
        this.session.start(this.getApplicationContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgress(InitStep step, int resid, int total) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStepComplete(InitStep step) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(InitStep step, LoadError error) {
        switch (error.code) {
            default:
                if (getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG) == null) {
                    ErrorDialogFragment.newInstance(R.string.server_error, false)
                            .show(getSupportFragmentManager(), ERROR_DIALOG_TAG);
                }
        }

    }

    /**
     * Checks to determine if an error dialog is currently on the screen
     * which would effectively block initialization from starting
     *
     * @return {@code true} if it is OK to start the load, otherwise
     * {@code false}
     */
    protected boolean shouldStartInitialization() {
        Fragment errorFragment = getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG);
        Log.d(TAG, errorFragment == null ? "fragment is null" : "fragment is not null");
        return errorFragment == null;
    }

    public void startPlayerList() {
        this.startActivity(new Intent(this.getBaseContext(), PlayerListActivity.class));
    }

    /**
     * Broadcasts that the application is ending, then cancels and resets
     * the session.
     */
    public void endSession() {
        Intent intent = new Intent("com.torrolia.nfl.APPLICATION_DESTROYED");
        this.sendBroadcast(intent);
        session.cancelLoad();
        session.reset();
        Log.e(TAG, "ending session");
    }

    @Override
    public void onAccept() {
        this.endSession();
        finish();
    }

    @Override
    public void onDecline() {

    }
}
