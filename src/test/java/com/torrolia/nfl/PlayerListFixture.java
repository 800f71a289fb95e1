package com.torrolia.nfl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stats.StatsServer;

/**
 * Starts the app against the stand-in and opens the player list that the start leads to.
 */
abstract class PlayerListFixture {

    StatsServer server;
    ActivityController<PlayerListActivity> controller;
    PlayerListActivity list;

    @Before
    public void start() throws Exception {
        server = AppDriver.standIn("1.0", "1.0");
        controller = AppDriver.openPlayerList();
        list = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Leaves the player list and opens it again, as the next start would.
     */
    PlayerListActivity reopen() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(PlayerListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return list = controller.get();
    }

    /**
     * Recreates the player list with its saved state, as a rotation does.
     */
    void recreate() {
        controller.recreate();
        list = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
