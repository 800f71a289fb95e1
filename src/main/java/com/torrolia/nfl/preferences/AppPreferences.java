/*
 * Static accessors for user settings kept in the app's default SharedPreferences. Most settings
 * come as a pair of overloads: the Context version looks up the preferences and delegates to the
 * SharedPreferences version, which holds the key and the default. Setters commit through apply(),
 * which updates the in-memory preferences at once and writes to disk in the background, so a
 * getter called right after a setter already sees the new value.
 */
package com.torrolia.nfl.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class AppPreferences {

    private static final String TAG = AppPreferences.class.getSimpleName();

    /**
     * Private constructor keeps this a static-only holder.
     */
    private AppPreferences() {

    }

    public static SharedPreferences getPrefs(Context appContext) {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static long getDateSetting(Context appContext) {
        return getDateSetting(getPrefs(appContext));
    }

    public static long getDateSetting(SharedPreferences prefs) {
        // With no stored value, the default is the current time at the moment of the call, so two
        // reads of an unset setting can differ by a few milliseconds.
        return prefs.getLong("date_setting", new Date().getTime());
    }

    public static void setDateSetting(Context appContext, long date) {
        setDateSetting(getPrefs(appContext), date);
    }

    public static void setDateSetting(SharedPreferences prefs, long date) {
        prefs.edit().putLong("date_setting", date).apply();
    }

    public static void setNumberOfWeeks(Context appContext, int number) {
        setNumberOfWeeks(getPrefs(appContext), number);
    }

    public static void setNumberOfWeeks(SharedPreferences prefs, int number) {
        prefs.edit().putInt("number_of_weeks_setting", number).apply();
    }

    public static int getNumberOfWeeks(Context appContext) {
        return getNumberOfWeeks(getPrefs(appContext));
    }

    public static int getNumberOfWeeks(SharedPreferences prefs) {
        // Reads as 4 weeks when never set.
        return prefs.getInt("number_of_weeks_setting", 4);
    }

    public static String getLeagueScoringSystem(SharedPreferences prefs) {
        // Stored as free text; unset reads as the default label shown here.
        return prefs.getString("league_scoring_system", "Points Per Reception");
    }

    public static void setLeagueScoringSystem(SharedPreferences prefs, String value) {
        prefs.edit().putString("league_scoring_system", value).apply();
    }

    public static int getMaxNumberOfMatchups(Context appContext) {
        return getMaxNumberOfMatchups(getPrefs(appContext));
    }

    public static int getMaxNumberOfMatchups(SharedPreferences prefs) {
        // Returns 25 when the key is absent.
        return prefs.getInt("max_number_of_matchups", 25);
    }

    public static int getTotalNumberMatchups(Context appContext) {
        return getTotalNumberMatchups(getPrefs(appContext));
    }

    public static int getTotalNumberMatchups(SharedPreferences prefs) {
        return prefs.getInt("total_number_matchups", 0);
    }

    public static void setDontShowRosterInstructions(Context appContext, boolean display) {
        setDontShowRosterInstructions(getPrefs(appContext), display);
    }

    public static void setDontShowRosterInstructions(SharedPreferences prefs, boolean display) {
        prefs.edit().putBoolean("dont_show_roster_instructions", display).apply();
    }

    public static boolean getDontShowRosterInstructions(Context appContext) {
        return getDontShowRosterInstructions(getPrefs(appContext));
    }

    public static boolean getDontShowRosterInstructions(SharedPreferences prefs) {
        // An unset key reads as true.
        return prefs.getBoolean("dont_show_roster_instructions", true);
    }
}
