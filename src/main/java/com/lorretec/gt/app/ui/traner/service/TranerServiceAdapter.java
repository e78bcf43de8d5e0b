/*
 * Shows each service as a row with its name and a switch, and writes switch changes straight back
 * into the model list it was given. Because that list belongs to the activity, the choices made
 * here are the ones the activity saves. Rows are recycled through a holder kept in the view's tag.
 */
package com.lorretec.gt.app.ui.traner.service;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.ui.model.base.NameCodeModel;

import java.util.List;

class TranerServiceAdapter extends BaseAdapter {

    /**
     * The list is kept, not copied, so setTrue calls here change the objects the activity reads.
     */
    private List<NameCodeModel> tranerServiceModels;
    private Context mContext;


    public TranerServiceAdapter(List<NameCodeModel> tranerServiceModels, Context mContext) {
        this.tranerServiceModels = tranerServiceModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return tranerServiceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return tranerServiceModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final NameCodeModel tranerServiceModel = tranerServiceModels.get(position);
        if (convertView == null) {
            // A new row is inflated and its views are looked up once; the holder is then stored in
            // the tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tranerservice, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its stored holder instead of searching for its views again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemTranerserviceTitle.setText(tranerServiceModel.getName());
        // drop the recycled row's listener so setChecked doesn't update the old position
        viewHolder.itemTranerserviceToggle.setOnCheckedChangeListener(null);
        // The switch is set from the model each time, so a recycled row never shows the previous
        // item's state.
        if (tranerServiceModel.isTrue()) {
            viewHolder.itemTranerserviceToggle.setChecked(true);
        } else {
            viewHolder.itemTranerserviceToggle.setChecked(false);
        }

        viewHolder.itemTranerserviceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.error("toggle", "" + isChecked + position);
                // position is captured per getView call, and the listener is replaced on every
                // bind, so it always updates the item this row currently shows.
                // notifyDataSetChanged then rebinds the visible rows.
                tranerServiceModels.get(position).setTrue(isChecked);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Holds one row's title and switch so that recycled rows skip the view lookups.
     */
    class ViewHolder {
        @Bind(R.id.item_tranerservice_title)
        TextView itemTranerserviceTitle;
        @Bind(R.id.item_tranerservice_toggle)
        SwitchCompat itemTranerserviceToggle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
