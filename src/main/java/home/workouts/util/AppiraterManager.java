/*
 * Shows an AlertDialog titled with the app name. Its positive listener starts an ACTION_VIEW
 * intent for a URL built from a format resource, and the negative button has no listener.
 */
package home.workouts.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import home.workouts.R;

/**
 * The rating prompt: rating opens the app's store page, the other button only closes it.
 */
public class AppiraterManager {

    public static void rateApp(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.appirater_message)
                .setPositiveButton(R.string.appirater_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The format resource gets getPackageName() as its only argument, so
                            // the URL names this installed package.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                                    activity.getString(R.string.appirator_market_url), activity.getPackageName()))));
                        } catch (ActivityNotFoundException anfe) {
                            // If no app handles the URL, the error is only printed and the dialog
                            // still closes as usual.
                            anfe.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.appirater_cancel, null)
                .show();
    }
}
