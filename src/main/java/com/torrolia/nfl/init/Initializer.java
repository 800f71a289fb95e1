/*
 * Runs app startup as two steps: an update check against the server and a background data load
 * through LoadTask. Completed steps are kept in a static set shared by every instance, so they
 * stay recorded across Initializer objects until reset. For a step that is already done, load only
 * notifies the listener and does not repeat the work. Each completion passes through
 * markCompleted, which records the step, notifies the listener and, for the data load, clears
 * loadTask. Errors are posted to the main looper before they reach the listener.
 */
package com.torrolia.nfl.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torrolia.nfl.R;
import com.torrolia.nfl.server.DataLoader;
import com.torrolia.nfl.server.InitResponse;
import com.torrolia.nfl.server.MatchupException;
import com.torrolia.nfl.server.UpdateBundle;

import java.util.HashSet;
import java.util.Set;

public class Initializer {
	static final String logTag = Initializer.class.getSimpleName();
	InitCallback listener = null;
	private LoadTask loadTask;
	/**
	 * Static, so completion is shared by all instances and survives a new Initializer until reset
	 * clears it.
	 */
	private static final Set<InitStep> completedSteps = new HashSet<InitStep>();
	public Initializer() {
	
	}
	
	public void reset() {
		cancelLoad();
		completedSteps.clear();
	}
	
	/**
	 * Returns false while nothing has completed; otherwise true only if every InitStep value is in
	 * the set. For example, with only CHECK_APP_UPDATE done it returns false.
	 */
	public boolean isFullyInitialized() {
		boolean allSteps = false;
		if (!completedSteps.isEmpty()) {
			allSteps = true;
			for (InitStep step: InitStep.values()) {
				if (!isCompleted(step)) {
					allSteps = false;
					break;
				}
			}
		}
		return allSteps;
	}
	
	public boolean isCompleted(InitStep step) {
		return completedSteps.contains(step);
	}
	
