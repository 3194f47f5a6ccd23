/*
 * Shows a dialog that back presses and outside touches cannot dismiss, so the user must pick Rate,
 * Later or Already rated. Every button ends by calling listener.onDismiss, and Already rated calls
 * onAlreadyRated first, so the listener must not be null.
 */
package com.bralatia.puppyperfect.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateDialog {
    private static final String MSG = "If you would like to see more features please support us and leave a 5 star review. Let us know if you have any ideas for the app in the communication section. Positive reviews help others to find our app and allow us to bring you new features";
    private static final String BUTTON_RATE = "Rate";
    private static final String TITLE = "Rate Puppy Perfect";
    private static final String BUTTON_LATER = "Later";
    private static final String BUTTON_RATED = "Already rated";

    public static void show(final Context context, final OnRateListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMessage(MSG)
                .setCancelable(false)
                .setPositiveButton(BUTTON_RATE, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The package id is fixed text rather than the running package, so the
                        // same listing opens whichever build shows the dialog.
                        Uri uri = Uri.parse("market://details?id=" + "com.bralatia.puppytraining.free");

                        Uri uri1 = Uri.parse("http://play.google.com/store/apps/details?id=" + "com.bralatia.puppytraining.free");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                        // The market URI needs a store app; without one, the web URL is tried
                        // instead. If that also fails, the exception leaves onClick and onDismiss
                        // is not called.
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(goToMarket1);
                        }
                        listener.onDismiss();
                    }

                    // Forwards to the captured context, so the calls above read like those in an
                    // Activity.
                    private void startActivity(Intent intent) {
                        context.startActivity(intent);
                    }
                })
                .setNeutralButton(BUTTON_LATER, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDismiss();
                    }
                })
                .setNegativeButton(BUTTON_RATED, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Called before onDismiss, so a listener can record the rated state before
                        // reacting to the dialog closing.
                        listener.onAlreadyRated();
                        listener.onDismiss();
                    }
                })
                .show();
    }

    public interface OnRateListener {
        void onAlreadyRated();

        void onDismiss();
    }
}
