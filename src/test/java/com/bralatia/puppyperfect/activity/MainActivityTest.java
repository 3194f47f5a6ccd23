/*
 * Tests MainActivity, a home screen built around a CircleLayout. Tapping an item changes the title
 * and the background colour and turns that item to the top, tapping the centre plays a click, and
 * the continue button opens the selected tool or asks for a dog profile. launch() first checks
 * that the manifest lists exactly two launcher entries with different labels, then starts
 * MainActivity through its own entry. Profiles are seeded through Database before launching, and
 * dialog text is found with NotificationActivityTest.find.
 */
package com.bralatia.puppyperfect.activity;

import static com.bralatia.puppyperfect.activity.NotificationActivityTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.quavifen.circlemenu.view.CircleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clickerSound() {
        // Gives every media source a 1000 ms duration and no preparation delay; without it the
        // centre tap could not start playback.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static CircleLayout laidOut(MainActivity a) {
        // Measures and lays out the circle at exactly 800 by 800, so child bounds are known before
        // a tap is aimed or a position is checked.
        CircleLayout c = a.findViewById(R.id.circle_layout);
        c.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        c.layout(0, 0, 800, 800);
        return c;
    }

    /** Lays the circle out 800 px square and taps the centre of the item, or of the circle for 0. */
    private static void tap(MainActivity a, int item) {
        CircleLayout c = laidOut(a);
        // Item 0 means the circle itself, whose centre after layout is (400, 400).
        View v = item == 0 ? c : a.findViewById(item);
        float x = (v.getLeft() + v.getRight()) / 2f, y = (v.getTop() + v.getBottom()) / 2f;
        // A down and an up at the same point count as a tap on whatever lies under it.
        c.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the circle-menu home through its own launcher entry, listed beside the terms screen's. */
    private MainActivity launch() {
        // setPackage limits the query to this app's own launcher activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Map<String, CharSequence> labels = new HashMap<>();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            labels.put(entry.activityInfo.name, entry.loadLabel(app.getPackageManager()));
        }
        // Exactly these two activities may be launchers, and their labels must differ so the user
        // can tell them apart.
        assertEquals(new HashSet<>(Arrays.asList(TermAndCondition.class.getName(), MainActivity.class.getName())), labels.keySet());
        assertNotEquals(labels.get(TermAndCondition.class.getName()), labels.get(MainActivity.class.getName()));
        // The intent used for the launch names MainActivity explicitly.
        return Robolectric.buildActivity(MainActivity.class, launcher.setClassName(app, MainActivity.class.getName())).setup().get();
    }

    private static Intent next(MainActivity a, Class<?> target) {
        // Consumes the next started intent and fails unless it targets the given class.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void circleSelectsToolsAndContinueNeedsAProfile() {
        MainActivity a = launch();
        TextView title = a.findViewById(R.id.mainTextView);
        View bg = a.findViewById(R.id.mainRelativeLayout);
        // The circle starts on NOTIFICATIONS, with that item's colour as the background.
        assertEquals("NOTIFICATIONS", title.getText().toString());
        assertEquals(a.getColor(R.color.bgContNotification), ((ColorDrawable) bg.getBackground()).getColor());

        tap(a, R.id.mainRoutine);
        assertEquals("ROUTINE PLANNER", title.getText().toString());
        assertEquals(a.getColor(R.color.bgContRoutine), ((ColorDrawable) bg.getBackground()).getColor());
        // After a new layout, the routine item is centred horizontally at x = 400 and its bottom
        // lies above y = 400, which puts the selected item at the top of the circle.
        laidOut(a);
        View routine = a.findViewById(R.id.mainRoutine);
        assertEquals(400, (routine.getLeft() + routine.getRight()) / 2);
        assertTrue(routine.getBottom() < 400);

        tap(a, 0);
        // The activity's private mediaPlayer field is read through reflection.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "mediaPlayer")).isPlaying());

        // With no profile, continue shows a dialog naming the selected tool; the looper must run
        // before the dialog is in the window, and OK leads to CreateProfile.
        a.findViewById(R.id.imageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        assertNotNull(find(root, "Please create a dog profile in order to access ROUTINE PLANNER."));
        find(root, "OK").performClick();
        next(a, CreateProfile.class);

        // The info item opens InfoActivity without needing a profile.
        tap(a, R.id.mainInfo);
        a.findViewById(R.id.imageButton).performClick();
        next(a, InfoActivity.class);
        a.findViewById(R.id.ibAddProfile).performClick();
        next(a, CreateProfile.class);
    }

    @Test
    public void continueOpensToolsForTheCurrentDogAndProfilesSwitch() {
        Database db = new Database(app);
        int[] no = new int[5];
        // new int[5] is all zeros, so neither dog has any question answered. Rex gets row id 1.
        db.insertProfile("rex.png", "Rex", 1, System.currentTimeMillis(), "Lab", no);
        db.insertProfile("bella.png", "Bella", 0, System.currentTimeMillis(), "Pug", no);
        // Closes the test's connection before the activity opens its own.
        db.close();
        MainActivity a = launch();
        TextView name = a.findViewById(R.id.textViewProfileName);
        assertEquals("Rex", name.getText().toString());

        // With the default NOTIFICATIONS selection, continue passes the current dog as a parcel.
        a.findViewById(R.id.imageButton).performClick();
        assertEquals("Rex", next(a, NotificationActivity.class).<Dog>getParcelableExtra("extra.dog").getName());

        tap(a, R.id.mainRoutine);
        a.findViewById(R.id.imageButton).performClick();
        Intent routine = next(a, RoutineActivity.class);
        // Routine planner gets the dog id as the string "1", together with the stored name and
        // image path.
        assertEquals("1", routine.getStringExtra("dog_id"));
        assertEquals("Rex", routine.getStringExtra("name"));
        assertEquals("rex.png", routine.getStringExtra("path"));

        a.findViewById(R.id.ibProfileSelect).performClick();
        // Advances the main looper clock by one second, so delayed posts from the profile switch
        // also run before the header is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Bella", name.getText().toString());
        a.findViewById(R.id.layoutProfile).performLongClick();
        Intent edit = next(a, CreateProfile.class);
        assertEquals(2, edit.getIntExtra("DOG_ID", 0));
        assertEquals("Bella", edit.<Dog>getParcelableExtra("extra.dog").getName());
    }

    @Test
    public void shareAndBackAsksForARatingUntilRated() {
        // Registers a resolve entry for plain-text ACTION_SEND, so the share intent is aimed at
        // that package.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", share.getPackage());
        // The shared text carries a store link built from this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + a.getPackageName()));

        // The first Back opens a rating dialog instead of finishing, and the negative button then
        // finishes the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        // A new launch finishes on Back straight away, so the answer given in the dialog persists
        // between instances.
        MainActivity later = launch();
        later.onBackPressed();
        assertTrue(later.isFinishing());
    }
}
