package com.lorretec.gt.app.ui.traner.comment;

import android.content.Context;

import com.lorretec.gt.app.ui.model.CommentModel;
import com.lorretec.gt.app.ui.tranerintro.CommentAdapter;

import java.util.List;

/**
 * First adapter of the sight comments (CommentSightFra): every refresh replaces it by a CommentAdapter, so it shows the same rows.
 */
public class CommentSightAdapter extends CommentAdapter {

    public CommentSightAdapter(List<CommentModel> commentModels, Context mContext) {
        super(commentModels, mContext);
    }
}
