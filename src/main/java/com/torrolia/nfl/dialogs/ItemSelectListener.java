/*
 * Callback for a picked value, either alone or with a matching description.
 */
package com.torrolia.nfl.dialogs;

public interface ItemSelectListener {

	public void onItemSelected(String value);
	
	public void onItemPairSelected(String description, String value);
	
}
