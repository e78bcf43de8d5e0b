/*
 * Fills the home page from three entries of the public data cache each time the fragment resumes.
 * Banner pictures go to a horizontal list through MyAdapter. Up to four translators fill the
 * corner slots around the earth view. The first recommended package fills the bottom card. A
 * missing or unparsable entry leaves its part empty or hidden. Views are bound by ButterKnife in
 * onCreateView and unbound in onDestroyView, so the init methods must run only between the two.
 */
package com.lorretec.gt.app.ui.main.homefra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragment;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.PackageModel;
import com.lorretec.gt.app.ui.model.TranerListModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：地球上的广告图，四角的推荐在线翻译官，底部的推荐套餐。
 * Shows only what SplanshActivity cached: HOME_BANNER, TRANER_LIST and HOME_PACKAGE.
 */
public class HomeFra extends BaseFragment {
    @Bind(R.id.earthContainer)
    MyEarthView earthContainer;
    @Bind(R.id.mHomeBg)
    ImageView mHomeBg;
    @Bind(R.id.mHomeBottomBg)
    ImageView mHomeBottomBg;
    @Bind(R.id.mHoneLeft)
    ImageView mHomeLeft;
    @Bind(R.id.mHomeRight)
    ImageView mHomeRight;
    @Bind(R.id.mHomeBottomContainer)
    RelativeLayout mHomeBottomContainer;
    @Bind(R.id.mNationalFlag_container)
    RelativeLayout mNationalFlag;
    @Bind(R.id.mNationalFlag1)
    ImageView mNationalFlag1;
    @Bind(R.id.mNationalFlag2)
    ImageView mNationalFlag2;
    @Bind(R.id.mNationalFlag3)
    ImageView mNationalFlag3;
    @Bind(R.id.mNationalFlag4)
    ImageView mNationalFlag4;
    @Bind(R.id.mHomeHeadFram1)
    FrameLayout mHomeHeadFram1;
    @Bind(R.id.mHomeHeadFram2)
    FrameLayout mHomeHeadFram2;
    @Bind(R.id.mHomeHeadFram3)
    FrameLayout mHomeHeadFram3;
    @Bind(R.id.mHomeHeadFram4)
    FrameLayout mHomeHeadFram4;
    @Bind(R.id.mHomeHeadVipLay1)
    LinearLayout mHomeHeadVipLay1;
    @Bind(R.id.mHomeHeadVipLay2)
    LinearLayout mHomeHeadVipLay2;
    @Bind(R.id.mHomeHeadVipLay3)
    LinearLayout mHomeHeadVipLay3;
    @Bind(R.id.mHomeHeadVipLay4)
    LinearLayout mHomeHeadVipLay4;
    @Bind(R.id.mHomeHeadVipImg1)
    ImageView mHomeHeadVipImg1;
    @Bind(R.id.mHomeHeadVipImg2)
    ImageView mHomeHeadVipImg2;
    @Bind(R.id.mHomeHeadVipImg3)
    ImageView mHomeHeadVipImg3;
    @Bind(R.id.mHomeHeadVipImg4)
    ImageView mHomeHeadVipImg4;
    @Bind(R.id.mHomeHead1)
    ImageView mHomeHead1;
    @Bind(R.id.mHomeHead2)
    ImageView mHomeHead2;
    @Bind(R.id.mHomeHead3)
    ImageView mHomeHead3;
    @Bind(R.id.mHomeHead4)
    ImageView mHomeHead4;
    @Bind(R.id.brokenline1)
    MyBrokenLine mBrokenLine1;
    @Bind(R.id.brokenline2)
    MyBrokenLine mBrokenLine2;
    @Bind(R.id.brokenline3)
    MyBrokenLine mBrokenLine3;
    @Bind(R.id.brokenline4)
    MyBrokenLine mBrokenLine4;
    @Bind(R.id.mHomePackageTitle)
    TextView mHomePackageTitle;
    @Bind(R.id.mHomePackageIntro)
    TextView mHomePackageIntro;
    @Bind(R.id.mHomePackageLine)
    View mHomePackageLine;
    @Bind(R.id.mHomeBanner)
    HListView mHomeBanner;
    @Bind(R.id.mSlider)
    ImageView mSlider;
    @Bind(R.id.mCustom_indicator)
    LinearLayout mCustomIndicator;
    @Bind(R.id.mHomeHead1Name)
    TextView mHomeHead1Name;
    @Bind(R.id.mHomeHead1Job)
    TextView mHomeHead1Job;
    @Bind(R.id.mHomeHead1Language)
    TextView mHomeHead1Language;
    @Bind(R.id.mHomeHead2Name)
    TextView mHomeHead2Name;
    @Bind(R.id.mHomeHead2Job)
    TextView mHomeHead2Job;
    @Bind(R.id.mHomeHead2Language)
    TextView mHomeHead2Language;
    @Bind(R.id.mHomeHead3Name)
    TextView mHomeHead3Name;
    @Bind(R.id.mHomeHead3Job)
    TextView mHomeHead3Job;
    @Bind(R.id.mHomeHead3Language)
    TextView mHomeHead3Language;
    @Bind(R.id.mHomeHead4Name)
    TextView mHomeHead4Name;
    @Bind(R.id.mHomeHead4Job)
    TextView mHomeHead4Job;
    @Bind(R.id.mHomeHead4Language)
    TextView mHomeHead4Language;
    @Bind(R.id.mHomeHead1Sex)
    ImageView mHomeHead1Sex;
    @Bind(R.id.mHomeHead2Sex)
    ImageView mHomeHead2Sex;
    @Bind(R.id.mHomeHead3Sex)
    ImageView mHomeHead3Sex;
    @Bind(R.id.mHomeHead4Sex)
    ImageView mHomeHead4Sex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_home, container, false);
        // Must run before any bound field is touched, including the click listener below.
        ButterKnife.bind(this, view);
        mHomeBottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package card opens the purchase screen whichever package it is showing.
                startActivity(new Intent(mContext, BuyPackageActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prefetch of SplanshActivity may land after the first show, so the cache is read again.
        initBanner();
        initTraners();
        initPackage();
    }

    private void initBanner() {
        // Starts empty, so a missing cache entry, an empty list or a parse failure still installs
        // an adapter that shows no pictures.
        List<String> pics = new ArrayList<>();
        ListModel listModel = (ListModel) CacheManager.getPublicDataCache().getCache("HOME_BANNER");
        if (listModel != null && !StrUtil.isEmpty(listModel.getList())) {
            try {
                JSONArray array = new JSONArray(listModel.getList());
                for (int i = 0; i < array.length(); i++) {
                    // optString gives an empty string for an item without pic, which MyAdapter
                    // shows as the default image; if a later item fails to parse, the pictures
                    // read so far are kept.
                    pics.add(array.getJSONObject(i).optString("pic"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new adapter is set on each resume, so the banner reflects the cache as it is now.
        mHomeBanner.setAdapter(new MyAdapter(mContext, pics));
    }

    /**
     * The four corners of the earth, in MyEarthView's order: 1 top left, 2 top right, 3 bottom
     * left, 4 bottom right. A corner without a translator is hidden.
     */
    private void initTraners() {
        // These are parallel arrays: index i holds every view of corner i, so the loop below
        // handles a whole corner with one index.
        FrameLayout[] frames = {mHomeHeadFram1, mHomeHeadFram2, mHomeHeadFram3, mHomeHeadFram4};
        ImageView[] heads = {mHomeHead1, mHomeHead2, mHomeHead3, mHomeHead4};
        LinearLayout[] vipLays = {mHomeHeadVipLay1, mHomeHeadVipLay2, mHomeHeadVipLay3, mHomeHeadVipLay4};
        ImageView[] vipImgs = {mHomeHeadVipImg1, mHomeHeadVipImg2, mHomeHeadVipImg3, mHomeHeadVipImg4};
        MyBrokenLine[] lines = {mBrokenLine1, mBrokenLine2, mBrokenLine3, mBrokenLine4};
        TextView[] names = {mHomeHead1Name, mHomeHead2Name, mHomeHead3Name, mHomeHead4Name};
        TextView[] jobs = {mHomeHead1Job, mHomeHead2Job, mHomeHead3Job, mHomeHead4Job};
        TextView[] languages = {mHomeHead1Language, mHomeHead2Language, mHomeHead3Language, mHomeHead4Language};
        ImageView[] sexes = {mHomeHead1Sex, mHomeHead2Sex, mHomeHead3Sex, mHomeHead4Sex};

        // Stays empty unless the cache holds parsable JSON, and then every corner is hidden below.
        JSONArray array = new JSONArray();
        ListMoreModel listMoreModel = (ListMoreModel) CacheManager.getPublicDataCache().getCache("TRANER_LIST");
        if (listMoreModel != null && !StrUtil.isEmpty(listMoreModel.getList())) {
            try {
                array = new JSONArray(listMoreModel.getList());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < frames.length; i++) {
            // optJSONObject returns null past the end of the array or for a non-object item. For
            // example, two translators leave corners 3 and 4 hidden, and entries after the fourth
            // are never shown.
            JSONObject object = array.optJSONObject(i);
            // INVISIBLE rather than GONE keeps the corner's space, so the other slots stay where
            // they are.
            int visibility = object == null ? View.INVISIBLE : View.VISIBLE;
            for (View v : new View[]{frames[i], lines[i], names[i], jobs[i], languages[i], sexes[i]}) {
                v.setVisibility(visibility);
            }
            if (object == null) {
                continue;
            }
            final TranerListModel traner = JSONUtil.fromJSON(object, TranerListModel.class);
            names[i].setText(traner.getNickname());
            // The occupation is read from the raw JSON, not from the model.
            jobs[i].setText(object.optString("occupation"));
            languages[i].setText(getLanguageNames(traner.getLanguage()));
            // Only an exact match with the female string picks the woman icon; any other value,
            // null included, shows the man icon.
            sexes[i].setImageResource(getString(R.string.female).equals(traner.getSex()) ? R.mipmap.woman_small : R.mipmap.man_small);
            // Without an avatar id the default head is set directly, so the picture from an
            // earlier resume does not stay.
            if (StrUtil.isEmpty(traner.getAvatar_id())) {
                heads[i].setImageResource(R.mipmap.default_head);
            } else {
                ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(traner.getAvatar_id()), heads[i]);
            }
            if (StrUtil.isEmpty(traner.getVipIcon())) {
                // The badge row is removed when there is no VIP icon; when there is one, the icon
                // URL is loaded as given, not through getImageThumbUrl.
                vipLays[i].setVisibility(View.GONE);
            } else {
                vipLays[i].setVisibility(View.VISIBLE);
                ImageLoadUtil.displayNoImage(traner.getVipIcon(), vipImgs[i]);
            }
            // traner is final, so each corner's listener opens the intro screen for its own
            // translator id; the listeners are replaced on every resume.
            frames[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TranerIntroActivity.class);
                    intent.putExtra(ParseParams.P_TID, traner.getTid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The names of a JSON array of languages, joined with "、".
     */
    private String getLanguageNames(String language) {
        // Example: an array of two objects whose P_NAME fields are A and B gives "A、B", and an
        // empty array gives an empty string.
        String languageStr = "";
        try {
            JSONArray languageArray = new JSONArray(language);
            for (int i = 0; i < languageArray.length(); i++) {
                String name = languageArray.getJSONObject(i).getString(ParseParams.P_NAME);
                languageStr = i == 0 ? name : languageStr + "、" + name;
            }
        } catch (JSONException e) {
            // On a parse error the names joined so far are returned, or an empty string if the
            // input is not an array at all.
            e.printStackTrace();
        }
        return languageStr;
    }

    /**
     * The first recommended package.
     */
    private void initPackage() {
        ListModel listModel = (ListModel) CacheManager.getPublicDataCache().getCache("HOME_PACKAGE");
        // If the cache is empty or no item is recommended, the title and intro keep whatever text
        // they already had.
        if (listModel != null && !StrUtil.isEmpty(listModel.getList())) {
            try {
                JSONArray array = new JSONArray(listModel.getList());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // An item without isRecommanded counts as not recommended, and the loop stops
                    // at the first recommended one.
                    if (item.optBoolean("isRecommanded")) {
                        PackageModel packageModel = JSONUtil.fromJSON(item, PackageModel.class);
                        mHomePackageTitle.setText(packageModel.getName());
                        mHomePackageIntro.setText(packageModel.getDesc());
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, since the fragment can outlive its view inside the pager.
        ButterKnife.unbind(this);
    }

    /**
     * The banner pictures in the earth's gallery.
     */
    static class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> pics;

        MyAdapter(Context context, List<String> pics) {
            this.context = context;
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated once and reused with its ViewHolder in the tag, so only the image
            // is set for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_gallery, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String pic = pics.get(position);
            if (StrUtil.isEmpty(pic)) {
                // Every row gets an image, so a reused row never keeps the previous picture when
                // this item has none.
                holder.itemGalleryImage.setImageResource(R.mipmap.default_11);
            } else {
                // Banner pictures are loaded through the same thumbnail URL helper as the avatars.
                ImageLoadUtil.displayImage11(UrlConstants.getImageThumbUrl(pic), holder.itemGalleryImage);
            }
            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.item_gallery_image)
            ImageView itemGalleryImage;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
