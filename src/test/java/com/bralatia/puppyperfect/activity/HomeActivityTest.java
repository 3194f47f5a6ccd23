/*
 * Drives HomeActivity under Robolectric and checks the tool grid, the profile header, the clicker
 * overlay, the toolbar menu and the shop and share cards. Dogs are written straight into Database
 * and SharedPreferences before the activity is built, so each test stores its profiles first and
 * only then calls buildActivity().setup(). tool() forces a fixed layout pass so the RecyclerView
 * binds the holder being asked for. title, next, target and bell read results back from views and
 * the shadow activity. The @Before hook makes every MediaPlayer loadable and records the last one
 * created, which the clicker test queries.
 */
package com.bralatia.puppyperfect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Milliseconds in a day, as a long so that ageDays * DAY is computed in long: 400 days is
     * 34,560,000,000 ms, which would overflow an int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Application context shared by the Database and preference writes, so the activity under test
     * reads the same stores the helpers filled.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Last MediaPlayer created during the test, set by the create listener; it stays null until
     * the activity builds one.
     */
    private MediaPlayer player;

    @Before
    public void sound() {
        // Every data source resolves to media with a 1000 ms duration and no preparation delay, so
        // the activity's player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Captures each new player, so the tests can check isPlaying() without reaching into the
        // activity's fields.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
    }

    /** Stores a dog; open = one question answered "no". Its Christmas item counts as dismissed. */
    private void dog(String name, long ageDays, boolean open) {
        // Every answer slot gets the "yes" id, except the fifth, which gets 0 when open is true;
        // in the two-profile test that one unanswered question turns the bell into
        // notification_available.
        int yes = R.id.rbYes;
        // The birth date is ageDays before now: 400 days shows in the header as "1 Years" and 60
        // days as "2 Months". The image path sits under the files directory, and NotesActivity
        // later receives it as "path".
        new Database(app).insertProfile(app.getFilesDir() + "/default.png", name, 0,
                System.currentTimeMillis() - ageDays * DAY, "Mixed",
                new int[] {yes, yes, yes, yes, open ? 0 : yes});
        // commit() writes synchronously, so the current year is already stored under
        // "<name>_christmas" when the activity reads it during setup.
        app.getSharedPreferences("notification", 0).edit()
                .putInt(name + "_christmas", Calendar.getInstance().get(Calendar.YEAR)).commit();
    }

    private static void idle() {
        // Runs the work the activity has posted to the main looper, such as showing a Snackbar,
        // before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the grid to the tool, lays the screen out and returns the tool's item view. */
    private static View tool(HomeActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvHome);
        // scrollToPosition only requests a scroll. The measure and layout pass below applies it,
        // so that findViewHolderForAdapterPosition returns a bound holder instead of null.
        rv.scrollToPosition(position);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(HomeActivity a, int position) {
        return ((TextView) tool(a, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static Intent next(HomeActivity a) {
        // Pops the oldest started intent that has not been read yet, or null if there is none.
        // Each call consumes one, so a single start can be read only once.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(HomeActivity a) {
        return next(a).getComponent().getClassName();
    }

    private static int bell(HomeActivity a) {
        // Resource id that the bell's background was inflated from, which tells
        // R.drawable.notification apart from notification_available.
        return shadowOf(a.findViewById(R.id.ivNotification).getBackground()).getCreatedFromResId();
    }

    @Test
    public void withoutProfileShowsToolsOpensFreeOnesAndAsksForProfileElsewhere() {
        // With no profile stored, all seven tools are expected in this fixed order.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String[] titles = new String[7];
        for (int i = 0; i < 7; i++) titles[i] = title(a, i);
        assertEquals(Arrays.asList("Lessons", "Common commands", "Clicker", "Socialization planner",
                "Note taking tool", "Routine planner", "Equipment, books, offer"), Arrays.asList(titles));
        assertTrue(a.findViewById(R.id.toolbar).isShown());
        // Without a profile the toolbar is shown and the profile header is hidden.
        assertFalse(a.findViewById(R.id.layoutProfile).isShown());

        // Lessons, commands and resources open directly even with no profile.
        tool(a, 0).performClick();
        assertEquals(TrainingActivity.class.getName(), target(a));
        tool(a, 1).performClick();
        assertEquals(CommandActivity.class.getName(), target(a));
        tool(a, 6).performClick();
        assertEquals(ResourcesActivity.class.getName(), target(a));

        // With no profile, the clicker tool does not reveal the overlay.
        tool(a, 2).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.layoutClicker).getVisibility());
        // Routine planner posts a Snackbar instead of starting anything; idle() is needed before
        // the Snackbar text can be found, and its action leads to CreateProfile.
        tool(a, 5).performClick();
        idle();
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please create a dog profile in order to access Routine planner", text.getText().toString());
        assertNull(next(a));
        a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(CreateProfile.class.getName(), target(a));
    }

    @Test
    public void twoProfilesSwitchEditNotifyOpenToolsAndReopenOnShownDog() {
        // Rex is stored first (row id 1) with everything answered, and Bella second (row id 2)
        // with one open question; the header starts on the first stored dog.
        dog("Rex", 400, false);
        dog("Bella", 60, true);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        TextView name = a.findViewById(R.id.textViewProfileName);
        assertEquals("Rex", name.getText().toString());
        assertEquals("1 Years", ((TextView) a.findViewById(R.id.textViewProfileAge)).getText().toString());
        assertEquals(R.drawable.notification, bell(a));

        // The select button moves to the next profile; the header update is posted, so the looper
        // must run before it is checked.
        a.findViewById(R.id.ibProfileSelect).performClick();
        idle();
        assertEquals("Bella", name.getText().toString());
        assertEquals("2 Months", ((TextView) a.findViewById(R.id.textViewProfileAge)).getText().toString());
        assertEquals(R.drawable.notification_available, bell(a));

        tool(a, 4).performClick();
        Intent notes = next(a);
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        // The dog id travels as the string "2", Bella's row id, next to her name and image path.
        assertEquals("2", notes.getStringExtra("dog_id"));
        assertEquals("Bella", notes.getStringExtra("name"));
        assertEquals(app.getFilesDir() + "/default.png", notes.getStringExtra("path"));

        // A long press on the header edits the dog being shown and passes its id as an int under
        // "DOG_ID".
        a.findViewById(R.id.layoutProfile).performLongClick();
        Intent edit = next(a);
        assertEquals(CreateProfile.class.getName(), edit.getComponent().getClassName());
        assertEquals("Bella", ((Dog) edit.getParcelableExtra("extra.dog")).getName());
        assertEquals(2, edit.getIntExtra("DOG_ID", 0));

        a.findViewById(R.id.ivNotification).performClick();
        Intent bell = next(a);
        assertEquals(NotificationActivity.class.getName(), bell.getComponent().getClassName());
        assertEquals("Bella", ((Dog) bell.getParcelableExtra("extra.dog")).getName());

        // After the first instance is destroyed, a fresh one opens on Bella, so the dog last shown
        // outlives the activity.
        c.pause().stop().destroy();
        ActivityController<HomeActivity> reopened = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView shown = reopened.get().findViewById(R.id.textViewProfileName);
        assertEquals("Bella", shown.getText().toString());

        // Bella deleted (CreateProfile's Delete): back on Home, the remaining dog shows.
        new Database(app).deleteProfile(2);
        // pause() then resume() makes the header re-read the profiles; with row 2 gone it falls
        // back to Rex.
        reopened.pause().resume();
        assertEquals("Rex", shown.getText().toString());
    }

    @Test
    public void clickerOverlayPlaysAndBackClosesItBeforeFinishing() {
        // A profile exists, so the clicker tool opens its overlay.
        dog("Rex", 400, false);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View clicker = a.findViewById(R.id.layoutClicker);
        tool(a, 2).performClick();
        assertTrue(clicker.isShown());

        long t = SystemClock.uptimeMillis();
        // An ACTION_DOWN inside the overlay starts the click sound on the captured player.
        clicker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(player.isPlaying());

        // The first Back only hides the overlay; the second one finishes the activity.
        a.onBackPressed();
        assertFalse(clicker.isShown());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Where the click sound can't be loaded, pressing is silent and leaving Home is no crash. */
    @Test
    public void clickerWithoutSoundLeavesCleanly() {
        // The provider returns no media info, so the click sound cannot load. The touch is still
        // expected to be consumed, and tearing the activity down must not throw.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        tool(c.get(), 2).performClick();
        long t = SystemClock.uptimeMillis();
        assertTrue(c.get().findViewById(R.id.layoutClicker).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        c.pause().stop().destroy();
    }

    @Test
    public void menuShopAndShareStartTheirIntents() {
        // Registers a resolve entry for plain-text ACTION_SEND, so the share code has a package to
        // aim its intent at.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, gmail);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();

        // Casting to MenuBuilder allows performItemAction, which runs an item's handler the way a
        // tap would.
        MenuBuilder menu = (MenuBuilder) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Information", menu.getItem(0).getTitle().toString());
        menu.performItemAction(menu.getItem(0), 0);
        assertEquals(InfoActivity.class.getName(), target(a));
        assertEquals("More apps", menu.getItem(1).getTitle().toString());
        menu.performItemAction(menu.getItem(1), 0);
        // "More apps" opens a VIEW intent on a market: URI.
        Intent market = next(a);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        // The shop card opens a VIEW intent on a fixed web address.
        a.findViewById(R.id.cardShop).performClick();
        Intent shop = next(a);
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/dog-gear", shop.getDataString());

        a.findViewById(R.id.cardShare).performClick();
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent wrapped inside the chooser names the registered package, and its text
        // contains this app's package name.
        Intent aimed = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", aimed.getPackage());
        assertTrue(aimed.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }
}
