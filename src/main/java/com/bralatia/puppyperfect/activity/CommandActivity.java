package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.R;

/**
 * The bundled common-commands page in the web screen.
 */
public class CommandActivity extends WebViewActivity {

    @Override
    protected int getNavColor() {
        return R.color.navBarCommand;
    }

    @Override
    protected String getTitleText() {
        return "Common commands";
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/commands.html";
    }
}
