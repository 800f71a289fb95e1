package com.torrolia.nfl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.torrolia.nfl.PlayerEntity;
import com.torrolia.nfl.TeamEntity;
import com.torrolia.nfl.server.PlayersResponse;
import com.torrolia.nfl.server.TeamsResponse;

import java.util.ArrayList;
import java.util.List;

public class RosterDatabase {
	private static final String TAG = RosterDatabase.class.getSimpleName();
	/**
	 * This is the default file name. Once open receives a non-null name, that name stays in use
	 * for later calls that pass null.
	 */
	private static String databaseName = "player_stats";
	
	private static AssetDatabaseHelper helper;
	/**
	 * Null until open runs. Every query and statement method dereferences it, so open must come
	 * first.
	 */
	private static DatabaseWrapper database;

	/**
	 * Compiled once in prepareStatements and reused on every call. A statement keeps its bindings
	 * between runs, so each use rebinds every placeholder before calling execute.
	 */
	private static SQLiteStatement insertPlayer;
	private static SQLiteStatement deletePlayer;

	private static SQLiteStatement insertTeam;
	private static SQLiteStatement deleteTeam;

	private static SQLiteStatement insertSchedule;
	private static SQLiteStatement deleteSchedule;

	private static SQLiteStatement insertReceivingStats;
	private static SQLiteStatement deleteReceivingStats;

	private static SQLiteStatement insertRushingStats;
	private static SQLiteStatement deleteRushingStats;

	private static SQLiteStatement insertPassingStats;
	private static SQLiteStatement deletePassingStats;

	private static SQLiteStatement insertTwoPointConversionStats;
	private static SQLiteStatement deleteTwoPointConversionStats;

	private static SQLiteStatement insertGameRoster;
	private static SQLiteStatement deleteGameRoster;

	private static SQLiteStatement insertTeamOffense;
	private static SQLiteStatement deleteTeamOffense;

	private static SQLiteStatement insertCustomRoster;
	private static SQLiteStatement deleteCustomRoster;

	private static SQLiteStatement insertClientRoster;
	private static SQLiteStatement updateClientRoster;
	private static SQLiteStatement updateCustomRosterName;
	private static SQLiteStatement deleteClientRoster;
	private static SQLiteStatement deleteCustomRosters;
	
