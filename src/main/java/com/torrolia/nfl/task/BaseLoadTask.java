package com.torrolia.nfl.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs doInBackground on a worker thread and delivers progress and the result through a
 * TaskHandler on the thread that created the task, as AsyncTask does. A cancelled task gets
 * onCancelled instead of onPostExecute.
 */
public abstract class BaseLoadTask<Params, Progress, Result> {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private final TaskHandler handler = new TaskHandler();
	private volatile Status status = Status.PENDING;
	private volatile boolean cancelled = false;
	private FutureTask<Result> future;

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Marks the task cancelled and, with mayInterruptIfRunning, interrupts its worker.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	@SafeVarargs
	public final BaseLoadTask<Params, Progress, Result> execute(Params... params) {
		if (status != Status.PENDING) {
			throw new IllegalStateException("A task can be executed only once");
		}
		status = Status.RUNNING;
		TaskWorker<Params, Result> worker = new TaskWorker<Params, Result>() {
			@Override
			public Result call() {
				Result result = null;
				try {
					result = doInBackground(this.params);
				} finally {
					// 3: the task was cancelled, 1: its result is ready
					handler.obtainMessage(isCancelled() ? 3 : 1, new TaskMessage<Result>(BaseLoadTask.this, result)).sendToTarget();
				}
				return result;
			}
		};
		worker.params = params;
		future = new FutureTask<Result>(worker);
		executor.execute(future);
		return this;
	}

	@SafeVarargs
	protected final void publishProgress(Progress... values) {
		if (!isCancelled()) {
			handler.obtainMessage(2, new TaskMessage<Progress>(this, values)).sendToTarget();
		}
	}

	void finish(Result result) {
		status = Status.FINISHED;
		onPostExecute(result);
	}

	/**
	 * Ends a cancelled task: onCancelled runs in place of onPostExecute.
	 */
	void onPostExecute() {
		status = Status.FINISHED;
		onCancelled();
	}
}
