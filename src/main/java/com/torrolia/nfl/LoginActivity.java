/*
 * Collects an email and a password and hands them to a background check. A click on the action
 * button copies both texts into the fields, clears any old password error, hides the form behind
 * the progress view and then calls runTask. runTask is the one step a subclass swaps out, so
 * RegisterActivity keeps this whole click flow and only changes which task runs.
 */
package com.torrolia.nfl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * An email and a password, checked by LoginTask against DUMMY_CREDENTIALS.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Made-up "email:password" accounts.
     */
    static final String[] DUMMY_CREDENTIALS = { "fan@example.com:touchdown", "coach@example.com:playbook" };

    /**
     * The text as it stood at click time; each click overwrites it.
     */
    String email;
    String password;
    /**
     * Package-private, so subclasses and tests in this package can set text and read errors
     * directly.
     */
    EditText emailView;
    EditText passwordView;
    LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        emailView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        // The activity listens for itself, so any click on this view goes to onClick.
        findViewById(R.id.action_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        email = emailView.getText().toString();
        password = passwordView.getText().toString();
        // Clearing the error first means an error left from an earlier try does not show while the
        // new check runs.
        passwordView.setError(null);
        showProgress(true);
        runTask();
    }

    /**
     * Creates a new LoginTask on every click rather than reusing the one in loginTask.
     */
    protected void runTask() {
        loginTask = new LoginTask(this);
        loginTask.execute();
    }

    /**
     * Swaps the form for the progress wheel while a check runs.
     */
    public void showProgress(boolean show) {
        // The two views always get opposite visibility, so exactly one of them shows at a time.
        findViewById(R.id.progress).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.form).setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
