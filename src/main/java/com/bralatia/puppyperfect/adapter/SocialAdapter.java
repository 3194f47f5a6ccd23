/*
 * Backs an expandable socialisation checklist of five fixed groups, each with its own list of
 * situations, and a count per situation drawn as that many tick images. The counts live in a
 * static array shared by every instance, so the static setters used from elsewhere change what
 * every adapter shows, and constructing an adapter resets all counts to zero. Counts are only read
 * in getChildView, so the list has to be redrawn after they change for the ticks to update.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.bralatia.puppyperfect.R;

public class SocialAdapter extends BaseExpandableListAdapter {


    /**
     * Group order matches the rows of CHILD_TITLES and mChildValues, so index i means the same
     * category in all three.
     */
    private static final String[] GROUP_LIST = new String[]{
            "ADULTS (MEN AND WOMEN)",
            "CHILDREN",
            "OTHER ANIMALS",
            "ENVIRONMENT",
            "OTHER",
    };

    /**
     * Rows are of unequal length: 13, 4, 7, 14 and 5 situations.
     */
    private static final String[][] CHILD_TITLES = {
            {"Young adults",
                    "Middle-aged adults",
                    "Elderly people",
                    "Disabled/infirm",
                    "Loud, confident people",
                    "Shy, timid people",
                    "Delivery people",
                    "Joggers",
                    "People wearing uniforms",
                    "People wearing hats",
                    "People with beards",
                    "People wearing glasses",
                    "People wearing motorbike helmets"},
            {"Babies",
                    "Toddlers",
                    "Juniors",
                    "Teenagers"},
            {"Dogs - adults",
                    "Dogs - puppies",
                    "Cats",
                    "Small pets",
                    "Ducks",
                    "Livestock",
                    "Horses"},
            {"Friend's house",
                    "Shopping centre",
                    "Park",
                    "Outside a school",
                    "Outside a children's play area",
                    "Country walks",
                    "Garage/car boot sale",
                    "Restaurant/bar/cafe",
                    "Village hall",
                    "Slippery floor",
                    "Party",
                    "Veterinary practice",
                    "Grooming parlour (if necessary)",
                    "Boarding kennels"},
            {"Bicycles",
                    "Motorbikes",
                    "Skateboards",
                    "Pushchairs",
                    "Traffic"}
    };
    /**
     * Null until initChildValues first runs, so the static setters throw NullPointerException if
     * used before any adapter is constructed or initChildValues is called.
     */
    private static int[][] mChildValues;
    private LayoutInflater mInflater;

    public SocialAdapter(Context c) {
        mInflater = LayoutInflater.from(c);
        changeDataSet();
    }

    public static void initChildValues() {
        // Mirrors the ragged shape of CHILD_TITLES, e.g. 13 zeros for the first group and 4 for
        // the second, discarding any counts set before.
        mChildValues = new int[CHILD_TITLES.length][];
        for (int i = 0; i < CHILD_TITLES.length; i++) {

            mChildValues[i] = new int[CHILD_TITLES[i].length];

        }
    }

    public static void setChildValue(int progress, int i, int j) {
        // Indices are group then child position; out-of-range indices throw and the value itself
        // is not limited.
        mChildValues[i][j] = progress;
    }

    public static void addChildValue(int position, int pos) {
        // No upper limit is enforced, so each call adds one more tick image to that row.
        mChildValues[position][pos] += 1;
    }

    public static void subsChildValue(int position, int pos) {
        // No lower limit is enforced; a count taken below zero is drawn as zero ticks because the
        // tick loop does not run.
        mChildValues[position][pos] -= 1;
    }

    public void changeDataSet() {
        initChildValues();
    }

    @Override
    public int getGroupCount() {
        return GROUP_LIST.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return CHILD_TITLES[groupPosition].length;
    }

    @Override
    public String getGroup(int groupPosition) {
        return GROUP_LIST[groupPosition];
    }

    @Override
    public Integer getChild(int groupPosition, int childPosition) {
        return mChildValues[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child position, so children in different groups share ids, which
        // is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The root of item_group must be a TextView; recycled group rows only get new text.
        TextView textView = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.item_group, null));
        textView.setText(getGroup(groupPosition));
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The Integer is unboxed in the tick loops below; with the array initialised by the
        // constructor it is never null.
        final Integer item = getChild(groupPosition, childPosition);
        print("item==" + item);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.tvTitle.setText(CHILD_TITLES[groupPosition][childPosition]);
            viewHolder.flexboxLayout.removeAllViews();
            for (int start = 0; start < item; start++) {
                viewHolder.flexboxLayout.addView(getTickImage());
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Title and ticks are rebuilt on every call: old ticks are removed before one tick is
        // added per count, e.g. a count of 3 gives three images, so a recycled row never keeps
        // another situation's ticks.
        viewHolder.tvTitle.setText(CHILD_TITLES[groupPosition][childPosition]);
        viewHolder.flexboxLayout.removeAllViews();
        for (int start = 0; start < item; start++) {
            viewHolder.flexboxLayout.addView(getTickImage());
        }

        return convertView;
    }

    private ImageView getTickImage() {

        // Inflates a new tick view with no parent each time, since a view can have only one parent
        // and each tick needs its own.
        return (ImageView) mInflater.inflate(R.layout.tick_img, null);
    }

    private void print(String msg) {
    }

    private class ViewHolder {
        final TextView tvTitle;
        final FlexboxLayout flexboxLayout;

        ViewHolder(View view) {

            flexboxLayout = view.findViewById(R.id.flexBoxLayout);
            tvTitle = view.findViewById(R.id.tvTitleChild);
        }

    }
}