	/**
	 * Clearing the field lets a later startLoad create a new task, because a task is only created
	 * while loadTask is null.
	 */
	public void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	public void setListener(InitCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * While a data load is running, neither step is started again. The update check is launched
	 * before the data load, and the return value is always 0.
	 */
	public int start(final Context context) {
		if (loadTask == null) {
			load(context, InitStep.CHECK_APP_UPDATE);
			load(context, InitStep.FANTASY_CRUNCH);
		}
		return 0;
	}

	public void load(Context context, InitStep step) {
		if (completedSteps.contains(step)) {
			if (listener != null) {
				listener.onStepComplete(step);
			}
		}
		else {
			switch (step) {
			case FANTASY_CRUNCH:
				startLoad(context);
				break;
			case CHECK_APP_UPDATE:
				checkAppUpdate(context);
				break;
			}
		}
	}

	/**
	 * The server fetch runs in the background, and any exception leaves the result null. A null
	 * result is reported to the listener under FANTASY_CRUNCH with a MatchupException, which
	 * LoadError maps to code 1.
	 */
	private void checkAppUpdate(final Context context) {
		
		AsyncTask<Context, Void, InitResponse> async = new AsyncTask<Context, Void, InitResponse>(){
			 protected InitResponse doInBackground(Context... contexts) {
				 InitResponse init = null;
				 try {
					init = DataLoader.fetchInit(contexts[0]);
				 } catch (Exception e) {
					 // a null result is reported as an error in onPostExecute
				 }
                 return init;
			 }

			 protected void onPostExecute(InitResponse result) {
                 super.onPostExecute(result);
                 if (result == null) {
                	 new Handler(Looper.getMainLooper()).post(new Runnable () {

						@Override
						public void run() {
							if (listener!=null) {
								listener.onError(InitStep.FANTASY_CRUNCH, new LoadError(new MatchupException()));
							}
							
						}
                		 
                	 });
                 }
                 else {
                	 // The user id is stored in the default shared preferences under "fc_user_Id";
                	 // commit writes it synchronously before the flag is examined.
                	 long userId = result.getUserId();
                	 PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("fc_user_Id", userId).commit();
                	 String updateFlag = result.getUpdateFlag().name();
                	 String message = result.getMessage();
                	 String url = result.getUpdateUrl();
                	 
                	 // Flags are compared by enum name. REQUIRED or RECOMMENDED delay completion
                	 // until the ordered broadcast finishes, and any other flag completes the step
                	 // at once.
                	 if (updateFlag.equals(UpdateBundle.UpdateFlag.REQUIRED.name()) || updateFlag.equals(UpdateBundle.UpdateFlag.RECOMMENDED.name())) {
                		 broadcastUpdate(updateFlag, message, url);
                	 } else {
                		 markCompleted(InitStep.CHECK_APP_UPDATE);
                	 }
                	 Log.d(Initializer.logTag, "FINISHED UPDATE CHECK");
                 }
             }

			private void broadcastUpdate(String updateFlag, String message, String url) {
				Intent updateIntent = new Intent();
				updateIntent.setAction("com.torrolia.nfl.APPLICATION_UPGRADE");
				updateIntent.putExtra("update_needed", updateFlag);
				updateIntent.putExtra("message", message);
				updateIntent.putExtra("update_url", url);
				// Ordered, so the check is marked completed only after the receivers have seen the
				// update.
				context.sendOrderedBroadcast(updateIntent, null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context receiverContext, Intent intent) {
						markCompleted(InitStep.CHECK_APP_UPDATE);
					}
				}, null, 0, null, null);
			}};
		async.execute(context);
	}
	
	private void onInitComplete() {
	}

	/**
	 * Notifies the listener on every completion, including a step that was already recorded.
	 */
	private void markCompleted(InitStep step) {
		completedSteps.add(step);
		if (listener != null) {
			listener.onStepComplete(step);
		}
		
		// Clearing loadTask allows start or startLoad to launch a new data load later.
		if (step == InitStep.FANTASY_CRUNCH) {
			loadTask = null;
			onInitComplete();
		}
		if (isFullyInitialized()) {
			Log.d(Initializer.logTag, "Fully initialized!");
		}
	}
	
	/**
	 * At most one LoadTask runs at a time. The anonymous callback turns task events into step
	 * completion, errors and progress for the listener.
	 */
	private void startLoad(Context context) {
		if (loadTask == null) {
			loadTask = new LoadTask();
			loadTask.setListener(new LoadCallback() {
				
				private int progress = 0;

				@Override
				public void onLoadComplete() {
					Log.d(Initializer.logTag, "completed initialization");
					markCompleted(InitStep.FANTASY_CRUNCH);
				}
		
				@Override
				public void onError(final LoadError error) {
					// Cancels and clears the task so that a retry can create a new one.
					cancelLoad();
					new Handler(Looper.getMainLooper()).post(new Runnable () {

						@Override
						public void run() {
							if (listener != null) {
								listener.onError(InitStep.FANTASY_CRUNCH, error);
							}
						}
						
					});
					
				}

				@Override
				public void onPhaseChanged(LoadPhase phase) {
					// LOADING has no case below, so it keeps this default resource;
					// LOADING_SCHEDULE maps to loading_games.
					int message = R.string.loading;
					Log.d(Initializer.logTag, "Progress: " + phase.getLabel());
					switch (phase) {
					case LOADING_TEAMS:
						message = R.string.loading_teams;
						break;
					case LOADING_PLAYERS:
						message = R.string.loading_players;
						break;
					case LOADING_SCHEDULE:
						message = R.string.loading_games;
						break;
					case LOAD_COMPLETE:
						message = R.string.load_complete;
						break;
					}
					if (listener != null) {
						listener.onProgress(InitStep.FANTASY_CRUNCH,message, progress);
					}
					
				}

				});
			loadTask.execute();			
		}

	}
	

}
