/*
 * Shows ServiceModel items in the custom_data_view layout, writing each item's name into a
 * TextView and reusing recycled rows through a Holder kept in the view tag. Only the rows at
 * positions 0 and 1 react to taps: they post a message with what 18 and the row position in arg1
 * to the Handler given at construction. Those two rows also take their colours from the item's
 * selected and popShow flags. Every other row gets a listener that only logs and a fixed
 * white-shape background.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.LogUtil;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceModel> {
    private Handler mHandler;
    private Context mContext;
    /**
     * This initializer runs after the superclass constructor, so getContext() already returns the
     * context passed in.
     */
    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public ServiceAdapter(Context context, List<ServiceModel> values, Handler handler) {
        super(context, R.layout.custom_data_view, values);
        mHandler = handler;
        mContext = context;
    }

    @Override public View getView(final int pos, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its two child views are looked up once; a recycled row reuses
        // the Holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_data_view, parent, false);
            holder = new Holder();
            holder.textView = (TextView)convertView.findViewById(R.id.textView);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(getItem(pos).getName());
        // Position 0 sends a message with arg1 0 and position 1 sends one with arg1 1, so the
        // Handler can tell which of the two rows was tapped.
        if (pos == 0 || pos == 1) {
            holder.textView.setClickable(true);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 18;
                    msg.arg1 = pos;
                    mHandler.sendMessage(msg);
                }
            });
            // An item that is selected and also has popShow set gets light text on the showpop
            // background. Selected without popShow looks the same as unselected: white text on the
            // light blue shape.
            if (getItem(pos).isSelected()) {
                if (getItem(pos).isPopShow()) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.colorlight));
                    holder.container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_oraign_shape_white_showpop));
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_oraign_shape_blue_light));
                }
            } else {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_oraign_shape_blue_light));
            }
        } else {
            // Recycled rows can still carry a listener from position 0 or 1. Replacing it here
            // keeps later rows from posting messages.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                 LogUtil.error("noclick", "noclick");
                }
            });
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_oraign_shape_white));
        }
        return convertView;
    }

    /**
     * Caches the two child views of a row so findViewById runs only when the row is first
     * inflated.
     */
    private static class Holder{
        public TextView textView;
        private RelativeLayout container;
    }
}
