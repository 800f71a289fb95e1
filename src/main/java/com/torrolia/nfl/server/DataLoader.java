/*
 * Static helpers that each make one blocking MainRestService call on the calling thread, then
 * either save the result into RosterDatabase or return it. They need ApiClient.init to have run
 * and must stay off Android's main thread.
 */
package com.torrolia.nfl.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrolia.nfl.database.RosterDatabase;

import java.util.Date;

public final class DataLoader {

    @SuppressWarnings("unused")
    private static final String TAG = DataLoader.class.getSimpleName();

    public static void syncTeams() {
        TeamsResponse teamsResponse = ApiClient.getInstance().getService().getTeams();
        RosterDatabase.saveTeams(teamsResponse);
    }

    public static void syncPlayers(String team) {
        // The team's latest modified value from the local database is sent as the last_updated
        // query parameter.
        PlayersResponse playersResponse = ApiClient.getInstance().getService().getPlayers(team, RosterDatabase.getLatestModified(team));
        RosterDatabase.savePlayers(playersResponse);
    }

    public static PlayerMatchUpResponse fetchMatchup(String players) {
        long today = new Date().getTime();
        // Sends the current time in milliseconds, with weeks back fixed at 4.
        return ApiClient.getInstance().getService().getMatchup(players, today, 4);
    }

    public static InitResponse fetchInit(Context context) {
        return ApiClient.getInstance().getService().init(getUserId(context));
    }

    private static long getUserId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing user id is sent as 0.
        return sharedPreferences.getLong("fc_user_Id", 0);
    }
}
