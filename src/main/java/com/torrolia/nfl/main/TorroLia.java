/*
 * Application subclass whose onCreate stores itself in a static field, starts Flurry analytics,
 * opens the roster database, and creates the ApiClient singleton that DataLoader reads.
 */
package com.torrolia.nfl.main;

import android.app.Application;

import com.torrolia.nfl.database.RosterDatabase;
import com.torrolia.nfl.server.ApiClient;
import com.flurry.android.FlurryAgent;

/**
 * TorroLia main application class
 */
public class TorroLia extends Application {

	@SuppressWarnings("unused")
	private static final String TAG = TorroLia.class.getSimpleName();


	private static TorroLia instance;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// Start flurry analytics
		new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");

		RosterDatabase.open(this, null);
		ApiClient.init(this);
	}

}
