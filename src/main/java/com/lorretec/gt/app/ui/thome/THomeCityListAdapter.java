/*
 * Binds a list of cities to picture-and-name cells. Each call looks up the views, shows the city's
 * name and its thumbnail or a default picture, and sets a tap on the picture that opens the city's
 * detail screen. The adapter holds the caller's list, so the rows follow it.
 */
package com.lorretec.gt.app.ui.thome;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.main.nolocolfra.THomeRecomdModel;
import com.lorretec.gt.app.ui.util.StrUtil;

import java.util.List;

/**
 * The cities of one country, in the rows of THomeListAdapter's city list; a city opens
 * THomeCityDetailActivity with its code as "city".
 */
public class THomeCityListAdapter extends BaseAdapter {
    private Context mContext;
    private List<THomeRecomdModel> cityList;

    public THomeCityListAdapter(Context mContext, List<THomeRecomdModel> cityList) {
        this.mContext = mContext;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent ignores the root's layout params; there is no holder,
            // so the views are found again on each call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thomelist4_item, null);
        }
        // The city is final so the click listener below can capture it; each call binds the
        // listener to the city at this position.
        final THomeRecomdModel city = cityList.get(position);
        ImageView cityImage = (ImageView) convertView.findViewById(R.id.item_nohome_city1);
        ((TextView) convertView.findViewById(R.id.item_nohome_title_city1)).setText(city.getName());
        // Both branches set the image, so a recycled cell never keeps the picture of the city it
        // showed before; an empty pic falls back to default_13.
        if (!StrUtil.isEmpty(city.getPic())) {
            ImageLoadUtil.displayImage13(UrlConstants.getImageThumbUrl(city.getPic()), cityImage);
        } else {
            cityImage.setImageResource(R.mipmap.default_13);
        }
        // Only the picture takes taps, not the whole cell, and a new listener replaces the old one
        // each time the cell is bound.
        cityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, THomeCityDetailActivity.class);
                // The detail screen reads the city code under the key "city", so the key must
                // match there.
                in.putExtra("city", city.getCode());
                mContext.startActivity(in);
            }
        });
        return convertView;
    }
}
