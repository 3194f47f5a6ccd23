/*
 * Lists one dog's notes and opens NoteActivity to edit a note or add one. The dog id and photo
 * path arrive as extras. The adapter's cursor is replaced on every resume, so edits made in
 * NoteActivity show on return, and onDestroy gives the adapter null before closing the database.
 * The footer row starts a new note by passing only the dog id.
 */
package com.bralatia.puppyperfect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.NotesAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.utils.StartActivity;
import com.bralatia.puppyperfect.utils.Universal;

public class NotesActivity extends AppCompatActivity
        implements
        AdapterView.OnItemClickListener,
        View.OnClickListener
{

    private Database db;
    private NotesAdapter adapter;
    /**
     * Dog whose notes are listed; passed both to the adapter and to new notes.
     */
    private String dogId;
    private ListView lv;
    private String path;
    private View viewFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        Universal.setNavColor(this, R.color.navBarNotes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        dogId = intent.getStringExtra("dog_id");
        path = intent.getStringExtra("path");

        if (path != null) {
            CircularImageView ivProfile = findViewById(R.id.ivProfile);
            Bitmap bmp = BitmapFactory.decodeFile(path);
            ivProfile.setImageBitmap(bmp);
        }

        getFooterView().setOnClickListener(this);

        lv = findViewById(R.id.listView);
        lv.addFooterView(getFooterView());

        db = new Database(this);
        adapter = new NotesAdapter(this, db, dogId);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.changeCursor(db.getAllNotes(dogId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // changeCursor(null) closes the last cursor that onResume handed to the adapter.
        if (adapter != null)
            adapter.changeCursor(null);
        if (db != null)
            db.close();
    }

    /**
     * Inflates the footer once and caches it, so the view given the click listener is the same one
     * added to the list.
     */
    private View getFooterView() {
        if (viewFooter == null)
            viewFooter = View.inflate(this, R.layout.footer_notes, null);
        return viewFooter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens NoteActivity for the tapped row, passing the adapter's item for that position.
        StartActivity.go(this, NoteActivity.class, adapter.getItem(position));
    }

    @Override
    public void onClick(View v) {
        // Only dog_id is set, so NoteActivity has no "_id" and inserts a new note for this dog.
        Bundle bundle = new Bundle();
        bundle.putString("dog_id", dogId);
        StartActivity.go(this, NoteActivity.class, bundle);
    }
}
