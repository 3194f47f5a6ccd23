/*
 * Shows fixed notes about dog tags, microchipping and vaccination in a cancelable alert dialog.
 * Each public method builds its text and passes it to the private show helper.
 */
package com.bralatia.puppyperfect.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class NotificationDialog {
    /**
     * The positive button has a null listener, so tapping OK only dismisses the dialog, as does
     * back or an outside tap because the dialog is cancelable.
     */
    private static void show(Activity context, String description) {
        new AlertDialog.Builder(context).setCancelable(true)
            .setMessage(description)
            .setPositiveButton("OK", null)
            .show();
    }

    public static void showDogTag(Activity context) {
        
		final String description =
			"In the UK you are required by law (under\u00a0The Control of Dogs Orer 1992) " +
			"to inscribe the name and address of the owner on your dog's collar tag.\u00a0" +
			"You must comply with this, even if it is microchipped, " +
			"and you can be fined up to \u00a35,000 if you do not. " +
			
			"You may also want to put your telephone numbers on the tag, " +
			"but you do not need to put your dog's name on it.  " +
			
			"Ensure you are aware of the rules that apply in your country.";
        
		show(context, description);
    }

    public static void showMicroChipped(Activity context) {
		// The text is joined into one paragraph, and the double spaces before the last sentence
		// are kept.
		final String description =
			"Dogs can be microchipped at any age, but it's more comfortable for " +
			"puppies if they're at least seven or eight weeks old. " +
            
			"The new microchipping law that came into effect April 2016, required all " +
			"dogs and puppies in the UK to be microchipped and registered by eight weeks.  " +
            
			"Make sure you are aware of the laws which apply in your country.";
        
		show(context, description);
    }

    public static void showVaccine(Activity context) {
		// Only the vaccination note has no country-specific advice.
		final String description = 
			"Make sure you discuss this important issue with a registered vetinarian " +
			"as vaccinating your puppy is one of the most important things you " +
			"should do in your first few weeks as a dog owner.";
            
		show(context, description);
    }
}
