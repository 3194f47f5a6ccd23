/*
 * Lists entries from a two-dimensional string array, showing element 0 of each entry as the title
 * and element 2 as the content while element 1 is not displayed. Rows are recycled through
 * convertView with a tag-held ViewHolder.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralatia.puppyperfect.R;

public class ResourceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Each inner array needs at least three elements, or getView throws
     * ArrayIndexOutOfBoundsException when reading item[2].
     */
    private String[][] list;

    public ResourceAdapter(Context context, String[][] list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public String[] getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change if the array order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] item = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_resource, parent, false);
            viewHolder = new ViewHolder(convertView);
            viewHolder.tvTitle.setText(item[0]);
            viewHolder.tvContent.setText(item[2]);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call so a recycled row shows the current entry rather than the one
        // it held before.
        viewHolder.tvTitle.setText(item[0]);
        viewHolder.tvContent.setText(item[2]);
        return convertView;
    }


    private static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            tvContent = view.findViewById(R.id.tvContent);
        }

    }
}
