/*
 * Static helpers shared by the app's screens: turning color resources into color ints, tinting the
 * system bars, formatting timestamps as clock times, reading a URL or stream into one string, and
 * opening an email chooser. The Activity overload of setNavColor resolves the color through
 * parseColor and then hands it to the Window overload. getStringFromUrl opens the stream and
 * passes it to getStringFromStream, which closes it. sendEBookEmail fills sendEmail from string
 * resources.
 */
package com.bralatia.puppyperfect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.bralatia.puppyperfect.BuildConfig;
import com.bralatia.puppyperfect.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

public class Universal {

    private static final int COUNT = BuildConfig.COUNT;

    private static final String KEY_COUNT = "count";

    /**
     * On API 23 and up this uses Context.getColor, which applies the context's theme. Older
     * versions fall back to Resources.getColor.
     */
    public static int parseColor(Context context, @ColorRes int color) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? context.getColor(color)
            : context.getResources().getColor(color);
    }

    public static void setNavColor(Activity activity, @ColorRes int color) {
        setNavColor(activity.getWindow(), parseColor(activity, color));
    }

    public static void setNavColor(Window window, @ColorInt int color) {
        // Below Lollipop the call does nothing, and the navigation and status bars always get the
        // same color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
            window.setStatusBarColor(color);
        }
    }

    /**
     * "hh:mm a" gives 12-hour time with an AM/PM marker, so a time of 13:05 formats as 01:05 PM,
     * with the marker text taken from the default locale.
     */
    public static final java.text.SimpleDateFormat timeFormatRoutine = new java.text.SimpleDateFormat("hh:mm a");

    public static String getFormattedTime(long time) {
        // Calendar.getInstance uses the default time zone, so the same millisecond value can show
        // a different clock time on another device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return timeFormatRoutine.format(calendar.getTime());
    }

	public static String getStringFromUrl(URL url) throws IOException {
		final InputStream stream = url.openStream();
		return Universal.getStringFromStream(stream);
	}

    public static String getStringFromStream(InputStream stream) throws IOException {
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder response = new StringBuilder();

        String line;
        try {
            // readLine strips each line terminator and a "\n" is added back after every line,
            // including the last one, so any non-empty result ends with a newline.
            while ((line = reader.readLine()) != null) {
                response.append(line).append("\n");
            }
        } finally {
            // The finally block closes the reader and the stream even when reading throws.
            reader.close();
            stream.close();
        }

        return response.toString();
    }

    public static void sendEmail(Context context, String mailAddress, String subject, String text) {
        // Subject and body are percent-encoded with Uri.encode, but the address is inserted as
        // given.
        String uri = "mailto:" + mailAddress +
					 "?&subject=" + Uri.encode(subject) +
					 "&body=" + Uri.encode(text);

        // ACTION_SENDTO with a mailto URI limits the targets to mail apps, and the chooser lets
        // the user pick one each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uri));
        context.startActivity(Intent.createChooser(intent, "Send email via..."));
    }

    public static void sendEBookEmail(Context context) {
        sendEmail(context,
                context.getString(R.string.mail_id),
                context.getString(R.string.ebook_subject),
                context.getString(R.string.ebook_content));
    }
}
