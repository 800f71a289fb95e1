package com.torrolia.nfl;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the server in -Dserver.url and prints the player list's rows. Not one of
 * the tests: run it with -Dtest=RunApp (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        PlayerListActivity list = AppDriver.openPlayerList().get();
        int rows = list.playerAdapter.getCount();
        assertTrue("the player list is empty", rows > 0);
        System.out.println("Player list (" + rows + " rows): name | team | position");
        for (int i = 0; i < rows; i++) {
            TextView name = (TextView) list.playerAdapter.getView(i, null, list.playerList);
            View properties = list.propertyAdapter.getView(i, null, list.propertiesList);
            System.out.println(name.getText() + " | " + ((TextView) properties.findViewById(R.id.team_name)).getText()
                    + " | " + ((TextView) properties.findViewById(R.id.player_position)).getText());
        }
    }
}
