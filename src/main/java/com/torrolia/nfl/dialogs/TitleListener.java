/*
 * Callback that passes a title string to its implementer.
 */
package com.torrolia.nfl.dialogs;

public interface TitleListener {

	void setTitle(String title);
}
