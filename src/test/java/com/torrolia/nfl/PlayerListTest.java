/*
 * Drives the player list screen that the shared fixture opens against a StatsServer holding 16
 * skill players, and checks what a user sees there. The team spinner and the search field narrow
 * both the name list and the parallel properties list. Taps fill player one and then player two,
 * and crunch requests the matchup and opens the results screen. Further tests cover the server
 * error dialog, cancelling the progress dialog or recreating the screen while it shows, state kept
 * across recreation, the drawer's scoring buttons and the feedback prompt on back. Helpers idle
 * the main looper or wait on a condition so that posted and asynchronous work finishes before each
 * assertion.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrolia.nfl.dialogs.FeedbackDialogFragment;
import com.torrolia.nfl.dialogs.ProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerListTest extends PlayerListFixture {

    /**
     * Formats each player as name, team id and position, for example "Bryce Abbott BUF TE", so the
     * order and content of a whole list can be checked in one assertion.
     */
    private static List<String> rows(List<PlayerEntity> players) {
        List<String> rows = new ArrayList<>();
        for (PlayerEntity player : players) {
            rows.add(player.toString() + " " + player.getTeamId() + " " + player.getPosition());
        }
        return rows;
    }

    /**
     * Builds every row of the properties adapter and reads its team and position text, which shows
     * whether the second list holds the same rows in the same order as the name list.
     */
    private List<String> propertyRows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.propertyAdapter.getCount(); i++) {
            View row = list.propertyAdapter.getView(i, null, list.propertiesList);
            rows.add(((TextView) row.findViewById(R.id.team_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.player_position)).getText());
        }
        return rows;
    }

    /**
     * Clicks a row of the name list without a view, passing the position as the id as well.
     */
    private void tap(int position) {
        list.playerList.performItemClick(null, position, position);
    }

    /**
     * Idling the main looper runs the work that the click posted before the caller asserts.
     */
    private void crunch() {
        list.findViewById(R.id.crunch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps two players and crunches against a server that accepts the request and never answers.
     */
    private void crunchAgainst(ServerSocket silent) throws Exception {
        // The request is left pending against the silent socket, so the progress dialog stays up
        // for the caller to cancel or to carry through a recreation.
        AppDriver.pointAt("http://127.0.0.1:" + silent.getLocalPort() + "/Server/");
        tap(row("Jalen Ingram"));
        tap(row("Rashad Carver"));
        crunch();
    }

    /**
     * Scans the spinner's items from position 0 until one equals the team; a team that is not
     * among them never matches, and the loop runs past the last item.
     */
    private void pickTeam(String team) {
        int position = 0;
        while (!team.equals(list.rosterFilter.getItemAtPosition(position))) {
            position++;
        }
        list.rosterFilter.setSelection(position);
    }

    @Test
    public void spinnerListsAllSkillPlayersByLastNameOrOneTeam() throws Exception {
        // With no team chosen, all 16 players are listed by last name, with Abbott first and
        // Thornton last.
        List<String> all = rows(list.playerAdapter.getVisiblePlayers());
        assertEquals(16, all.size());
        assertEquals("Bryce Abbott BUF TE", all.get(0));
        assertEquals("Jordan Thornton DAL WR", all.get(15));

        pickTeam("KC");
        // The team filter finishes asynchronously, so the test waits for the count to reach KC's 4
        // players before it reads any rows.
        AppDriver.runUntil(() -> list.playerAdapter.getCount() == 4);
        List<String> team = rows(list.playerAdapter.getVisiblePlayers());
        assertEquals("[Marcus Dorsey KC RB, Tyler Fowler KC TE, Devin Garrity KC WR, Jalen Ingram KC QB]", team.toString());
        // The properties list follows the same filter, with one KC row per player in the same
        // order as the names.
        assertEquals("[KC RB, KC TE, KC WR, KC QB]", propertyRows().toString());
    }

    @Test
    public void searchFiltersBothListsAndTheButtonClearsIt() throws Exception {
        // The search button toggles the field: the first click shows it, and the second hides it,
        // empties it and brings all 16 rows back.
        View search = list.findViewById(R.id.search);
        search.performClick();
        assertEquals(View.VISIBLE, list.searchText.getVisibility());

        // "car" begins only Carver's name, so each list narrows to a single row.
        list.searchText.setText("car");
        AppDriver.runUntil(() -> list.playerAdapter.getCount() == 1 && list.propertyAdapter.getCount() == 1);
        assertEquals("Rashad Carver", list.playerAdapter.getVisiblePlayers().get(0).toString());
        assertEquals("[BUF RB]", propertyRows().toString());

        // "gb" begins no name but equals a whole team id, so both lists show GB's 4 players.
        list.searchText.setText("gb");
        AppDriver.runUntil(() -> list.playerAdapter.getCount() == 4 && list.propertyAdapter.getCount() == 4);
        assertEquals("[GB RB, GB QB, GB WR, GB TE]", propertyRows().toString());

        search.performClick();
        AppDriver.runUntil(() -> list.playerAdapter.getCount() == 16 && list.propertyAdapter.getCount() == 16);
        assertEquals(View.GONE, list.searchText.getVisibility());
        assertEquals("", list.searchText.getText().toString());
    }

    /**
     * Returns the row where the named player is currently visible, so taps follow the current sort
     * and filter. A name that is not shown fails the test, with the name as the message.
     */
    private int row(String name) {
        for (int i = 0; i < list.playerAdapter.getCount(); i++) {
            if (list.playerAdapter.getVisiblePlayers().get(i).toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the five labels for player A or B by the resource names player<A|B>advantage1 to 5
     * and joins them with commas. An empty label leaves an empty field, as in "Passing
     * TDs,Opponent Defense,,,".
     */
    private static String advantages(android.app.Activity activity, String player) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            int id = activity.getResources().getIdentifier("player" + player + "advantage" + i, "id", activity.getPackageName());
            out.append(text(activity, id)).append(i < 5 ? "," : "");
        }
        return out.toString();
    }

    /**
     * Taps the two players and crunches. It checks that the progress dialog is showing while the
     * request is out, then waits for the next started intent and opens ResultsActivity from it,
     * because Robolectric records started activities instead of launching them.
     */
    private ResultsActivity crunchToResults(String one, String two) throws Exception {
        tap(row(one));
        tap(row(two));
        list.findViewById(R.id.crunch).performClick();
        // Commits the pending transaction without idling the main looper, so the progress dialog
        // is looked up while the request is still outstanding.
        list.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        final Intent[] started = new Intent[1];
        AppDriver.runUntil(() -> (started[0] = AppDriver.nextStarted()) != null);
        return AppDriver.open(ResultsActivity.class, started[0]).get();
    }

    @Test
    public void tapsFillPlayerOneThenTwoAndCrunchOpensTheResults() throws Exception {
        // With only player one chosen, crunch does nothing: no progress dialog appears and no
        // activity is started.
        tap(row("Cole Merritt"));
        assertEquals("Cole Merritt", list.playerOneButton.getText().toString());
        crunch();
        assertNull(list.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        assertNull(AppDriver.nextStarted());

        tap(row("Rashad Carver"));
        assertEquals("Rashad Carver", list.playerTwoButton.getText().toString());
        // With both slots full, the next tap replaces player one, as the assertion below shows,
        // and the tap after it replaces player two.
        ResultsActivity results = crunchToResults("Jalen Ingram", "Rashad Carver");
        assertEquals("Jalen Ingram", list.playerOneButton.getText().toString());
        // The request names the players by id in slot order, p100 for Ingram and p106 for Carver,
        // joined with an underscore.
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("/Server/get_matchup?players=p100_p106&"));

        // The two shares add up to 100 (37.6 + 62.4), and 37.6% is also what the ppr toggle gives
        // in the next test.
        assertEquals("Jalen Ingram QB KC 37.6%", text(results, R.id.playera) + " " + text(results, R.id.playera_position)
                + " " + text(results, R.id.playera_team) + " " + text(results, R.id.percent_playerA));
        assertEquals("Rashad Carver RB BUF 62.4%", text(results, R.id.playerb) + " " + text(results, R.id.playerb_position)
                + " " + text(results, R.id.playerb_team) + " " + text(results, R.id.percent_playerB));
        assertEquals("Passing Yards,Passing TDs,Passing Attempts,Completions,Opponent Defense", advantages(results, "A"));
        assertEquals("Rushing Yards,Receiving Yards,Rushing TDs,Receiving TDs,Rushing Attempts", advantages(results, "B"));
    }

    @Test
    public void resultsToggleRecomputesForTdsOnlyAndCrunchReturnsToTheList() throws Exception {
        ResultsActivity results = crunchToResults("Jalen Ingram", "Rashad Carver");

        // The toggle stores tds_only under scoring_system and recomputes on screen. The shares
        // become 40/60, and the shorter advantage lists are padded with empty labels.
        results.findViewById(R.id.tds_only).performClick();
        assertEquals("tds_only", PreferenceManager.getDefaultSharedPreferences(results).getString("scoring_system", null));
        assertEquals("40% 60%", text(results, R.id.percent_playerA) + " " + text(results, R.id.percent_playerB));
        assertEquals("Passing TDs,Opponent Defense,,,", advantages(results, "A"));
        assertEquals("Rushing TDs,Receiving TDs,Offense,,", advantages(results, "B"));

        results.findViewById(R.id.ppr).performClick();
        assertEquals("ppr", PreferenceManager.getDefaultSharedPreferences(results).getString("scoring_system", null));
        assertEquals("37.6%", text(results, R.id.percent_playerA));

        // Crunch on the results screen starts PlayerListActivity and finishes the results screen
        // itself.
        results.findViewById(R.id.crunch).performClick();
        assertEquals(PlayerListActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(results.isFinishing());
    }

    @Test
    public void crunchWithTheServerDownShowsTheErrorDialogAndOkDismissesIt() throws Exception {
        // No server answers at the app's address, so the matchup request fails, and the error
        // dialog appears after the progress dialog has gone.
        AppDriver.pointAtClosedPort();
        tap(row("Jalen Ingram"));
        tap(row("Rashad Carver"));
        crunch();
        AppDriver.runUntil(() -> AppDriver.dialog(list, "dialog:error") != null);
        assertNull(list.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        // OK closes only the dialog: the list stays open and nothing is started.
        AppDriver.click(AppDriver.dialog(list, "dialog:error"), DialogInterface.BUTTON_POSITIVE);
        assertNull(AppDriver.dialog(list, "dialog:error"));
        assertFalse(list.isFinishing());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void cancellingTheProgressDialogDropsThePendingMatchup() throws Exception {
        // Port 0 binds any free port. Connections queue in the socket's backlog, but the test
        // never reads or answers, which keeps the request in flight.
        try (ServerSocket silent = new ServerSocket(0)) {
            crunchAgainst(silent);
            ProgressDialogFragment progress = (ProgressDialogFragment) list.getSupportFragmentManager()
                    .findFragmentByTag(ProgressDialogFragment.TAG);
            progress.getDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(progress.isShowingDialog());
        }
        // Closing the socket at the end of the block ends the connection, and the one-second wait
        // gives any late result time to reach the list. Since the cancel dropped the matchup, that
        // result must show no error dialog and start nothing.
        long until = System.currentTimeMillis() + 1000;
        AppDriver.runUntil(() -> System.currentTimeMillis() > until);
        assertNull(AppDriver.dialog(list, "dialog:error"));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void aProgressDialogRecreatedByARotationIsDismissedByItsTag() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            crunchAgainst(silent);
            // Recreation rebuilds the progress dialog fragment in the new activity, and
            // dismissByTag has to find it through the new fragment manager and report true.
            recreate();
            assertTrue(ProgressDialogFragment.dismissByTag(list.getSupportFragmentManager(), ProgressDialogFragment.TAG));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(list.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        }
    }

    @Test
    public void chosenPlayersSurviveRecreation() throws Exception {
        tap(row("Jalen Ingram"));
        tap(row("Rashad Carver"));
        // Recreation keeps the chosen players' ids and button labels, and the next tap still goes
        // to player one because both slots are full.
        recreate();
        assertEquals("p100 p106", list.playerOne.getId() + " " + list.playerTwo.getId());
        assertEquals("Jalen Ingram", list.playerOneButton.getText().toString());
        assertEquals("Rashad Carver", list.playerTwoButton.getText().toString());
        tap(row("Cole Merritt"));
        assertEquals("Cole Merritt", list.playerOneButton.getText().toString());
    }

    @Test
    public void aTeamPickedBeforeRecreationStillFiltersTheList() throws Exception {
        pickTeam("GB");
        AppDriver.runUntil(() -> list.playerAdapter.getCount() == 4);
        // Recreation restores the spinner's GB selection. Checking each visible row's team, rather
        // than a count, shows that the filter was applied again to the restored selection.
        recreate();
        assertEquals("GB", list.rosterFilter.getSelectedItem());
        List<String> teams = new ArrayList<>();
        for (PlayerEntity player : list.playerAdapter.getVisiblePlayers()) {
            teams.add(player.getTeamId());
        }
        assertEquals("[GB, GB, GB, GB]", teams.toString());
    }

    @Test
    public void drawerRadioButtonsStoreTheScoringSystemAndResumeChecksIt() {
        // Each radio click writes scoring_system at once. The pause and resume below show that the
        // buttons are set from the stored value on resume, not only on create.
        list.findViewById(R.id.tds_only_rb).performClick();
        assertEquals("tds_only", PreferenceManager.getDefaultSharedPreferences(list).getString("scoring_system", null));
        list.findViewById(R.id.ppr_rb).performClick();
        assertEquals("ppr", PreferenceManager.getDefaultSharedPreferences(list).getString("scoring_system", null));

        // commit writes synchronously, so the value is stored before resume reads it.
        PreferenceManager.getDefaultSharedPreferences(list).edit().putString("scoring_system", "tds_only").commit();
        controller.pause().resume();
        assertTrue(((RadioButton) list.findViewById(R.id.tds_only_rb)).isChecked());
        assertFalse(((RadioButton) list.findViewById(R.id.ppr_rb)).isChecked());
    }

    @Test
    public void backAsksForFeedbackFromTheThirdTime() throws Exception {
        // Each reopen counts as a new launch; on the first two launches, back just finishes the
        // list.
        for (int i = 0; i < 2; i++) {
            reopen().onBackPressed();
            assertTrue(list.isFinishing());
            assertNull(AppDriver.dialog(list, FeedbackDialogFragment.TAG));
        }
        reopen().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.click(AppDriver.dialog(list, FeedbackDialogFragment.TAG), DialogInterface.BUTTON_POSITIVE);
        // Accepting opens the store page for the app's package and still finishes the list; on the
        // next launch back no longer asks.
        assertEquals("market://details?id=com.torrolia.nfl", AppDriver.nextStarted().getDataString());
        assertTrue(list.isFinishing());
        reopen().onBackPressed();
        assertTrue(list.isFinishing());
        assertNull(AppDriver.dialog(list, FeedbackDialogFragment.TAG));

        // Clearing the feedback preferences and storing a launch count of 2 makes the reopen below
        // act like a third launch, so the prompt shows again.
        list.getSharedPreferences("feedback", 0).edit().clear().putLong(":launch_count", 2).commit();
        reopen().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog feedback = AppDriver.dialog(list, FeedbackDialogFragment.TAG);
        // Ticking the checkbox before declining stores :don't_show, and declining starts nothing.
        feedback.findViewById(R.id.checkbox).performClick();
        AppDriver.click(feedback, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
        assertTrue(list.getSharedPreferences("feedback", 0).getBoolean(":don't_show", false));
        assertNull(AppDriver.nextStarted());
    }
}
