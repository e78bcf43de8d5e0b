/*
 * Adapts a list of ConsumeDataModel to rows of item_consumedata. The list is the one passed in by
 * the caller, so rows the caller adds appear after it calls notifyDataSetChanged. getView reuses
 * row views through a ViewHolder kept in the view tag, then fills in the avatar, nickname, seconds
 * and reply time.
 */
package com.lorretec.gt.app.ui.mine.account.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.ConsumeDataModel;
import com.lorretec.gt.app.ui.util.StrUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ConsumeDataAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConsumeDataModel> consumeDetailModels;

    public ConsumeDataAdapter(List<ConsumeDataModel> consumeDetailModels, Context mContext) {
        super();
        this.consumeDetailModels = consumeDetailModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Reads the size of the shared list at call time, so a list grown by the activity shows
        // more rows after a notify.
        return consumeDetailModels.size();
    }

    @Override
    public Object getItem(int position) {
        return consumeDetailModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. The holder is kept in the tag so
        // later calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consumedata, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsumeDataModel consumeDetailModel = (ConsumeDataModel) getItem(position);

        // An empty avatar id shows the default head image. Otherwise the thumbnail URL built from
        // the id is loaded with round corners.
        if (StrUtil.isEmpty(consumeDetailModel.getTranslator_avatar_id())) {
            holder.consumedetailImg.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(consumeDetailModel.getTranslator_avatar_id()), holder.consumedetailImg);
        }
        // Concatenating with "" turns the value into a String for setText.
        holder.consumedetailName.setText("" + consumeDetailModel.getTranslator_nickname());
        // getSendCount is wrapped in a fixed prefix and suffix; for example, 30 shows as 在线翻译30秒.
        holder.consumedetailPrice.setText("在线翻译" + consumeDetailModel.getSendCount() + "秒");
        holder.consumedetailTime.setText("" + consumeDetailModel.getReplyTime());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.consumedetail_img)
        CircleImageView consumedetailImg;
        @Bind(R.id.consumedetail_name)
        TextView consumedetailName;
        @Bind(R.id.consumedetail_price)
        TextView consumedetailPrice;
        @Bind(R.id.consumedetail_time)
        TextView consumedetailTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
