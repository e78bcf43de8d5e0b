/*
 * Fills the fragment's grid cells of favourite stores. Each cell shows the first picture from the
 * record's pics JSON array, the record's name, and an icon that removes the favourite.
 * removeCollect posts type store and the record's target to removeFavour. On success it takes the
 * row out of the list shared with the fragment and redraws. The LoadingDialog comes from the owner
 * and is shown while a removal runs.
 */
package com.lorretec.gt.app.ui.mine.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedSquareImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.dialog.LoadingDialog;
import com.lorretec.gt.app.ui.model.CollectModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectShopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Dialog owned by the host, shown for each removal request.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The list passed in by the fragment; removals here change the list the fragment reads on item
     * clicks.
     */
    private List<CollectModel> sightList;

    public CollectShopAdapter(List<CollectModel> sightList, Context mContext, LoadingDialog mLoadingDialog) {
        super();
        this.sightList = sightList;
        this.mContext = mContext;
        this.mLoadingDialog = mLoadingDialog;
    }

    @Override
    public int getCount() {
        return sightList.size();
    }

    @Override
    public Object getItem(int position) {
        return sightList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collecttraner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectModel collectModel= sightList.get(position);
        // The old picture is cleared first, because a recycled cell would otherwise keep the
        // previous record's image when this record has none.
        holder.itemColtranerImage.setImageDrawable(null);
        String pics;
        try {
            // pics is a JSON array string and only its first entry is used: ["a","b"] loads the
            // thumbnail of "a". An empty string, an empty array or an empty first entry leaves the
            // cell blank, and a parse error is only printed.
            if (!StrUtil.isEmpty(sightList.get(position).getPics())){
                JSONArray jsonArray=new JSONArray(sightList.get(position).getPics());
                if (jsonArray.length()>0){
                    pics=jsonArray.getString(0);
                    if (!StrUtil.isEmpty(pics))
                        ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(pics), holder.itemColtranerImage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The name is the title; the target is the id sent to removeFavour.
        holder.itemColtranerTitle.setText(collectModel.getName());
        // The listener is set again on every getView, so a recycled cell removes the record now at
        // this position, not the one it first showed.
        holder.itemColtranerIsCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCollect(collectModel.getTarget(),position,holder);
            }
        });


        return convertView;
    }

    /**
     * 取消收藏
     */
    private void removeCollect(String tid,  final int pos, final ViewHolder holder) {
        // Shows the dialog, then asks removeFavour to drop the store favourite whose target is
        // tid.
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE, "store");
        param.append(ParseParams.P_TARGET, tid+"");
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/favorite.do?method=removeFavour", param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity res) {
                        if (res != null) {
                            if (res.isSuccess()) {
                                ToastUtil.show(mContext, mContext.getString(R.string.default_collect_remove_success));
                                // Removes the row at the position captured when the cell was
                                // bound, and notifyDataSetChanged moves the later rows up. With a
                                // null response nothing changes, but the dialog still closes.
                                sightList.remove(pos);

                                notifyDataSetChanged();
                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.default_collect_remove_fail));
                            }
                        }
                        mLoadingDialog.dismiss();
                    }
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A network failure only closes the dialog; the list stays as it was and
                        // no message is shown.
                        mLoadingDialog.dismiss();
                    }
                });

    }

    static class ViewHolder {
        @Bind(R.id.item_coltraner_image)
        RoundedSquareImageView itemColtranerImage;
        @Bind(R.id.item_coltraner_title)
        TextView itemColtranerTitle;
        @Bind(R.id.item_coltraner_isCol)
        ImageView itemColtranerIsCol;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
