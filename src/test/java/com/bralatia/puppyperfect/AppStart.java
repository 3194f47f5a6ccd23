package com.bralatia.puppyperfect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Starts the app as Android would, in Robolectric: each MAIN/LAUNCHER activity of the manifest, then
 * the screen its Accept button opens, printing what each shows. Not part of `mvn test` (its name
 * matches no test pattern); run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        for (ResolveInfo info : packages.queryIntentActivities(launcher, 0)) {
            System.out.println("-- launcher entry \"" + info.loadLabel(packages) + "\"");
            Activity screen = show(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name));

            Button accept = find(screen.getWindow().getDecorView(), "Accept");
            if (accept != null) {
                System.out.println("-- pressing Accept");
                accept.performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
    }

    private static Activity show(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + type.getSimpleName());
        print(root);
        return activity;
    }

    private static void print(View view) throws Exception {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  [page " + url + "]");
            String asset = "file:///android_asset/";
            if (url != null && url.startsWith(asset)) {
                try (InputStream in = view.getContext().getAssets().open(url.substring(asset.length()));
                     Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                    System.out.println("  " + scanner.next().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
