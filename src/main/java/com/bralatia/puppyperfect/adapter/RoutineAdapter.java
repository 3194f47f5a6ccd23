/*
 * Shows routine entries from a caller-supplied cursor as a formatted time and an activity name,
 * and marks the time view selected for the entry ActiveRoutine reports as active. The cursor is
 * not requeried automatically because autoRequery is false.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.utils.ActiveRoutine;
import com.bralatia.puppyperfect.utils.Universal;

public class RoutineAdapter extends CursorAdapter {

    public RoutineAdapter(Context context, Cursor c) {
        super(context, c, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_routine, parent, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The date column is read as a long timestamp and formatted by Universal.getFormattedTime.
        final long time = cursor.getLong(cursor.getColumnIndex("date"));
        final String routine = cursor.getString(cursor.getColumnIndex("activity"));

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.tvTime.setText(Universal.getFormattedTime(time));

        viewHolder.tvRoutine.setText(routine);

        // ActiveRoutine receives the cursor positioned at this row together with its time.
        final boolean isActiveRoutine = ActiveRoutine.isActiveRoutine(cursor, time);

        // Selection is set on every bind, true or false, so a recycled row also loses a highlight
        // left from the entry it showed before.
        viewHolder.tvTime.setSelected(isActiveRoutine);
    }

    private class ViewHolder {
        TextView tvTime;
        TextView tvRoutine;

        ViewHolder(View view) {
            tvTime = view.findViewById(R.id.tvRoutineTime);
            tvRoutine = view.findViewById(R.id.tvRoutine);
        }
    }
}
