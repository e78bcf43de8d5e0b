/*
 * Feeds a list view with withdrawal records. Each row shows the requested amount, a status label
 * in its own color and a date, plus a settled-plus-fee breakdown or a reject reason depending on
 * the status. Rows are recycled through a holder kept in the view's tag, and ButterKnife fills the
 * holder's fields when it is built.
 */
package com.lorretec.gt.app.ui.traner.main.getcash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.model.GetCashListModel;

import java.util.List;

/**
 * 描述：取现明细适配器
 */

public class GetCashDataAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetCashListModel> getCashDataModels;


    /**
     * The list is stored as given, so getCount and getItem always read its current contents.
     */
    public GetCashDataAdapter(List<GetCashListModel> getCashDataModels, Context context) {
        this.getCashDataModels = getCashDataModels;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return getCashDataModels.size();
    }

    @Override
    public Object getItem(int i) {
        return getCashDataModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids follow positions rather than records.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflating with a null parent ignores the layout params of the row's root element.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_getcashdata, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no lookups are repeated.
            holder = (ViewHolder) view.getTag();
        }
        GetCashListModel getCashDataModel = (GetCashListModel) getItem(i);
        holder.getcashdataMoney.setText("" + getCashDataModel.getApply_amount());
        // Only statuses 0, 1, 100 and 200 are handled. Any other value updates just the money text
        // and leaves the rest as the recycled row last showed it. Rejected and approved rows show
        // the review time, and pending rows show the creation time.
        switch (getCashDataModel.getStatus()) {
            case 0:
                holder.getcashdataStatus.setText("拒绝");
                holder.getcashdataStatus.setTextColor(mContext.getResources().getColor(R.color.calendar_date_text_red));
                holder.getcashdataAmount.setVisibility(View.INVISIBLE);
                holder.getcashdataDate.setText("" + getCashDataModel.getReview_time());
                // Every case sets both visibilities explicitly, because a recycled row may still
                // carry another status's state.
                holder.getcashdataReason.setVisibility(View.VISIBLE);
                holder.getcashdataReason.setText("(" + getCashDataModel.getReject_reason() + ")");
                break;
            case 1:
                holder.getcashdataStatus.setText("待审核...");
                holder.getcashdataStatus.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                holder.getcashdataAmount.setVisibility(View.INVISIBLE);
                holder.getcashdataDate.setText("" + getCashDataModel.getCreate_time());
                holder.getcashdataReason.setVisibility(View.INVISIBLE);
                break;
            case 100:
                holder.getcashdataStatus.setText("审核通过");
                holder.getcashdataStatus.setTextColor(mContext.getResources().getColor(R.color.circle_tab_text_blue));
                holder.getcashdataAmount.setVisibility(View.INVISIBLE);
                holder.getcashdataDate.setText("" + getCashDataModel.getReview_time());
                holder.getcashdataReason.setVisibility(View.INVISIBLE);
                break;
            case 200:
                holder.getcashdataStatus.setText("已到账");
                holder.getcashdataStatus.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                holder.getcashdataAmount.setVisibility(View.VISIBLE);
                // For example, a settled amount of 98 with a commission of 2 shows as "(98+2手续费)".
                holder.getcashdataAmount.setText("(" + getCashDataModel.getSettle_amount() + "+" + getCashDataModel.getCommission_amount() + "手续费)");
                holder.getcashdataDate.setText(getCashDataModel.getFinish_time());
                holder.getcashdataReason.setVisibility(View.INVISIBLE);
                break;
        }
        return view;
    }

    /**
     * Caches the row's five text views; the fields are package-private because the binder class in
     * this package assigns them directly.
     */
    static class ViewHolder {
        @Bind(R.id.getcashdata_money)
        TextView getcashdataMoney;
        @Bind(R.id.getcashdata_amount)
        TextView getcashdataAmount;
        @Bind(R.id.getcashdata_status)
        TextView getcashdataStatus;
        @Bind(R.id.getcashdata_date)
        TextView getcashdataDate;
        @Bind(R.id.getcashdata_reason)
        TextView getcashdataReason;

        ViewHolder(View view) {
            // Runs once per inflated row and fills every @Bind field from the given view.
            ButterKnife.bind(this, view);
        }
    }
}
