/*
 * Shows players in alternating-background rows, each row displaying the player's toString. The
 * adapter keeps two lists: players is the full set, and visiblePlayers is what is on screen.
 * PlayerListFilter reads players and replaces visiblePlayers. getCount and getView read only
 * visiblePlayers. setPlayers resets both lists and notifies the view.
 */
package com.torrolia.nfl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlayerListAdapter extends ArrayAdapter<PlayerEntity> {

	private Activity activity;
	ArrayList<PlayerEntity> players;
	ArrayList<PlayerEntity> visiblePlayers;
	Filter filter = new PlayerListFilter(this);
	final static String TAG = PlayerListAdapter.class.getSimpleName();

	public PlayerListAdapter(final Activity activity,
			ArrayList<PlayerEntity> players) {
		super(activity, R.layout.player_list_item, players);

		this.activity = activity;
		// Both lists are shallow clones, so later changes to the caller's list do not show up
		// here.
		this.players = (ArrayList<PlayerEntity>) players.clone();
		this.visiblePlayers = (ArrayList<PlayerEntity>) players.clone();
	}

	/**
	 * Sets the backing data structure for players to something else.
	 */
	public void setPlayers(ArrayList<PlayerEntity> players) {
		Log.d(TAG, "Should be  trying to set the player list");
		// After a blank filter, visiblePlayers and players can be the same list object, so this
		// clear empties both before fresh clones replace them.
		this.players.clear();
		this.players = (ArrayList<PlayerEntity>) players.clone();

		this.visiblePlayers.clear();
		this.visiblePlayers = (ArrayList<PlayerEntity>) players.clone();

		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.player_list_item, null);
			final PlayerListHolder holder = new PlayerListHolder();
			holder.nameView = (TextView) view.findViewById(R.id.player_name);
			view.setTag(holder);

		}

		// Even positions get the odd selector and odd positions the even one. For example,
		// position 0 uses player_odd_selector and position 1 uses player_even_selector.
		if (position % 2 == 0) {
			// setBackground exists only from Jelly Bean on, so older releases use the deprecated
			// setBackgroundDrawable.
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

		// A recycled view still carries the holder set when it was first inflated, so findViewById
		// runs once per row view.
		final PlayerListHolder holder = (PlayerListHolder) view.getTag();

		// The position indexes visiblePlayers, which agrees with getCount, rather than the list
		// given to the superclass.
		final PlayerEntity player = visiblePlayers.get(position);

		holder.nameView.setText(player.toString());

		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public int getCount() {
		return visiblePlayers.size();
	}

	public ArrayList<PlayerEntity> getVisiblePlayers() {
		return visiblePlayers;
	}
}
