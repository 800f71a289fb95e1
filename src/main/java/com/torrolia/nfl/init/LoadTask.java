/*
 * Loads data in the background. It prepares roster database statements, syncs teams, then syncs
 * players for each stored team, publishing a LoadPhase before each stage. Phases reach the
 * listener through onProgressUpdate and publishStep. If any throwable occurs while the task is not
 * cancelled, it becomes a LoadError for the listener and the task cancels itself. In that case
 * onPostExecute reports no completion, and onCancelled signals every registered BooleanCheck.
 */
package com.torrolia.nfl.init;

import android.util.Log;

import com.torrolia.nfl.TeamEntity;
import com.torrolia.nfl.database.RosterDatabase;
import com.torrolia.nfl.server.DataLoader;
import com.torrolia.nfl.task.BaseLoadTask;
import com.torrolia.nfl.task.BooleanCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoadTask extends BaseLoadTask<Void, LoadPhase, Void> {

	public static final String logTag = LoadTask.class.getSimpleName();
	LoadCallback listener;
	private final CountDownLatch latch = new CountDownLatch(32);
	/**
	 * Checks passed true when the task is cancelled; access is guarded by the list's own monitor.
	 */
	private final List<BooleanCheck> cancellables = new ArrayList<BooleanCheck>();




	@Override
	protected void onProgressUpdate(LoadPhase... values) {
		publishStep(values);
	}

	public void setListener(LoadCallback listener) {
		this.listener = listener;
	}

	private void handleFailure(Throwable e) {

		Log.e(logTag, "Initialization failed", e);
		if (listener != null) {
			listener.onError(new LoadError(e));
		}
		// Cancelling after the report makes onPostExecute see isCancelled and skip onLoadComplete.
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		synchronized (cancellables) {
			for (BooleanCheck check : cancellables) {
				check.check(true);
			}
			cancellables.clear();
		}
		super.onCancelled();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			publishProgress(LoadPhase.LOADING);
			RosterDatabase.prepareStatements();
			publishProgress(LoadPhase.LOADING_TEAMS);
			DataLoader.syncTeams();
			publishProgress(LoadPhase.LOADING_PLAYERS);
			// Players are synced per team from the teams stored locally after the team sync.
			for (TeamEntity team : RosterDatabase.getAllTeams()) {
				DataLoader.syncPlayers(team.getId());
			}
			publishProgress(LoadPhase.LOAD_COMPLETE);
			
		} catch (Throwable e) {
			// An exception raised after cancellation is not reported as a load error.
			if (!isCancelled()) {
				handleFailure(e);
			}
			
		}
		finally {
			Log.d(logTag, "Exiting doInBackground!");
			if (isCancelled()) {
				Log.d(logTag, "Cancelled!");
			}
		}
		return null;
	}

	

	/**
	 * Only the first phase in the array is forwarded to the listener.
	 */
	protected void publishStep(LoadPhase... values) {

		super.onProgressUpdate(values);
		if (listener != null) {
			listener.onPhaseChanged(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// After a failure or cancelLoad the task is cancelled, so the listener gets no completion
		// call.
		if (!isCancelled()) {
			if (listener != null) {
				listener.onLoadComplete();
			}
		}
	}

}
