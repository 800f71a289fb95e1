/*
 * Ordered phases of the data load, each with a numeric code and a display label.
 */
package com.torrolia.nfl.init;

public enum LoadPhase {
	
	LOADING(0, "Loading..."), 
	LOADING_TEAMS(1, "Loading Teams..."), 
	LOADING_PLAYERS(2, "Loading Players..."), 
	LOADING_SCHEDULE(3, "Loading Schedule..."), 
	LOAD_COMPLETE(4, "Load Complete!");

	private int code;
	private String label;

	LoadPhase(int code, String label) {
		this.code = code;
		this.label = label;
	}

	
	public String getLabel() {
		return label;
	}
}
