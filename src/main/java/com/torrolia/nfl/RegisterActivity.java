/*
 * Reuses the login form for registration: onCreate relabels the action button, and runTask starts
 * a PasswordCheckTask in place of a LoginTask.
 */
package com.torrolia.nfl;

import android.os.Bundle;
import android.widget.Button;

/**
 * The login form, checked by PasswordCheckTask; success finishes the screen.
 */
public class RegisterActivity extends LoginActivity {

    PasswordCheckTask registerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.action_button)).setText(R.string.register);
    }

    /**
     * Overriding runTask keeps LoginActivity's click handling, with its field copy, error reset
     * and progress swap, and only changes the task.
     */
    @Override
    protected void runTask() {
        registerTask = new PasswordCheckTask(this);
        registerTask.execute();
    }
}
