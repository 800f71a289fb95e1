/*
 * Shows a list of players beside a second list of their properties and lets the user pick two of
 * them, send the pair to the server and open the results screen. A spinner in the action bar
 * filters the lists by team, or by the user's own rosters, depending on the "rosters_shown"
 * preference. In roster mode the spinner also carries create, edit and remove rows that open
 * dialogs. Those dialogs report back through the listener methods at the end of the class, which
 * update the database, the roster adapter and the spinner selection. The two lists are kept
 * scrolled together by paired scroll listeners, using shared follow flags so that neither list
 * drives the other back. The chosen players and the spinner position are saved across recreation
 * and restored at the end of onCreate.
 */
package com.torrolia.nfl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrolia.nfl.database.RosterDatabase;
import com.torrolia.nfl.dialogs.ActionListener;
import com.torrolia.nfl.dialogs.AddToRosterDialogFragment;
import com.torrolia.nfl.dialogs.CreateOrEditRosterDialogFragment;
import com.torrolia.nfl.dialogs.DeleteRosterDialogFragment;
import com.torrolia.nfl.dialogs.ErrorDialogFragment;
import com.torrolia.nfl.dialogs.FeedbackDialogFragment;
import com.torrolia.nfl.dialogs.ItemSelectListener;
import com.torrolia.nfl.dialogs.PlayerAddListener;
import com.torrolia.nfl.dialogs.ProgressCancelListener;
import com.torrolia.nfl.dialogs.ProgressDialogFragment;
import com.torrolia.nfl.dialogs.RosterChooserListener;
import com.torrolia.nfl.dialogs.RosterInstructionDialogFragment;
import com.torrolia.nfl.dialogs.RosterInstructionListener;
import com.torrolia.nfl.dialogs.SelectRosterDialogFragment;
import com.torrolia.nfl.dialogs.TitleListener;
import com.torrolia.nfl.dialogs.ToggleListener;
import com.torrolia.nfl.misc.NoDefaultSpinner;
import com.torrolia.nfl.preferences.AppPreferences;
import com.torrolia.nfl.server.DataLoader;
import com.torrolia.nfl.server.PlayerMatchUpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the target of every dialog callback interface listed here, so the roster and
 * feedback dialogs reach its state only through the overridden methods below.
 */
