/*
 * Callbacks a LoadTask uses to report phase changes, success and failure.
 */
package com.torrolia.nfl.init;

public interface LoadCallback {
	
	public void onPhaseChanged(LoadPhase loadPhase);
	
	public void onLoadComplete();
	
	public void onError(LoadError error);
}
