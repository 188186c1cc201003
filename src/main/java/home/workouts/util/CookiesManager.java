/*
 * One stored boolean drives the notice: shouldShowDialog stays true until the notice's only button
 * saves acceptance and reveals the given activity's enter button.
 */
package home.workouts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import home.workouts.R;
import home.workouts.presentation.list.GridActivity;

/**
 * The cookies notice, shown on the splash until the user accepts it once.
 */
public class CookiesManager {
    private static final String PREFERENCES = "cookies";
    private static final String ACCEPTED = "accepted";

    public static boolean shouldShowDialog(Context context) {
        // Defaults to false, so a fresh install or cleared data shows the notice.
        return !context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(ACCEPTED, false);
    }

    /**
     * Not cancelable, so back and outside taps leave it up and accepting is the only way to close
     * it.
     */
    public static void showDialog(final GridActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cookies_message)
                .setCancelable(false)
                .setPositiveButton(R.string.cookies_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory value at once, so shouldShowDialog returns
                        // false right after the click.
                        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                                .putBoolean(ACCEPTED, true).apply();
                        activity.showEnterButton();
                    }
                })
                .show();
    }
}
