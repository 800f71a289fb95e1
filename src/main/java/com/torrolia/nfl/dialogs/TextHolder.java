/*
 * Interface for an object whose text can be set and read back.
 */
package com.torrolia.nfl.dialogs;

public interface TextHolder {

	public void setText( String text );
	
	public String getText();
}
