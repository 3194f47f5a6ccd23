/*
 * Shows one dog's daily routine as a list of activities with times read from the database, and
 * lets the user add an event from the floating button or edit or delete one by long-pressing it.
 * Both dialogs inflate the same input layout and read a text plus an hour and minute from a
 * TimePicker. They write through the shared Database helper and then call reload, which swaps a
 * fresh routines cursor into the adapter. On each resume the list scrolls to the position
 * ActiveRoutine picks from the current routines. A per-dog preference decides whether a welcome
 * message appears when the screen opens.
 */
package com.bralatia.puppyperfect.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.RoutineAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.ActiveRoutine;
import com.bralatia.puppyperfect.utils.Universal;

import java.util.Calendar;

public class RoutineActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Key under which the caller passes a parcelable Dog, read in onCreate.
     */
    public static final String EXTRA_DOG = "extra.dog";
    /**
     * The dog id is appended to this prefix, so "Don't show again" is remembered for each dog
     * separately; for dog id "3" the key is "show.wc.dialog.routine.3".
     */
    private static final String KEY_SHOW_WC_DIALOG = "show.wc.dialog.routine.";
    private static final String WELCOME_MSG = "This tool is to help you consider a schedule for your new addition.  To add an event tap the plus button.  Example events would include allowing your puppy out to the toilet, walks, feeding times, grooming, training and play time.";
    /**
     * Replaced once in onCreate, then shared by the list load, the dialogs and onResume until
     * onDestroy closes it.
     */
    private Database db;
    /**
     * Used only to count profiles in onCreate and closed right after.
     */
    private Cursor mCursor;
    private RoutineAdapter adapter;
    private ListView lv;
    private CircularImageView ivProfile;
    private String dogId;
    private String path;
    private SharedPreferences preferences;
    private Dog dog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);

        Universal.setNavColor(this, R.color.navBarRoutine);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Every routine query, insert and the welcome-dialog key depend on this id.
        dogId = intent.getStringExtra("dog_id");
        // Optional image file for the profile picture; when it is null the image view keeps its
        // layout content.
        path = intent.getStringExtra("path");

        db = new Database(this);
        ivProfile = findViewById(R.id.ivProfile);
        dog = intent.getParcelableExtra(EXTRA_DOG);

        // getPreferences gives a file private to this activity class, so these keys are separate
        // from other activities' preferences.
        preferences = getPreferences(MODE_PRIVATE);
        // The default of true shows the dialog until the user has chosen "Don't show again" for
        // this dog.
        if(preferences.getBoolean(KEY_SHOW_WC_DIALOG + dogId, true))
            showWcDialog();

        if (path != null) {
            Bitmap myBitmap = BitmapFactory.decodeFile(path);
            ivProfile.setImageBitmap(myBitmap);
        }
        mCursor = db.getAllProfiles();
        // With no profiles stored at all, the profile picture is hidden.
        if (mCursor.getCount() == 0) {
            ivProfile.setVisibility(View.GONE);
        }
        mCursor.close();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);


        // The helper above served the profile count only; this one serves the list.
        db.close();
        db = new Database(this);
        lv = findViewById(R.id.lvRoutine);

        // The adapter gets its own cursor here; reload later replaces it with a fresh query.
        adapter = new RoutineAdapter(this, db.getRoutines(dogId));
        lv.setAdapter(adapter);
        lv.setOnItemLongClickListener(this);

    }

    /**
     * OK only dismisses the dialog; the negative button stores false under the per-dog key, so the
     * check in onCreate skips the dialog from then on.
     */
    private void showWcDialog() {
        new AlertDialog.Builder(this)
                .setMessage(WELCOME_MSG)
                .setPositiveButton("OK", null)
                .setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_SHOW_WC_DIALOG + dogId, false).apply();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post queues the scroll on the UI thread behind pending work, so it runs once the list
        // has its adapter and items.
        lv.post(new Runnable() {
            @Override
            public void run() {
                // A fresh query is made on every resume, so the chosen position reflects any edits
                // made earlier.
                int actRoutinePos = ActiveRoutine.getActiveRoutinePosition(db.getRoutines(dogId));
                System.out.println("@activity: actRoutinePos = " + actRoutinePos);
                lv.smoothScrollToPosition(actRoutinePos);
            }
        });
    }

    /**
     * Called after each successful insert, update or delete so the list matches the database.
     */
    private void reload() {
        adapter.changeCursor(db.getRoutines(dogId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
        }
    }


    /**
     * Reads the tapped row from a new query to prefill the dialog, and returns true so the long
     * press is consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // Starts at the current time, so if no row exists at this position the picker shows now
        // and the text stays empty.
        Calendar calendar = Calendar.getInstance();

        String activity = null;
        Cursor cursor = db.getRoutines(dogId);
        if (cursor.moveToPosition(position)) {
            activity = cursor.getString(cursor.getColumnIndex("activity"));
            // The date column holds epoch milliseconds; only the hour and minute taken from it
            // reach the picker.
            calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));
        }
        cursor.close();
        View v = View.inflate(this, R.layout.routine_input, null);
        final EditText etInput = v.findViewById(R.id.etRoutine);
        if (activity != null) {
            etInput.setText(activity);
            // Puts the cursor at the end of the existing text.
            etInput.setSelection(activity.length());
        }
        final TimePicker timePicker = v.findViewById(R.id.timePicker);
        // setHour and setMinute exist from API 23; older releases need the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }

        new AlertDialog.Builder(this)
                .setView(v)
                .setCancelable(true)
                .setNegativeButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The row id comes from the adapter at the same list position; a result
                        // above zero means at least one row was deleted.
                        if (db.deleteRoutine(adapter.getItemId(position)) > 0) {
                            makeToast("DONE");
                            reload();
                        } else makeToast("Failed");

                    }
                })
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String routine = etInput.getText().toString();
                        int hour = getHour(timePicker);
                        int min = getMin(timePicker);

                        // Blank text closes the dialog with no write and no toast.
                        if (!routine.isEmpty()) {

                            // A count above zero means the row was changed; the new time is stored
                            // as the hour and minute from the picker.
                            if (db.updateRoutine(adapter.getItemId(position), routine, hour, min) > 0) {
                                makeToast("DONE");
                                reload();
                            } else makeToast("Failed");
                        }

                    }

                    // Same API-level split as in onItemLongClick, applied to reading the picker
                    // back.
                    private int getMin(TimePicker timePicker) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return timePicker.getMinute();
                        } else {
                            return timePicker.getCurrentMinute();
                        }
                    }

                    private int getHour(TimePicker timePicker) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return timePicker.getHour();
                        } else {
                            return timePicker.getCurrentHour();
                        }
                    }
                })
                .show();
        return true;
    }

    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens the add dialog with empty text and the picker at its own default time.
     */
    @Override
    public void onClick(View view) {
        View v = View.inflate(this, R.layout.routine_input, null);
        final EditText etInput = v.findViewById(R.id.etRoutine);
        final TimePicker timePicker = v.findViewById(R.id.timePicker);

        new AlertDialog.Builder(this)
                .setView(v)
                .setCancelable(true)
                .setNegativeButton("CANCEL", null)
                .setPositiveButton("INSERT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String routine = etInput.getText().toString();
                        int hour = getHour(timePicker);
                        int min = getMin(timePicker);

                        if (!routine.isEmpty()) {

                            // A result of -1 is treated as a failed insert; any other value counts
                            // as success.
                            if (db.insertRoutine(dogId, routine, hour, min) != -1) {
                                makeToast("DONE");
                                reload();
                            } else makeToast("Failed");
                        }
                    }

                    private int getMin(TimePicker timePicker) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return timePicker.getMinute();
                        } else {
                            return timePicker.getCurrentMinute();
                        }
                    }

                    private int getHour(TimePicker timePicker) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return timePicker.getHour();
                        } else {
                            return timePicker.getCurrentHour();
                        }
                    }

                })
                .show();


    }
}
