/*
 * Turns a load failure into a numeric code and logs it with its cause. TeamException gives 3,
 * InitException gives 2, and MatchupException or PlayerException give 1. Anything else, including
 * null, gives 4.
 */
package com.torrolia.nfl.init;

import android.util.Log;

import com.torrolia.nfl.server.InitException;
import com.torrolia.nfl.server.MatchupException;
import com.torrolia.nfl.server.PlayerException;
import com.torrolia.nfl.server.TeamException;

public final class LoadError {

	public final int code;
	
	public LoadError(Throwable e) {
		if (e instanceof TeamException) {
			code = 3;
		}
		else if (e instanceof InitException) {
			code = 2;
		}
		else if (e instanceof MatchupException) {
			code = 1;
		}
		else if (e instanceof PlayerException) {
			code = 1;
		} else {
			code = 4;
		}
		Log.e(LoadError.class.getSimpleName(), "code = " + code, e);
	}
}
