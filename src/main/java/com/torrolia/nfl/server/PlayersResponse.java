/*
 * Gson-filled wrapper for the players array; it reads as an empty list when the reply omits it.
 */
package com.torrolia.nfl.server;

import com.torrolia.nfl.PlayerEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayersResponse {

    @SerializedName("players")
    private ArrayList<PlayerEntity> players;

    public List<PlayerEntity> getPlayers() {
        return players == null ? Collections.<PlayerEntity>emptyList() : players;
    }
}
