/*
 * Listener told when a startup step completes, reports progress as a string resource, or fails.
 */
package com.torrolia.nfl.init;

public interface InitCallback {
	
	void onStepComplete(InitStep step);
	
	void onProgress(InitStep step, int message, int progress);
	
	void onError(InitStep step, LoadError error);
	
}
