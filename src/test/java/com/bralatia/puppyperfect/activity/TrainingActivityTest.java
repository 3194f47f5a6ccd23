/*
 * Robolectric tests of the training list. Without a dog, the list shows the ten lessons with their
 * rating bars hidden and opens a lesson page. With a dog, each row's rating bar reads and writes
 * that dog's rate through TrainingRateDatabase, and the bars must stay correct while rows are
 * recycled during scrolling. A three-star rating offers a certificate, and the test drives the
 * camera result through to a saved PNG under Constants.APP_DIR, which the @After method empties
 * and removes so every test starts without it.
 */
package com.bralatia.puppyperfect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.TrainingRateDatabase;
import com.bralatia.puppyperfect.model.Training;
import com.bralatia.puppyperfect.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    private final File appDir = new File(Constants.APP_DIR);

    @After
    public void cleanUp() {
        // listFiles returns null when the directory does not exist, which the loop guard covers;
        // the files go first because File.delete cannot remove a directory that still has entries.
        File[] files = appDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        appDir.delete();
    }

    private static TrainingActivity open(String dogId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingActivity.class);
        // With a null dog id no extras are added, which gives the no-dog list.
        if (dogId != null) {
            intent.putExtra("dog_id", dogId).putExtra("name", name);
        }
        return Robolectric.buildActivity(TrainingActivity.class, intent).setup().get();
    }

    private static RatingBar bar(TrainingActivity activity, int row) {
        ListView lv = activity.findViewById(R.id.lvTraining);
        // The row index counts visible child views, not adapter positions, so it matches a lesson
        // only while the list is at the top.
        return lv.getChildAt(row).findViewById(R.id.rat_training_rate);
    }

    /** A tall screen lays out all ten rows at once. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void withoutDogTenLessonsWithoutRatingAndSitOpensItsPage() throws Exception {
        TrainingActivity activity = open(null, null);
        ListView lv = activity.findViewById(R.id.lvTraining);
        assertEquals(10, lv.getChildCount());
        for (int i = 0; i < 10; i++) {
            Training training = Constants.TRAININGS[i];
            View row = lv.getChildAt(i);
            assertEquals(training.getTitle(), ((TextView) row.findViewById(R.id.tvTraining)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.rat_training_rate).getVisibility());
            // Opening each lesson's linked asset and closing it again fails the test if a linked
            // page is missing.
            activity.getAssets().open(training.getLink()).close();
        }
        // Row 1 is the second lesson, which the checks below expect to be the Sit Command page.
        lv.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingItemActivity.class.getName(), next.getComponent().getClassName());

        TrainingItemActivity item = Robolectric.buildActivity(TrainingItemActivity.class, next).setup().get();
        assertEquals("Sit Command", item.getSupportActionBar().getTitle());
        WebView webView = item.findViewById(R.id.webView);
        assertEquals("file:///android_asset/sit.html", shadowOf(webView).getLastLoadedUrl());
        // Browsing without a dog must leave the rating table empty.
        assertEquals(0, new TrainingRateDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT * FROM TrainingRate", null).getCount());
    }

    @Test
    public void ratingsAreKeptPerDog() {
        TrainingRateDatabase db = new TrainingRateDatabase(RuntimeEnvironment.getApplication());
        TrainingActivity rex = open("7", "Rex");
        ListView lv = rex.findViewById(R.id.lvTraining);
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Opening the list for a dog must create a zero rate for every visible lesson, so each
            // title already counts as present.
            assertTrue(db.getIsDuplicateTrainingRate("7", Constants.TRAININGS[i].getTitle()));
            assertEquals(0f, db.getRate("7", Constants.TRAININGS[i].getTitle()), 0f);
        }
        // Row 3 is Heel Command, and setting its bar stores the rate for dog 7 at once.
        bar(rex, 3).setRating(2);
        assertEquals(2f, db.getRate("7", "Heel Command"), 0f);
        // Scrolling down, up and down again hands the rated row's view to other lessons.
        for (int step = 0; step < 60; step++) {
            // step / 20 is 0 for the first 20 steps, 1 for the next 20 and 2 for the last 20, so
            // the list scrolls 60 pixels at a time down, then up, then down again.
            lv.scrollListBy(step / 20 == 1 ? -60 : 60);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < lv.getChildCount(); i++) {
                String title = ((TextView) lv.getChildAt(i).findViewById(R.id.tvTraining)).getText().toString();
                // Every visible bar must show its own row's stored rate, so a recycled view cannot
                // carry the 2 over to another lesson.
                assertEquals(title, db.getRate("7", title), bar(rex, i).getRating(), 0f);
            }
        }
        // Heel Command still holds 2, so rebinding recycled rows did not write over its stored
        // rate.
        assertEquals(2f, db.getRate("7", "Heel Command"), 0f);

        TrainingActivity other = open("8", "Bella");
        // A second dog's bar starts at 0 even though dog 7 rated the same lesson, and rating it
        // leaves dog 7's rate alone.
        assertEquals(0f, bar(other, 3).getRating(), 0f);
        bar(other, 3).setRating(1);
        assertEquals(2f, db.getRate("7", "Heel Command"), 0f);
        assertEquals(1f, db.getRate("8", "Heel Command"), 0f);

        // Reopening dog 7 must read its 2 back from the database.
        assertEquals(2f, bar(open("7", "Rex"), 3).getRating(), 0f);
    }

    @Test
    public void threeStarsOffersCertificateFromTheCamera() {
        // The parent of Constants.APP_DIR must be writable, since the result handler saves the
        // certificate into that directory.
        assertTrue(appDir.getParentFile().canWrite());
        TrainingActivity activity = open("7", "Rex");
        bar(activity, 3).setRating(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString()
                .startsWith("Rex has Graduated!!"));
        dialog.findViewById(R.id.btn_yes).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request code 1 is the one the results below are delivered with.
        assertEquals(1, camera.requestCode);

        // A cancelled result must leave no file in the directory.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertFalse(appDir.exists() && appDir.list().length > 0);

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera returns its thumbnail in the data extra; the 40 by 30 bitmap must come back
        // as a 600 pixel wide PNG, so the saved image is not the raw thumbnail.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        File[] files = appDir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        assertEquals(600, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The final dialog's message must be the saved file's absolute path.
        assertEquals(files[0].getAbsolutePath(),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
