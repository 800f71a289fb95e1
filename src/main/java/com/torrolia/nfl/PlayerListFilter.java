/*
 * Narrows PlayerListAdapter.players to players whose first or last name starts with the query,
 * ignoring case, or whose team id equals it. performFiltering builds the result, and
 * publishResults assigns it to visiblePlayers and invalidates the list.
 */
package com.torrolia.nfl;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class PlayerListFilter extends Filter {

	final PlayerListAdapter adapter;

	PlayerListFilter(PlayerListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		// In the no-query branch this assigns adapter.players itself, so both fields then share
		// one list.
		adapter.visiblePlayers = (ArrayList<PlayerEntity>) results.values;
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		String searchText = prefix != null ? prefix.toString() : "";
		// A null or empty query, or "nfl" in any case, keeps every player visible.
		if (prefix != null && prefix.length() != 0
				&& !searchText.equalsIgnoreCase("nfl")) {
			Log.d(PlayerListAdapter.TAG, "filter players by: "
					+ prefix.toString());
			List<PlayerEntity> filterList = new ArrayList<PlayerEntity>();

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
			Log.d(PlayerListAdapter.TAG, "filtering based on nothing");
			results.values = adapter.players;
			results.count = adapter.players.size();
		}

		return results;
	}
}
