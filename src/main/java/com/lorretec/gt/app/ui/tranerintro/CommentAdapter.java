/*
 * Supplies rows for a list of comments. Each row shows the commenter's avatar, name and time, a
 * star rating and the comment text from one CommentModel. getView reuses a row view when one is
 * passed back, finding its ViewHolder in the view's tag; otherwise it inflates item_comment and
 * binds a new holder through ButterKnife. The list given to the constructor is held by reference,
 * so changes the caller makes to it show after notifyDataSetChanged.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.CommentModel;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.MyRatingBar;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<CommentModel> _commentListModels;
    private Context mContext;

    public CommentAdapter(List<CommentModel> _commentListModels, Context mContext) {
        this._commentListModels = _commentListModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return _commentListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return _commentListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the parent does not apply the item root's XML
            // layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentModel modelCommentList = (CommentModel) getItem(position);
        String avatar = modelCommentList.getUserAvatar();
        if (!StrUtil.isEmpty(avatar)) {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avatar), holder.tranerCommentImage);
        } else {
            // Clearing the image is needed because a recycled row would otherwise keep the
            // previous comment's avatar.
            holder.tranerCommentImage.setImageDrawable(null);
        }
        // Any exception from setStar, such as one caused by the level value, is swallowed, so one
        // bad level does not stop the rest of the row from being filled.
        try {
            holder.mTranerCommentRatingBar.setStar(modelCommentList.getLevel());

        } catch (Exception e) {
        }
        holder.mTranerCommentRatingBar.setEnabled(false);

        holder.tranerCommentName.setText(modelCommentList.getUserPersonName());
        holder.tranerCommentTime.setText(modelCommentList.getCreateTime());
        holder.tranerCommentContent.setText(modelCommentList.getContent());
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tranerCommentImage)
        RoundedImageView tranerCommentImage;
        @Bind(R.id.tranerCommentName)
        TextView tranerCommentName;
        @Bind(R.id.tranerCommentTime)
        TextView tranerCommentTime;
        @Bind(R.id.mTranerCommentRatingBar)
        MyRatingBar mTranerCommentRatingBar;
        @Bind(R.id.tranerCommentContent)
        TextView tranerCommentContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
