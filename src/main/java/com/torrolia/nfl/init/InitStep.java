/*
 * The two startup steps the initializer tracks: the data load and the update check.
 */
package com.torrolia.nfl.init;

public enum InitStep {
	FANTASY_CRUNCH,
	CHECK_APP_UPDATE;
}
