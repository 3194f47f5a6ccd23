package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.model.Training;

/**
 * One lesson in the web screen: the bundled page named by the "training" extra's link, under its
 * title and colour.
 */
public class TrainingItemActivity extends WebViewActivity {

    private Training getTraining() {
        return getIntent().getParcelableExtra("training");
    }

    @Override
    protected int getNavColor() {
        return getTraining().getNavColor();
    }

    @Override
    protected String getTitleText() {
        return getTraining().getTitle();
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/" + getTraining().getLink();
    }
}
