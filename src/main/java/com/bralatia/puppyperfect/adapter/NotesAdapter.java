/*
 * Binds one dog's notes from a database cursor to list rows showing title and content, and turns a
 * row back into a Bundle when the list asks for an item. The cursor comes once from
 * Database.getAllNotes in the constructor with autoRequery off, so it is not refreshed
 * automatically when notes change. getItem reads the adapter's current cursor, so it follows any
 * cursor swapped in later.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;

public class NotesAdapter extends CursorAdapter {


    public NotesAdapter(Context context, Database db, String dogId) {
        super(context, db.getAllNotes(dogId), false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.listitem_notes, parent, false);
        // The holder is kept as the view's tag so each later bindView on this view skips the
        // findViewById lookups.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Columns are looked up by name on every bind, so the cursor must contain title and
        // content or getColumnIndex returns -1 and getString fails.
        int columnIndex = cursor.getColumnIndex("title");
        viewHolder.tvTitle.setText(cursor.getString(columnIndex));
        columnIndex = cursor.getColumnIndex("content");
        viewHolder.tvContent.setText(cursor.getString(columnIndex));
    }

    @Override
    public Bundle getItem(int position) {
        final Cursor cursor = getCursor();
        // Returns null when the position is outside the cursor, e.g. position 5 in a three-row
        // cursor, so callers must check the result.
        if (cursor.moveToPosition(position)) {
            final Bundle bundle = new Bundle();
            int columnIndex;
            columnIndex = cursor.getColumnIndex("_id");
            // All five columns are read as strings, including _id and date, and stored under the
            // same keys as the column names.
            bundle.putString("_id", cursor.getString(columnIndex));
            columnIndex = cursor.getColumnIndex("dog_id");
            bundle.putString("dog_id", cursor.getString(columnIndex));
            columnIndex = cursor.getColumnIndex("date");
            bundle.putString("date", cursor.getString(columnIndex));
            columnIndex = cursor.getColumnIndex("title");
            bundle.putString("title", cursor.getString(columnIndex));
            columnIndex = cursor.getColumnIndex("content");
            bundle.putString("content", cursor.getString(columnIndex));
            return bundle;
        }
        return null;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            tvContent = view.findViewById(R.id.tvContent);
        }
    }
}
