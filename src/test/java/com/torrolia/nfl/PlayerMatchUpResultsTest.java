/*
 * Pins the point totals that PlayerMatchUpResults gives for a player, for his team's offense and
 * for the opposing defense under both scoring systems, so a change to any formula shows up as a
 * changed number.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Scoring, on results parsed as the app parses the server's answer.
 */
public class PlayerMatchUpResultsTest {

    private static PlayerMatchUpResults parse(String json) {
        return new Gson().fromJson(json, PlayerMatchUpResults.class);
    }

    @Test
    public void pprScoresReceptionsYardageAndTouchdownsWhileTdsOnlyScoresTouchdownsAlone() {
        PlayerMatchUpResults player = parse("{\"receptions\":5,\"receiving_total_yards\":59,\"rushing_total_yards\":19,"
                + "\"passing_total_yards\":74,\"receiving_touchdowns\":1,\"rushing_touchdowns\":1,\"passing_touchdowns\":2}");
        // 5 receptions, 5 + 1 for 59 and 19 yards, 2 for 74 passing yards, 6 + 6 + 4 + 4
        assertEquals(33, player.calculatePoints("ppr"));
        // tds_only keeps only the touchdown terms of the ppr total: 6 + 6 + 4 + 4 = 20.
        assertEquals(20, player.calculatePoints("tds_only"));
    }

    @Test
    public void offenseScoresTheTeamsTotalsAndDefenseWhatItAllowed() {
        PlayerMatchUpResults player = parse("{\"receptions\":9,\"team_passing_yards\":250,\"team_passing_tds\":2,"
                + "\"team_rushing_yards\":99,\"team_rushing_tds\":1,\"defense_passing_yards_allowed\":300,"
                + "\"defense_passing_tds_allowed\":3,\"defense_rushing_yards_allowed\":120,\"defense_rushing_tds_allowed\":0}");
        assertEquals(10 + 8 + 9 + 6, player.calculateOffenseTeamPoints("ppr"));
        // tds_only leaves 8 + 6, the two passing touchdowns at 4 points each and the one rushing
        // touchdown at 6, the same rates as in the player test above.
        assertEquals(8 + 6, player.calculateOffenseTeamPoints("tds_only"));
        assertEquals(12 + 12 + 12, player.calculateDefenseTeamPoints("ppr"));
        // Defense under tds_only scores 12, from 3 passing touchdowns allowed at 4 each, because
        // no rushing touchdown was allowed.
        assertEquals(12, player.calculateDefenseTeamPoints("tds_only"));
    }
}