public class PlayerListActivity extends AppCompatActivity implements View.OnClickListener, PlayerAddListener,
        ItemSelectListener, TitleListener, ActionListener, ToggleListener, RosterInstructionListener,
        RosterChooserListener, ProgressCancelListener {

    static final String TAG = PlayerListActivity.class.getSimpleName();
    ListView playerList;
    ListView propertiesList;
    /**
     * The starting data set: the skill players loaded once in onCreate and handed to both list
     * adapters.
     */
    private ArrayList<PlayerEntity> players;
    private View crunchButton;
    Button playerOneButton;
    Button playerTwoButton;
    PlayerEntity playerOne;
    PlayerEntity playerTwo;
    NoDefaultSpinner rosterFilter;
    private ImageButton searchButton;
    EditText searchText;
    ArrayAdapter<String> rosterAdapter;
    private ArrayAdapter<String> teamAdapter;
    PlayerListAdapter playerAdapter;
    PlayerPropertiesAdapter propertyAdapter;
    private DrawerLayout drawerLayout;
    /**
     * Kept in a field so that onProgressCancelled can cancel the running matchup request.
     */
    private AsyncTask<String, String, PlayerMatchUpResponse> matchupTask;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Cleared while the user is touch-scrolling propertiesList, so that playerList's scroll
     * callback stops moving propertiesList. It is set again when propertiesList goes idle.
     */
    boolean propertiesFollowPlayers = true;
    /**
     * The mirror flag for the other direction: cleared while playerList is touch-scrolled, so the
     * scroll that playerList causes in propertiesList is not copied back to it.
     */
    boolean playersFollowProperties = true;
    /**
     * Decides which slot the next tapped player fills. When true the next tap sets player two,
     * otherwise player one, so taps fill the slots in turn.
     */
    boolean playerOneLastSet = false;
    /**
     * Set by setTitle after a roster is deleted. It makes the next spinner callback add one to the
     * position it reports.
     */
    boolean skipNextSelection = false;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_list_view);
        // DrawerLayout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // ActionBarDrawerToggle ties together the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                drawerLayout, /* DrawerLayout object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // If we're in search mode, close it
                if (searchText != null) {
                    // Clearing the text fires the search TextWatcher with an empty query, so both
                    // lists are unfiltered before the field is hidden.
                    searchText.setText("");
                    searchText.setVisibility(View.GONE);
                }
                // Hide the keyboard if a view has focus
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            0);
                }
            }
        };
        // Called here and again in onPostCreate, after any saved drawer state has been restored,
        // so the home icon matches whether the drawer is open.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.player_selector_bar);
        // The first entry is the NFL string, which the spinner listener treats as "all skill
        // players". Every following entry is a team id used to filter players.
        List<String> teams = RosterDatabase.getTeamIds();
        teams.add(0, getResources().getString(R.string.nfl));

        teamAdapter = new ArrayAdapter<String>(this, R.layout.team_filter_row, teams);
        rosterFilter = (NoDefaultSpinner) findViewById(R.id.roster_filter);
        // The list ends up as the roster names, then create, edit and remove, then the hint row.
        // With two rosters A and B it reads [A, B, create, edit, remove, hint].
        List<String> rosters = RosterDatabase.getClientRosterNames();
        final String createRoster = getResources().getString(R.string.create_roster);
        final String removeRoster = getResources().getString(R.string.remove_roster);
        final String editRoster = getResources().getString(R.string.edit_roster);
        rosters.add(createRoster);
        rosters.add(editRoster);
        rosters.add(removeRoster);
        rosters.add(getResources().getString(R.string.roster));

        // getCount hides the last entry, so with two rosters getCount is 5. The hint sits at
        // position 5, which equals getCount, and the action rows sit at positions 2 to 4
        // (getCount-3 to getCount-1).
        rosterAdapter = new ArrayAdapter<String>(this, R.layout.roster_list_item, R.id.roster_name, rosters) {
            @Override
            public int getCount() {
                // the last item is the hint row and is not counted
                return super.getCount() - 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                /*
                The row at position getCount() is the hidden last item; it is shown as a blank line
                with the item text as hint.
                 */
                View rowView = convertView;

                if (rowView == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.roster_list_item, parent, false);
                }
                TextView textView = (TextView) rowView.findViewById(R.id.roster_name);

                // Only the hint row reaches this branch. It is shown with empty text and its label
                // as a coloured hint, so the spinner looks blank while no roster is chosen.
                if (position == getCount()) {
                    textView.setText("");
                    textView.setHint(getItem(getCount()));
                    textView.setHintTextColor(getResources().getColor(R.color.blue_action_bar_text, null));
                } else {
                    textView.setText(getItem(position));
                }
                return rowView;
            }
        };

        RadioButton nflRosters = (RadioButton) findViewById(R.id.nfl_rosters);
        RadioButton customRosters = (RadioButton) findViewById(R.id.custom_rosters);

        // See if user last chose NFL or Roster teams, or launching activity for first time
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String rostersChosen = preferences.getString("rosters_shown", getResources().getString(R.string.nfl));

        // In roster mode the spinner starts on the hint row, so no roster is chosen and the lists
        // keep the skill players loaded below.
        if ((rostersChosen).equalsIgnoreCase(getResources().getString(R.string.custom_rosters))) {
            rosterFilter.setAdapter(rosterAdapter);
            Log.d(TAG, "setSelection: " + rosterAdapter.getCount());
            rosterFilter.setSelection(rosterAdapter.getCount());
            customRosters.setChecked(true);
        } else {
            rosterFilter.setAdapter(teamAdapter);
            nflRosters.setChecked(true);
        }

        // Each selection reloads both adapters, either from a roster or from a team, or opens a
        // roster dialog. It then re-applies any active search text to the new data.
        rosterFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // After a roster was deleted, the selected position is shifted by one
                if (skipNextSelection) {
                    // Only the one callback after a deletion is adjusted, because the flag is
                    // cleared straight away.
                    position = position + 1;
                    skipNextSelection = false;
                }

                Log.d(TAG, "pressed " + position);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String rostersChosen = preferences.getString("rosters_shown", getResources().getString(R.string.nfl));

                if ((rostersChosen).equalsIgnoreCase(getResources().getString(R.string.custom_rosters))) {
                    // The hint row and the three action rows must not stay selected. The spinner
                    // is moved back to the hint without calling this listener again. Because a
                    // spinner reports only changes of selection, this also lets the same action be
                    // picked a second time. With getCount 5, positions 2, 3, 4 and 5 are reset.
                    if ((position == rosterAdapter.getCount()) ||
                            (position == rosterAdapter.getCount() - 1) ||
                            (position == rosterAdapter.getCount() - 2) ||
                            (position == rosterAdapter.getCount() - 3)) {
                        setSpinnerSelectionSilently(rosterFilter, rosterAdapter.getCount());
                    }

                    // The name is read from the original position, so resetting the displayed
                    // selection above does not change which action is handled.
                    String rosterName = (String) parent.getItemAtPosition(position);
                    List<String> rosters = RosterDatabase.getClientRosterNames();

                    // The create dialog returns the new name through onItemSelected(String), which
                    // adds it to the adapter.
                    if (rosterName.equalsIgnoreCase(getResources().getString(R.string.create_roster))) {
                        DialogFragment dialog = new CreateOrEditRosterDialogFragment();
                        dialog.show(getSupportFragmentManager(), CreateOrEditRosterDialogFragment.TAG);
                    } else if (rosterName.equalsIgnoreCase(getResources().getString(R.string.edit_roster))) {

                        // With several rosters the user picks one in a chooser set up for editing.
                        // With exactly one, it is edited directly. With none, nothing happens.
                        if (rosters.size() > 1) {
                            SelectRosterDialogFragment dialog = new SelectRosterDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getResources().getString(R.string.select_roster));
                            bundle.putString("button", getResources().getString(R.string.edit));
                            bundle.putBoolean("edit_roster", true);
                            dialog.setArguments(bundle);
                            dialog.show(getSupportFragmentManager(), SelectRosterDialogFragment.TAG);
                        } else if (rosters.size() > 0) {
                            // Only one item so just pick it
                            onRosterChosen(rosters.get(0), true);
                        }
                    } else if (rosterName.equalsIgnoreCase(getResources().getString(R.string.remove_roster))) {
                        Log.d(TAG, "Delete Roster selected");

                        // This mirrors the edit branch, but the chooser's edit_roster flag is
                        // false and a single roster goes to onRosterChosen with edit false, which
                        // opens the delete dialog.
                        if (rosters.size() > 1) {
                            SelectRosterDialogFragment dialog = new SelectRosterDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getResources().getString(R.string.select_roster));
                            bundle.putString("button", getResources().getString(R.string.delete));
                            bundle.putBoolean("edit_roster", false);
                            dialog.setArguments(bundle);
                            dialog.show(getSupportFragmentManager(), SelectRosterDialogFragment.TAG);
                        } else if (rosters.size() > 0) {
                            // Only one item
                            onRosterChosen(rosters.get(0), false);
                        }
                    } else {
                        // Any other row is taken to be a roster name. The displayed row, child 0,
                        // is set back to white because setSpinnerSelectionSilently colours it for
                        // the hint. This cast and the one in setSpinnerSelectionSilently treat the
                        // row's root view as a TextView.
                        if (parent.getChildAt(0) != null) {
                            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(android.R.color.white));
                        }
                        // Each adapter gets its own new list built from the query result, so
                        // changing one list does not change the other.
                        playerAdapter.setPlayers(new ArrayList<PlayerEntity>(RosterDatabase.getRosterPlayers(rosterName)));
                        propertyAdapter.setPlayers(new ArrayList<>(RosterDatabase.getRosterPlayers(rosterName)));
                    }
                } else {
                    if (parent.getChildAt(0) != null) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(android.R.color.white));
                    }
                    String team = (String) parent.getItemAtPosition(position);
                    Log.d(TAG, team + " selected");

                    // The NFL entry is matched against the literal "nfl" regardless of case. It
                    // loads all skill players, and any other entry loads that team's players.
                    if (!team.equalsIgnoreCase("nfl")) {
                        playerAdapter.setPlayers(new ArrayList<PlayerEntity>(RosterDatabase.getPlayersByTeam(team)));
                        propertyAdapter.setPlayers(new ArrayList<>(RosterDatabase.getPlayersByTeam(team)));
                    } else {
                        playerAdapter.setPlayers(new ArrayList<PlayerEntity>(RosterDatabase.getSkillPlayers()));
                        propertyAdapter.setPlayers(new ArrayList<>(RosterDatabase.getSkillPlayers()));
                    }
                }

                // Replacing an adapter's data drops its filter, so a non-empty query is applied
                // again. This happens only while the search field has focus.
                if (searchText != null && searchText.hasFocus()) {
                    String textSearched = searchText.getText().toString();

                    if (!TextUtils.isEmpty(textSearched)) {
                        playerAdapter.getFilter().filter(textSearched);
                        propertyAdapter.getFilter().filter(textSearched);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        crunchButton = findViewById(R.id.crunch);
        crunchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two counts are only logged. They do not limit whether a matchup is
                // requested.
                int maxTimes = AppPreferences.getMaxNumberOfMatchups(PlayerListActivity.this);
                int totalCount = AppPreferences.getTotalNumberMatchups(PlayerListActivity.this);
                Log.d(TAG, "max matchups: " + maxTimes + "  total matchups: " + totalCount);

                // Both slots must be filled; with only one player chosen the button does nothing.
                if ((playerOne != null) && (playerTwo != null)) {
                    // onPreExecute shows the progress dialog, doInBackground fetches the matchup,
                    // and showResults, reached from onPostExecute, either shows an error or opens
                    // ResultsActivity. The progress dialog is dismissed on both paths.
                    matchupTask = new AsyncTask<String, String, PlayerMatchUpResponse>() {
                        @Override
                        protected PlayerMatchUpResponse doInBackground(String... ids) {
                            return fetchMatchup(ids);
                        }

                        @Override
                        protected void onPostExecute(PlayerMatchUpResponse results) {
                            showResults(results);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            ProgressDialogFragment.showProgress(getSupportFragmentManager(), ProgressDialogFragment.TAG, null, getString(R.string.crunching));
                        }

                        protected void showResults(PlayerMatchUpResponse results) {
                            super.onPostExecute(results);

                            // A null response means the fetch threw. The error dialog is tagged
                            // "dialog:error" so that onAccept can find it and dismiss it.
                            if (results == null) {
                                ProgressDialogFragment.dismissByTag(getSupportFragmentManager(), ProgressDialogFragment.TAG);
                                ErrorDialogFragment.newInstance(R.string.server_error, false).show(getSupportFragmentManager(), "dialog:error");
                            } else {
                                // The first two entries of the response are passed to
                                // ResultsActivity as PLAYER_ONE and PLAYER_TWO, in that order.
                                List<PlayerMatchUpResults> playerMatchUpResults = results.getPlayerMatchUps();
                                Intent resultIntent = new Intent(PlayerListActivity.this, ResultsActivity.class);

                                resultIntent.putExtra("PLAYER_ONE", playerMatchUpResults.get(0));
                                resultIntent.putExtra("PLAYER_TWO", playerMatchUpResults.get(1));
                                ProgressDialogFragment.dismissByTag(getSupportFragmentManager(), ProgressDialogFragment.TAG);
                                startActivity(resultIntent);
                            }
                        }

                        protected PlayerMatchUpResponse fetchMatchup(String... ids) {
                            PlayerMatchUpResponse response = null;
                            try {
                                // Only ids[0] is sent. Any exception leaves response null.
                                response = DataLoader.fetchMatchup(ids[0]);
                            } catch (Exception e) {
                                // a failed request leaves the response null and shows the error dialog
                            }

                            return response;
                        }
                    };
                    // Both ids are sent in one string joined by an underscore. For example, ids 12
                    // and 34 give "12_34".
                    matchupTask.execute(new String[]{playerOne.getId() + "_" + playerTwo.getId()});
                }
            }
        });

        playerOneButton = (Button) findViewById(R.id.player_one);
        playerTwoButton = (Button) findViewById(R.id.player_two);
        playerList = (ListView) findViewById(R.id.player_list);
        propertiesList = (ListView) findViewById(R.id.player_properties);
        // Both adapters start with this same list instance, holding all skill players.
        players = new ArrayList<>(RosterDatabase.getSkillPlayers());

        playerAdapter = new PlayerListAdapter(this, players);
        playerList.setAdapter(playerAdapter);

        propertyAdapter = new PlayerPropertiesAdapter(this, players);
        propertiesList.setAdapter(propertyAdapter);
        // remove overscroll glow edge effect
        playerList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        propertiesList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Copies playerList's first visible row and its pixel offset onto propertiesList, so the
        // property row stays level with its player row.
        playerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag turns mirroring off. A fling leaves the flag as the drag left
                // it until the list goes idle.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    playersFollowProperties = false;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    playersFollowProperties = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                View v = view.getChildAt(0);

                // The isAligned check stops the mirrored call from asking for another layout when
                // propertiesList is already in place.
                if (v != null && (propertiesFollowPlayers) && !isAligned(propertiesList, firstVisibleItem, v.getTop())) {
                    propertiesList.setSelectionFromTop(firstVisibleItem, v.getTop());
                }
            }
        });
        playerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The position is taken from the visible (filtered) players, because while a
                // search is active it counts only rows that passed the filter.
                if (playerOneLastSet) {
                    playerTwo = playerAdapter.getVisiblePlayers().get(position);
                    playerTwoButton.setText(playerTwo.toString());
                    playerOneLastSet = false;
                } else {
                    playerOne = playerAdapter.getVisiblePlayers().get(position);
                    playerOneButton.setText(playerOne.toString());
                    playerOneLastSet = true;
                }
            }
        });
        playerList.setLongClickable(true);
        playerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
                List<String> rosters = RosterDatabase.getClientRosterNames();

                // Adding a player needs at least one roster, so with none the user only sees a
                // message.
                if (rosters.size() <= 0) {
                    Toast.makeText(PlayerListActivity.this, R.string.no_roster_message, Toast.LENGTH_SHORT).show();
                } else {
                    PlayerEntity player = playerAdapter.getVisiblePlayers().get(position);
                    AddToRosterDialogFragment dialog = AddToRosterDialogFragment.newInstance(player);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    dialog.show(fragmentManager, AddToRosterDialogFragment.TAG);
                }
                // Returning true consumes the long press, so it is not also handled as a tap that
                // would fill a player slot.
                return true;
            }
        });

        // This is the reverse mirror: scrolling propertiesList moves playerList, under the same
        // rules as the listener above.
        propertiesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    propertiesFollowPlayers = false;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    propertiesFollowPlayers = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                View v = view.getChildAt(0);

                if (v != null && playersFollowProperties && !isAligned(playerList, firstVisibleItem, v.getTop())) {
                    playerList.setSelectionFromTop(firstVisibleItem, v.getTop());
                }
            }
        });

        searchButton = (ImageButton) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        searchText = (EditText) findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Every change in the search text filters both adapters with the same query, so
                // their rows stay aligned.
                playerAdapter.getFilter().filter(query);
                propertyAdapter.getFilter().filter(query);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The players come back from the bundle before the spinner position is restored. This is
        // because a restored selection can reload the lists but does not touch the chosen players.
        if (savedInstanceState != null) {
            playerOne = savedInstanceState.getParcelable("player_one");
            if (playerOne != null) {
                playerOneButton.setText(playerOne.toString());
            }
            playerTwo = savedInstanceState.getParcelable("player_two");
            if (playerTwo != null) {
                playerTwoButton.setText(playerTwo.toString());
            }
            // In the roster list, a saved position on the hint or an action row, e.g. 3 (edit) with getCount() 5, is
            // redirected to the hint. Any other position selects that roster, which reloads its
            // players through the listener.
            int position = savedInstanceState.getInt("selected_roster_filter_position");
            /* Due to weirdness with spinner triggering onSelectedItem immediately, must test not one of custom options
             that need special action and limit it to "real" rosters. */
            if (rosterFilter.getAdapter() == rosterAdapter && ((position == rosterAdapter.getCount()) ||
                    (position == rosterAdapter.getCount() - 1) ||
                    (position == rosterAdapter.getCount() - 2) ||
                    (position == rosterAdapter.getCount() - 3))) {
                setSpinnerSelectionSilently(rosterFilter, rosterAdapter.getCount());
            } else {
                Log.d(TAG, "setSelection: " + position);

                rosterFilter.setSelection(position);
            }
            // Restoring this flag keeps the alternation of slots where it was: if player one was
            // filled last, the next tap fills player two.
            playerOneLastSet = savedInstanceState.getBoolean("player_one_last_set");
        }
    }

    /**
     * True when the list already shows position at top. Setting it again would request a layout,
     * and each layout reports onScroll, which would mirror back without end.
     */
    private static boolean isAligned(ListView list, int position, int top) {
        // Compares the list's first visible position and the pixel top of its first child. With no
        // child laid out it returns false, so the mirror still runs.
        View first = list.getChildAt(0);
        return first != null && list.getFirstVisiblePosition() == position && first.getTop() == top;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("player_one", playerOne);
        outState.putParcelable("player_two", playerTwo);
        // In roster mode with nothing chosen this saves the hint position, getCount, which the
        // restore in onCreate sends back to the hint.
        outState.putInt("selected_roster_filter_position", rosterFilter.getSelectedItemPosition());
        outState.putBoolean("player_one_last_set", playerOneLastSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are only logged and handed to the superclass. This activity starts
        // ResultsActivity without asking for a result.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Each radio choice is written to the default shared preferences. The roster-source choices
     * also swap the spinner's adapter and close the drawer.
     */
    public void onRadioButtonClicked(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.nfl_rosters:
                SharedPreferences.Editor editor = prefs.edit();
                // The stored "nfl" and "custom" values are later compared, ignoring case, with the
                // R.string.nfl and R.string.custom_rosters resources. The preference read only
                // works if these strings match.
                editor.putString("rosters_shown", "nfl").apply();
                rosterFilter.setAdapter(teamAdapter);
                Log.d(TAG, "setSelection: 0");
                // Position 0 is the NFL entry, so the lists switch to all skill players through
                // the spinner listener.
                rosterFilter.setSelection(0);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case R.id.custom_rosters:
                editor = prefs.edit();
                editor.putString("rosters_shown", "custom").apply();
                rosterFilter.setAdapter(rosterAdapter);
                Log.d(TAG, "setSelection: " + rosterAdapter.getCount());
                // Selecting getCount, the hint row, leaves no roster chosen after the switch.
                rosterFilter.setSelection(rosterAdapter.getCount());
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case R.id.ppr_rb:
                editor = prefs.edit();
                // Only the stored scoring choice changes here. onResume reads it back to check the
                // right button.
                editor.putString("scoring_system", "ppr").apply();
                break;

            case R.id.tds_only_rb:
                editor = prefs.edit();
                editor.putString("scoring_system", "tds_only").apply();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer. Other items go to
        // the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity has restored its state, so the toggle's indicator matches a
        // drawer that was left open.
        drawerToggle.syncState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search) {
            // The search button toggles the field. Hiding it clears the text, which unfilters both
            // lists through the watcher, and closes the keyboard.
            if (searchText.getVisibility() == View.GONE) {
                searchText.setVisibility(View.VISIBLE);
            } else {
                searchText.setText("");
                searchText.setVisibility(View.GONE);
                View curFocus = getCurrentFocus();

                if (curFocus != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(curFocus.getWindowToken(), 0);
                }
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                String rostersChosen = pref.getString("rosters_shown", getResources().getString(R.string.nfl));
                String filterOn = (String) rosterFilter.getSelectedItem();

                // When the spinner shows the NFL entry, both adapters are filtered with that
                // entry's text. Any other selection filters with an empty string.
                if (filterOn.equalsIgnoreCase(getResources().getString(R.string.nfl))) {
                    playerAdapter.getFilter().filter(filterOn);
                    propertyAdapter.getFilter().filter(filterOn);
                } else {
                    // nothing filtered now, show all players
                    playerAdapter.getFilter().filter("");
                    propertyAdapter.getFilter().filter("");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first
        RadioButton ppr = (RadioButton) findViewById(R.id.ppr_rb);
        RadioButton tds = (RadioButton) findViewById(R.id.tds_only_rb);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is "ppr". Any stored value other than "ppr" checks the TDs-only button.
        String rule = pref.getString("scoring_system", "ppr");

        if (rule.equals("ppr")) {
            ppr.setChecked(true);
        } else {
            tds.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the feedback prompt is due, back opens the feedback dialog instead of leaving. The
        // dialog's answers come back as onRefresh or onToggled, and both of those finish the
        // activity.
        if (FeedbackPrompt.shouldShowFeedbackPrompt(getBaseContext())) {
            DialogFragment feedback = new FeedbackDialogFragment();

            feedback.show(getSupportFragmentManager(), FeedbackDialogFragment.TAG);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // The prompt is turned off before the store listing opens, so it is not shown again.
        FeedbackPrompt.disableFeedbackPrompt(getBaseContext());
        FeedbackPrompt.openPlayStoreListing(getBaseContext());
        Toast.makeText(getApplicationContext(), R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onToggled(boolean disableFeedback) {
        // The activity finishes whichever way the toggle is set. Only a true value also stops
        // future prompts.
        if (disableFeedback) {
            FeedbackPrompt.disableFeedbackPrompt(getBaseContext());
        }

        finish();
    }

    @Override
    public void onItemSelected(String itemName) {
        Log.d(TAG, "onRosterCreated");

        // The instruction dialog is shown when getDontShowRosterInstructions returns true.
        if (AppPreferences.getDontShowRosterInstructions(this)) {
            RosterInstructionDialogFragment.newInstance(R.string.roster_instruction_title, R.string.roster_instruction_message).show(getSupportFragmentManager(), RosterInstructionDialogFragment.TAG);
        }
        // The new roster goes in at position 0, ahead of the action rows. Selecting 0 lets the
        // spinner listener load its players.
        rosterAdapter.insert(itemName, 0);
        Log.d(TAG, "setSelection: 0");
        rosterFilter.setSelection(0);
        rosterAdapter.notifyDataSetChanged();
    }

    private void setSpinnerSelectionSilently(Spinner spinner, int position) {
        // Due to weirdness with how android works, disconnect listener, set selection, then reconnect
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();

        // The listener is removed during setSelection so this change is not reported as a user
        // choice, and it is put back afterwards. Passing false means the change is not animated.
        spinner.setOnItemSelectedListener(null);
        Log.d(TAG, "setSelection: " + position + " (not supposed to call onItemSelected)");
        spinner.setSelection(position, false);
        TextView selectedView = (TextView) spinner.getSelectedView();
        // Colours the hint row shown as the selection. The spinner listener sets it back to white
        // when a real roster or team is chosen.
        selectedView.setTextColor(getResources().getColor(R.color.blue_action_bar_text));
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void onRosterChosen(String rosterName, boolean edit) {
        Log.d(TAG, "onRosterSelected");
        Bundle bundle = new Bundle();
        bundle.putString("roster_name", rosterName);
        bundle.putBoolean("edit_roster", edit);

        // The bundle carries the roster name and the edit flag. Edit opens the create/edit dialog
        // pre-set for that roster, otherwise the delete dialog opens.
        if (edit) {
            DialogFragment dialog = new CreateOrEditRosterDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), CreateOrEditRosterDialogFragment.TAG);
        } else {
            DialogFragment dialog = new DeleteRosterDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), DeleteRosterDialogFragment.TAG);
        }
    }

    @Override
    public void setTitle(String rosterName) {
        // Despite its name, this callback deletes the roster from the database and from the
        // spinner. It then moves the spinner to the hint row, whose position is the new, lower
        // getCount.
        RosterDatabase.deleteRoster(rosterName);
        rosterAdapter.remove(rosterName);
        rosterAdapter.notifyDataSetChanged();
        // Set before setSelection so that the callback triggered by this selection change is
        // adjusted by one.
        skipNextSelection = true;
        Log.d(TAG, "setSelection: " + rosterAdapter.getCount());
        rosterFilter.setSelection(rosterAdapter.getCount());
        Toast.makeText(this, getString(R.string.roster_deleted, rosterName), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemPairSelected(String oldName, String newName) {
        Log.d(TAG, "onRosterEditted");
        // A rename removes the old entry and puts the new name first. Selecting position 0 then
        // reloads that roster's players through the listener.
        rosterAdapter.remove(oldName);
        rosterAdapter.insert(newName, 0);
        Log.d(TAG, "setSelection: 0");
        rosterFilter.setSelection(0);
        rosterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerAdded(PlayerEntity playerEntity, String rosterName, AddToRosterDialogFragment dialog) {
        // A player already in the roster is not added again. The user sees a message naming the
        // player and the roster.
        if (!RosterDatabase.isPlayerInRoster(playerEntity.getId(), rosterName)) {
            RosterDatabase.addPlayerToRoster(rosterName, playerEntity.getId());
        } else {
            Toast.makeText(this, getString(R.string.add_player_error, playerEntity.toString(), rosterName), Toast.LENGTH_SHORT).show();
        }

        // The dialog is dismissed in both cases, whether or not the player was added.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Cancelling the crunch progress drops the pending matchup, so no results screen opens for it.
     */
    @Override
    public void onProgressCancelled(ProgressDialogFragment progressDialogFragment) {
        // Cancelling the task stops onPostExecute from running, so showResults never runs for a
        // cancelled request.
        if (matchupTask != null) {
            matchupTask.cancel(true);
        }
    }

    @Override
    public void onInstructionDismissed(RosterInstructionDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onAccept() {
        // Finds the server error dialog by the tag that showResults gave it. If it is no longer
        // shown, nothing is dismissed.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog:error");

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDecline() {
        // Declining closes this activity.
        finish();
    }
}
