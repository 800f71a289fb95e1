/*
 * Retrofit interface for four GET endpoints. Each Query argument becomes a URL query parameter,
 * and Gson decodes the JSON reply into the return type while the caller blocks.
 */
package com.torrolia.nfl.server;

import retrofit.http.GET;
import retrofit.http.Query;

interface MainRestService {

    @GET("/get_teams")
    TeamsResponse getTeams();

    @GET("/get_players")
    PlayersResponse getPlayers(@Query("team") String team, @Query("last_updated") long lastUpdated);

    @GET("/get_matchup")
    PlayerMatchUpResponse getMatchup(@Query("players") String playerIds, @Query("date") long date, @Query("weeks") int weeksBack);

    @GET("/init")
    InitResponse init(@Query("fc_user_id") long fcUserId);
}
