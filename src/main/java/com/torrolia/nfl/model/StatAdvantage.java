package com.torrolia.nfl.model;

/**
 * One stat in which a player of the matchup leads the other.
 */
public class StatAdvantage {

	private final String statName;
	private final String playerId;

	public StatAdvantage(String statName, String playerId) {
		this.statName = statName;
		this.playerId = playerId;
	}

	public String getStatName() {
		return statName;
	}

	public String getPlayerId() {
		return playerId;
	}
}
