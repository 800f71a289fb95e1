package com.torrolia.nfl.main;

import android.util.Log;

import com.torrolia.nfl.sku.SkuChoice;

import java.util.List;

public class AppConfig {

	public static final String TAG = AppConfig.class.getSimpleName();

	public final static String FANTASY_CRUNCH_SERVER_URL = "http://api.example:8080/Server/";

	public static final String getServerUrl() {
		return FANTASY_CRUNCH_SERVER_URL;
	}

	/**
	 * This stores the matchup choices
	 */
	private static List<SkuChoice> matchupChoices;

	/**
	 * This stores the choices for inAppBilling matchups
	 */
	private static List<SkuChoice> inAppBillingMatchupChoices;

	public static List<SkuChoice> getMatchupChoices() {
		return matchupChoices;
	}

	public static List<SkuChoice> getInAppBillingMatchupChoices() {
		Log.d(TAG, "getting IN_APP_BILLING_MATCHUP_CHOICES size: " + inAppBillingMatchupChoices.size());
		return inAppBillingMatchupChoices;
	}

}
