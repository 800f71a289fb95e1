/*
 * Decides when to ask the user for feedback and opens the app's store listing, keeping its
 * counters in the private "feedback" preferences file. Each call to shouldShowFeedbackPrompt
 * counts one launch and records the first-launch time, while disableFeedbackPrompt sets a flag
 * that makes later checks return false without counting.
 */
package com.torrolia.nfl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class FeedbackPrompt {

    public static boolean shouldShowFeedbackPrompt(Context context) {
        boolean result = false;
        SharedPreferences prefs = feedbackPreferences(context);
        // Once the prompt is disabled, the launch count and first-launch time stop changing.
        if (!prefs.getBoolean(":don't_show", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            long launchCount = prefs.getLong(":launch_count", 0L) + 1L;
            editor.putLong(":launch_count", launchCount);
            long dateFirstLaunch = prefs.getLong(":first_launch", 0L);
            if (dateFirstLaunch == 0L) {
                dateFirstLaunch = System.currentTimeMillis();
                editor.putLong(":first_launch", dateFirstLaunch);
            }
            // Example: the first call stores count 1 and the current time, and the third call
            // reaches count 3 and returns true.
            if ((launchCount >= 3L) && (System.currentTimeMillis() >= dateFirstLaunch + 0L)) {
                result = true;
            }
            editor.commit();
        }
        return result;
    }

    public static void disableFeedbackPrompt(Context context) {
        SharedPreferences prefs = feedbackPreferences(context);
        prefs.edit().putBoolean(":don't_show", true).commit();
    }

    private static SharedPreferences feedbackPreferences(Context context) {
        return context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }

    public static void openPlayStoreListing(Context context) {
        // The market scheme is handled by a store app; NEW_TASK lets this start from a context
        // that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
