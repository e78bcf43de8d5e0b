/*
 * Shows a list of image path strings as rounded square thumbnails in a RecyclerView, and opens a
 * full view of an image when it is tapped. onCreateViewHolder inflates one item layout per holder.
 * onBindViewHolder loads the thumbnail for the path at that position, or a default picture when
 * StrUtil.isEmpty judges the path empty, and attaches a click listener that sends the full
 * resource URL to PhotoViewActivity. The list and Context passed to the constructor are kept by
 * reference and read on every bind and count.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedSquareImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.PhotoViewActivity;
import com.lorretec.gt.app.ui.util.StrUtil;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private List<String> shopList;
    private Context mContext;

    public AlbumAdapter(List<String> shopList, Context mContext) {
        this.shopList = shopList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       ViewHolder myViewHolder =  new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_album, parent,
                false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path is final so the click listener created below can capture it; each bind sets a
        // new listener, so a recycled holder opens the path it currently shows, not the one it
        // showed before.
        final String url = shopList.get(position);

        if (!StrUtil.isEmpty(url)) {
            ImageLoadUtil.displayImage11(UrlConstants.getImageThumbUrl(url), holder.AlbumImage);
        }else{
            holder.AlbumImage.setImageResource(R.mipmap.default_11);
        }

        holder.AlbumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, PhotoViewActivity.class);
                in.putExtra("url", UrlConstants.getResourceUrl(url));
                mContext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shopList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout shopContainer;
        RoundedSquareImageView AlbumImage;

        public ViewHolder(View itemView) {
            super(itemView);
            AlbumImage=(RoundedSquareImageView)itemView.findViewById(R.id.item_album_image);
        }


    }
}
