/*
 * Robolectric tests of the socialisation screen, whose expandable list keeps tick counts for each
 * dog and age: a tap adds a tick and a long press removes one. open builds the screen, optionally
 * picks an age, then expands the CHILDREN group so the Babies row sits at flat position 2; press
 * and ticks act on the list field that open sets, and stored reads the same count back from the
 * socialisation table. The tests check that counts stay separate per dog and age, that the chosen
 * age comes back on reopening, and that a tap made while a load is still pending counts for the
 * newly picked age.
 */
package com.bralatia.puppyperfect.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.widget.*;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

    private static final int BABIES = 2; // flat position: ADULTS, CHILDREN, Babies
    private final Database db = new Database(RuntimeEnvironment.getApplication());
    private ExpandableListView list;

    /** Opens the screen, picks the age (unless -1), expands CHILDREN. */
    private ActivityController<SocialActivity> open(String dogId, int age) {
        // Running AsyncTask work inline makes each load finish during setup or the idle below, so
        // the list is filled before it is read; one test later swaps in a queue to hold loads
        // back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<SocialActivity> c = Robolectric.buildActivity(SocialActivity.class,
                new Intent().putExtra("dog_id", dogId)).setup();
        // An age of -1 leaves the spinner at whatever the screen restored, which the first test
        // uses to check the remembered age.
        if (age >= 0) ((Spinner) c.get().findViewById(R.id.spinnerAge)).setSelection(age);
        shadowOf(getMainLooper()).idle();
        list = c.get().findViewById(R.id.expandableListSocial);
        // Flat position 1 is the CHILDREN group header, and clicking it expands the group so its
        // first child, Babies, becomes position 2.
        press(1, false);
        return c;
    }

    private void press(int position, boolean longPress) {
        long id = list.getItemIdAtPosition(position);
        // Long presses go straight to the listener, using the same view, position and id a real
        // press would pass.
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, id);
        else list.performItemClick(list.getChildAt(position), position, id);
        shadowOf(getMainLooper()).idle();
    }

    private int ticks() {
        // Asserting the row title makes the test fail, instead of counting the wrong row, if the
        // group's expansion or order changes.
        assertEquals("Babies", ((TextView) list.getChildAt(BABIES).findViewById(R.id.tvTitleChild)).getText());
        // The tick count is the number of views inside the row's flex box.
        return ((ViewGroup) list.getChildAt(BABIES).findViewById(R.id.flexBoxLayout)).getChildCount();
    }

    /** Dog 1's stored values for 8-9 WEEKS (age 1), CHILDREN (group 1), Babies (child 0). */
    private String stored() {
        // group_concat returns null when no non-null values match, which string concatenation
        // below turns into the text null.
        return DatabaseUtils.stringForQuery(db.getReadableDatabase(), "SELECT group_concat(value) FROM"
                + " socialisation WHERE dog_id=1 AND age=1 AND grp=1 AND child=0", null);
    }

    @Test
    public void tapsAddTicksLongPressesRemoveThemAndTheAgeIsRestored() {
        ActivityController<SocialActivity> c = open("1", 1);
        assertEquals("8-9 WEEKS", ((Spinner) c.get().findViewById(R.id.spinnerAge)).getSelectedItem());
        press(BABIES, false);
        press(BABIES, false);
        // Two taps store 2 and draw two ticks, each long press lowers both by one, and after the
        // second one no value is left for stored to return.
        assertEquals("2 2", stored() + " " + ticks());
        press(BABIES, true);
        assertEquals("1 1", stored() + " " + ticks());
        press(BABIES, true);
        assertEquals("null 0", stored() + " " + ticks());
        c.pause().stop().destroy();

        // Reopening after destroy without picking an age must bring back position 1, the age last
        // used for dog 1.
        c = open("1", -1);
        assertEquals(1, ((Spinner) c.get().findViewById(R.id.spinnerAge)).getSelectedItemPosition());
    }

    @Test
    public void aTapRightAfterPickingAnotherAgeCountsForThatAge() {
        // Adding and then updating to 2 seeds dog 1's Babies count for age 0 as 2, which the
        // screen shows as two ticks.
        db.addSocial("1", 0, 1, 0);
        db.updateSocial(2, "1", 0, 1, 0);
        ActivityController<SocialActivity> c = open("1", 0);
        assertEquals(2, ticks());
        List<Runnable> loads = new ArrayList<>();
        // From here on, loads are queued instead of run, so picking age 1 starts a load whose
        // background part waits until the queued runnables are run below.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ((Spinner) c.get().findViewById(R.id.spinnerAge)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        press(BABIES, false); // before the load's background part has run
        // Running the held load after the tap must neither restore age 0's ticks nor count the tap
        // for age 0: the single tick must be stored and shown for age 1.
        loads.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
        assertEquals("1 1", stored() + " " + ticks());
    }

    @Test
    public void eachDogAndAgeKeepsItsOwnCounts() {
        // Dog 1 starts at 3 for age 1 and has nothing for age 0, while dog 2 starts at 1 for age
        // 1.
        db.addSocial("1", 1, 1, 0);
        db.updateSocial(3, "1", 1, 1, 0);
        db.addSocial("2", 1, 1, 0);
        open("1", 0);
        assertEquals(0, ticks());
        open("1", 1);
        assertEquals(3, ticks());
        // This tap raises dog 1's age-1 count to 4, which stored confirms even after dog 2's
        // screen has shown only its own 1.
        press(BABIES, false);
        open("2", 1);
        assertEquals(1, ticks());
        assertEquals("4", stored());
    }
}
