package com.lorretec.gt.app.ui.traner.comment;

import android.content.Context;

import com.lorretec.gt.app.ui.model.CommentModel;
import com.lorretec.gt.app.ui.tranerintro.CommentAdapter;

import java.util.List;

/**
 * First adapter of the shop comments (CommentShopFra): every refresh replaces it by a CommentAdapter, so it shows the same rows.
 */
public class CommentShopAdapter extends CommentAdapter {

    public CommentShopAdapter(List<CommentModel> commentModels, Context mContext) {
        super(commentModels, mContext);
    }
}
