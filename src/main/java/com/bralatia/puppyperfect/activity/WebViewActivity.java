package com.bralatia.puppyperfect.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.utils.Universal;

/**
 * Shows a page titled by the "Title" extra and loaded from the "URL" extra. Links keep loading in
 * this screen. Subclasses show a fixed page by overriding the three getters below.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Universal.setNavColor(this, getNavColor());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitleText());

        String path = getIntent().getStringExtra("path");
        if (path != null) {
            CircularImageView ivProfile = findViewById(R.id.ivProfile);
            Bitmap bmp = BitmapFactory.decodeFile(path);
            ivProfile.setImageBitmap(bmp);
        }

        final ProgressBar progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getUrl());
    }

    /**
     * Bar colour: navBarResource when the "Form" extra is "Resources", otherwise colorPrimaryDark.
     */
    @ColorRes
    protected int getNavColor() {
        return "Resources".equals(getIntent().getStringExtra("Form"))
                ? R.color.navBarResource
                : R.color.colorPrimaryDark;
    }

    protected String getTitleText() {
        return getIntent().getStringExtra("Title");
    }

    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
