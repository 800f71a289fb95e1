/*
 * Covers custom rosters on the player list. The drawer switches the spinner between NFL teams and
 * the user's rosters. The spinner's create, edit and remove rows open name, picker and
 * confirmation dialogs, and a long press adds a player to a roster. Tests seed and read
 * RosterDatabase directly, and use reopen or recreate to show what persists. Helpers find dialogs
 * by fragment tag, type into the first text field in a dialog's view tree, and idle the main
 * looper after each action so posted dialog work has run.
 */
package com.torrolia.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torrolia.nfl.database.RosterDatabase;
import com.torrolia.nfl.dialogs.AddToRosterDialogFragment;
import com.torrolia.nfl.dialogs.CreateOrEditRosterDialogFragment;
import com.torrolia.nfl.dialogs.DeleteRosterDialogFragment;
import com.torrolia.nfl.dialogs.RosterInstructionDialogFragment;
import com.torrolia.nfl.dialogs.SelectRosterDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RosterTest extends PlayerListFixture {

    /**
     * Clicks the drawer's custom rosters radio button, which stores the choice and swaps the
     * spinner's adapter.
     */
    private void showCustomRosters() {
        list.findViewById(R.id.custom_rosters).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects a row as the spinner's popup does, and checks that it opened at most one dialog.
     */
    private void pick(String row) {
        // The row must be an item of the roster adapter, since its position there is what gets
        // selected. The dialog count afterwards catches a single selection that opens stacked
        // dialogs.
        list.rosterFilter.setSelection(list.rosterAdapter.getPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = 0;
        for (android.support.v4.app.Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            dialogs += fragment instanceof android.support.v4.app.DialogFragment ? 1 : 0;
        }
        assertTrue(dialogs <= 1);
    }

    /**
     * Depth-first search for the first EditText in the view tree. The loop stops at once for views
     * that are not groups, and the method returns null when no field exists.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private AlertDialog nameDialog() {
        return AppDriver.dialog(list, CreateOrEditRosterDialogFragment.TAG);
    }

    private void enterName(String name) {
        AlertDialog dialog = nameDialog();
        // A dialog's content sits under its window's decor view, so the search starts there.
        field(dialog.getWindow().getDecorView()).setText(name);
        AppDriver.click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void choose(AlertDialog dialog, int position) {
        ListView rows = dialog.getListView();
        // Passes a freshly built row view, as a real list click would, then idles so the dialog's
        // reaction runs.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerSwapsTheSpinnersListAndTheChoiceHoldsOnTheNextStart() {
        showCustomRosters();
        // The choice is stored as rosters_shown=custom. The spinner then sits at a position equal
        // to the adapter's count, one past its rows, where getItem still returns the "Rosters"
        // hint that the count leaves out.
        assertEquals("custom", PreferenceManager.getDefaultSharedPreferences(list).getString("rosters_shown", null));
        assertSame(list.rosterAdapter, list.rosterFilter.getAdapter());
        assertEquals(list.rosterAdapter.getCount(), list.rosterFilter.getSelectedItemPosition());
        assertEquals("Rosters", list.rosterAdapter.getItem(list.rosterAdapter.getCount()));

        // Going back to NFL selects the NFL row and brings back all 16 players.
        list.findViewById(R.id.nfl_rosters).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NFL", list.rosterFilter.getSelectedItem());
        assertEquals(16, list.playerAdapter.getCount());

        showCustomRosters();
        // After reopening, the stored choice keeps the roster adapter in the spinner and the
        // custom button checked.
        reopen();
        assertSame(list.rosterAdapter, list.rosterFilter.getAdapter());
        assertTrue(((RadioButton) list.findViewById(R.id.custom_rosters)).isChecked());
    }

    @Test
    public void createSavesANewNameAndRefusesAnEmptyOrTakenOne() {
        showCustomRosters();
        pick(list.getString(R.string.create_roster));
        // A name made only of spaces counts as empty: it shows a toast and saves nothing.
        enterName("  ");
        assertEquals(list.getString(R.string.roster_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(RosterDatabase.getClientRosterNames().isEmpty());

        pick(list.getString(R.string.create_roster));
        enterName("Sunday");
        assertEquals("[Sunday]", RosterDatabase.getClientRosterNames().toString());
        // The new roster becomes the spinner's selection, and since it has no players the list is
        // empty.
        assertEquals("Sunday", list.rosterFilter.getSelectedItem());
        assertEquals(0, list.playerAdapter.getCount());
        recreate();
        // After recreation, a roster instruction dialog is showing, and OK removes it.
        AppDriver.click(AppDriver.dialog(list, RosterInstructionDialogFragment.TAG), DialogInterface.BUTTON_POSITIVE);
        assertNull(AppDriver.dialog(list, RosterInstructionDialogFragment.TAG));

        pick(list.getString(R.string.create_roster));
        // Names are compared without regard to case, so "sunday" clashes with "Sunday" and nothing
        // is added.
        enterName("sunday");
        assertEquals(list.getString(R.string.roster_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("[Sunday]", RosterDatabase.getClientRosterNames().toString());
    }

    @Test
    public void editRenamesTheRosterWhichKeepsItsPlayers() {
        RosterDatabase.saveClientRoster("Sunday", "ppr");
        RosterDatabase.addPlayerToRoster("Sunday", "p100");
        showCustomRosters();
        // The roster is seeded straight into the database, so reopening rebuilds the spinner from
        // it.
        reopen();
        // With a single roster, edit opens the name dialog directly, already filled with that
        // roster's name.
        pick(list.getString(R.string.edit_roster));
        assertEquals("Sunday", field(nameDialog().getWindow().getDecorView()).getText().toString());
        enterName("Monday");
        // Renaming moves the roster's players to the new name, selects it, and removes the old
        // name from the spinner.
        assertEquals("[Monday]", RosterDatabase.getClientRosterNames().toString());
        assertEquals("[Jalen Ingram]", RosterDatabase.getRosterPlayers("Monday").toString());
        assertEquals("Monday", list.rosterFilter.getSelectedItem());
        assertEquals(-1, list.rosterAdapter.getPosition("Sunday"));

        RosterDatabase.saveClientRoster("Tuesday", "ppr");
        reopen();
        pick(list.getString(R.string.edit_roster));
        // With two rosters, edit first asks which one to change; OK with nothing chosen closes the
        // picker and opens no name dialog.
        AppDriver.click(AppDriver.dialog(list, SelectRosterDialogFragment.TAG), DialogInterface.BUTTON_POSITIVE);
        assertNull(AppDriver.dialog(list, SelectRosterDialogFragment.TAG));
        assertNull(nameDialog());
        pick(list.getString(R.string.edit_roster));
        AlertDialog select = AppDriver.dialog(list, SelectRosterDialogFragment.TAG);
        // Choosing row 1, Tuesday after Monday, fills the name dialog with that roster's name.
        choose(select, 1);
        AppDriver.click(select, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tuesday", field(nameDialog().getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void removeAsksToConfirmThenDeletesTheRosterAndItsPlayers() {
        RosterDatabase.saveClientRoster("Sunday", "ppr");
        RosterDatabase.addPlayerToRoster("Sunday", "p100");
        RosterDatabase.saveClientRoster("Monday", "ppr");
        showCustomRosters();
        reopen();
        pick(list.getString(R.string.remove_roster));
        AlertDialog select = AppDriver.dialog(list, SelectRosterDialogFragment.TAG);
        // Row 0 is Sunday, and a confirmation dialog follows before anything is deleted.
        choose(select, 0);
        AppDriver.click(select, DialogInterface.BUTTON_POSITIVE);
        AppDriver.click(AppDriver.dialog(list, DeleteRosterDialogFragment.TAG), DialogInterface.BUTTON_POSITIVE);

        // Deleting removes the name and its player rows, shows a toast, returns the spinner to the
        // "Rosters" hint and closes both dialogs.
        assertEquals("[Monday]", RosterDatabase.getClientRosterNames().toString());
        assertTrue(RosterDatabase.getRosterPlayers("Sunday").isEmpty());
        assertEquals(-1, list.rosterAdapter.getPosition("Sunday"));
        assertEquals("Sunday was removed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Rosters", list.rosterFilter.getSelectedItem());
        assertNull(AppDriver.dialog(list, SelectRosterDialogFragment.TAG));
        assertNull(AppDriver.dialog(list, DeleteRosterDialogFragment.TAG));
    }

    @Test
    public void longPressAddsAPlayerOnceToARosterWhosePickListsIt() {
        AdapterViewLongPress longPress = new AdapterViewLongPress();
        // Long-pressing row 0 with no roster saved shows a toast and opens no dialog.
        longPress.on(0);
        assertEquals(list.getString(R.string.no_roster_message), ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog(list, AddToRosterDialogFragment.TAG));

        RosterDatabase.saveClientRoster("Sunday", "ppr");
        longPress.on(0);
        // Row 0 of the list is Bryce Abbott, first by last name, and row 0 of the dialog is
        // Sunday, the only roster.
        choose(AppDriver.dialog(list, AddToRosterDialogFragment.TAG), 0);
        assertEquals("[Bryce Abbott]", RosterDatabase.getRosterPlayers("Sunday").toString());
        // Adding the same player again is refused with a toast, and the roster still holds one
        // entry.
        longPress.on(0);
        choose(AppDriver.dialog(list, AddToRosterDialogFragment.TAG), 0);
        assertEquals("Bryce Abbott is in Sunday already.", ShadowToast.getTextOfLatestToast());
        assertEquals("[Bryce Abbott]", RosterDatabase.getRosterPlayers("Sunday").toString());

        showCustomRosters();
        reopen();
        // Picking the roster shows only its players, in both lists.
        pick("Sunday");
        assertEquals("[Bryce Abbott]", list.playerAdapter.getVisiblePlayers().toString());
        assertEquals(1, list.propertyAdapter.getCount());
    }

    /**
     * Calls the list's long-click listener directly without a view, then idles so the toast or
     * dialog it posts has appeared.
     */
    private final class AdapterViewLongPress {
        void on(int position) {
            list.playerList.getOnItemLongClickListener().onItemLongClick(list.playerList, null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
