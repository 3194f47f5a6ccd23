/*
 * Counts how often a dog has met each socialising scenario, kept separately for each age chosen in
 * a spinner. Choosing an age loads that age's counts into SocialAdapter's shared state. A tap on a
 * scenario row adds one to its count and a long press removes one. Each change is made in the
 * adapter first and then written to the database as an insert, update or delete, depending on the
 * count before the change. The spinner position is saved per dog on pause and restored on resume.
 * A per-dog welcome message shows until the user dismisses it for good.
 */
package com.bralatia.puppyperfect.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.AgeSpinnerAdapter;
import com.bralatia.puppyperfect.adapter.SocialAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.utils.Universal;

public class SocialActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

    private SocialAdapter adapterSocial;
    private AgeSpinnerAdapter adapterSpinner;
    private Spinner spinner;
    private ExpandableListView expandableListView;
    private Database database;
    private ProgressBar progressBar;
    private SharedPreferences preferences;

    /**
     * The dog id is appended, so each dog keeps its own selected age.
     */
    private static final String KEY_AGE_POSITION = "age.pos.";
    /**
     * Per-dog key, as in the routine screen; getPreferences keeps it in this activity's own file.
     */
    private static final String KEY_SHOW_WC_DIALOG = "show.wc.dialog.";
    private static final String WELCOME_MSG = "Socialising your puppy in the first few weeks is crucially important in order to have a well-adjusted dog later on. The aim of this tool is to make you aware of the different scenarios which you should aim to introduce your puppy to.  Record the encounter by placing a tick in each box.  The more ticks against each scenario the better.  Select your puppy’s age in weeks and then press on a category to expand it. Simply tap the relevant sub category to insert a tick. Should you wish to remove a tick simply press and hold.";
    private String dogId;
    /**
     * Holds the spinner position, starting at 0, and is the age value passed in every database
     * call.
     */
    private int age;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);

        Universal.setNavColor(this, R.color.navBarSocial);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        dogId = intent.getStringExtra("dog_id");
        path = intent.getStringExtra("path");

        preferences = getPreferences(MODE_PRIVATE);
        if(preferences.getBoolean(KEY_SHOW_WC_DIALOG + dogId, true))
            showWcDialog();

        if (path != null) {
            CircularImageView imageView = findViewById(R.id.ivProfile);
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }

        database = new Database(this);
        spinner = findViewById(R.id.spinnerAge);
        expandableListView = findViewById(R.id.expandableListSocial);
        progressBar = findViewById(R.id.progressSocial);
        adapterSpinner = new AgeSpinnerAdapter(this);
        adapterSocial = new SocialAdapter(this);

        spinner.setAdapter(adapterSpinner);
        expandableListView.setAdapter(adapterSocial);

        spinner.setOnItemSelectedListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnItemLongClickListener(this);

    }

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
        // Falls back to 0, the first spinner entry, when nothing has been saved for this dog.
        int position = preferences.getInt(KEY_AGE_POSITION + dogId, 0);
        spinner.setSelection(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        int position = spinner.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected; the check keeps that value
        // out of the saved preference.
        if(position >= 0)
            preferences.edit().putInt(KEY_AGE_POSITION + dogId, position).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }

    /**
     * The count is read before the increment, so the branch below sees the old value: 0 creates a
     * record with addSocial, and 2 is written as 3 through updateSocial. Returns true so the click
     * is consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        int value = adapterSocial.getChild(groupPosition, childPosition);
        // addChildValue is static, so the counts live in state shared through the class, not in
        // this adapter instance alone.
        SocialAdapter.addChildValue(groupPosition, childPosition);
        adapterSocial.notifyDataSetChanged();

        if (value == 0) {
            database.addSocial(dogId, age, groupPosition, childPosition);
        } else {
            database.updateSocial(value + 1, dogId, age, groupPosition, childPosition);
        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Stored before the task starts, because onPreExecute and the later tick handlers read
        // this field.
        age = position;
        // The adapter's counts are shared with the list, so they are reloaded on the main thread,
        // together with age, before any tap can read them: changeDataSet runs before
        // getSocialList, and the adapter is told to redraw in onPostExecute.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                adapterSocial.changeDataSet();
                database.getSocialList(dogId, age);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Returns at once; the loading itself runs in onPreExecute on the main thread.
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Null checks guard against the fields not being set when the task completes.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (adapterSocial != null)
                    adapterSocial.notifyDataSetChanged();
            }
        };

        task.execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only child rows are handled. The id is decoded as a packed position, and group rows or a
     * zero count return false, leaving the long press unhandled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int groupPos = ExpandableListView.getPackedPositionGroup(id);
            int childPos = ExpandableListView.getPackedPositionChild(id);
            int value = adapterSocial.getChild(groupPos, childPos);
            // Counts never drop below zero.
            if (value > 0) {
                SocialAdapter.subsChildValue(groupPos, childPos);
                adapterSocial.notifyDataSetChanged();
                // A count of 1 drops to zero, so the record is deleted; higher counts are written
                // back lowered by one, for example 3 becomes 2.
                if (value == 1) {
                    database.deleteSocial(dogId, age, groupPos, childPos);
                } else {
                    database.updateSocial(value - 1, dogId, age, groupPos, childPos);
                }
                return true;
            }
        }
        return false;
    }

}
