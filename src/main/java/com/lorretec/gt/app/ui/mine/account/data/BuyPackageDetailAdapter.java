/*
 * Adapts a list of BuyDetailModel records to item_buydata rows for the purchase-record list. It
 * keeps the caller's list reference rather than a copy, so the activity can append to that list
 * and then call notifyDataSetChanged. getView reuses recycled rows through a ViewHolder stored in
 * each view's tag.
 */
package com.lorretec.gt.app.ui.mine.account.data;

import android.content.Context;
import android.text.TextUtils;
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

public class BuyPackageDetailAdapter extends BaseAdapter {

	private List<BuyDetailModel> buyDetailListModels;
	private Context mContext;

	public BuyPackageDetailAdapter(List<BuyDetailModel> buyDetailListModels,
			Context mContext) {
		super();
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
		// Positions double as ids, so ids are not stable across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and bound; a recycled row already carries its holder in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buydata, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BuyDetailModel packageListModel = (BuyDetailModel) getItem(position);
		// Concatenating with an empty string turns a missing name into the text "null".
		holder.packageListItemTitle.setText(""+packageListModel.getPackageName());
		holder.packageListItemDesc.setText(packageListModel.getPackageDesc());
		holder.packageSecondTv.setText(packageListModel.getSecondsAmount() + "s");
		// Any first-gift value other than empty or "0" shows the same fixed 20% text. Otherwise
		// the text is cleared, so a recycled row does not keep an earlier row's label.
		if (!TextUtils.isEmpty(packageListModel.getFirstGift())
				&& !"0".equals(packageListModel.getFirstGift())) {
			holder.packageListItemFirstGift.setText(mContext.getString(R.string.first_pay)+ "20%"+ mContext.getString(R.string.minute));
		} else {
			holder.packageListItemFirstGift.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.package_list_item_title)
		TextView packageListItemTitle;
		@Bind(R.id.package_list_item_desc)
		TextView packageListItemDesc;
		@Bind(R.id.package_list_item_firstGift)
		TextView packageListItemFirstGift;
		@Bind(R.id.package_second_tv)
		TextView packageSecondTv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
