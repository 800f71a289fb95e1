/*
 * Holds static app configuration: a server base URL that a JVM system property named server.url
 * can override, plus two static lists of SkuDetails exposed through getters. ApiClient reads the
 * URL when it builds its REST endpoint.
 */
package com.torrolia.nfl.main;

import android.util.Log;

import com.torrolia.nfl.sku.SkuDetails;

import java.util.List;

public class AppConfig {

	public static final String TAG = AppConfig.class.getSimpleName();

	public final static String FANTASY_CRUNCH_SERVER_URL = "http://api.example:8080/Server/";

	public static final String getServerUrl() {
		return System.getProperty("server.url", FANTASY_CRUNCH_SERVER_URL);
	}

	/**
	 * This stores the matchup choices
	 */
	private static List<SkuDetails> matchupChoices;

	/**
	 * This stores the choices for inAppBilling matchups
	 */
	private static List<SkuDetails> inAppBillingMatchupChoices;

	public static List<SkuDetails> getMatchupChoices() {
		return matchupChoices;
	}

	public static List<SkuDetails> getInAppBillingMatchupChoices() {
		// Logs the list size to logcat, then returns the same list reference.
		Log.d(TAG, "getting IN_APP_BILLING_MATCHUP_CHOICES size: " + inAppBillingMatchupChoices.size());
		return inAppBillingMatchupChoices;
	}

}
