/*
 * Backs a list of favourite sights. Each row shows the first image of the item's pics JSON array
 * as a thumbnail, plus the item's name. A remove icon on each row sends a removeFavour request
 * with type scenic and the item's target. The constructor stores the caller's list by reference,
 * so a successful removal deletes that position from the shared list and redraws. The supplied
 * LoadingDialog is shown while the request runs and dismissed in both the success and failure
 * callbacks.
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

/**
 * <p/>
 * 收藏景点
 */
public class CollectSightAdapter extends BaseAdapter {
    /**
     * Held by reference from the caller; removeCollect deletes from it in place.
     */
    private List<CollectModel> sightList;
    private Context mContext;
    private LoadingDialog mLoadingDialog;

    public CollectSightAdapter(List<CollectModel> list, Context context, LoadingDialog dialog) {
        this.sightList = list;
        this.mContext = context;
        this.mLoadingDialog = dialog;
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
        // The row position doubles as the id, so ids of later rows shift down when an item is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag. A fresh row is inflated and bound only when
        // none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_collecttraner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectModel collectModel = sightList.get(position);
        // Clearing first matters because a recycled row still shows the previous item's picture.
        // The load below is skipped when pics is empty, an empty array or has an empty first
        // entry.
        holder.itemColtranerImage.setImageDrawable(null);
        // pics is a JSON array; the first entry is used as the thumbnail
        try {
            // Example: for pics ["a.jpg","b.jpg"], only a.jpg is turned into a thumb URL and
            // loaded; b.jpg is ignored.
            if (!StrUtil.isEmpty(sightList.get(position).getPics())) {
                JSONArray tempJsonA = new JSONArray(sightList.get(position).getPics());
                if (tempJsonA.length() > 0) {
                    String tempUrl = tempJsonA.getString(0);
                    if (!StrUtil.isEmpty(tempUrl)) {
                        ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(tempUrl), holder.itemColtranerImage);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed pics only logs the stack trace. The row still gets its title and remove
            // listener, with a blank image.
            e.printStackTrace();
        }
        final ViewHolder fHolder = holder;
        final int pos = position;
        holder.itemColtranerTitle.setText(collectModel.getName());
        // The listener is set again on every bind and captures this bind's model and position. A
        // reused row therefore removes the item it currently shows.
        holder.itemColtranerIsCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCollect(collectModel.getTarget(), pos, fHolder);
            }
        });
        return convertView;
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

    /**
     * Asks the server to drop one favourite; on success it removes index pos from the shared list.
     * mContext must be a BaseFragmentActivity, or the cast throws ClassCastException.
     */
    private void removeCollect(String tid, final int pos, final ViewHolder holder) {
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE, "scenic");
        // Concatenating with "" turns a null target into the text "null" rather than a missing
        // value.
        param.append(ParseParams.P_TARGET, "" + tid);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/favorite.do?method=removeFavour",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        // A null response shows neither toast, but the dialog is still dismissed
                        // below.
                        if (response != null) {
                            if (response.isSuccess()) {
                                ToastUtil.show(mContext, mContext.getString(R.string.default_collect_remove_success));
                                // remove(int) shifts later items down by one. notifyDataSetChanged
                                // then rebinds the rows, so each listener captures its new
                                // position again.
                                sightList.remove(pos);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.default_collect_remove_fail));
                            }
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // A network failure only hides the dialog; the item stays listed and no
                        // message is shown.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
