/*
 * Carries one player's matchup stats as Gson reads them from the server and turns them into
 * fantasy points. All three point methods call the shared score helper, each with a different
 * slice of the stats: the player's own totals, the player's team's offense, or what the opposing
 * defense allowed. The object crosses screens as a Parcelable: the id first, then the nineteen
 * counts packed into a single int array whose order the parcel constructor reads back by index.
 */
package com.torrolia.nfl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One player's side of a matchup: the player's sums over the weeks asked for, the player's team's
 * offense totals and what the opposing defense allowed in those weeks. Points are scored "ppr"
 * (the default) or "tds_only".
 */
public class PlayerMatchUpResults implements Parcelable {

	public static final Parcelable.Creator<PlayerMatchUpResults> CREATOR = new Parcelable.Creator<PlayerMatchUpResults>() {
		@Override
		public PlayerMatchUpResults createFromParcel(Parcel parcel) {
			return new PlayerMatchUpResults(parcel);
		}

		@Override
		public PlayerMatchUpResults[] newArray(int size) {
			return new PlayerMatchUpResults[size];
		}
	};

	/**
	 * Each SerializedName gives the server's JSON key; a key missing from the JSON leaves the int
	 * at 0.
	 */
	@SerializedName("player_id")
	String playerId;
	@SerializedName("passing_attempts")
	int passingAttempts;
	@SerializedName("passing_completions")
	int passingCompletions;
	@SerializedName("passing_total_yards")
	int passingTotalYards;
	@SerializedName("passing_touchdowns")
	int passingTouchdowns;
	@SerializedName("rushing_attempts")
	int rushingAttempts;
	@SerializedName("rushing_total_yards")
	int rushingTotalYards;
	@SerializedName("rushing_touchdowns")
	int rushingTouchdowns;
	@SerializedName("receptions")
	int receptions;
	@SerializedName("receiving_targets")
	int receivingTargets;
	@SerializedName("receiving_total_yards")
	int receivingTotalYards;
	@SerializedName("receiving_touchdowns")
	int receivingTouchdowns;
	/**
	 * The team_ fields are the player's own team's offense; they are only read by
	 * calculateOffenseTeamPoints.
	 */
	@SerializedName("team_passing_yards")
	int teamPassingYards;
	@SerializedName("team_passing_tds")
	int teamPassingTouchdowns;
	@SerializedName("team_rushing_yards")
	int teamRushingYards;
	@SerializedName("team_rushing_tds")
	int teamRushingTouchdowns;
	/**
	 * The defense_ fields are what the opponent allowed; they are only read by
	 * calculateDefenseTeamPoints.
	 */
	@SerializedName("defense_passing_yards_allowed")
	int defensePassingYardsAllowed;
	@SerializedName("defense_passing_tds_allowed")
	int defensePassingTouchdownsAllowed;
	@SerializedName("defense_rushing_yards_allowed")
	int defenseRushingYardsAllowed;
	@SerializedName("defense_rushing_tds_allowed")
	int defenseRushingTouchdownsAllowed;

	PlayerMatchUpResults(Parcel parcel) {
		playerId = parcel.readString();
		// Index i here must match position i in writeToParcel's array; moving or adding a stat in
		// only one place shifts every value after it.
		int[] values = parcel.createIntArray();
		passingAttempts = values[0];
		passingCompletions = values[1];
		passingTotalYards = values[2];
		passingTouchdowns = values[3];
		rushingAttempts = values[4];
		rushingTotalYards = values[5];
		rushingTouchdowns = values[6];
		receptions = values[7];
		receivingTargets = values[8];
		receivingTotalYards = values[9];
		receivingTouchdowns = values[10];
		teamPassingYards = values[11];
		teamPassingTouchdowns = values[12];
		teamRushingYards = values[13];
		teamRushingTouchdowns = values[14];
		defensePassingYardsAllowed = values[15];
		defensePassingTouchdownsAllowed = values[16];
		defenseRushingYardsAllowed = values[17];
		defenseRushingTouchdownsAllowed = values[18];
	}

	/**
	 * PPR: a point a reception, a 10 rushing or receiving yards and a 25 passing yards, 6 a
	 * rushing or receiving TD, 4 a passing TD. TDs only: the TD points alone. Whole points.
	 */
	static int score(String scoringSystem, int receptions, int rushingYards, int receivingYards,
			int passingYards, int touchdowns, int passingTouchdowns) {
		// Touchdown points apply under both systems. Example, ppr with 5 receptions, 47 rushing,
		// 83 receiving, 260 passing yards, 1 touchdown and 2 passing touchdowns: 6 + 8 = 14, then
		// 5 + 4 + 8 + 10 = 27, 41 in all; tds_only gives 14.
		int points = 6 * touchdowns + 4 * passingTouchdowns;
		// Any value other than "tds_only", null included, scores as PPR.
		if (!"tds_only".equals(scoringSystem)) {
			// Integer division drops the remainder, so 47 yards give 4 points and 9 yards give
			// none.
			points += receptions + rushingYards / 10 + receivingYards / 10 + passingYards / 25;
		}
		return points;
	}

	/**
	 * The rushing and receiving touchdowns go in together as the 6-point touchdowns.
	 */
	public int calculatePoints(String scoringSystem) {
		return score(scoringSystem, receptions, rushingTotalYards, receivingTotalYards, passingTotalYards,
				rushingTouchdowns + receivingTouchdowns, passingTouchdowns);
	}

	/**
	 * Receptions and receiving yards are passed as 0, so team totals score only rushing and
	 * passing.
	 */
	public int calculateOffenseTeamPoints(String scoringSystem) {
		return score(scoringSystem, 0, teamRushingYards, 0, teamPassingYards, teamRushingTouchdowns,
				teamPassingTouchdowns);
	}

	/**
	 * Same shape as the offense total but fed with the yards and touchdowns the defense allowed.
	 */
	public int calculateDefenseTeamPoints(String scoringSystem) {
		return score(scoringSystem, 0, defenseRushingYardsAllowed, 0, defensePassingYardsAllowed,
				defenseRushingTouchdownsAllowed, defensePassingTouchdownsAllowed);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(playerId);
		// The array order here is the contract that the parcel constructor reads back.
		parcel.writeIntArray(new int[] { passingAttempts, passingCompletions, passingTotalYards,
				passingTouchdowns, rushingAttempts, rushingTotalYards, rushingTouchdowns, receptions,
				receivingTargets, receivingTotalYards, receivingTouchdowns, teamPassingYards,
				teamPassingTouchdowns, teamRushingYards, teamRushingTouchdowns, defensePassingYardsAllowed,
				defensePassingTouchdownsAllowed, defenseRushingYardsAllowed, defenseRushingTouchdownsAllowed });
	}
}
