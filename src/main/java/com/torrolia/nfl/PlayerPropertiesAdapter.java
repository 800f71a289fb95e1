/*
 * Shows the team id and position of each player in alternating-background rows. The full list
 * lives in players and the on-screen list in visiblePlayers. PlayerPropertiesFilter builds
 * visiblePlayers from players. setPlayers replaces both lists, and getView and getCount read only
 * visiblePlayers.
 */
package com.torrolia.nfl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Same pattern as PlayerListAdapter; each row shows the player's team and position.
 */
public class PlayerPropertiesAdapter extends ArrayAdapter<PlayerEntity> {

	private Activity activity;
	ArrayList<PlayerEntity> players;
	ArrayList<PlayerEntity> visiblePlayers;
	Filter filter = new PlayerPropertiesFilter(this);

	public PlayerPropertiesAdapter(final Activity activity,
			ArrayList<PlayerEntity> players) {
		super(activity, R.layout.player_properties_item, players);
		this.activity = activity;
		// These are shallow clones, so the caller's list and these two can change independently.
		this.players = (ArrayList<PlayerEntity>) players.clone();
		this.visiblePlayers = (ArrayList<PlayerEntity>) players.clone();

	}

	/**
	 * Sets the backing data structure for players to something else.
	 */
	public void setPlayers(ArrayList<PlayerEntity> players) {
		// A blank filter can leave visiblePlayers pointing at this same list, so clearing it
		// empties both before each gets a new clone.
		this.players.clear();
		this.players = (ArrayList<PlayerEntity>) players.clone();

		this.visiblePlayers.clear();
		this.visiblePlayers = (ArrayList<PlayerEntity>) players.clone();

		this.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.player_properties_item, null);
			final PlayerPropertiesHolder holder = new PlayerPropertiesHolder();
			holder.teamView = (TextView) view.findViewById(R.id.team_name);
			holder.positionView = (TextView) view
					.findViewById(R.id.player_position);
			view.setTag(holder);
		}

		// Row 0 gets player_odd_selector and row 1 gets player_even_selector, alternating from
		// there.
		if (position % 2 == 0) {
			// The deprecated setBackgroundDrawable is used below Jelly Bean because setBackground
			// is unavailable there.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.player_odd_selector));
			}

			else {
				view.setBackground(activity.getResources().getDrawable(
						R.drawable.player_odd_selector));
			}
		}

		else {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.player_even_selector));
			}

			else {
				view.setBackground(activity.getResources().getDrawable(
						R.drawable.player_even_selector));
			}
		}

		// The holder comes from the tag set at inflation, so both TextViews are looked up only
		// once per row view.
		final PlayerPropertiesHolder holder = (PlayerPropertiesHolder) view
				.getTag();

		// The position indexes visiblePlayers, the same list getCount sizes.
		final PlayerEntity player = visiblePlayers.get(position);

		holder.teamView.setText(player.getTeamId());
		holder.positionView.setText(player.getPosition());
		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public int getCount() {
		// Counting visiblePlayers lets the filtered list decide how many rows appear.
		return visiblePlayers.size();
	}
}
