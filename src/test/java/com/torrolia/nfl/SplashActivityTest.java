/*
 * Checks that the app runs under its TorroLia application class and that the splash screen shows
 * its progress wheel once set up. The server address points at a closed port, so no start-up
 * request can succeed. The activity controller is closed when the try block exits.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torrolia.nfl.main.TorroLia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsItsProgressWheel() throws Exception {
        AppDriver.pointAtClosedPort();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TorroLia);
        try (ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup()) {
            View wheel = controller.get().findViewById(R.id.init_progress_wheel);
            assertEquals(View.VISIBLE, wheel.getVisibility());
        }
    }
}
