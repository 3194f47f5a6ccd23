/*
 * Robolectric tests of the daily routine screen: its per-dog welcome dialog, and adding, editing
 * and deleting entries through the floating button and a long press, both of which open an
 * insert/edit dialog with a text field and a time picker. The helpers always act on the latest
 * dialog shown and idle the main looper after each button, so the list reflects the change before
 * it is read. The second test seeds three entries straight into the database around the current
 * time, then checks their order, which entry is highlighted, and that empty text changes nothing.
 */
package com.bralatia.puppyperfect.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RoutineActivityTest {

    private ListView open(String dogId) {
        return Robolectric.buildActivity(RoutineActivity.class, new Intent().putExtra("dog_id", dogId))
                .setup().get().findViewById(R.id.lvRoutine);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling runs the database work and list refresh the button posted, so counts and row text
        // read right after are current.
        shadowOf(getMainLooper()).idle();
    }

    /** Fills the open insert/edit dialog and presses its positive button. */
    private static void fill(String text, int hour, int minute) {
        ((EditText) dialog().findViewById(R.id.etRoutine)).setText(text);
        TimePicker picker = dialog().findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static String row(ListView lv, int i) {
        return ((TextView) lv.getChildAt(i).findViewById(R.id.tvRoutineTime)).getText() + " "
                + ((TextView) lv.getChildAt(i).findViewById(R.id.tvRoutine)).getText();
    }

    private static void longPress(ListView lv) {
        // The long-click listener is called directly on row 0 with the position and id a real
        // press would pass; the dialog it opens edits on its positive button and deletes on its
        // negative one.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
    }

    @Test
    public void welcomeUntilDontShowAgainThenInsertUpdateDelete() {
        ListView lv = open("1");
        assertTrue(dialog().isShowing());
        press(AlertDialog.BUTTON_NEGATIVE); // Don't show again
        // The shown-dialog count taken here is the baseline: reopening dog 1 must leave it
        // unchanged, while dog 2 must still add one welcome dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // lv keeps dog 1's list for the rest of the test; the screen opened for dog 2 serves only
        // for its dialog count.
        lv = open("1");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        open("2");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        lv.getRootView().findViewById(R.id.fab).performClick();
        // The picker takes 24-hour values, so 8:30 shows as 08:30 AM and 18:05 below shows as
        // 06:05 PM, proving both the 12-hour format and the zero padding.
        fill("Walk", 8, 30); // INSERT
        assertEquals(1, lv.getCount());
        assertEquals("08:30 AM Walk", row(lv, 0));

        longPress(lv);
        fill("Dinner", 18, 5); // UPDATE
        assertEquals("06:05 PM Dinner", row(lv, 0));

        longPress(lv);
        press(AlertDialog.BUTTON_NEGATIVE); // DELETE
        assertEquals(0, lv.getCount());
    }

    @Test
    public void listsInTimeOrderSelectsTheCurrentEntryAndIgnoresEmptyText() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger leaves it
        Calendar now = Calendar.getInstance();
        // Minute of the day, for example 14:05 gives 14 * 60 + 5 = 845.
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // 2 hours later, now, 2 hours earlier, as minutes of the day
        int[] minutes = {(m + 120) % 1440, m, (m + 1320) % 1440};
        Database db = new Database(RuntimeEnvironment.getApplication());
        // Each title carries its minute, such as R845, so after sorting every row can be matched
        // to its time; t / 60 and t % 60 split it back into hour and minute.
        for (int t : minutes) db.insertRoutine("1", "R" + t, t / 60, t % 60);
        ListView lv = open("1");

        lv.getRootView().findViewById(R.id.fab).performClick();
        // Both the insert and the edit dialog are submitted with empty text; the count staying at
        // 3 and the titles still ending in their minutes show that neither call added or changed a
        // row.
        fill("", 9, 0);
        longPress(lv);
        fill("", 9, 0);
        assertEquals(3, lv.getCount());

        // Ascending minutes of the day give the expected row order, even when one entry wraps past
        // midnight.
        Arrays.sort(minutes);
        // Only the entry at the current minute must be selected and drawn in a color other than
        // textDark; the other two must keep textDark.
        int dark = lv.getContext().getColor(R.color.textDark);
        for (int i = 0; i < 3; i++) {
            TextView time = lv.getChildAt(i).findViewById(R.id.tvRoutineTime);
            assertTrue(row(lv, i).endsWith(" R" + minutes[i]));
            assertEquals(minutes[i] == m, time.isSelected());
            assertEquals(minutes[i] != m, time.getCurrentTextColor() == dark);
        }
    }
}
