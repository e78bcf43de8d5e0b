/*
 * Binds album pictures to grid cells through a cached holder, showing each picture's thumbnail or
 * a default. In sort mode a cell's delete and move-forward controls edit the list the activity
 * shares, then notifyDataSetChanged redraws the whole grid from the new order. Listeners are
 * rebound with each cell's current position on every redraw, so a tap always acts on the entry now
 * shown there.
 */
package com.lorretec.gt.app.ui.traner.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.TranerAlbumModel;
import com.lorretec.gt.app.ui.util.StrUtil;

import java.util.Collections;
import java.util.List;

/**
 * Cells of the translator's album grid. While a picture is flagged isTrue (the activity's sort
 * mode) its cell shows a delete and a move-forward control; both change the shared list, which
 * the activity saves in grid order when sorting is done.
 */
public class TranerAlbumAdapter extends BaseAdapter {
    private List<TranerAlbumModel> tranerAlbumModels;
    private Context mContext;

    public TranerAlbumAdapter(List<TranerAlbumModel> tranerAlbumModels, Context mContext) {
        this.tranerAlbumModels = tranerAlbumModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return tranerAlbumModels.size();
    }

    @Override
    public Object getItem(int position) {
        return tranerAlbumModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traneralbum, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_traneralbum_img);
            holder.delete = (TextView) convertView.findViewById(R.id.item_traneralbum_delete);
            holder.forward = (TextView) convertView.findViewById(R.id.item_traneralbum_forward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TranerAlbumModel model = tranerAlbumModels.get(position);
        // An empty url shows default_11, and both branches set the image so a recycled cell never
        // keeps an old picture.
        if (StrUtil.isEmpty(model.getUrl())) {
            holder.image.setImageResource(R.mipmap.default_11);
        } else {
            ImageLoadUtil.displayImage11(UrlConstants.getImageThumbUrl(model.getUrl()), holder.image);
        }
        // Delete follows the isTrue flag, so it shows only for pictures flagged for sorting.
        holder.delete.setVisibility(model.isTrue() ? View.VISIBLE : View.GONE);
        // Move-forward is hidden on the first cell, since there is no earlier cell to swap with
        // and position - 1 would be -1.
        holder.forward.setVisibility(model.isTrue() && position > 0 ? View.VISIBLE : View.GONE);
        // The listener captures the position bound in this call, and it is valid because the
        // redraw after each change rebinds every cell.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing shifts every later picture down one place, and the redraw then gives
                // them their new positions.
                tranerAlbumModels.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping forward on cell 3 swaps entries 3 and 2, moving that picture one place
                // earlier in the order the activity later saves.
                Collections.swap(tranerAlbumModels, position, position - 1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Static, so the holder caches the cell's three views without keeping a reference to the
     * adapter.
     */
    static class ViewHolder {
        ImageView image;
        TextView delete;
        TextView forward;
    }
}
