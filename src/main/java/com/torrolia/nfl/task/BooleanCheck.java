package com.torrolia.nfl.task;

/**
 * Interface used to communicate that a boolean condition is met
 * 
 */
public interface BooleanCheck {

	/**
	 * Performs a boolean check on the given condition
	 * 
	 * @param bool
	 *            the given boolean
	 * @return true if the boolean condition has been met
	 */
	public boolean check(boolean bool);
}
