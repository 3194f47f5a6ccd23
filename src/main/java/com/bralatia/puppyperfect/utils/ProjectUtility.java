/*
 * Sends the user from the app to other apps: to this app's store page, to the developer's store
 * listing, or to a share sheet carrying a link to this app's store page. The links are built from
 * the given context's package name, so they point at whichever package is running the code. Three
 * share variants exist: one limited to a fixed list of package names, one that adds labelled
 * targets beside an email intent, and one that also attaches the launcher icon as a picture
 * written to external storage. Each method handles failure its own way: a toast, a printed stack
 * trace, or letting the exception reach the caller.
 */
package com.bralatia.puppyperfect.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bralatia.puppyperfect.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProjectUtility {

    /**
     * Opens this package's store page through the market scheme. If no app handles that scheme,
     * only a toast is shown.
     */
    public static void rateApp(Context ctx) {
        Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, " unable to find market app", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Offers the store link only to apps whose package name is in the list built below. Any
     * exception during the lookup or the start is printed and ignored.
     */
    public static void Share(Context ctx) {

        // set the message to share
        final String txt = "This is a great app, check it out!\n" + "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
        try {
            List<String> packageNames = new ArrayList<String>();
            packageNames.add("android.email");
            packageNames.add("com.whatsapp");
            packageNames.add("com.google.android.gm");
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfos = ctx.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String packageName = resInfo.activityInfo.packageName;
                    // The installed package name is lowercased before the lookup, so list entries
                    // must be written in lower case to match. An app with several matching send
                    // activities yields one intent per activity, all for the same package.
                    if (packageNames.contains(packageName.toLowerCase())) {
                        intent.putExtra(Intent.EXTRA_TEXT, txt);
                        intent.setPackage(resInfo.activityInfo.packageName.toLowerCase());
                        targetShareIntents.add(intent);
                    }
                }
            }
            if (!targetShareIntents.isEmpty()) {
                // The first matching intent becomes the chooser's main target and the rest are
                // offered alongside it. If no listed app is installed, a toast says so.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                ctx.startActivity(chooserIntent);
            } else {
                Toast.makeText(ctx, " unable to find a share app", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a chooser for sharing a link to the app
     */
    public static void onShareClick(Context ctx) {
        String text = "Let me recommend you this application: \n https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
        emailIntent.setType("message/rfc822");
        PackageManager pm = ctx.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The email intent is the chooser's main target, and the text-handling apps found below
        // are added to it as extra entries.
        Intent openInChooser = Intent.createChooser(emailIntent, "Share via");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage matching share targets as LabeledIntents
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // Matching here is by substring on the package name, so, for example, any package
            // containing mms qualifies. An email app only sets the email intent's package and gets
            // no entry of its own.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("com.whatsapp") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                } else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
                    intent.setType("message/rfc822");
                }
                // LabeledIntent carries the resolved label and icon, so the chooser shows the
                // target app's name and icon for an intent it did not resolve itself.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        ctx.startActivity(openInChooser);
    }

    public static void shareApplicationLink(Activity activity) {
        // Checks WRITE_EXTERNAL_STORAGE for this process. Without it the method only shows a
        // toast, since the picture below is written to external storage.
        int permissionCheck = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            String shareMessage = "Let me recommend you this application" + "\n: https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            Intent iShare = new Intent(android.content.Intent.ACTION_SEND);
            // The file written below is shared by a content URI, here and in EXTRA_STREAM, with
            // read access granted: a file URI may not leave the app from Android 7 on.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "puppy.jpg");
            // The authority is the package name plus .fileprovider, so it must match the provider
            // configured for this app, and that provider's paths must cover the external-storage
            // root where the file sits; otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            iShare.setDataAndType(uri, "image/jpeg");
            iShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            /******************* Convert Bitmap to ByteArrayOutputStream ********************/
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. The whole image is held in memory before
            // any file is touched.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            /********************************* Convert ByteArrayOutputStream to File*********************/
            try {
                // createNewFile returns false when the file already exists, which is not treated
                // as an error; opening the stream then truncates and overwrites the file. The
                // try-with-resources block closes the stream even when write fails.
                file.createNewFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(stream.toByteArray());
                }
            } catch (IOException e) {
                // Nothing is shared without the whole picture.
                e.printStackTrace();
                Toast.makeText(activity, " unable to save the picture to share", Toast.LENGTH_LONG).show();
                return;
            }
            // The same message goes under several extra keys, so receiving apps that read
            // different keys all find it.
            iShare.putExtra("sms_body", shareMessage);
            iShare.putExtra(Intent.EXTRA_STREAM, uri);
            iShare.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            iShare.putExtra(Intent.EXTRA_TEXT, shareMessage);
            iShare.putExtra(Intent.ACTION_ATTACH_DATA, shareMessage);
            activity.startActivity(Intent.createChooser(iShare, "Share via"));
        } else {
            Toast.makeText(activity, "Required write premission", Toast.LENGTH_LONG).show();
        }
    }

    public static void moreApp(Context context, String devName) {
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        // Searches the store for the given publisher name. No handler check is made, so an
        // ActivityNotFoundException from startActivity reaches the caller.
        newIntent.setData(Uri.parse("market://search?q=pub:" + devName));
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
