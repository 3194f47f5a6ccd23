/*
 * Tests the notes list (NotesActivity) and the single-note editor (NoteActivity) against a real
 * Database, reading back what was stored with SQL on the notes table. Each editor is opened from
 * the intent the list started, with AsyncTask work run inline so that loading is finished by the
 * time setup() returns. A note is saved by pressing Back, and empty fields block the save with
 * field errors.
 */
package com.bralatia.puppyperfect.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.utils.DateChooser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    /**
     * Built on the same application context as the activities, so the test and the screens share
     * one notes table.
     */
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    /** Dog 1's notes as "_id|title|content|date", or null. */
    private String stored() {
        // group_concat yields null when no row matches, so null means dog 1 has no notes; several
        // rows would be joined with commas.
        return DatabaseUtils.stringForQuery(db.getReadableDatabase(),
                "SELECT group_concat(_id||'|'||title||'|'||content||'|'||date) FROM notes WHERE dog_id=1", null);
    }

    private static NoteActivity open(Intent intent) {
        // Paused AsyncTasks then run on the calling thread as soon as they are executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
    }

    /** Types the note, then presses Back. */
    private static void save(NoteActivity a, String title, String content) {
        ((EditText) a.findViewById(R.id.etTitle)).setText(title);
        ((EditText) a.findViewById(R.id.etContent)).setText(content);
        // Back is what triggers the save; idle() lets any posted follow-up work finish.
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    private static void menu(NoteActivity a, int index) {
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().getItem(index));
    }

    private static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        // Joins the TextViews' texts with '|' and drops the leading one; for title and content
        // this gives "Vet|Second jab".
        for (int id : ids) s.append('|').append(((TextView) v.findViewById(id)).getText());
        return s.substring(1);
    }

    @Test
    public void addsEditsAndListsOnlyThisDogsNotes() {
        // A note belonging to dog "2" must not appear in dog 1's list.
        db.insertNote("2", "d", "Other dog", "x");
        ActivityController<NotesActivity> list = Robolectric.buildActivity(NotesActivity.class,
                new Intent().putExtra("dog_id", "1")).setup();
        ListView lv = list.get().findViewById(R.id.listView);
        assertEquals(1, lv.getCount()); // the footer only

        // Clicking the footer starts a new-note intent for this dog.
        lv.getChildAt(0).performClick();
        NoteActivity note = open(shadowOf(list.get()).getNextStartedActivity());
        note.findViewById(R.id.imageViewCalendar).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 3 is April. The expected date is formatted with
        // DateChooser from the same arguments, so the test does not depend on the date format.
        picker.updateDate(2021, 3, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        save(note, "Vet", "Second jab");
        assertTrue(note.isFinishing());
        String date = DateChooser.getFormattedDate(2021, 3, 5), row = stored();
        // endsWith is used because the generated _id comes first in the row.
        assertTrue(row, row.endsWith("|Vet|Second jab|" + date));

        // pause() then resume() reloads the list from the database.
        list.pause().resume();
        shadowOf(getMainLooper()).idle();
        View item = lv.getChildAt(0);
        assertEquals("Vet|Second jab", texts(item, R.id.tvTitle, R.id.tvContent));

        // Clicking a row opens the editor on that stored note, with its fields filled in.
        lv.performItemClick(item, 0, lv.getItemIdAtPosition(0));
        note = open(shadowOf(list.get()).getNextStartedActivity());
        assertEquals("Vet|Second jab|" + date,
                texts(note.getWindow().getDecorView(), R.id.etTitle, R.id.etContent, R.id.tvDate));
        save(note, "Vet visit", "Second jab");
        // Editing updates the same row: the _id and date stay the same and only the title changes.
        assertEquals(row.replace("Vet", "Vet visit"), stored());
    }

    @Test
    public void emptyFieldsBlockSavingDiscardLeavesAndDeleteRemoves() {
        Intent intent = new Intent().putExtra("dog_id", "1");
        NoteActivity note = open(intent);
        EditText title = note.findViewById(R.id.etTitle), content = note.findViewById(R.id.etContent);
        // An empty title sets an error on the title field only, and an empty content field then
        // sets its own error; neither save finishes the editor.
        save(note, "", "Text");
        assertEquals("Please write title here.", title.getError().toString());
        assertNull(content.getError());
        save(note, "Title", "");
        assertEquals("Please write notes here.", content.getError().toString());
        assertFalse(note.isFinishing());

        content.setText("Text");
        // Discard finishes the editor without storing the typed text.
        menu(note, 0); // Discard
        assertTrue(note.isFinishing());
        assertNull(stored());

        db.insertNote("1", "d", "Old", "x");
        // The first field of the stored row is its _id, which is passed as "_id" so the editor
        // opens that note.
        note = open(intent.putExtra("_id", stored().split("\\|")[0]));
        menu(note, 1); // DELETE
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isFinishing());
        assertNull(stored());
    }
}
