/*
 * Holds one team as Gson reads it from the server's JSON; the id and name arrive under "_id" and
 * "team_name", and the other three fields under their own names.
 */
package com.torrolia.nfl;

import com.google.gson.annotations.SerializedName;

/**
 * A team as the server sends it and the team table stores it.
 */
public class TeamEntity {

	/**
	 * The server's key is "_id", not "id".
	 */
	@SerializedName("_id")
	private String id;
	@SerializedName("team_name")
	private String teamName;
	private String market;
	private String conference;
	private String division;

	public TeamEntity(String id, String teamName, String market, String conference, String division) {
		this.id = id;
		this.teamName = teamName;
		this.market = market;
		this.conference = conference;
		this.division = division;
	}

	public String getId() {
		return id;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getMarket() {
		return market;
	}

	public String getConference() {
		return conference;
	}

	public String getDivision() {
		return division;
	}
}
