/*
 * Turns a list of Conversation records into rows built from item_chat, showing avatar, sex icon,
 * name, last message time, last message text and an unread badge. getView reuses recycled rows
 * through a ViewHolder kept as the row's tag. The BadgeView is created only when a row is first
 * inflated, so later bindings update that same badge.
 */
package com.lorretec.gt.app.ui.chat;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.common.BadgeView;
import com.lorretec.gt.app.ui.util.DateUtil;
import com.lorretec.gt.app.ui.util.StrUtil;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; getCount and getItem always read from it.
     */
    private List<Conversation> _chatListModels;
    private Context mContext;

    public ChatListAdapter(List<Conversation> _chatListModels, Context mContext) {
        this._chatListModels = _chatListModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return _chatListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return _chatListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items shift in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation builds the holder and the badge around chatImageCopy; a recycled
        // view gets its holder back from the tag, which avoids repeating view lookups while
        // scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_chat, null);
            holder = new ViewHolder(convertView);
            holder.badge = new BadgeView(mContext, holder.chatImageCopy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // 获取数据
        Conversation conversation = (Conversation) getItem(position);
        // Rows with no avatar id fall back to the default head image; otherwise a round-corner
        // thumbnail is loaded from the thumbnail URL for that id.
        if (StrUtil.isEmpty(conversation.getAvatarId())) {
            holder.chatImage.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(conversation.getAvatarId()), holder.chatImage);
        }
        // Any sex value other than the localized female string shows the male icon.
        holder.chatSex.setImageResource(conversation.getSex().equals(mContext.getString(R.string.female)) ? R.mipmap.woman_small : R.mipmap.man_small);
        holder.chatName.setText(conversation.getName());
        holder.chatTime.setText(DateUtil.getDateString(conversation.getLastTimestamp(), 0));
        holder.chatContent.setText(conversation.getLastContent());
        int unreadCount = conversation.getUnreadCount();
        // Counts map to the badge as follows: 0 hides it, 1 to 99 show the number, and above 99
        // shows "..." (so 150 becomes "..."). A negative count leaves the badge as it was.
        if (unreadCount >= 0) {
            if (unreadCount == 0) {
                holder.badge.hide();
            } else {
                if (unreadCount > 99) {
                    holder.badge.setText("...");
                } else {
                    holder.badge.setText(unreadCount + "");
                }
                holder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                holder.badge.setBadgeMargin(0, 2);
                holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                holder.badge.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.text_orange));
                holder.badge.show();
            }
        }


        return convertView;
    }

    /**
     * Keeps a row's bound views plus its badge; the generated binder fills the annotated fields
     * from the row view.
     */
    static class ViewHolder {
        @Bind(R.id.chatImage)
        ImageView chatImage;
        @Bind(R.id.chatTime)
        TextView chatTime;
        @Bind(R.id.chatName)
        TextView chatName;
        @Bind(R.id.chat_sex)
        ImageView chatSex;
        @Bind(R.id.chatContent)
        TextView chatContent;
        @Bind(R.id.chatImageCopy)
        TextView chatImageCopy;
        BadgeView badge;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
