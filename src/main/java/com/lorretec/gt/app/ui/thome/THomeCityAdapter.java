package com.lorretec.gt.app.ui.thome;

import android.content.Context;

import com.lorretec.gt.app.ui.main.nolocolfra.THomeRecomdModel;

import java.util.List;

/**
 * The city list of THomeCityActivity, the same rows as THomeCityListAdapter.
 */
public class THomeCityAdapter extends THomeCityListAdapter {

    public THomeCityAdapter(Context mContext, List<THomeRecomdModel> cityList) {
        super(mContext, cityList);
    }
}