	/**
	 * Accepts null and already-closed cursors, so finally blocks can call it without checking
	 * first.
	 */
	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}


	public static void open(Context context, String name) {
		// A non-null name both replaces the stored name and sets the flag passed to the helper.
		// With null, the previous name is kept (at first, player_stats) and the flag stays false.
		boolean isExisting = false;
		if (name != null) {
			databaseName = name;
			isExisting = true;
		}
		Log.d(TAG, "Initialize DB");
		helper = new AssetDatabaseHelper(
				context, 
				databaseName, 
				null, 
				1, 
				isExisting
				);
		database = helper.openWritable();
		
	}

	public static void prepareStatements() {
		String query;
		Cursor cursor;

		query = "PRAGMA synchronous = NORMAL";
		cursor = database.rawQuery(query, null);
		// A query cursor runs its statement on the first move.
		cursor.moveToFirst();
		closeCursor(cursor);

		// Tables must exist before compileStatement runs, because compiling SQL that names a
		// missing table throws.
		createTables();

		// _id is the player table's primary key, so OR REPLACE overwrites a stored player with the
		// same id instead of failing. Saving the same id twice leaves one row holding the second
		// call's values.
		query = "INSERT OR REPLACE INTO "
			+ "player (_id, " 
			+ "first_name, " 
			+ "last_name, " 
			+ "team_id, " 
			+ "position, "
			+ "status, "
			+ "modified) "
			+ " VALUES (?,?,?,?,?,?,?)";
		insertPlayer = database.compileStatement(query);

		query = "DELETE FROM player WHERE "
			+ "first_name = ? AND "
			+ "last_name = ? AND "
			+ "team_id = ?";
		deletePlayer = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "team (_id, " 
			+ "team_name, " 
			+ "market, " 
			+ "conference, " 
			+ "division) "
			+ " VALUES (?,?,?,?,?)";

		insertTeam = database.compileStatement(query);

		query = "DELETE FROM team WHERE "
			+ "_id = ?";
		deleteTeam = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "schedule (_id, " 
			+ "season, " 
			+ "type, " 
			+ "week, "
			+ "home_team, "
			+ "away_team, "
			+ "scheduled_time, "
			+ "status) "
			+ " VALUES (?,?,?,?,?,?,?,?)";

		insertSchedule = database.compileStatement(query);

		query = "DELETE FROM schedule WHERE "
			+ "_id = ?";
		deleteSchedule = database.compileStatement(query);

		// The stats tables key on an autoincrement _id that is not in the column list, so OR
		// REPLACE has no key to collide on and each run adds a row. Placeholders bind in the order
		// listed here, which differs from the table's order; for example, red_zone_targets is the
		// seventh value and targets the eighth.
		query = "INSERT OR REPLACE INTO "
			+ "receiving_stats (" 
			+ "player_id, " 
			+ "game_id, " 
			+ "position, " 
			+ "receptions, "
			+ "touchdowns, "
			+ "total_yards, "
			+ "red_zone_targets, "
			+ "targets) "
			+ " VALUES (?,?,?,?,?,?,?,?)";

		insertReceivingStats = database.compileStatement(query);

		query = "DELETE FROM receiving_stats WHERE "
			+ "_id = ?";
		deleteReceivingStats = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "rushing_stats (" 
			+ "player_id, " 
			+ "game_id, " 
			+ "position, " 
			+ "attempts, "
			+ "touchdowns, "
			+ "total_yards, "
			+ "red_zone_attempts) "
			+ " VALUES (?,?,?,?,?,?,?)";

		insertRushingStats = database.compileStatement(query);

		query = "DELETE FROM rushing_stats WHERE "
			+ "_id = ?";
		deleteRushingStats = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "passing_stats (" 
			+ "player_id, " 
			+ "game_id, " 
			+ "position, " 
			+ "completions, "
			+ "touchdowns, "
			+ "total_yards) "
			+ " VALUES (?,?,?,?,?,?)";

		insertPassingStats = database.compileStatement(query);

		query = "DELETE FROM passing_stats WHERE "
			+ "_id = ?";
		deletePassingStats = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "two_point_conversion_stats (" 
			+ "player_id, " 
			+ "game_id, " 
			+ "position, " 
			+ "receiving, "
			+ "rushing, "
			+ "passing) "
			+ " VALUES (?,?,?,?,?,?)";

		insertTwoPointConversionStats = database.compileStatement(query);

		query = "DELETE FROM two_point_conversion_stats WHERE "
			+ "_id = ?";
		deleteTwoPointConversionStats = database.compileStatement(query);

		// game_roster also has only the autoincrement key, so repeating the same game, team and
		// player adds another row.
		query = "INSERT OR REPLACE INTO "
			+ "game_roster ("
			+ "game_id, "
			+ "team_id, "
			+ "player_id) VALUES (?,?,?)";
		insertGameRoster = database.compileStatement(query);

		query = "DELETE FROM game_roster WHERE "
			+ "game_id = ?";
		deleteGameRoster = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "team_offense ("
			+ "team_id, "
			+ "game_id, "
			+ "offensive_plays, "
			+ "red_zone_offensive_plays, "
			+ "red_zone_tds, "
			+ "passing_attempts, "
			+ "passing_completions, "
			+ "passing_yards, "
			+ "passing_tds, "
			+ "rushing_attempts, "
			+ "rushing_yards, "
			+ "rushing_tds, "
			+ "time_possession) "
			+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

		insertTeamOffense = database.compileStatement(query);

		query = "DELETE FROM team_offense WHERE "
			+ "_id = ?";
		deleteTeamOffense = database.compileStatement(query);

		// custom_rosters has no unique key on roster_name and player_id, so adding the same player
		// to a roster twice stores two rows. isPlayerInRoster reports whether a pair is already
		// stored.
		query = "INSERT OR REPLACE INTO "
			+ "custom_rosters ("
			+ "roster_name, "
			+ "player_id) VALUES (?,?)";
		insertCustomRoster = database.compileStatement(query);

		query = "DELETE FROM custom_rosters WHERE "
			+ "roster_name = ? AND "
			+ "player_id = ?"; 
		deleteCustomRoster = database.compileStatement(query);

		query = "INSERT OR REPLACE INTO "
			+ "client_roster ("
			+ "roster_name, "
			+ "scoring_system) VALUES (?,?)";
		insertClientRoster = database.compileStatement(query);

		// The third placeholder is the old name matched in WHERE. roster_name is NOCASE, so an old
		// name of "Week1" also matches a stored "week1".
		query = "UPDATE client_roster SET "
			+ " roster_name = ?, "
			+ "scoring_system = ? WHERE "
			+ "roster_name = ?";
		updateClientRoster = database.compileStatement(query);

		query = "UPDATE custom_rosters SET "
			+ " roster_name = ? WHERE "
			+ "roster_name = ?";
		updateCustomRosterName = database.compileStatement(query);

		query = "DELETE FROM client_roster WHERE "
			+ "roster_name = ?";
		deleteClientRoster = database.compileStatement(query);

		query = "DELETE FROM custom_rosters WHERE "
			+ "roster_name = ?";
		deleteCustomRosters = database.compileStatement(query);

	}

	/**
	 * Every statement uses IF NOT EXISTS, so running again on a database that already has these
	 * tables leaves them and their rows as they are, even if an existing table's columns differ
	 * from this definition.
	 */
	private static final void createTables() {
		  
		  String query;

		  // Text columns use COLLATE NOCASE, so equality and IN tests on them in the queries below
		  // ignore letter case; team_id = 'ne' matches a stored 'NE'.
		  query = "CREATE TABLE IF NOT EXISTS "
			  +"player "
			  + "("
			  + "_id VARCHAR(50) NOT NULL PRIMARY KEY DEFAULT '' COLLATE NOCASE, "
			  + "first_name VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "last_name VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "team_id VARCHAR(100) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "position VARCHAR(10) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "status VARCHAR(10) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "modified INTEGER NOT NULL DEFAULT ''"  
			  + ");";
		  
		  database.execSql(query);
		  
		  query = "CREATE TABLE IF NOT EXISTS "
			  +"team (" 
			  + "_id VARCHAR(5) NOT NULL PRIMARY KEY DEFAULT '' COLLATE NOCASE, "
			  + "team_name VARCHAR(25) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "market VARCHAR(25) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "conference VARCHAR(25) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "division VARCHAR(25) NOT NULL DEFAULT '' COLLATE NOCASE"
			  + ");"; 
		  
		  database.execSql(query);
		  
		  query = "CREATE TABLE IF NOT EXISTS "
			  +"schedule (" 
			  + "_id VARCHAR(50) NOT NULL PRIMARY KEY DEFAULT '' COLLATE NOCASE, "
			  + "season INTEGER NOT NULL DEFAULT '0', "
			  + "type VARCHAR(5) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "week INTEGER NOT NULL DEFAULT '0', "
			  + "home_team VARCHAR(5) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "away_team VARCHAR(5) NOT NULL DEFAULT '' COLLATE NOCASE, "
			  + "scheduled_time DATETIME NOT NULL DEFAULT '', "
			  + "status VARCHAR(20) NOT NULL DEFAULT '' COLLATE NOCASE"
			  + ");";

		  database.execSql(query);
		  
		  query= "CREATE TABLE IF NOT EXISTS "
			  +"receiving_stats (" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  + "player_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "game_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "position VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "receptions INTEGER NOT NULL DEFAULT '0'," 
			  + "touchdowns INTEGER NOT NULL DEFAULT '0'," 
			  + "total_yards INTEGER NOT NULL DEFAULT '0'," 
			  + "targets INTEGER NOT NULL DEFAULT '0'," 
			  + "red_zone_targets INTEGER NOT NULL DEFAULT '0'" 
			  + ");"; 

		  database.execSql(query);
		  
		  query= "CREATE TABLE IF NOT EXISTS "
			  +"rushing_stats (" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  + "player_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "game_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "position VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "attempts INTEGER NOT NULL DEFAULT '0'," 
			  + "touchdowns INTEGER NOT NULL DEFAULT '0'," 
			  + "total_yards INTEGER NOT NULL DEFAULT '0'," 
			  + "red_zone_attempts INTEGER NOT NULL DEFAULT '0'" 
			  + ");"; 

		  database.execSql(query);
		  
		  query= "CREATE TABLE IF NOT EXISTS "
			  +"passing_stats (" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  + "player_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "game_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "position VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "completions INTEGER NOT NULL DEFAULT '0'," 
			  + "touchdowns INTEGER NOT NULL DEFAULT '0'," 
			  + "total_yards INTEGER NOT NULL DEFAULT '0'," 
			  + "attempts INTEGER NOT NULL DEFAULT '0'" 
			  + ");"; 

		  database.execSql(query);
		  
		  query= "CREATE TABLE IF NOT EXISTS "
			  +"two_point_conversion_stats (" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  + "player_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "game_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "position VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "receiving INTEGER NOT NULL DEFAULT '0'," 
			  + "rushing INTEGER NOT NULL DEFAULT '0'," 
			  + "passing INTEGER NOT NULL DEFAULT '0'" 
			  + ");"; 

		  database.execSql(query);
		  
		  query= "CREATE TABLE IF NOT EXISTS " 
			  + "game_roster (" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  +" game_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE, " 
			  +"team_id VARCHAR(5) NOT NULL DEFAULT '' COLLATE NOCASE, " 
			  +"player_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE" 
			  + ");"; 

		  database.execSql(query);
		  
		  query= "CREATE TABLE IF NOT EXISTS " 
			  + "team_offense (" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  +" team_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  +"game_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE," 
			  + "time_possession INTEGER NOT NULL DEFAULT '0'," 
			  + "offensive_plays INTEGER NOT NULL DEFAULT '0'," 
			  + "red_zone_offensive_plays INTEGER NOT NULL DEFAULT '0'," 
			  + "red_zone_tds INTEGER NOT NULL DEFAULT '0'," 
			  + "passing_attempts INTEGER NOT NULL DEFAULT '0'," 
			  + "passing_completions INTEGER NOT NULL DEFAULT '0'," 
			  + "passing_yards INTEGER NOT NULL DEFAULT '0'," 
			  + "passing_tds INTEGER NOT NULL DEFAULT '0'," 
			  + "rushing_attempts INTEGER NOT NULL DEFAULT '0'," 
			  + "rushing_yards INTEGER NOT NULL DEFAULT '0'," 
			  + "rushing_tds INTEGER NOT NULL DEFAULT '0'" 
			  + ");"; 

		  database.execSql(query);

		  query= "CREATE TABLE IF NOT EXISTS "
			  +"custom_rosters(" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  + " roster_name VARCHAR(150) NOT NULL DEFAULT '' COLLATE NOCASE, " 
			  + "player_id VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE " 
			  + ");"; 

		  database.execSql(query);

		  query= "CREATE TABLE IF NOT EXISTS "
			  +"client_roster(" 
			  + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			  + " roster_name VARCHAR(150) NOT NULL DEFAULT '' COLLATE NOCASE, " 
			  + "scoring_system VARCHAR(20) NOT NULL DEFAULT '' COLLATE NOCASE " 
			  + ");"; 

		  database.execSql(query);


	}

		  public static void savePlayers(PlayersResponse response){
			  // The whole list is saved in one transaction. If any bind or execute throws,
			  // setTransactionSuccessful is skipped and endTransaction rolls back every player
			  // inserted so far in this call.
			  database.beginTransaction();

			  try {
				  for (PlayerEntity p : response.getPlayers()) {
					  // All seven placeholders are rebound for each player, so no value carries
					  // over from the previous row. bindString throws on a null value, which rolls
					  // back the whole batch.
					  insertPlayer.bindString(1, p.getId());
					  insertPlayer.bindString(2, p.getFirstName());
					  insertPlayer.bindString(3, p.getLastName());
					  insertPlayer.bindString(4, p.getTeamId());
					  insertPlayer.bindString(5, p.getPosition());
					  insertPlayer.bindString(6, p.getStatus());
					  insertPlayer.bindLong(7, p.getModified());
					  insertPlayer.execute();
				  }
				  database.setTransactionSuccessful();
			  } finally {
				  database.endTransaction();
			  }
		  }

		  public static List<PlayerEntity> getSkillPlayers() {
			  List<PlayerEntity> players = new ArrayList<PlayerEntity>();

			  // Only the five listed positions are returned, sorted by last name. The select list
			  // names exactly the seven columns that playerFromCursor reads.
			  String query = "SELECT _id, first_name, last_name, team_id, position, status, modified FROM player "
				  + "WHERE  position in ('WR', 'QB', 'RB', 'TE', 'FB') "
				  + "ORDER BY last_name";

			  CursorWrapper cursor = database.rawQuery(query, null);

			  try {
				  // A new cursor starts before the first row, so moveToNext visits each row once,
				  // and an empty result returns an empty list.
				  while (cursor.moveToNext()) {
					  PlayerEntity player = playerFromCursor(cursor);
					  players.add(player);
				  }
			  } finally {
				  closeCursor(cursor);
			  }
			  return players;
		  }
		  
		  public static List<PlayerEntity> getPlayersByTeam(String teamName) {
			  	List<PlayerEntity> players = new ArrayList<PlayerEntity>();

			  	String query = "SELECT _id, first_name, last_name, team_id, position, status, modified FROM player "
					+ "WHERE  position IN ('WR', 'QB', 'RB', 'TE', 'FB') AND team_id = ? "
					+ "ORDER BY last_name";

				// String.valueOf turns a null team into the text "null", which is bound as an
				// ordinary value instead of failing.
				CursorWrapper cursor = database.rawQuery(query, new String[] { String.valueOf(teamName) });

				try {
						// On an empty result moveToFirst returns false and isAfterLast is true, so
						// the loop body never runs.
						cursor.moveToFirst();
				  		while (!cursor.isAfterLast()) {
							PlayerEntity player = playerFromCursor(cursor);
							players.add(player);
							cursor.moveToNext();
				  		}
				} finally {
					closeCursor(cursor);
				}

				return players;
		  }

		  public static ArrayList<PlayerEntity> getPlayersByTeamAndPosition(String teamName, String position)
		  {
			  Log.d(TAG, "Team name: " + teamName + "  Position: " + position);
			  			  			  
			  ArrayList<PlayerEntity> players = new ArrayList<PlayerEntity>();

			  // Passing null for columns selects every column, which includes the names
			  // playerFromCursor looks up. Unlike getPlayersByTeam, any position is accepted here.
			  CursorWrapper cursor = database.query(
					  "player", 
					  null, "team_id = ? AND position = ?",
					  new String[] { String.valueOf(teamName), String.valueOf(position) }, 
					  null, 
					  null, 
					  "last_name"
					  );

			  try {
				  while (cursor.moveToNext()) {
					  PlayerEntity player = playerFromCursor(cursor);
					  players.add(player);
				  }
			  } finally {
				  closeCursor(cursor);
			  }
			  return players; 
  
		  }

		  public static PlayerEntity getPlayer(String playerID)
		  {
			  Log.d(TAG, "playerID: " + playerID);
			  PlayerEntity p = null;
			  
			  CursorWrapper cursor = database.query(
		  			"player", 
		  			null, 
		  			"_id = ?",
		  			new String[] { String.valueOf(playerID) }, 
		  			null,
		  			null, 
		  			null
		  			);
			  
			  try {
				  // _id is the primary key, so at most one row matches. The method returns null
				  // when no player has this id.
				  if (cursor.moveToFirst()) {
					  p = playerFromCursor(cursor); 
				  }
			  } finally {
				  closeCursor(cursor);
			  }
			  
			  return p;
		  }

		  /**
		   * Reads the current row by column name, so the column order in the query does not
		   * matter. All seven names must be present, or getColumnIndexOrThrow throws
		   * IllegalArgumentException.
		   */
		  public static PlayerEntity playerFromCursor(CursorWrapper cursor) {
			  return new PlayerEntity(
					  cursor.getStringByName("_id"),
					  cursor.getStringByName("first_name"),
					  cursor.getStringByName("last_name"),
					  cursor.getStringByName("team_id"),
					  cursor.getStringByName("position"),
					  cursor.getStringByName("status"),
					  cursor.getLongByName("modified"));
		  }

		  public static long getLatestModified(String teamId){
			  	// Sorting in descending order with LIMIT 1 keeps only the largest modified value;
			  	// rows holding 100 and 250 give 250. A team with no player rows leaves the cursor
			  	// empty, and the method returns 0.
			  	String query = "SELECT modified FROM player WHERE team_id = ? "
				      + "ORDER BY modified DESC LIMIT 1";
					CursorWrapper cursor = database.rawQuery(query, new String[] { String.valueOf(teamId) });
					long value = 0;
					if (cursor.moveToFirst()){
						value = cursor.getLongByName("modified");
					}
					closeCursor(cursor);
					return value;
		  }
		  
		  public static void saveTeams(TeamsResponse response) {
				// Follows the same pattern as savePlayers. Team _id is the primary key, so saving
				// a team again replaces its row, and the whole list commits or rolls back
				// together.
				database.beginTransaction();

				try {
					for (TeamEntity t : response.getTeams()) {
						insertTeam.bindString(1, t.getId());
						insertTeam.bindString(2, t.getTeamName());
						insertTeam.bindString(3, t.getMarket());
						insertTeam.bindString(4, t.getConference());
						insertTeam.bindString(5, t.getDivision());
						insertTeam.execute();
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
		  }

		  public static ArrayList<TeamEntity> getAllTeams(){
				  ArrayList<TeamEntity> teams = new ArrayList<TeamEntity>();

				  // Teams come back sorted by market, and the five columns selected are exactly
				  // those that teamFromCursor reads.
				  String query = "SELECT _id, "
					  + "team_name, "
					  +"market, "
					  +"conference, "
					  +"division " 
					  + "FROM team ORDER BY market";
				  CursorWrapper cursor = database.rawQuery(query, null);

				  while (cursor.moveToNext()) {
					  TeamEntity team = teamFromCursor(cursor);
					  teams.add(team);
				  }
				  closeCursor(cursor);
				  return teams;
		  }

		  public static List<String> getTeamIds() {
				List<String> ids = new ArrayList<String>();

				String[] columns = new String[] { "_id" };

				// Only _id is selected, since getStringByName below needs no other column. Ids
				// come back in ascending order.
				CursorWrapper cursor = database.query("team", columns, null, null, null, null,
						"_id");
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String id = cursor.getStringByName("_id");
					ids.add(id);
					cursor.moveToNext();
				}
				closeCursor(cursor);
				return ids;
		  }

		  /**
		   * The cursor must sit on a row that has all five named columns; otherwise
		   * getColumnIndexOrThrow throws.
		   */
		  public static TeamEntity teamFromCursor(CursorWrapper cursor)
		  {
			  return new TeamEntity(
					  cursor.getStringByName("_id"),
					  cursor.getStringByName("team_name"),
					  cursor.getStringByName("market"),
					  cursor.getStringByName("conference"),
					  cursor.getStringByName("division"));
		  } 


		  public static void addPlayerToRoster(String rosterName, String playerID)
		  {
			  // Even this single insert runs in a transaction, so it is committed only if execute
			  // returns normally.
			  database.beginTransaction();

			  try {
				  insertCustomRoster.bindString(1, rosterName);
				  insertCustomRoster.bindString(2, playerID);
				  insertCustomRoster.execute();
				  database.setTransactionSuccessful();
			  } finally {
				  database.endTransaction();
			  }
		  }

		  public static void deleteRoster(String rosterName)
		  {
			  // The roster's client_roster row and all its player rows are deleted in one
			  // transaction, so a failure in the second delete also undoes the first.
			  database.beginTransaction();

			  try {
				  deleteClientRoster.bindString(1, rosterName);
				  deleteClientRoster.execute();
				  deleteCustomRosters.bindString(1, rosterName);
				  deleteCustomRosters.execute();
				  database.setTransactionSuccessful();
			  } finally {
				  database.endTransaction();
			  }
		  }

		  public static List<PlayerEntity> getRosterPlayers(String rosterName)
		  {
			  String query = "SELECT player_id " +
			  	"FROM custom_rosters " +
			  	"WHERE roster_name = ?";
			  // There is no ORDER BY, so players come back in whatever order SQLite scans the
			  // matching rows.
			  CursorWrapper cursor = database.rawQuery(query, new String[] { String.valueOf(rosterName) });
			  List<PlayerEntity> players = new ArrayList<PlayerEntity>();
			  try {
				while (cursor.moveToNext()) {
					  String playerId = cursor.getStringByName("player_id");
					  // Each id runs a separate getPlayer query while this cursor stays open. An
					  // id with no matching player row adds null to the list.
					  players.add(getPlayer(playerId));
				}
			  } finally {
				closeCursor(cursor);
			  }
			  
			  return players; 
		  }

		  public static List<String> getClientRosterNames()
		  {
			 // DISTINCT collapses duplicate names, which saveClientRoster can create because its
			 // insert never replaces an existing row.
			 String query = "SELECT DISTINCT(roster_name) FROM client_roster";
			 CursorWrapper cursor = database.rawQuery(query, null);
			 List<String> names = new ArrayList<String>();
			 
			  try {
				while (cursor.moveToNext()) {
					  names.add(cursor.getStringByName("roster_name"));
				}
			  } finally {
				closeCursor(cursor);
			  }

			return names;		  
		  }
		 
		  public static boolean clientRosterExists(String rosterName)
		  {
			 String query = "SELECT * FROM client_roster WHERE roster_name = ?";
			 CursorWrapper cursor = database.rawQuery(query, new String[] { String.valueOf(rosterName) });
			  
			  try {
				// moveToNext from the starting position succeeds only if at least one row matches,
				// and the finally block still closes the cursor after either return.
				if (cursor.moveToNext())
					 return true; 
				
				return false;
			  } finally {
				closeCursor(cursor);
			  }
		  }

		  public static void renameRoster(String oldName, String newName, String scoringSystem)
		  {
			  database.beginTransaction();

			  try {
				  // Values are bound in placeholder order: new name, scoring system, then the old
				  // name used by WHERE.
				  updateClientRoster.bindString(1, newName);
				  updateClientRoster.bindString(2, scoringSystem);
				  updateClientRoster.bindString(3, oldName);
				  updateClientRoster.execute();				 
				  // Renaming the player rows too lets getRosterPlayers and isPlayerInRoster find
				  // them under the new name. Both updates share one transaction, so neither
				  // applies without the other.
				  updateCustomRosterName.bindString(1, newName);
				  updateCustomRosterName.bindString(2, oldName);
				  updateCustomRosterName.execute();
				  database.setTransactionSuccessful();
			  } finally {
				  database.endTransaction();
			  }
		  }

		  public static void saveClientRoster(String rosterName, String scoringSystem) {
			  database.beginTransaction();

				try {
					// OR REPLACE can never hit the autoincrement key, so saving the same name
					// again adds a second row instead of changing the stored scoring system.
					// renameRoster is the method that changes an existing row.
					insertClientRoster.bindString(1, rosterName);
					insertClientRoster.bindString(2, scoringSystem);
					insertClientRoster.execute();
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
		  }
		  
		  public static boolean isPlayerInRoster(String playerId, String rosterName)
		  {
				String query = "SELECT * FROM custom_rosters WHERE roster_name = ? AND player_id = ?";
				// The query binds rosterName first and playerId second, the reverse of the
				// method's parameter order.
				CursorWrapper cursor = database.rawQuery(query,
						new String[] { String.valueOf(rosterName), String.valueOf(playerId) });
		  		
		  		try {
		  			if (cursor.moveToNext())
		 					return true; 
		  				
		  			return false;
		  	  } finally {
		  		closeCursor(cursor);
		  	  }
		  }
	}
