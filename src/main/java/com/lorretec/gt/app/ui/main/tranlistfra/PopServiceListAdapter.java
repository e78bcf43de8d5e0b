/*
 * Binds the service tags of the add pop-up to single-text rows, drawing each from its
 * ServiceModel's checked flag. The adapter holds the caller's list, so toggling isSelected on a
 * model changes that row's look at the next redraw. Only the name and the flag are read; code and
 * popShow play no part here.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;

import java.util.List;

/**
 * The service tags of the add pop-up; a checked tag shows on the blue background.
 */
public class PopServiceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServiceModel> list;

    public PopServiceListAdapter(Context mContext, List<ServiceModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, which is why the colour and background are set
        // again below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_data_view, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        ServiceModel model = list.get(position);
        textView.setText(model.getName());
        // Both branches set the text colour and the background together; setting only one would
        // let a reused row mix a checked look with an unchecked one.
        if (model.isSelected()) {
            // White text on the blue shape marks a checked tag; unchecked tags fall back to dark
            // text on white.
            textView.setTextColor(mContext.getResources().getColor(android.R.color.white));
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_oraign_shape_blue_light));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.c_text_dark));
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_oraign_shape_white));
        }
        return convertView;
    }
}
