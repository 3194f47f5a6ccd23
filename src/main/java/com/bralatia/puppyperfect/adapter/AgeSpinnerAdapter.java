/*
 * Supplies a spinner with nine fixed puppy age ranges, from 7-8 weeks to 15-16 weeks, each drawn
 * as a text row from the item_spinner layout.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralatia.puppyperfect.R;

public class AgeSpinnerAdapter extends ArrayAdapter<String> {

    public static final String[] AGE_LIST = new String[]{
            "7-8 WEEKS",
            "8-9 WEEKS",
            "9-10 WEEKS",
            "10-11 WEEKS",
            "11-12 WEEKS",
            "12-13 WEEKS",
            "13-14 WEEKS",
            "14-15 WEEKS",
            "15-16 WEEKS",
    };

    public AgeSpinnerAdapter(Context context) {
        super(context, R.layout.item_spinner, AGE_LIST);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset; the root of item_spinner must be a
        // TextView or this cast throws ClassCastException.
        TextView mTextView = (TextView) (convertView != null ? convertView
                : View.inflate(getContext(), R.layout.item_spinner, null));
        mTextView.setText(getItem(position));
        return mTextView;
    }
}
