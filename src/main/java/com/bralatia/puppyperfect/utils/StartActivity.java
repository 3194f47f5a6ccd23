package com.bralatia.puppyperfect.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Static helpers that build an intent and start it from the given context.
 */
public class StartActivity {

    /**
     * Start activity with full options (extras, flags, action, string array)
     * @param from			the activity start from
     * @param target		the activity you need to start
     * @param extras		extras, you put Bundle in here
     * @param flags			intent flags, put int array in here
     * @param action		intent action
     * @param stringArray  extra data in string, put your string array in here
     */
    public static void go(Context from, Class<?> target, Bundle extras, int[] flags, String action, String[][] stringArray) {
        Intent intent = new Intent(from, target);

        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            // Flags are OR-ed in, so their order does not matter and repeats are harmless.
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        if (action != null) {
            intent.setAction(action);
        }
        // String pairs are applied after the bundle, so a pair wins over a bundle entry with the
        // same key.
        if (stringArray != null) {
            for (String[] pair : stringArray) {
                // Pairs that do not have exactly two entries are skipped without notice.
                if (pair.length == 2) {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }

        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK in flags or this call throws.
        from.startActivity(intent);
    }

    /**
     * Start activity with Bundle
     * @param from		the activity start from
     * @param target	the activity you need to start
     * @param extras	extras, you put Bundle in here
     */
    public static void go(Context from, Class<?> target, Bundle extras) {
        go(from, target, extras, null, null, null);
    }

    /**
     * Start activity
     * @param from		the activity start from
     * @param target	the activity you need to start
     */
    public static void go(Context from, Class<?> target) {
        go(from, target, null, null, null, null);
    }

    /**
     * Start activity with some Strings
     * @param from		the activity start from
     * @param target	the activity you need to start
     */
    public static void go(Context from, Class<?> target, int dogID, String name, String imagePath) {
        // The dog id travels as a string extra, so the receiver must read and parse it as a
        // string.
        go(from, target, null, null, null, new String[][] { {"dog_id", String.valueOf(dogID) } , {"name", name} , {"path", imagePath}});
    }

    /**
     * Open a link in Chrome, falling back to any app that can view it
     */
    public static void go(Context from, String linkName) {
        Intent implicit = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(linkName));
        // Pinning the package makes startActivity throw when that browser is absent.
        implicit.setPackage("com.android.chrome");
        try
        {
            from.startActivity(implicit);
        } catch (Exception eIC) {
            eIC.printStackTrace();
            // chrome is not installed?
            implicit.setPackage(null);
            try
            {
                from.startActivity(implicit);
            } catch (Exception eI) {
                // Both failures are only printed, so the caller never learns that nothing opened.
                eI.printStackTrace();
                // user has no default browser?
            }
        }
    }

    public static void openGetPuppyPerfect(Context from) {
        go(from, Constants.URL_GET_PUPPY_PERFECT);
    }
}
