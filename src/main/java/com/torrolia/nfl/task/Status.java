package com.torrolia.nfl.task;

/**
 * Indicates the status of a given background task
 * 
 */
public enum Status {

	/**
	 * Indicates that the task has not been executed at all
	 */
	PENDING,

	/**
	 * Indicates that the task is currently being ran
	 */
	RUNNING,

	/**
	 * Indicates that the task has finished execution
	 */
	FINISHED;
}
