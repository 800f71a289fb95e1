/*
 * Pairs a BaseLoadTask with its data for TaskHandler to dispatch.
 */
package com.torrolia.nfl.task;

class TaskMessage<Data> {
	final BaseLoadTask runner;
	final Data[] args;

	TaskMessage(BaseLoadTask runner, Data... args) {
		this.runner = runner;
		this.args = args;
	}
}
