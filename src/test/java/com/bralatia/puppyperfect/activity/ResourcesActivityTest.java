/*
 * Robolectric test of the resources screen, which shows a welcome dialog on each visit for a dog
 * until that dog's Don't show again button is pressed, while another dog still sees it. The same
 * test checks that the pager holds three pages and that its title strip and first page show the
 * expected text.
 */
package com.bralatia.puppyperfect.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import com.bralatia.puppyperfect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResourcesActivityTest {

    /** Opens the screen for the dog; returns its welcome dialog, or null when none shows. */
    private static Dialog visit(String dogId) {
        // Counting shown dialogs before and after setup tells a new dialog apart from ones left by
        // earlier visits, because Robolectric's list of shown dialogs keeps growing within a test.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(ResourcesActivity.class, new Intent().putExtra("dog_id", dogId)).setup();
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so its stored effect is in place
        // before the next visit.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(ViewGroup v, int index) {
        return ((TextView) v.getChildAt(index)).getText().toString();
    }

    @Test
    public void welcomeEachVisitUntilDontShowAgainAndThreeTitledPages() {
        // Both of the first two visits show the dialog, so OK alone does not silence it; only the
        // negative button does, as the null third visit shows.
        press(visit("1"), AlertDialog.BUTTON_POSITIVE); // OK
        press(visit("1"), AlertDialog.BUTTON_NEGATIVE); // Don't show again
        assertNull(visit("1"));
        assertTrue(visit("2").isShowing());

        // This screen is built without a dog extra, and the looper is idled so the pager lays out
        // its pages before their views are read.
        ViewPager pager = Robolectric.buildActivity(ResourcesActivity.class).setup().get().findViewById(R.id.container);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
        // Child 0 of the pager is its title strip and child 1 is the first page, whose first row
        // holds a title and a text at indexes 0 and 1.
        ViewGroup strip = (ViewGroup) pager.getChildAt(0), row = (ViewGroup) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
        // The strip's text views hold the previous, current and next titles in that order, so on
        // the first page index 1 is the current title and index 2 the next one.
        assertEquals("EQUIPMENT RECOMMENDED READING", text(strip, 1) + " " + text(strip, 2));
        assertEquals("Collars and Harnesses", text(row, 0));
        assertTrue(text(row, 1).startsWith("Collars should be sufficiently snug"));

        // Jumping to the last page without animation moves the titles, so index 0 now holds the
        // previous title and index 1 the current one.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("RECOMMENDED READING OFFERS", text(strip, 0) + " " + text(strip, 1));
    }
}
