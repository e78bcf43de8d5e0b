/*
 * Binds each income record to a reused row of the item_consumedata layout. The ViewHolder is made
 * once per inflated row and kept in its tag, so only the bound values change on reuse. Rows read
 * the caller's list directly, so changes need notifyDataSetChanged to show.
 */
package com.lorretec.gt.app.ui.traner.main.account.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.IncomeModel;
import com.lorretec.gt.app.ui.util.StrUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of the translator's income flow: the paying user, what was earned for how many seconds,
 * and the time. It shares the caller's list, as ConsumeDataAdapter does.
 */
public class IncomeDataAdapter extends BaseAdapter {
    private Context mContext;
    private List<IncomeModel> incomeModels;

    public IncomeDataAdapter(List<IncomeModel> incomeModels, Context mContext) {
        this.incomeModels = incomeModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return incomeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return incomeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Finding the four views happens only when a row is first inflated; recycled rows get the
        // holder back from the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consumedata, null);
            holder = new ViewHolder();
            holder.img = (CircleImageView) convertView.findViewById(R.id.consumedetail_img);
            holder.name = (TextView) convertView.findViewById(R.id.consumedetail_name);
            holder.price = (TextView) convertView.findViewById(R.id.consumedetail_price);
            holder.time = (TextView) convertView.findViewById(R.id.consumedetail_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IncomeModel income = (IncomeModel) getItem(position);
        // Both branches set the picture, so a recycled row never keeps the previous user's avatar.
        if (StrUtil.isEmpty(income.getUser_avatar_id())) {
            holder.img.setImageResource(R.mipmap.default_head);
        } else {
            // The avatar id is turned into a thumbnail URL before loading.
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(income.getUser_avatar_id()), holder.img);
        }
        // The "" + prefix turns whatever type the getter returns into text.
        holder.name.setText("" + income.getUser_nickname());
        // For example, price 1.5 and 30 seconds show as "收入¥1.5（30秒）".
        holder.price.setText("收入¥" + income.getPrice() + "（" + income.getSeconds() + "秒）");
        holder.time.setText("" + income.getTime());
        return convertView;
    }

    static class ViewHolder {
        CircleImageView img;
        TextView name;
        TextView price;
        TextView time;
    }
}
