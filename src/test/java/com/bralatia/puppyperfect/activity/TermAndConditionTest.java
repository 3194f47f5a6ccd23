/*
 * Robolectric test of the terms screen over two launches: the first launch loads the terms page
 * into a WebView and stays open, and accepting starts the home screen, finishes the screen and
 * writes the first-run flag as false into the activity's preferences. A later launch reads that
 * flag, starts home at once and finishes.
 */
package com.bralatia.puppyperfect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bralatia.puppyperfect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TermAndConditionTest {

    @Test
    public void firstRunShowsTermsAcceptOpensHomeAndLaterRunsSkipThem() {
        ActivityController<TermAndCondition> first = Robolectric.buildActivity(TermAndCondition.class).setup();
        TermAndCondition terms = first.get();
        WebView webView = terms.findViewById(R.id.webViewTnC);
        assertEquals("file:///android_asset/tnu.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(terms.isFinishing());

        // The accept handler is invoked directly, as a click on a view would invoke it.
        terms.onAcceptClick(terms.findViewById(R.id.webViewTnC));
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(terms.isFinishing());
        // The default of true means a missing key would fail here, so the flag must have been
        // written as false.
        assertFalse(terms.getPreferences(0).getBoolean(TermAndCondition.KEY_FIRST_RUN, true));
        first.destroy();

        // The activity's preferences persist within the test, so this second build sees the stored
        // flag.
        TermAndCondition later = Robolectric.buildActivity(TermAndCondition.class).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
