/*
 * Checks that the player list adapter and the player properties adapter filter the same three
 * players in the same way. An empty, null or "NFL" query keeps the adapter's full list. Any other
 * query keeps players whose first or last name starts with it, or whose team id equals it,
 * ignoring case. Each query runs through the adapter's Filter, and the rows are read from
 * visiblePlayers once the completion callback has fired.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerFilterTest {

    /**
     * Joins each element's toString into one string such as "[Jalen Ingram, Ingo Baker]", so the
     * expected text relies on a player printing as first name then last name.
     */
    private static String names(Object players) {
        List<String> names = new ArrayList<>();
        for (Object player : (List<?>) players) {
            names.add(player.toString());
        }
        return names.toString();
    }

    @Test
    public void bothFiltersKeepAllForEmptyOrNflAndMatchANamePrefixOrTheWholeTeam() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ArrayList<PlayerEntity> players = new ArrayList<>(Arrays.asList(
                new PlayerEntity("1", "Jalen", "Ingram", "KC", "QB", "ACT", 1),
                new PlayerEntity("2", "Ingo", "Baker", "GB", "WR", "ACT", 1),
                new PlayerEntity("3", "Kyle", "Smith", "DAL", "RB", "ACT", 1)));
        PlayerListAdapter listAdapter = new PlayerListAdapter(activity, players);
        PlayerPropertiesAdapter propertiesAdapter = new PlayerPropertiesAdapter(activity, players);
        for (android.widget.ArrayAdapter<PlayerEntity> adapter : Arrays.asList(listAdapter, propertiesAdapter)) {
            List<PlayerEntity> all = adapter == listAdapter ? listAdapter.players : propertiesAdapter.players;
            // assertSame compares against the adapter's own players field, so a keep-all query
            // must hand back that very list rather than a filtered copy.
            assertSame(all, filter(adapter, ""));
            assertSame(all, filter(adapter, null));
            assertSame(all, filter(adapter, "NFL"));
            // "inG" matches the first name Ingo and the last name Ingram regardless of case, while
            // Kyle Smith is left out.
            assertEquals("[Jalen Ingram, Ingo Baker]", names(filter(adapter, "inG")));
            assertEquals("[Jalen Ingram]", names(filter(adapter, "kc")));
            // "k" keeps only Kyle and not the KC player, so a team id must match in full while a
            // name need only match at its start.
            assertEquals("[Kyle Smith]", names(filter(adapter, "k")));
            assertEquals("[]", names(filter(adapter, "x")));
        }
    }

    /**
     * Runs the adapter's filter as the search field does and returns the rows it then shows.
     */
    private static List<PlayerEntity> filter(android.widget.ArrayAdapter<PlayerEntity> adapter, String query) throws Exception {
        final boolean[] done = new boolean[1];
        // The one-element array gives the lambda a flag it can set; the callback runs after the
        // results are published, so visiblePlayers is read only after that.
        adapter.getFilter().filter(query, count -> done[0] = true);
        AppDriver.runUntil(() -> done[0]);
        return adapter instanceof PlayerListAdapter ? ((PlayerListAdapter) adapter).visiblePlayers
                : ((PlayerPropertiesAdapter) adapter).visiblePlayers;
    }
}
