/*
 * Feeds a list of SightModel shops to an adapter view, one inflated row per item, and reuses rows
 * through a ViewHolder kept in the view's tag. Each row shows the shop name. When the pics field
 * is a JSON array whose first entry is non-empty, the row also shows a thumbnail of that first
 * picture. Tapping a row opens ShopDetailActivity with the shop id if the current user is a
 * CustomerModel. Otherwise the hosting activity's login prompt is shown, so the context must be a
 * BaseFragmentActivity.
 */
package com.lorretec.gt.app.ui.thome;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedSquareImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.SightModel;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 网店
 */
public class ShopAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only a reference to the caller's list is stored, and getCount and getItem read it directly,
     * so items the caller adds appear only after notifyDataSetChanged.
     */
    private List<SightModel> shopList;

    public ShopAdapter(List<SightModel> shopList, Context mContext) {
        this.shopList = shopList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // A reused row gets back the holder that was stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        final int pos = position;

        holder.itemShopTxt.setText(shopList.get(position).getName());
        // Clearing the image first stops a reused row from keeping the previous shop's picture
        // while the new one loads, or when this shop has no picture.
        holder.itemShopImage.setImageDrawable(null);
        if (shopList.get(position).getPics() != null) {
            try {
                // For example, pics ["a.jpg","b.jpg"] loads only the thumbnail URL built from
                // a.jpg. Malformed JSON is printed and leaves the image blank.
                JSONArray jsonArray = new JSONArray(shopList.get(position).getPics());
                if (jsonArray.length() > 0) {
                    String url = jsonArray.getString(0);
                    if (!StrUtil.isEmpty(url)) {
                        ImageLoadUtil.displayImage11(UrlConstants.getImageThumbUrl(url), holder.itemShopImage);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new listener is set on every bind and replaces the one left from the row's previous
        // item. It captures pos, so a click opens the shop the row shows now.
        holder.itemShopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUserManager.getCurrentUser() != null && CurrentUserManager.getCurrentUser() instanceof CustomerModel) {
                    Intent in = new Intent(mContext, ShopDetailActivity.class);
                    in.putExtra("id", shopList.get(pos).getId());
                    mContext.startActivity(in);
                } else {
                    ((BaseFragmentActivity) mContext).judgeUserShowLoginDialog();
                }
            }
        });
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.item_shop_image)
        RoundedSquareImageView itemShopImage;
        @Bind(R.id.item_shop_txt)
        TextView itemShopTxt;
        @Bind(R.id.item_shop_container)
        RelativeLayout itemShopContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
