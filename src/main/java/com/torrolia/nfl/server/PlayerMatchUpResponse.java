/*
 * Gson-filled wrapper for the player_match_up array. The getter returns an empty list instead of
 * null when the reply omitted the field.
 */
package com.torrolia.nfl.server;

import com.torrolia.nfl.PlayerMatchUpResults;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerMatchUpResponse {

    @SerializedName("player_match_up")
    ArrayList<PlayerMatchUpResults> playerMatchUps;

    public List<PlayerMatchUpResults> getPlayerMatchUps() {
        return playerMatchUps == null ? Collections.<PlayerMatchUpResults>emptyList() : playerMatchUps;
    }

}
