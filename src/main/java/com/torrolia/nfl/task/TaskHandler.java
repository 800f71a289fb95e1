package com.torrolia.nfl.task;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {

	/**
	 * Handle any messages received by the task manager and send appropriate
	 * messages to a given task
	 */
	@Override
	public void handleMessage(Message msg) {
		TaskMessage<?> message = (TaskMessage<?>) msg.obj;
		// 1 calls finish with only the first arg, 2 passes all args as progress, and 3 calls
		// onPostExecute. Other codes are ignored.
		switch (msg.what) {
		case 1:
			message.runner.finish(message.args[0]);
			break;
		case 2:
			message.runner.onProgressUpdate(message.args);
			break;
		case 3:
			message.runner.onPostExecute();
			break;
		default:
			break;
		}
	}
}
