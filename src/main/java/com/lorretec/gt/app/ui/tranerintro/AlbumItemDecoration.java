package com.lorretec.gt.app.ui.tranerintro;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing, in pixels, between the album's pictures: half of it on each side of
 * every cell.
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public AlbumItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
