/*
 * Runs LoginActivity and RegisterActivity under Robolectric and drives each through its form.
 * submit fills both fields, clicks, checks that the form gave way to the progress view, then pumps
 * the main looper through AppDriver.runUntil until the form is back. startedClass takes the next
 * started intent off the application's queue, so each check only sees activities started since the
 * one before. Login must open the player list only for a listed email with its password; register
 * must finish on a right password and stay open on a wrong one.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static <T extends LoginActivity> T start(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        // Fails early if the activity is not declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void submit(LoginActivity activity, String email, String password) throws Exception {
        activity.emailView.setText(email);
        activity.passwordView.setText(password);
        activity.findViewById(R.id.action_button).performClick();
        // Checked right after the click, before the looper runs any task result.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.form).getVisibility());
        // Waits at most 20 seconds for the form to come back, which marks the end of the check.
        AppDriver.runUntil(() -> activity.findViewById(R.id.form).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    private static String startedClass() {
        Intent started = AppDriver.nextStarted();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void loginOpensThePlayerListOnlyForAKnownEmailWithItsPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        submit(login, "fan@example.com", "touchdown");
        assertEquals(PlayerListActivity.class.getName(), startedClass());
        assertNull(login.passwordView.getError());

        // Covers a listed email with a wrong password and an email that is not listed; both must
        // show the password error.
        for (String email : new String[] { "fan@example.com", "new@example.com" }) {
            submit(login, email, "fumble");
            assertEquals(login.getString(R.string.error_incorrect_password), login.passwordView.getError().toString());
            // Null means no activity was started by this submission.
            assertNull(startedClass());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void registerFinishesUnlessAKnownEmailHasAnotherPassword() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        submit(register, "coach@example.com", "fumble");
        assertEquals(register.getString(R.string.error_incorrect_password), register.passwordView.getError().toString());
        assertFalse(register.isFinishing());

        submit(register, "coach@example.com", "playbook");
        // A successful register ends the screen rather than opening another activity.
        assertTrue(register.isFinishing());
        assertNull(startedClass());
    }
}
