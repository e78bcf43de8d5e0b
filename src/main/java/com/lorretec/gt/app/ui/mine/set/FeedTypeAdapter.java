/*
 * Binds an array of feedback type strings to one text row each for the popup list. The row's root
 * view is the text itself, and the item is the plain string at that position.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;

/**
 * The feedback types offered in SetFeedbackActivity's popup list, one text row each.
 */
public class FeedTypeAdapter extends BaseAdapter {

    private String[] types;
    private Context mContext;

    public FeedTypeAdapter(String[] types, Context context) {
        this.types = types;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent ignores the layout params of the row's root, so the row
            // takes its size from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedtype, null);
        }
        ((TextView) convertView).setText(types[position]);
        return convertView;
    }
}
