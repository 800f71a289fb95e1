/*
 * Declares no methods; it is the type of CustomListView's listener field.
 */
package com.torrolia.nfl.misc;

public interface OnListScrollListener {
}
