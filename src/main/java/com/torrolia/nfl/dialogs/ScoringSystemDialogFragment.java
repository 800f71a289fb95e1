/*
 * Lists the two scoring systems and saves the choice before FixedOrderDialogFragment tells the
 * host, so the host already reads the new value.
 */
package com.torrolia.nfl.dialogs;

import android.preference.PreferenceManager;

import com.torrolia.nfl.R;

/**
 * Asks for the scoring system and stores it under "scoring_system".
 */
public class ScoringSystemDialogFragment extends FixedOrderDialogFragment {

	public static final String TAG = ScoringSystemDialogFragment.class.getSimpleName();

	/**
	 * Same order as itemResIds, so the list position picks the matching key.
	 */
	private static final String[] SCORING_SYSTEMS = { "ppr", "tds_only" };

	public ScoringSystemDialogFragment() {
		titleResId = R.string.scoring_system;
		itemResIds = new int[] { R.string.ppr, R.string.tds_only };
	}

	@Override
	protected void onItemChosen(int position) {
		// apply updates the in-memory preferences at once, so a read in onOrderSelected right
		// after sees the new system.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
				.putString("scoring_system", SCORING_SYSTEMS[position]).apply();
	}
}
