/*
 * Shows the terms page bundled in the app's assets in a WebView the first time the app runs.
 * Accepting records that in preferences, opens HomeActivity and closes this screen. On later runs
 * onCreate skips the page and calls onAcceptClick at once. A static flag is true from onCreate
 * until onDestroy. Accepting also calls DefaultProfilePicture's copy.
 */
package com.bralatia.puppyperfect.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.utils.DefaultProfilePicture;
import com.bralatia.puppyperfect.utils.StartActivity;

public class TermAndCondition extends AppCompatActivity {

    private SharedPreferences mPref;
    /**
     * Read and written through getPreferences, so it lives in this activity's own preferences
     * file.
     */
    public static final String KEY_FIRST_RUN = "isFirstRun";
    private boolean isFirstRun;
    /**
     * Static, so other code can read it without a reference to the activity; onCreate sets it and
     * onDestroy clears it.
     */
    public static boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;

        mPref = getPreferences(MODE_PRIVATE);
        // Defaults to true, so a fresh install shows the terms.
        isFirstRun = mPref.getBoolean(KEY_FIRST_RUN, true);

        if (isFirstRun) {
            print("first run");

            Window window = getWindow();
            print("clearing window flags");
            // The translucent status and navigation flags exist from API 19; clearing them keeps
            // the bars opaque so the colour set below shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            print("flag cleared");
            // setNavigationBarColor needs API 21, and it only takes effect together with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    window.setNavigationBarColor(getColor(R.color.bgContSocial));
                else window.setNavigationBarColor(getResources().getColor(R.color.bgContSocial));

                print("nav color set");
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                print("system bar flag set");
            } else {print("Navigation color and system bar flag not set for SDK " + Build.VERSION.SDK_INT);}
            // The window background is set before the layout is inflated.
            window.setBackgroundDrawableResource(R.drawable.bg_tnc);
            print("background set");

            setContentView(R.layout.activity_term_and_condition);
            print("contenView set");

            final ProgressBar progressBar = findViewById(R.id.progressBar);
            WebView webView = findViewById(R.id.webViewTnC);
            print("webView Initialized");
            // The request-based overload is used on newer platforms and the String overload on
            // older ones, so both must behave alike. mailto links go to an email app (a toast says
            // when there is none), and every other link loads inside this WebView.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    String url = request.getUrl().toString();
                    if(url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(TermAndCondition.this, " unable to find email app", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        view.loadUrl(url);
                    }
                    return true;
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if(url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(TermAndCondition.this, " unable to find email app", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shown for every page load, including links loaded inside the WebView by the
                    // handlers above.
                    progressBar.setVisibility(View.VISIBLE);
                    print("page loading started");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                    print("page loading stopped");
                }
            });
            // The terms page is loaded from the app's assets folder.
            webView.loadUrl("file:///android_asset/tnu.html");
        } else {
            // Terms already accepted: go straight on
            onAcceptClick(new View(this));
        }
        print("finishing onCreateView");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    /**
     * Takes a View to match the click-handler signature; onCreate passes a throwaway View. The
     * flag is written only on a first run, and finish removes this screen so Back does not return
     * to it.
     */
    public void onAcceptClick(View view) {
        if(isFirstRun)mPref.edit().putBoolean(KEY_FIRST_RUN,false).apply();

        onAcceptClick(this);
        finish();
    }

    /**
     * Static so any Context can use it. It starts HomeActivity first and then calls copy on the
     * DefaultProfilePicture instance.
     */
    public static void onAcceptClick(Context context){
        StartActivity.go(context, HomeActivity.class);
        DefaultProfilePicture.getInstance(context).copy();

    }

    /**
     * The body is empty, so the status messages passed here have no effect.
     */
    private static void print(String msg){
    }
}
