/*
 * Robolectric tests that navigation opens WebView screens with the expected title, status-bar
 * color and page. The home list's Common commands item and the toolbar's Information entry load
 * bundled assets, and the Bedding row on the resources screen loads its link in the general web
 * screen. started checks the intent the source activity fired, builds that screen from it and
 * returns its WebView for the page checks. The last test also drives the WebView client directly,
 * checking that links stay in the screen, that the progress bar follows page loads, and that the
 * home button finishes the screen.
 */
package com.bralatia.puppyperfect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatia.puppyperfect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void clickerSound() {
        // Every MediaPlayer data source is given a length of 1000 ms and no preparation delay, so
        // a sound can play without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the screen the given activity asked for and returns its WebView. */
    private static <T extends AppCompatActivity> WebView started(Activity from, Class<T> type, String title, int color) {
        // getNextStartedActivity consumes the intent, so each call sees only the screen started
        // since the previous call.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        assertEquals(title, screen.getSupportActionBar().getTitle());
        // The expected color is resolved from the resource through the screen itself, so it can be
        // compared with the window's color value.
        assertEquals(screen.getColor(color), screen.getWindow().getStatusBarColor());
        return screen.findViewById(R.id.webView);
    }

    @Test
    public void homeOpensCommonCommandsAndInformationPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rvHome = home.findViewById(R.id.rvHome);
        // Only laid-out children are searched, so the item must be on screen; otherwise nothing is
        // clicked and started finds no intent to read.
        for (int i = 0; i < rvHome.getChildCount(); i++) {
            View item = rvHome.getChildAt(i);
            if ("Common commands".equals(((TextView) item.findViewById(R.id.tvTitle)).getText().toString())) {
                item.performClick();
            }
        }
        WebView commands = started(home, CommandActivity.class, "Common commands", R.color.navBarCommand);
        assertEquals("file:///android_asset/commands.html", shadowOf(commands).getLastLoadedUrl());
        // Opening the asset proves the loaded file exists, since the WebView shadow only records
        // the URL.
        home.getAssets().open("commands.html").close();

        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("Information".equals(menu.getItem(i).getTitle().toString())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
        WebView info = started(home, InfoActivity.class, "Information", R.color.navBarInfo);
        assertEquals("file:///android_asset/info.html", shadowOf(info).getLastLoadedUrl());
        home.getAssets().open("info.html").close();
    }

    @Test
    public void equipmentRowOpensItsLinkInTheWebScreen() {
        ResourcesActivity resources = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        ListView list = resources.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Bedding".equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                // The click passes the adapter position, which is the child index offset by the
                // first visible position.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
            }
        }
        WebView webView = started(resources, WebViewActivity.class, "Bedding", R.color.navBarResource);
        assertEquals("https://amzn.to/3jNgbP4", shadowOf(webView).getLastLoadedUrl());
        // The WebView's context is the activity that inflated it, which gives access to its
        // progress bar and menu.
        WebViewActivity screen = (WebViewActivity) webView.getContext();

        // Links stay in the screen, and the progress bar shows while a page loads.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning true and loading the URL in this WebView shows that links are not handed off
        // to another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
        View progress = screen.findViewById(R.id.progressBar);
        client.onPageStarted(webView, "https://example.org/next", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://example.org/next");
        assertEquals(View.GONE, progress.getVisibility());

        // The up button, android.R.id.home, must finish the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
