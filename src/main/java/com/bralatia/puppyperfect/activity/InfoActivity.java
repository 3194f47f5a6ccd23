package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.R;

/**
 * The bundled information page in the web screen.
 */
public class InfoActivity extends WebViewActivity {

    @Override
    protected int getNavColor() {
        return R.color.navBarInfo;
    }

    @Override
    protected String getTitleText() {
        return "Information";
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/info.html";
    }
}
