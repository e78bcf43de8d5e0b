/*
 * Shows one country name per row for the country and nationality popups. It reads the caller's
 * list directly and reuses each row view, setting only its text.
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
 * The countries of the country and nationality popups, one name a row.
 */
public class CountryAdapter extends BaseAdapter {

    private List<Country> countryList;
    private Context mContext;

    public CountryAdapter(List<Country> countryList, Context context) {
        this.countryList = countryList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The item_feedtype root is cast to TextView, so that layout's root view must be a TextView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is none to reuse; a reused row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedtype, null);
        }
        ((TextView) convertView).setText(countryList.get(position).getName());
        return convertView;
    }
}
