/*
 * Tests NotificationActivity, which shows cards for a dog's open questions, its coming birthday
 * and app suggestions. open() stores a profile, records this year as the dismissed Christmas year
 * and passes the stored Dog as "extra.dog"; dob() builds birth dates relative to today. A long
 * press on a card hides it and records the dismissal, either as the answer in the database or as
 * the year in preferences. find() searches the view tree for a text and is also used by
 * MainActivityTest.
 */
package com.bralatia.puppyperfect.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Answer id meaning "yes"; open() fills every slot with it except the first, the insurance
     * answer.
     */
    private final int yes = R.id.rbYes;

    /** The first TextView under v showing exactly text, or null. */
    static TextView find(View v, String text) {
        // Depth-first search that returns the first TextView, in child order, whose text matches
        // exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Stores a profile, keeps this year's Christmas card dismissed and opens the screen. */
    private NotificationActivity open(String name, int gender, long dob, int insured) {
        Database db = new Database(app);
        // No image path is stored, and only the insurance answer varies between calls.
        long id = db.insertProfile(null, name, gender, dob, "Lab", new int[]{insured, yes, yes, yes, yes});
        app.getSharedPreferences("notification", 0).edit().putInt(name + "_christmas", Dog.getYearNow()).commit();
        // The Dog is loaded back from the database so the extra carries the stored row, including
        // its id.
        Intent i = new Intent(app, NotificationActivity.class).putExtra("extra.dog", db.getDog((int) id));
        db.close();
        return Robolectric.buildActivity(NotificationActivity.class, i).setup().get();
    }

    /**
     * Offsets from today: dob(-2, -30) is two years and 30 days ago, and dob(-1, 1) is one year
     * ago plus a day, so the birthday falls tomorrow.
     */
    private static long dob(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    private static int shown(NotificationActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void showsOnlyOpenQuestionsAndTapHints() {
        // Insurance is answered 0, so its card is the only question card expected to show; every
        // other question was answered "yes".
        NotificationActivity a = open("Bella", 0, dob(-2, -30), 0);
        assertEquals(View.VISIBLE, shown(a, R.id.parentInsured));
        assertEquals("Is Bella insured?", ((TextView) a.findViewById(R.id.tvInsured)).getText().toString());
        for (int id : new int[]{R.id.parentDogTag, R.id.parentMicroChip, R.id.parentVaccination,
                R.id.parentEverything, R.id.parentBirthday, R.id.parentChristmas}) {
            assertEquals(View.GONE, shown(a, id));
        }
        // The vaccination text uses "her" for gender 0, even though its card is hidden.
        assertEquals("Has Bella had all her vaccinations?",
                ((TextView) a.findViewById(R.id.tvVaccination)).getText().toString());

        // A short tap shows a hint about dismissing the card; it appears only after the looper
        // runs.
        a.findViewById(R.id.parentInsured).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(a.getWindow().getDecorView(), "Press and hold to dismiss it."));
    }

    @Test
    public void longPressDismissesEachCardOnItsOwn() {
        NotificationActivity a = open("Bella", 0, dob(-2, -30), 0);
        // Dismissing the insurance card stores 1 as that answer for row 1.
        a.findViewById(R.id.parentInsured).performLongClick();
        assertEquals(View.GONE, shown(a, R.id.parentInsured));
        assertEquals(1, new Database(app).getDog(1).getInsurance());
        // Hiding one app suggestion leaves the other one visible.
        a.findViewById(R.id.parentMindsetApp).performLongClick();
        assertEquals(View.GONE, shown(a, R.id.parentMindsetApp));
        assertEquals(View.VISIBLE, shown(a, R.id.parentWeightlessApp));

        // Birthday tomorrow: inside the 14-day window, on 31 Dec too.
        NotificationActivity b = open("Max", 1, dob(-1, 1), 1);
        assertEquals(View.VISIBLE, shown(b, R.id.parentBirthday));
        // Gender 1 gives "his" in the birthday text.
        assertEquals("It is nearly Max's birthday! Plan his party.",
                ((TextView) b.findViewById(R.id.tvBirthday)).getText().toString());
        b.findViewById(R.id.parentBirthday).performLongClick();
        assertEquals(View.GONE, shown(b, R.id.parentBirthday));
        // The birthday card's dismissal is stored as the current year under "Max_birthday".
        assertEquals(Dog.getYearNow(), app.getSharedPreferences("notification", 0).getInt("Max_birthday", 0));
        b.findViewById(R.id.parentWeightlessApp).performLongClick();
        assertEquals(View.GONE, shown(b, R.id.parentWeightlessApp));
        assertEquals(View.VISIBLE, shown(b, R.id.parentMindsetApp));
    }

    @Test
    public void learnMoreMailFeedbackAndClose() {
        NotificationActivity a = open("Bella", 0, dob(-2, -30), 0);
        int[] ids = {R.id.ivLearnMoreVaccination, R.id.ivLearnMoreDogTag, R.id.ivLearnMoreMicroChip};
        String[] words = {"vaccinating", "collar tag", "microchipped"};
        // Each learn-more button opens a dialog whose message contains its topic word.
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertTrue(message.getText().toString().contains(words[i]));
        }

        // The ebook button starts a chooser wrapping a SENDTO intent on a mailto: address taken
        // from R.string.mail_id, followed by a query.
        a.findViewById(R.id.ivLearnMoreEbook).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:" + a.getString(R.string.mail_id) + "?"));

        // Choosing yes in the feedback dialog opens this app's market page and closes the dialog.
        a.findViewById(R.id.iv_loveIt).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btn_yes).performClick();
        assertEquals("market://details?id=" + a.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(feedback.isShowing());

        // The toolbar's home (up) item finishes the activity.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
