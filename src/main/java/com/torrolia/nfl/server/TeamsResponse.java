/*
 * Gson-filled wrapper for the teams array; it reads as an empty list when the reply omits it.
 */
package com.torrolia.nfl.server;

import com.torrolia.nfl.TeamEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamsResponse {

    @SerializedName("teams")
    private ArrayList<TeamEntity> teams;

    public List<TeamEntity> getTeams() {
        return teams == null ? Collections.<TeamEntity>emptyList() : teams;
    }
}
