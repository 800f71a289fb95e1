/*
 * Runs the app's start, from the splash screen or straight into the player list, against a
 * StatsServer created in each test. It then checks the loaded data, the incremental player sync,
 * the server-down error dialog, and the update prompts for a recommended and for a required
 * update. The server-down test creates no server, which is why stopServer checks for null.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.torrolia.nfl.database.RosterDatabase;
import com.torrolia.nfl.dialogs.ScoringSystemDialogFragment;
import com.torrolia.nfl.dialogs.UpdateApplicationDialogFragment;
import com.torrolia.nfl.init.Initializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StatsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startLoadsTeamsAndPlayersAndListsTheSkillPlayers() throws Exception {
        server = AppDriver.standIn("1.0", "1.0");
        PlayerListActivity list = AppDriver.openPlayerList().get();

        // The server offers 4 teams, and the kicker lookup shows that players outside the 16
        // listed skill players are stored too.
        assertEquals(4, RosterDatabase.getAllTeams().size());
        assertEquals(1, RosterDatabase.getPlayersByTeamAndPosition("KC", "K").size());
        assertEquals(16, list.playerAdapter.getCount());
        assertEquals("Bryce Abbott", list.playerAdapter.getVisiblePlayers().get(0).toString());
    }

    @Test
    public void aLaterLoadAsksOnlyForPlayersModifiedSinceTheLastSync() throws Exception {
        server = AppDriver.standIn("1.0", "1.0");
        // Opening and then fully destroying the list completes the first load, which asks for KC
        // players with last_updated=0. Clearing the log leaves only the second start's requests.
        AppDriver.openPlayerList().pause().stop().destroy();
        assertTrue(server.requests.contains("/Server/get_players?team=KC&last_updated=0"));
        server.requests.clear();

        AppDriver.openPlayerList();
        // The second load sends the time of the last sync in milliseconds, so it asks only for
        // players changed since then.
        assertTrue(server.requests.contains("/Server/get_players?team=KC&last_updated=1757000004000"));
    }

    @Test
    public void serverDownShowsTheErrorDialogWhoseOkEndsTheSession() throws Exception {
        AppDriver.pointAtClosedPort();
        SplashActivity splash = AppDriver.launch().get();
        // Start-up fails without a server, so the test waits for the error dialog on the splash
        // screen.
        AppDriver.runUntil(() -> AppDriver.dialog(splash, "dialog:error") != null);

        AppDriver.click(AppDriver.dialog(splash, "dialog:error"), DialogInterface.BUTTON_POSITIVE);
        // OK finishes the splash screen and starts nothing.
        assertTrue(splash.isFinishing());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void recommendedUpdateThenLaterAsksForTheScoringSystemAndOpensThePlayerList() throws Exception {
        server = AppDriver.standIn("2.0", "1.0");
        SplashActivity splash = AppDriver.launch().get();
        // With these versions the update is only recommended, and initialization carries on behind
        // the dialog, so the wait also needs it to be complete.
        AppDriver.runUntil(() -> AppDriver.dialog(splash, UpdateApplicationDialogFragment.TAG) != null
                && new Initializer().isFullyInitialized());

        // Declining the update leads to the scoring choice. Row 1 is tds_only, which is stored
        // before the player list is started.
        AppDriver.click(AppDriver.dialog(splash, UpdateApplicationDialogFragment.TAG), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog scoring = AppDriver.dialog(splash, ScoringSystemDialogFragment.TAG);
        ListView choices = scoring.getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("tds_only", PreferenceManager.getDefaultSharedPreferences(splash).getString("scoring_system", null));
        Intent started = AppDriver.nextStarted();
        assertEquals(PlayerListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void requiredUpdateThenLaterEndsTheSession() throws Exception {
        server = AppDriver.standIn("2.0", "2.0");
        SplashActivity splash = AppDriver.launch().get();
        AppDriver.runUntil(() -> AppDriver.dialog(splash, UpdateApplicationDialogFragment.TAG) != null);

        AppDriver.click(AppDriver.dialog(splash, UpdateApplicationDialogFragment.TAG), DialogInterface.BUTTON_NEGATIVE);
        // With these versions the update is required: declining leaves initialization unfinished,
        // sends APPLICATION_DESTROYED and starts no activity.
        assertFalse(new Initializer().isFullyInitialized());
        boolean destroyed = false;
        // Every broadcast the application sent is checked, and |= keeps the result true once the
        // action has been seen.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            destroyed |= "com.torrolia.nfl.APPLICATION_DESTROYED".equals(broadcast.getAction());
        }
        assertTrue(destroyed);
        assertNull(AppDriver.nextStarted());
    }
}
