package com.torrolia.nfl;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class PlayerPropertiesFilter extends Filter {

	final PlayerPropertiesAdapter adapter;

	PlayerPropertiesFilter(PlayerPropertiesAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		// For an empty or "nfl" query this becomes the adapter's players list itself.
		adapter.visiblePlayers = (ArrayList<PlayerEntity>) results.values;
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		// A null prefix becomes empty text, so the comparisons below never run on null.
		String searchText = prefix != null ? prefix.toString() : "";
		// An empty query, or "nfl" in any case, returns all players unfiltered.
		if (prefix != null && prefix.length() != 0
				&& !searchText.equalsIgnoreCase("nfl")) {
			List<PlayerEntity> filterList = new ArrayList<PlayerEntity>();

			// Always searches the full list, never the previous result.
			for (PlayerEntity player : adapter.players) {
				// If either name of the player starts with the text that was
				// entered into the filter then display that player
				if (player.getLastName().toLowerCase()
						.startsWith(searchText.toLowerCase())
						|| player.getFirstName().toLowerCase()
								.startsWith(searchText.toLowerCase())) {
					filterList.add(player);
				}
				// Otherwise display the player only if the player's team
				// matches the query
				else if (player.getTeamId().equalsIgnoreCase(searchText)) {
					filterList.add(player);
					continue;
				}
			}
			results.values = filterList;
			results.count = filterList.size();
		} else {
			results.values = adapter.players;
			results.count = adapter.players.size();
		}

		return results;
	}
}
