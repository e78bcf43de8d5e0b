/*
 * Renders purchase records as list rows showing package name, description and time. It reads
 * straight from the list given to its constructor, so rows the caller adds to that list appear
 * after notifyDataSetChanged. Row views are inflated once, and their child views are found through
 * a ButterKnife-bound holder kept in the view's tag.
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
import com.lorretec.gt.app.ui.model.BuyDetailModel;

import java.util.List;

public class BuyDataAdapter extends BaseAdapter {

    private List<BuyDetailModel> buyDetailListModels;
    private Context mContext;

    public BuyDataAdapter(List<BuyDetailModel> buyDetailListModels, Context mContext) {
        this.buyDetailListModels = buyDetailListModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return buyDetailListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return buyDetailListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only for rows that are new.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buydata, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuyDetailModel packageListModel = (BuyDetailModel) getItem(position);
        // Appending an empty string turns the value into text; a null name or time shows as "null"
        // rather than being passed as null.
        holder.packageListItemTitle.setText(packageListModel.getPackageName() + "");
        holder.packageListItemDesc.setText(packageListModel.getPackageDesc());
        holder.packageTime.setText(packageListModel.getTime() + "");
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.package_time) TextView packageTime;
        @Bind(R.id.package_list_item_title) TextView packageListItemTitle;
        @Bind(R.id.package_list_item_desc) TextView packageListItemDesc;

        /**
         * Fills the annotated fields from this row view through the generated binder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
