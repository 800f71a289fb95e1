package com.torrolia.nfl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.torrolia.nfl.init.Initializer;
import com.torrolia.nfl.server.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stats.StatsServer;

/**
 * Runs the app under Robolectric as a user starts it, against the stats-server stand-in.
 */
final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts a stand-in on a free loopback port and points the app's ApiClient at it.
     */
    static StatsServer standIn(String latestVersion, String minimumVersion) throws Exception {
        StatsServer server = new StatsServer(Paths.get("stubs/data"), latestVersion, minimumVersion);
        pointAt(server.start(0));
        return server;
    }

    /**
     * Points the app at a loopback port where nothing listens.
     */
    static void pointAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAt("http://127.0.0.1:" + socket.getLocalPort() + "/Server/");
        }
    }

    /**
     * ApiClient keeps its first instance for the whole run, so a new server URL needs a new one.
     */
    static void pointAt(String url) throws Exception {
        System.setProperty("server.url", url);
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiClient.init(RuntimeEnvironment.getApplication());
        new Initializer().reset();
    }

    /**
     * Delivers the main looper's work until the condition holds, for at most 20 seconds.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Starts the activity that the manifest's launcher intent names.
     */
    static ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /**
     * The activity started since the last call, or null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Launches the app and runs it until it starts the player list, then opens that.
     */
    static ActivityController<PlayerListActivity> openPlayerList() throws Exception {
        ActivityController<SplashActivity> splash = launch();
        final Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = nextStarted()) != null);
        splash.pause().stop().destroy();
        return open(PlayerListActivity.class, started[0]);
    }

    /**
     * The dialog of the fragment shown under tag, or null while none shows.
     */
    static AlertDialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()
                ? (AlertDialog) fragment.getDialog() : null;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
