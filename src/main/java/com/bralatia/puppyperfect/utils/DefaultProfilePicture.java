package com.bralatia.puppyperfect.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bralatia.puppyperfect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Simple class for ensuring there is a default file copied out for use elsewhere in app if needed
 */
public class DefaultProfilePicture extends AsyncTask<Void, Void, Void> {
    private static final String DEFAULT_PNG = "default.png";
    private FileOutputStream out;
    private InputStream in;
    private File defaultPng;

    /**
     * The resource is opened here, whether or not copy later runs the task. The file is opened
     * only by the task, as opening it empties it.
     */
    private DefaultProfilePicture(Context c) {
        in = c.getResources().openRawResource(R.raw.profile_picture);
        defaultPng = new File(c.getFilesDir(), DEFAULT_PNG);
    }

    /**
     * Returns a new instance on every call. An AsyncTask can execute only once, so each copy needs
     * its own instance.
     */
    public static DefaultProfilePicture getInstance(Context c) {
        return new DefaultProfilePicture(c);
    }

    public void copy() {
        // 307200 bytes is 300 × 1024. A file smaller than that is treated as incomplete and copied
        // again.
        if (!defaultPng.exists() || defaultPng.length() < 307200) { // 300 KB
            execute();
        }
    }

    public String getPath() {
        return defaultPng.getPath();
    }

    /**
     * Threaded copying of default profile picture from raw resources in the apk to a writable
     * directory so filepath can be obtained
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            out = new FileOutputStream(defaultPng);
            byte buffer[] = new byte[in.available()];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
