/*
 * Shows one yes/no question per string and keeps each row's view and RadioGroup for the adapter's
 * lifetime instead of recycling, so answers can be read back by position. The Dog constructor
 * preselects answers from five of the dog's fields; the other constructor leaves every group
 * unchecked. isYes, isNo and getItemId read the cached group directly, so they need getView to
 * have built that row first; getCheckedIds also covers rows never built.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.model.Dog;

public class ProfileCreateQuestionAdapter extends ArrayAdapter<String> {


    private LayoutInflater inflater;
    /**
     * Indexed by question position and filled lazily by getView; an entry stays null until its row
     * is first shown.
     */
    private RadioGroup[] mRadioGroup;
    private View[] mViews;
    private boolean isUpdate;
    private int[] checkedIds;

    public ProfileCreateQuestionAdapter(Context context, String[] array, Dog dog) {
        super(context, R.layout.listitem_create_profile, array);

        inflater = LayoutInflater.from(context);
        mRadioGroup = new RadioGroup[array.length];
        mViews = new View[array.length];
        isUpdate = true;
        // The five values are indexed by question position in getView, so with this constructor
        // the question array must list the questions in this order and have at most five entries.
        checkedIds = new int[]{
                getCheckId(dog.getInsurance()),
                getCheckId(dog.getDogTag()),
                getCheckId(dog.getMicroChip()),
                getCheckId(dog.getVaccination()),
                getCheckId(dog.getEverything())};

    }

    public ProfileCreateQuestionAdapter(Context context, String[] array) {
        super(context, R.layout.listitem_create_profile, array);

        inflater = LayoutInflater.from(context);
        mRadioGroup = new RadioGroup[array.length];
        mViews = new View[array.length];
    }

    public RadioGroup[] getRadioGroups() {
        return mRadioGroup;
    }

    public boolean isYes(int position) {
        return mRadioGroup[position].getCheckedRadioButtonId() == R.id.rbYes;
    }

    public boolean isNo(int position) {
        return mRadioGroup[position].getCheckedRadioButtonId() == R.id.rbNo;
    }

    public int[] getCheckedIds() {
        final int[] checkedIds = new int[mRadioGroup.length];

        for (int i = 0; i < mRadioGroup.length; i++) {
            // A row never shown has no group yet and is reported as no; a shown but unchecked
            // group yields -1, RadioGroup's value for no selection.
            checkedIds[i] = mRadioGroup[i] == null ? R.id.rbNo : mRadioGroup[i].getCheckedRadioButtonId();
        }
        return checkedIds;
    }

    @Override
    public long getItemId(int position) {
        // Returns the checked radio button's resource id rather than a position-based id.
        return getRadioGroups()[position].getCheckedRadioButtonId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Each position is inflated once and cached, and convertView is ignored, so every row
        // keeps its own RadioGroup and the user's choice survives scrolling.
        if (mViews[position] == null) {
            view = inflater.inflate(R.layout.listitem_create_profile, parent, false);
            TextView textView = view.findViewById(R.id.textViewQuestion);
            textView.setText(getItem(position));

            RadioGroup radioGroup = view.findViewById(R.id.radioGroup2);
            if (isUpdate) {
                radioGroup.check(checkedIds[position]);
            }
            mRadioGroup[position] = radioGroup;
            mViews[position] = view;

        } else {
            view = mViews[position];
        }
        return view;
    }

    private int getCheckId(int id) {
        // A stored value of 1 preselects yes; any other value, such as 0 or 2, preselects no.
        return id == 1 ? R.id.rbYes : R.id.rbNo;
    }


}
