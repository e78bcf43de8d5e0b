/*
 * Fills a ListView with trainer rows built from a list of TranerListModel. getView inflates
 * item_tranerlist, or reuses a recycled row through the ViewHolder in its tag, whose fields
 * ButterKnife binds. It then writes the name, avatar, VIP icon, languages, level, city, sex,
 * status, work count, speed and score into the row. Tapping the row opens TranerIntroActivity with
 * the trainer's tid.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.ui.model.TranerListModel;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.MyRatingBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranerAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so getCount and getItem follow any later changes to it. The
     * caller must then refresh the adapter itself.
     */
    private List<TranerListModel> TranerList;
    private Context context;

    public TranerAdapter(List<TranerListModel> TranerList, Context context) {
        this.TranerList = TranerList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return TranerList.size();
    }

    @Override
    public Object getItem(int position) {
        return TranerList.get(position);
    }

    /**
     * The position doubles as the row id, so ids are not stable when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, so its root layout parameters from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tranerlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TranerListModel tranerListItem = (TranerListModel) getItem(position);
        // Every branch below sets a value again, including hidden or default ones, because a
        // recycled row still holds the previous item's content.
        if (tranerListItem != null) {
            holder.mTranerName.setText(tranerListItem.getNickname());
            final String imageUrl = tranerListItem.getAvatar_id();
            LogUtil.error("imageurl" + imageUrl, "imageurl" + imageUrl);
            // With no avatar id the default head image is shown. Otherwise the thumbnail URL built
            // from the id is loaded.
            if (StrUtil.isEmpty(imageUrl)) {
                holder.mTranerImg.setImageResource(R.mipmap.default_head);
            } else {
                ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(imageUrl), holder.mTranerImg);
            }
            // Visibility is set in both branches so a recycled row does not keep the previous
            // trainer's VIP badge shown or hidden.
            if (!TextUtils.isEmpty(tranerListItem.getVipIcon())) {
                holder.mTranerVipImg.setVisibility(View.VISIBLE);
                ImageLoadUtil.displayNoImage(tranerListItem.getVipIcon(), holder.mTranerVipImg);
            } else {
                holder.mTranerVipImg.setVisibility(View.GONE);
            }
            LogUtil.error("imageurl" + imageUrl, "imageurl" + imageUrl);
            // The language field is parsed as a JSON array of objects, and the value under
            // ParseParams.P_NAME is read from each one. For example, names A then B give "A、B". If
            // parsing fails, the text built so far is kept, which is an empty string when the
            // array itself cannot be read.
            String languageStr = "";
            try {
                JSONArray languageArray = new JSONArray(tranerListItem.getLanguage());
                for (int i = 0; i < languageArray.length(); i++) {
                    JSONObject itemObject = languageArray.getJSONObject(i);
                    if (i == 0) {
                        languageStr = itemObject.getString(ParseParams.P_NAME);
                    } else {
                        languageStr = languageStr + "、" + itemObject.getString(ParseParams.P_NAME);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.mTranerLanguage.setText(context.getString(R.string.tranerLanguage) + languageStr);
            holder.mTranerLevel.setText(context.getString(R.string.tranerLevel) + tranerListItem.getLevel());
            holder.mTranerLocation.setText(context.getString(R.string.tranerLocation) + tranerListItem.getCity());
            holder.mTranerSex.setImageResource(tranerListItem.getSex().equals(context.getString(R.string.female)) ? R.mipmap.woman_small : R.mipmap.man_small);
            holder.mTranerStatus.setText(tranerListItem.isOnline() ? context.getString(R.string.main_t_tab_work) : context.getString(R.string.main_t_tab_rest));
            if (tranerListItem.isOnline()) {
                holder.mTranerStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_status_work));
            } else {
                holder.mTranerStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_status_rest));
            }
            // A speed equal to Integer.MAX_VALUE is shown as "-". For example, a count of 12 gives
            // the work text, then "12 / ", then the speed text, then "-".
            holder.mTranerTotalWork.setText(context.getString(R.string.tranerTotalWork) + tranerListItem.getTranslate_record_count() + " / " + context.getString(R.string.tranerSpeed)
                    + (tranerListItem.getSpeed() == Integer.MAX_VALUE ? "-" : tranerListItem.getSpeed()));
            holder.mTranerItemRatingBar.setStar((float) tranerListItem.getScore());
            // The rating bar only shows the score; disabling it blocks user input.
            holder.mTranerItemRatingBar.setEnabled(false);
            // The listener captures this row's item, so each tap opens the intro page for the
            // trainer shown at that moment.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TranerIntroActivity.class);
                    intent.putExtra(ParseParams.P_TID, tranerListItem.getTid());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;

    }

    /**
     * Fields are package-visible so that TranerAdapter$ViewHolder$$ViewBinder can assign them
     * directly.
     */
    static class ViewHolder {
        @Bind(R.id.mTranerImg)
        RoundedImageView mTranerImg;
        @Bind(R.id.mTranerName)
        TextView mTranerName;
        @Bind(R.id.mTranerVipImg)
        ImageView mTranerVipImg;
        @Bind(R.id.mTranerSex)
        ImageView mTranerSex;
        @Bind(R.id.mTranerLanguage)
        TextView mTranerLanguage;
        @Bind(R.id.mTranerTotalWork)
        TextView mTranerTotalWork;
        @Bind(R.id.mTranerLocation)
        TextView mTranerLocation;
        @Bind(R.id.mTranerLevel)
        TextView mTranerLevel;
        @Bind(R.id.mTranerStatus)
        TextView mTranerStatus;
        @Bind(R.id.mTranerItemRatingBar)
        MyRatingBar mTranerItemRatingBar;
        @Bind(R.id.item_tranerlist_container)
        RelativeLayout itemContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
