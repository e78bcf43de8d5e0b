/*
 * Shows one occupation name per row for the job popup, reading the caller's list directly.
 * Recycled row views are reused and only their text is reset.
 */
package com.lorretec.gt.app.ui.tranerapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;

import java.util.List;

/**
 * The occupations of the job popup, one name a row.
 */
public class JobAdapter extends BaseAdapter {

    private List<Job> jobList;
    private Context mContext;

    public JobAdapter(List<Job> jobList, Context context) {
        this.jobList = jobList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return jobList.size();
    }

    @Override
    public Object getItem(int position) {
        return jobList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The root of item_feedtype is used as the TextView itself, so that layout must have a
     * TextView root.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedtype, null);
        }
        ((TextView) convertView).setText(jobList.get(position).getName());
        return convertView;
    }
}
