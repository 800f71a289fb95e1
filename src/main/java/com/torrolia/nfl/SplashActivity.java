/*
 * Startup screen that runs the session initialization inherited from BaseSessionActivity and
 * listens for upgrade notices while visible. Once loading is complete and no update is pending, it
 * hands off to the player list. An upgrade broadcast sets updateRequirement and shows the update
 * dialog. The dialog's callbacks then open a store or web page, end the session, or clear the
 * requirement. The launching flag marks a handoff in progress, so finishing this activity during
 * it doesn't send the application-destroyed broadcast.
 */
package com.torrolia.nfl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torrolia.nfl.dialogs.DisclaimerDialogFragment;
import com.torrolia.nfl.dialogs.FixedOrderDialogFragment;
import com.torrolia.nfl.dialogs.FixedOrderListener;
import com.torrolia.nfl.dialogs.ScoringSystemDialogFragment;
import com.torrolia.nfl.dialogs.UpdateApplicationDialogFragment;
import com.torrolia.nfl.dialogs.UpdateListener;
import com.torrolia.nfl.init.InitStep;
import com.torrolia.nfl.preferences.AppPreferences;

public class SplashActivity
        extends BaseSessionActivity
        implements FixedOrderListener, UpdateListener {
    static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Static, so the values set in onCreate stay reachable after this activity instance is gone.
     */
    private static SharedPreferences appPreferences;
    private static Context appContext;
    private ImageView logoImage;
    private LinearLayout footer;
    private ProgressBar progressWheel;
    private SharedPreferences disclaimerPreferences;
    private BroadcastReceiver upgradeReceiver;
    private IntentFilter upgradeFilter;
    private UpdateApplicationDialogFragment updateDialog;
    /**
     * Set just before the handoff to the player list; from then on endSession does nothing.
     */
    private boolean launching = false;
    /**
     * Raised by upgrade broadcasts; while it isn't NOT_REQUIRED, completing initialization doesn't
     * launch the player list.
     */
    private RequirementLevel updateRequirement = RequirementLevel.NOT_REQUIRED;
    private boolean launchFlag = false;
    private static final String disclaimerFragmentTag = DisclaimerDialogFragment.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "entering onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        logoImage = (ImageView) findViewById(R.id.imagefield);
        footer = (LinearLayout) findViewById(R.id.splash_footer);
        disclaimerPreferences = getSharedPreferences("disclaimer", Context.MODE_PRIVATE);
        appContext = getBaseContext();
        appPreferences = AppPreferences.getPrefs(appContext);
        progressWheel = (ProgressBar) findViewById(R.id.init_progress_wheel);
        initUpgradeReceiver();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "entering onResume");
        super.onResume();
        // Registered in onResume and removed in onPause, so upgrade notices are handled only while
        // this screen is in the foreground and each registration has one matching unregistration.
        registerUpgradeReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterUpgradeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void registerUpgradeReceiver() {
        // Only a sender holding this app's signature permission, the app itself, reaches the receiver.
        registerReceiver(upgradeReceiver, upgradeFilter, getPackageName() + ".permission.APPLICATION_UPGRADE", null);
    }

    private void unregisterUpgradeReceiver() {
        unregisterReceiver(upgradeReceiver);
    }

    private void initUpgradeReceiver() {
        upgradeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                Log.d(SplashActivity.TAG, "Update needed: " + extras.getString("update_needed") + "\n Message: " + extras.getString("message") + "\n URL: " + extras.getString("update_url"));
                handleUpdateRequest(extras);
            }
        };
        upgradeFilter = new IntentFilter("com.torrolia.nfl.APPLICATION_UPGRADE");
    }

    private void handleUpdateRequest(Bundle extras) {
        // Values other than "required" or "recommended" leave the previous requirement level in
        // place; the comparison ignores case.
        String updateNeeded = extras.getString("update_needed");
        if (updateNeeded.equalsIgnoreCase("required")) {
            updateRequirement = RequirementLevel.REQUIRED;
        } else if (updateNeeded.equalsIgnoreCase("recommended")) {
            updateRequirement = RequirementLevel.RECOMMENDED;
        }

        // A new dialog is shown only when none exists or the previous one is no longer showing, so
        // repeated broadcasts don't stack dialogs.
        if ((updateDialog == null) || (!updateDialog.isShowingDialog())) {
            updateDialog = UpdateApplicationDialogFragment.newInstance();
            updateDialog.show(getSupportFragmentManager(), UpdateApplicationDialogFragment.TAG);
            updateDialog.setArguments(extras);
        }
    }

    @Override
    protected boolean shouldStartInitialization() {
        return super.shouldStartInitialization();
    }

    @Override
    public void onProgress(InitStep step, int resid, int total) {
        if (InitStep.FANTASY_CRUNCH == step) {
        }

        super.onProgress(step, resid, total);
    }

    @Override
    public void onStepComplete(InitStep step) {
        super.onStepComplete(step);
        // Runs on every completed step but launches only after the last one, and only when no
        // update is required or recommended.
        if ((this.session.isFullyInitialized()) && (updateRequirement == RequirementLevel.NOT_REQUIRED)) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(disclaimerFragmentTag);
            // The wheel stays visible while the disclaimer dialog is on screen.
            if (f == null) {
                progressWheel.setVisibility(View.INVISIBLE);
            }
            startPlayerList();
        }
    }

    @Override
    public void endSession() {
        // Skipped during the handoff. startPlayerList calls finish(), and as this root activity
        // finishes, the base onDestroy would otherwise broadcast the destroyed signal and cancel
        // the session.
        if (!launching) {
            super.endSession();
        }
    }

    @Override
    public void startPlayerList() {
        // Calls that arrive after finish() or before loading completes do nothing.
        if (isFinishing()) {
            Log.d(TAG, "I am not even trying to start MatchUp");
        } else if (session.isFullyInitialized()) {
            launching = true;
            session.reset();
            super.startPlayerList();
            finish();
        }
    }

    @Override
    public void onUpdateRequested(String url) {
        endSession();
        String appPackageName = getPackageName();
        if (url == null) {
            url = "details?id=" + appPackageName;
        }

        // Anything containing an http or https scheme is opened as given, and other values are
        // treated as a store path.
        boolean fullUrl = (url.contains("http://")) || (url.contains("https://"));
        try {
            String finalUrl = fullUrl ? url : "market://" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            String finalUrl = fullUrl ? url : "http://play.google.com/store/apps/" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLater() {
        // Declining a required update ends the session and leaves updateRequirement at REQUIRED,
        // which keeps onStepComplete from launching the player list.
        if (updateRequirement == RequirementLevel.REQUIRED) {
            endSession();
        } else if (updateRequirement == RequirementLevel.RECOMMENDED) {
            // Clearing the level lets a later onStepComplete launch. If loading has already
            // finished, the scoring system dialog is shown instead of waiting for another step.
            updateRequirement = RequirementLevel.NOT_REQUIRED;
            if (session.isFullyInitialized()) {
                new ScoringSystemDialogFragment().show(getSupportFragmentManager(), ScoringSystemDialogFragment.TAG);
            }
        }
    }

    @Override
    public void onOrderSelected(FixedOrderDialogFragment dialog, int itemPosition) {
        startPlayerList();
    }

    @Override
    public void onDismissed(FixedOrderDialogFragment dialog) {
        finish();
    }
}
