/*
 * Shows each service name in its own cell, reading the caller's string list directly and reusing
 * cells.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;

import java.util.List;

/**
 * The names of the services the translator offers, one cell each (ServiceFra's service list).
 */
public class ServiceAdapter extends BaseAdapter {

    private List<String> mServiceList;
    private Context mContext;

    public ServiceAdapter(List<String> serviceList, Context context) {
        this.mServiceList = serviceList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The name view is looked up on every bind, as no holder is cached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the view now.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intro_service, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_intro_service_name)).setText(mServiceList.get(position));
        return convertView;
    }
}
