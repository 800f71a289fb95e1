/*
 * Shows a head-to-head comparison of two players passed in the launching intent as parcelable
 * results, with a percentage bar per player and up to five stat advantages each. onCreate reads
 * the saved scoring system ("ppr" or "tds_only") and sets up the toggle. It then looks up both
 * players in RosterDatabase for name, position and team, and draws the first comparison. Switching
 * the toggle saves the new system, rebuilds the advantage list with buildAdvantages and redraws
 * with updatePercentBars, and both of these read the stored preference each time they run. The
 * advantages field is the shared state between them: buildAdvantages fills it and
 * updatePercentBars consumes it.
 */
package com.torrolia.nfl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrolia.nfl.database.RosterDatabase;
import com.torrolia.nfl.model.StatAdvantage;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultsActivity extends FragmentActivity {
    public static final String TAG = ResultsActivity.class.getSimpleName();
    /**
     * Parcelled results for the two players; playerOneResults feeds the A-side views and
     * playerTwoResults feeds the B side.
     */
    PlayerMatchUpResults playerOneResults;
    PlayerMatchUpResults playerTwoResults;
    /**
     * Stats where one player leads, in the order buildAdvantages checks them; the list is rebuilt
     * on every scoring switch.
     */
    ArrayList<StatAdvantage> advantages;
    SharedPreferences preferences;
    /**
     * Refreshed from preferences at the start of each updatePercentBars call.
     */
    private String scoringSystem;
    /**
     * Number of advantage slots per player; it sets the length of both view arrays and caps how
     * many stats each side can show.
     */
    private final int advantageCount = 5;
    private TextView[] playerAAdvantageViews = new TextView[advantageCount];
    private TextView[] playerBAdvantageViews = new TextView[advantageCount];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        RadioGroup toggleGroup = (RadioGroup) findViewById(R.id.scoring_systems);
        final RadioButton pprButton = (RadioButton) findViewById(R.id.ppr);
        final RadioButton tdsOnlyButton = (RadioButton) findViewById(R.id.tds_only);
        // Any stored value other than "tds_only", including a missing one, selects PPR.
        scoringSystem = preferences.getString("scoring_system", "ppr");

        // The buttons are styled before the change listener is attached below. Setting the initial
        // checked state therefore doesn't trigger a save or a redraw before the player results are
        // loaded.
        if (scoringSystem.equals("tds_only")) {
            tdsOnlyButton.setChecked(true);
            tdsOnlyButton.setTextColor(getResources().getColor(android.R.color.white));
            tdsOnlyButton.setTypeface(null, Typeface.BOLD);
            pprButton.setChecked(false);
            pprButton.setTextColor(getResources().getColor(R.color.blue_action_bar_text));
        } else {
            pprButton.setChecked(true);
            pprButton.setTextColor(getResources().getColor(android.R.color.white));
            pprButton.setTypeface(null, Typeface.BOLD);
            tdsOnlyButton.setChecked(false);
            tdsOnlyButton.setTextColor(getResources().getColor(R.color.blue_action_bar_text));
        }
        toggleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The preference is written with apply() before buildAdvantages and
                // updatePercentBars read it back. Because apply updates the in-memory preferences
                // at once, the rebuild sees the new system.
                if (checkedId == R.id.ppr) {
                    preferences.edit().putString("scoring_system", "ppr").apply();
                    pprButton.setChecked(true);
                    pprButton.setTypeface(null, Typeface.BOLD);
                    pprButton.setTextColor(getResources().getColor(android.R.color.white));
                    tdsOnlyButton.setChecked(false);
                    tdsOnlyButton.setTypeface(null, Typeface.NORMAL);
                    tdsOnlyButton.setTextColor(getResources().getColor(R.color.blue_action_bar_text));
                    advantages = buildAdvantages();
                    updatePercentBars();
                }
                if (checkedId == R.id.tds_only) {
                    preferences.edit().putString("scoring_system", "tds_only").apply();
                    pprButton.setChecked(false);
                    pprButton.setTypeface(null, Typeface.NORMAL);
                    pprButton.setTextColor(getResources().getColor(R.color.blue_action_bar_text));
                    tdsOnlyButton.setChecked(true);
                    tdsOnlyButton.setTypeface(null, Typeface.BOLD);
                    tdsOnlyButton.setTextColor(getResources().getColor(android.R.color.white));
                    advantages = buildAdvantages();
                    updatePercentBars();
                }
            }
        });
        // Both the PLAYER_ONE and PLAYER_TWO extras must be present. Their playerId values are the
        // keys for the RosterDatabase lookups and decide which side each advantage belongs to.
        Bundle resultsExtra = getIntent().getExtras();
        playerOneResults = resultsExtra.getParcelable("PLAYER_ONE");
        playerTwoResults = resultsExtra.getParcelable("PLAYER_TWO");
        Log.d(TAG, " playerOneResults.playerID: " + playerOneResults.playerId + " playerTwoResults.playerID: " + playerTwoResults.playerId);
        PlayerEntity playerOne = RosterDatabase.getPlayer(playerOneResults.playerId);
        Log.d(TAG, "playerOne: " + playerOne);
        PlayerEntity playerTwo = RosterDatabase.getPlayer(playerTwoResults.playerId);
        Log.d(TAG, "playerTwo: " + playerTwo);
        TextView playerAname = (TextView) findViewById(R.id.playera);
        TextView playerBname = (TextView) findViewById(R.id.playerb);
        playerAname.setText(playerOne.toString());
        playerBname.setText(playerTwo.toString());
        TextView playerAPos = (TextView) findViewById(R.id.playera_position);
        TextView playerBPos = (TextView) findViewById(R.id.playerb_position);
        playerAPos.setText(playerOne.getPosition());
        playerBPos.setText(playerTwo.getPosition());
        TextView playeraTeam = (TextView) findViewById(R.id.playera_team);
        TextView playerbTeam = (TextView) findViewById(R.id.playerb_team);
        playeraTeam.setText(playerOne.getTeamId());
        playerbTeam.setText(playerTwo.getTeamId());
        // The button leads back to the player list for another comparison and finishes this
        // screen, so it is not left on the back stack.
        findViewById(R.id.crunch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = new Intent(getBaseContext(), PlayerListActivity.class);
                startActivity(launchIntent);
                finish();
            }
        });
        TextView buttonText1 = (TextView) findViewById(R.id.crunch_button_text1);
        TextView buttonText2 = (TextView) findViewById(R.id.crunch_button_text2);
        buttonText1.setText(getResources().getString(R.string.another));
        buttonText2.setText(getResources().getString(R.string.crunch));
        // Built before the view arrays are filled. Only updatePercentBars touches those views, and
        // it runs last.
        advantages = buildAdvantages();
        // The five slots per side follow layout order, and updatePercentBars writes advantages
        // into them from index 0 upward.
        playerAAdvantageViews[0] = (TextView) findViewById(R.id.playerAadvantage1);
        playerAAdvantageViews[1] = (TextView) findViewById(R.id.playerAadvantage2);
        playerAAdvantageViews[2] = (TextView) findViewById(R.id.playerAadvantage3);
        playerAAdvantageViews[3] = (TextView) findViewById(R.id.playerAadvantage4);
        playerAAdvantageViews[4] = (TextView) findViewById(R.id.playerAadvantage5);
        playerBAdvantageViews[0] = (TextView) findViewById(R.id.playerBadvantage1);
        playerBAdvantageViews[1] = (TextView) findViewById(R.id.playerBadvantage2);
        playerBAdvantageViews[2] = (TextView) findViewById(R.id.playerBadvantage3);
        playerBAdvantageViews[3] = (TextView) findViewById(R.id.playerBadvantage4);
        playerBAdvantageViews[4] = (TextView) findViewById(R.id.playerBadvantage5);
        updatePercentBars();
    }

    /**
     * Compares the two players stat by stat and records the leader of each stat where they differ,
     * in a fixed order that later decides which advantages fit into the five slots per side. Ties
     * add nothing, so an empty list means every compared value was equal. Under "tds_only" the
     * yardage, attempt, completion and target stats are skipped, and only the touchdown counts and
     * the two team-point figures are compared. Example: 300 against 250 passing yards adds
     * "Passing Yards" for player one under PPR but adds nothing under tds_only.
     */
    public ArrayList<StatAdvantage> buildAdvantages() {
        SharedPreferences scoringSystemPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read fresh from preferences rather than from the scoringSystem field, so it reflects a
        // switch just saved by the toggle listener.
        String scoringSystem = scoringSystemPreferences.getString("scoring_system", "ppr");
        ArrayList<StatAdvantage> advantagesList = new ArrayList<>();
        if (playerOneResults.passingTotalYards != playerTwoResults.passingTotalYards && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Passing Yards", playerOneResults.passingTotalYards > playerTwoResults.passingTotalYards ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.passingTouchdowns != playerTwoResults.passingTouchdowns) {
            advantagesList.add(new StatAdvantage("Passing TDs", playerOneResults.passingTouchdowns > playerTwoResults.passingTouchdowns ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.passingAttempts != playerTwoResults.passingAttempts && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Passing Attempts", playerOneResults.passingAttempts > playerTwoResults.passingAttempts ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.passingCompletions != playerTwoResults.passingCompletions && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Completions", playerOneResults.passingCompletions > playerTwoResults.passingCompletions ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.rushingTotalYards != playerTwoResults.rushingTotalYards && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Rushing Yards", playerOneResults.rushingTotalYards > playerTwoResults.rushingTotalYards ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.receivingTotalYards != playerTwoResults.receivingTotalYards && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Receiving Yards", playerOneResults.receivingTotalYards > playerTwoResults.receivingTotalYards ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.rushingTouchdowns != playerTwoResults.rushingTouchdowns) {
            advantagesList.add(new StatAdvantage("Rushing TDs", playerOneResults.rushingTouchdowns > playerTwoResults.rushingTouchdowns ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.receivingTouchdowns != playerTwoResults.receivingTouchdowns) {
            advantagesList.add(new StatAdvantage("Receiving TDs", playerOneResults.receivingTouchdowns > playerTwoResults.receivingTouchdowns ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.rushingAttempts != playerTwoResults.rushingAttempts && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Rushing Attempts", playerOneResults.rushingAttempts > playerTwoResults.rushingAttempts ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.receivingTargets != playerTwoResults.receivingTargets && !scoringSystem.equals("tds_only")) {
            advantagesList.add(new StatAdvantage("Receiving Targets", playerOneResults.receivingTargets > playerTwoResults.receivingTargets ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        // Team points depend on the scoring system, so the current system is passed in; as with
        // the raw stats, the larger value wins.
        if (playerOneResults.calculateDefenseTeamPoints(scoringSystem) != playerTwoResults.calculateDefenseTeamPoints(scoringSystem)) {
            advantagesList.add(new StatAdvantage("Opponent Defense", playerOneResults.calculateDefenseTeamPoints(scoringSystem) > playerTwoResults.calculateDefenseTeamPoints(scoringSystem) ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        if (playerOneResults.calculateOffenseTeamPoints(scoringSystem) != playerTwoResults.calculateOffenseTeamPoints(scoringSystem)) {
            advantagesList.add(new StatAdvantage("Offense", playerOneResults.calculateOffenseTeamPoints(scoringSystem) > playerTwoResults.calculateOffenseTeamPoints(scoringSystem) ? playerOneResults.playerId : playerTwoResults.playerId));
        }

        return advantagesList;
    }

    /**
     * Splits the two players' combined fantasy points into percentages, colours and sizes the two
     * bars from them, then lists each player's advantages. Example: 30 and 10 points give a total
     * of 40, so A shows 75% and B shows 25%. A's bar takes the red stat colour and B's the blue
     * one.
     */
    public void updatePercentBars() {
        scoringSystem = preferences.getString("scoring_system", "ppr");
        TextView percentA = (TextView) findViewById(R.id.percent_playerA);
        TextView percentB = (TextView) findViewById(R.id.percent_playerB);
        int totalPoints = playerOneResults.calculatePoints(scoringSystem) + playerTwoResults.calculatePoints(scoringSystem);
        double playerAPercent = 0.0D;
        double playerBPercent = 0.0D;
        // The pattern #.# keeps at most one decimal and drops a trailing zero: 33.333 shows as
        // 33.3, 75.0 as 75 and 0.0 as 0.
        DecimalFormat formatter = new DecimalFormat("#.#");
        // With zero total points both percentages stay 0, so both labels read 0% and both bars are
        // hidden further down.
        if (totalPoints > 0) {
            playerAPercent = playerOneResults.calculatePoints(scoringSystem) * 100.0D / totalPoints;
            playerBPercent = playerTwoResults.calculatePoints(scoringSystem) * 100.0D / totalPoints;
        }

        View barPlayerA = findViewById(R.id.playeraBar);
        View barPlayerB = findViewById(R.id.playerbBar);
        // Equal percentages match neither branch, so the bars keep their current colours and
        // visibility.
        if (playerAPercent > playerBPercent) {
            barPlayerA.setBackgroundColor(getResources().getColor(R.color.red_stat_bar));
            barPlayerB.setBackgroundColor(getResources().getColor(R.color.blue_splash_text));
            barPlayerA.setVisibility(View.VISIBLE);
            barPlayerB.setVisibility(View.VISIBLE);
        } else if (playerAPercent < playerBPercent) {
            barPlayerA.setBackgroundColor(getResources().getColor(R.color.blue_splash_text));
            barPlayerB.setBackgroundColor(getResources().getColor(R.color.red_stat_bar));
            barPlayerA.setVisibility(View.VISIBLE);
            barPlayerB.setVisibility(View.VISIBLE);
        }

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        Log.d(TAG, "display density: " + densityDpi);
        // The labels are set before the zero case below changes the percentage, so a player with
        // no points still reads 0%.
        percentA.setText(formatter.format(playerAPercent) + "%", null);
        percentB.setText(formatter.format(playerBPercent) + "%", null);
        // A zero bar is made invisible and sized as a full 100 percent bar; an invisible view
        // still occupies its layout space.
        if (playerAPercent == 0.0D) {
            playerAPercent = 100.0D;
            barPlayerA.setVisibility(View.INVISIBLE);
        }

        if (playerBPercent == 0.0D) {
            playerBPercent = 100.0D;
            barPlayerB.setVisibility(View.INVISIBLE);
        }

        // Converts to the dp scale (densityDpi / 160): each bar is 40 dp wide and 1.5 dp tall per
        // percent, with a 30 dp inner margin. Example: at 320 dpi the density is 2.0, so a 75% bar
        // is 80 px wide and 225 px tall with a 60 px margin.
        double density = densityDpi / 160.0D;
        LinearLayout.LayoutParams barAParams = new LinearLayout.LayoutParams((int) (40.0D * density), (int) (playerAPercent * (1.5D * density)));
        barAParams.rightMargin = ((int) (30.0D * density));
        LinearLayout.LayoutParams barBParams = new LinearLayout.LayoutParams((int) (40.0D * density), (int) (playerBPercent * (1.5D * density)));
        barBParams.leftMargin = ((int) (30.0D * density));
        barPlayerA.setLayoutParams(barAParams);
        barPlayerB.setLayoutParams(barBParams);
        // Old texts are cleared first because the new list may hold fewer advantages than the
        // previous one.
        clearAdvantageViews();
        int playerACount = 0;
        int playerBCount = 0;
        int size = advantages.size();
        // The loop stops after ten placed entries, at most five per side. Extra advantages for a
        // side that is already full are skipped without ending the loop, so the other side can
        // still fill its slots.
        for (int i = 0; (i < size) && (playerACount + playerBCount < 10); i++) {
            String player = advantages.get(i).getPlayerId();
            String advantage = advantages.get(i).getStatName();
            // An entry whose id matches neither player is ignored.
            if ((player.equals(playerOneResults.playerId)) && (playerACount < advantageCount)) {
                Log.d(TAG, "player; " + RosterDatabase.getPlayer(player).toString() + " with stat: " + advantage);
                playerAAdvantageViews[playerACount].setText(advantage);
                playerACount++;
            } else if ((player.equals(playerTwoResults.playerId)) && (playerBCount < advantageCount)) {
                Log.d(TAG, "player; " + RosterDatabase.getPlayer(player).toString() + " with stat: " + advantage);
                playerBAdvantageViews[playerBCount].setText(advantage);
                playerBCount++;
            }
        }
    }

    /**
     * Blanks all five slots on both sides so that stale stats from a previous scoring system don't
     * remain.
     */
    private void clearAdvantageViews() {
        for (int i = 0; i < advantageCount; i++) {
            this.playerAAdvantageViews[i].setText("");
            this.playerBAdvantageViews[i].setText("");
        }
    }
}
