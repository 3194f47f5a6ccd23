package com.bralatia.puppyperfect.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.fragment.FirstFragment;
import com.bralatia.puppyperfect.utils.DateChooser;
import com.bralatia.puppyperfect.utils.DefaultProfilePicture;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreateProfileTest {

    private final Calendar born = Calendar.getInstance();

    @Before
    public void setUp() {
        // The default picture is copied at once, so it exists before Save moves it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        born.add(Calendar.MONTH, -3);
        CreateProfile.dog = null;
        // A phone user taps: the screens run in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CreateProfile open(Intent intent) {
        CreateProfile a = Robolectric.buildActivity(CreateProfile.class, intent).setup().get();
        idle();
        return a;
    }

    private static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Fills the first step as a user would and presses Next. */
    private void fill(CreateProfile a, String name, boolean male, int country, String other) {
        ((EditText) v(a, R.id.editTextDogName)).setText(name);
        ((EditText) v(a, R.id.editTextBreed)).setText("Beagle");
        ((RadioButton) v(a, male ? R.id.rbMale : R.id.rbFemale)).performClick();
        ((FirstFragment) a.getSupportFragmentManager().findFragmentById(R.id.frameCreateProfile))
                .onDateSet(null, born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        ((Spinner) v(a, R.id.spn_country)).setSelection(country);
        idle();
        if (other != null) {
            ((EditText) v(a, R.id.editTextOtherCountry)).setText(other);
        }
        v(a, R.id.imageButtonNext).performClick();
        idle();
    }

    /** Picks an 800x600 picture on the first step and crops it as the user would; returns the cropped file. */
    private static File pick(CreateProfile a) throws Exception {
        v(a, R.id.relativeLayoutPicker).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();

        File png = new File(a.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();

        Intent cropIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle();

        return new File(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath());
    }

    private static Cursor rows() {
        return new Database(RuntimeEnvironment.getApplication()).getAllProfiles();
    }

    private void assertBorn(long dob) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dob);
        assertEquals(born.get(Calendar.YEAR), c.get(Calendar.YEAR));
        assertEquals(born.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void newProfileIsSavedWithPictureAndCountryAndScreenCloses() {
        CreateProfile a = open(new Intent());
        fill(a, "Rex", true, 1, null);

        ListView list = v(a, R.id.listView);
        View insured = list.getChildAt(0);
        assertEquals("Is Rex insured?", ((TextView) insured.findViewById(R.id.textViewQuestion)).getText().toString());
        insured.findViewById(R.id.rbYes).performClick();
        v(a, R.id.buttonSave).performClick();

        Cursor c = rows();
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        long id = c.getLong(0);
        File picture = new File(a.getFilesDir(), "Rex.jpg");
        assertEquals(picture.getPath(), c.getString(1));
        assertTrue(picture.length() > 0);
        assertEquals("Rex", c.getString(2));
        assertEquals(1, c.getInt(3));
        assertBorn(c.getLong(4));
        assertEquals("Beagle", c.getString(5));
        assertEquals("1 0 0 0 0", c.getInt(6) + " " + c.getInt(7) + " " + c.getInt(8) + " " + c.getInt(9) + " " + c.getInt(10));
        c.close();
        SessionManager session = new SessionManager(a);
        assertEquals("Ireland", session.getCountry(id + ""));
        assertEquals("", session.getOtherCountry(id));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherCountryIsKeptAndEditUpdatesTheSameRowAndDeleteRemovesIt() throws Exception {
        CreateProfile a = open(new Intent());
        ((Spinner) v(a, R.id.spn_country)).setSelection(6);
        idle();
        assertEquals(View.VISIBLE, v(a, R.id.editTextOtherCountry).getVisibility());
        fill(a, "Rex", false, 6, "Narnia");
        v(a, R.id.buttonSave).performClick();
        Database db = new Database(a);
        Cursor c = rows();
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();

        Intent edit = new Intent().putExtra("extra.dog", db.getDog(id)).putExtra("DOG_ID", id);
        CreateProfile e = open(edit);
        assertEquals("Rex", ((EditText) v(e, R.id.editTextDogName)).getText().toString());
        assertEquals("Beagle", ((EditText) v(e, R.id.editTextBreed)).getText().toString());
        assertTrue(((RadioButton) v(e, R.id.rbFemale)).isChecked());
        assertEquals(DateChooser.getFormattedDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH)),
                ((TextView) v(e, R.id.textViewDateOfBirth)).getText().toString());
        assertEquals("Narnia", ((EditText) v(e, R.id.editTextOtherCountry)).getText().toString());
        assertTrue(v(e, R.id.editTextOtherCountry).isShown());

        // Keeping the name is allowed; now male, in a listed country, born a day later, a new picture.
        // Back from the questions keeps the new date and picture.
        byte[] picture = Files.readAllBytes(pick(e).toPath());
        born.add(Calendar.DAY_OF_MONTH, 1);
        fill(e, "Rex", true, 0, null);
        e.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(DateChooser.getFormattedDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH)),
                ((TextView) v(e, R.id.textViewDateOfBirth)).getText().toString());
        assertEquals(420, ((BitmapDrawable) ((ImageView) v(e, R.id.imageViewProfilePicture)).getDrawable()).getBitmap().getWidth());
        v(e, R.id.imageButtonNext).performClick();
        idle();
        v(e, R.id.buttonSave).performClick();
        c = rows();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(id, c.getInt(0));
        assertEquals(1, c.getInt(3));
        assertBorn(c.getLong(4));
        assertArrayEquals(picture, Files.readAllBytes(new File(c.getString(1)).toPath()));
        c.close();
        assertEquals("United Kingdom", new SessionManager(a).getCountry(id + ""));
        assertTrue(e.isFinishing());

        CreateProfile d = open(edit);
        assertTrue(((Toolbar) v(d, R.id.toolbar)).getMenu().performIdentifierAction(335, 0));
        assertNull(db.getDog(id));
        assertTrue(d.isFinishing());
        // A new profile afterwards starts empty, not from the last edited dog.
        assertEquals("", ((EditText) v(open(new Intent()), R.id.editTextDogName)).getText().toString());
    }

    @Test
    public void nextRefusesMissingFieldsDuplicateNameAndMissingDate() {
        new Database(RuntimeEnvironment.getApplication()).insertProfile("p", "Rex", 1, 1L, "Pug", new int[5]);
        CreateProfile a = open(new Intent());
        v(a, R.id.imageButtonNext).performClick();
        idle();
        assertEquals("Please enter a name here!", ((EditText) v(a, R.id.editTextDogName)).getError().toString());
        assertEquals("Please enter a breed here!", ((EditText) v(a, R.id.editTextBreed)).getError().toString());
        assertEquals("Please set date of birth!",
                ((TextView) v(a, com.google.android.material.R.id.snackbar_text)).getText().toString());

        fill(a, "Rex", true, 0, null);
        assertEquals("Choose different name. This name already exists.",
                ((EditText) v(a, R.id.editTextDogName)).getError().toString());
        assertNull(v(a, R.id.listView));
    }

    /** The copied default picture stays whole when it is looked up again. */
    @Test
    public void defaultPictureStaysWholeWhenLookedUpAgain() throws Exception {
        CreateProfile a = open(new Intent());
        File picture = new File(DefaultProfilePicture.getInstance(a).getPath());
        assertArrayEquals(a.getResources().openRawResource(R.raw.profile_picture).readAllBytes(),
                Files.readAllBytes(picture.toPath()));
    }

    /** A quick double tap on the date opens the picker without a crash. */
    @Test
    public void doubleTapOnTheDateOpensThePicker() {
        CreateProfile a = open(new Intent());
        v(a, R.id.textViewDateOfBirth).performClick();
        v(a, R.id.textViewDateOfBirth).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void pickedPictureIsCroppedToTheRequestedSquareAndShown() throws Exception {
        CreateProfile a = open(new Intent());
        String path = pick(a).getPath();
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            in.read(head);
        }
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        Bitmap file = BitmapFactory.decodeFile(path);
        assertEquals(420, file.getWidth());
        assertEquals(420, file.getHeight());
        Bitmap shown = ((BitmapDrawable) ((ImageView) v(a, R.id.imageViewProfilePicture)).getDrawable()).getBitmap();
        assertEquals(420, shown.getWidth());
        assertEquals(420, shown.getHeight());
    }
}
