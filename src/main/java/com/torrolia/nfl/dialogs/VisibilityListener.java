/*
 * Callback for a first showing and for later changes in visibility.
 */
package com.torrolia.nfl.dialogs;

public interface VisibilityListener {
	
	public void onShown();
	
	public void onVisibilityChanged( boolean visible );
}
