/*
 * Adapts a list of THomeCountryModel to rows of custom_data_view that show each country's name.
 * The list is held by reference, not copied, so changes to it appear once the adapter is notified.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.model.THomeCountryModel;

import java.util.List;

/**
 * The countries of THomeFra's right-hand drawer; getItem hands back the country picked.
 */
public class THomeCountryAdapter extends BaseAdapter {
    private List<THomeCountryModel> countryList;
    private Context mContext;

    public THomeCountryAdapter(List<THomeCountryModel> countryList, Context mContext) {
        this.countryList = countryList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, so callers cast the result to THomeCountryModel.
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no old row is offered; the name is set on every call, so
            // a reused row shows the right country.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_data_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView)).setText(countryList.get(position).getName());
        return convertView;
    }
}
