/*
 * Screen for writing or editing one dated note for a dog. Intent extras fill the fields; an "_id"
 * extra marks an existing note to update, and without it the note is inserted for "dog_id". Back
 * and Up both save through onSaveAndExit, which writes in the background and closes the screen
 * only after the write. Discard closes without saving, and Delete removes the note by id.
 */
package com.bralatia.puppyperfect.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.utils.DateChooser;
import com.bralatia.puppyperfect.utils.Universal;

public class NoteActivity extends AppCompatActivity
        implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener
{
    String title;
    String content;
    String date;
    /**
     * Row id of the note being edited; null means onSaveAndExit inserts a new note for dogId.
     */
    String id;
    String dogId;

    private Database database;
    EditText etTitle, etContent;
    /**
     * Menu item ids; the order values 1 and 17 place Discard ahead of Delete.
     */
    private static final int ID_DISCARD = 3472273;
    private static final int ID_DEL = 335;
    TextView tvDate;
    ImageView ivCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        Universal.setNavColor(this, R.color.navBarNotes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etTitle = findViewById(R.id.etTitle);
        etContent = findViewById(R.id.etContent);
        tvDate = findViewById(R.id.tvDate);
        ivCalendar = findViewById(R.id.imageViewCalendar);

        tvDate.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);

        // Without extras the fields keep their layout defaults, and id and dogId remain null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", null);
            content = bundle.getString("content", null);
            // A missing date falls back to DateChooser.getFormattedDate().
            date = bundle.getString("date", DateChooser.getFormattedDate());

            id = bundle.getString("_id", null);
            dogId = bundle.getString("dog_id", null);

            if (title != null) {
                // An existing title also becomes the screen title, and the cursor is placed at the
                // end of each field.
                setTitle(title);
                etTitle.setText(title);
                etTitle.setSelection(title.length());
            }
            if (content != null) {
                etContent.setText(content);
                etContent.setSelection(content.length());
            }
            tvDate.setText(date);
        }
        database = new Database(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database != null)
            database.close();
    }

    /**
     * Copies the current view text into the fields, then saves only when both title and content
     * are non-empty. Otherwise it sets errors on the empty fields and the screen stays open.
     */
    protected void onSaveAndExit() {
        title = etTitle.getText().toString();
        content = etContent.getText().toString();
        date = tvDate.getText().toString();
        if (!content.isEmpty() && !title.isEmpty()) {
            final Activity activity = this;
            // The write runs off the main thread behind a non-cancelable spinner; finish is called
            // in onPostExecute, so the screen closes only after the insert or update returns.
            new AsyncTask<Void, Void, Void>() {
                private ProgressDialog pd;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pd = new ProgressDialog(activity);
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.setCancelable(false);
                    pd.setMessage("Saving...");
                    pd.show();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    if (id == null) {
                        database.insertNote(dogId, date, title, content);
                    } else {
                        database.updateNote(id, date, title, content);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void s) {
                    super.onPostExecute(s);
                    if (pd != null) {
                        pd.dismiss();
                        activity.finish();
                    }
                }
            }.execute();
        } else {
            if (title.isEmpty())
                etTitle.setError("Please write title here.");
            if (content.isEmpty())
                etContent.setError("Please write notes here.");
        }
    }

    @Override
    public void onBackPressed() {
        onSaveAndExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, ID_DISCARD, 1, "Discard")
                .setIcon(R.drawable.ic_action_discard)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Delete is never shown on the toolbar, only in the overflow menu.
        menu.add(0, ID_DEL, 17, "DELETE")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onSaveAndExit();
            return true;
        } else if (item.getItemId() == ID_DISCARD) {
            finish();
            return true;
        } else if (item.getItemId() == ID_DEL) {
            // deleteNote's result decides whether the screen closes or stays open with an error
            // toast.
            if (database.deleteNote(id)) {
                Toast.makeText(this, "Deleted!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "Failed to delete", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both the date text and the calendar icon open the same picker; its result arrives in
        // onDateSet.
        DateChooser.getInstance(this).show(getSupportFragmentManager(), "DatePicker.Note");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picked date replaces the note date in DateChooser's format; it is stored only when
        // the note is saved.
        date = DateChooser.getFormattedDate(year, month, day);
        tvDate.setText(date);
    }
}
