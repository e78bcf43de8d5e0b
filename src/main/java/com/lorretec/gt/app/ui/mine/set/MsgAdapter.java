/*
 * Binds system notices to rows, each showing the notice content and its creation time. Rows are
 * recycled, and a holder kept in the view's tag saves looking the two text views up again. The
 * list is held as given, so the rows follow its order and contents.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.entities.SysNotice;

import java.util.List;

/**
 * Rows of system notices: the notice text and its creation time, in the order of the list given.
 */
public class MsgAdapter extends BaseAdapter {

    private List<SysNotice> notices;
    private Context mContext;

    public MsgAdapter(List<SysNotice> notices, Context context) {
        this.notices = notices;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row finds its two text views once and keeps them in the tag; a recycled row reads
        // them back from the tag instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sysmsg, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.sysmsg_content);
            holder.time = (TextView) convertView.findViewById(R.id.sysmsg_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SysNotice notice = notices.get(position);
        // Both texts are set on every call, so a recycled row never shows an older notice's text.
        holder.content.setText(notice.getContent());
        holder.time.setText(notice.getCreateTime());
        return convertView;
    }

    /**
     * Being static, the holder carries no reference to the adapter and only caches the row's
     * views.
     */
    static class ViewHolder {
        TextView content;
        TextView time;
    }
}
