package com.torrolia.nfl.dialogs;

/**
 * The disclaimer dialog. SplashActivity only looks it up by its class name; nothing shows it.
 */
public class DisclaimerDialogFragment extends BaseDialogFragment<ActionListener> {
}
