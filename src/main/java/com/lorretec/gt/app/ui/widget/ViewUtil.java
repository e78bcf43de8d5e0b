/*
 * Helpers for image views and for the empty views of pull-to-refresh lists. setBgImage cuts a
 * drawable around its centre to the aspect ratio of the GlobalVars screen size, then stretches the
 * cut to that full size. The setNo*EmptyView methods set the text and the image inside a given
 * empty view.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;

/**
 * 视图工具类
 */
public class ViewUtil
{

    /**
     * The ih <= nh test picks the side to trim. When the image is taller than the screen ratio
     * needs, equal rows are cut from the top and bottom; otherwise equal columns are cut from the
     * left and right. Up to three bitmaps (decoded, cropped, scaled) exist during one call.
     */
    public static void setBgImage( ImageView iv, Context context, int drawable )
    {
        // 获取当前图片大小
        Bitmap bm = BitmapFactory.decodeResource( context.getResources(), drawable );
        int nw = bm.getWidth();
        int nh = bm.getHeight();
        // 按屏幕宽高比计算裁剪区域
        int ih = GlobalVars.getScreenHeight() * nw / GlobalVars.getScreenWidth();

        if ( ih <= nh )
        {
            Bitmap finalBitmap = Bitmap.createBitmap( bm, 0, ( nh - ih ) / 2, nw, ih );
            // Passing false for filter makes the scaling nearest-neighbour, with no smoothing.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap( finalBitmap,
                    GlobalVars.getScreenWidth(), GlobalVars.getScreenHeight(), false );
            iv.setImageBitmap( scaledBitmap );

        }
        else
        {
            // Example: a 2000x1000 image on a 1080x1920 screen gives ih = 3555, which is more than
            // 1000. So cropWidth = 1080*1000/1920 = 562, and the crop starts at x = (2000-562)/2 =
            // 719.
            int cropWidth = GlobalVars.getScreenWidth() * bm.getHeight() / GlobalVars.getScreenHeight();
            Bitmap finalBitmap = Bitmap.createBitmap( bm, ( bm.getWidth() - cropWidth ) / 2, 0, cropWidth,
                    bm.getHeight() );
            Bitmap scaledBitmap = Bitmap.createScaledBitmap( finalBitmap,
                    GlobalVars.getScreenWidth(), GlobalVars.getScreenHeight(), false );
            iv.setImageBitmap( scaledBitmap );

        }
    }

    /**
     * emptyView must contain a TextView with id empty_text and an ImageView with id empty_image.
     * Otherwise the lookup returns null or the cast fails.
     */
    public static void setNoNetEmptyView( Context context, PullToRefreshListView view, View emptyView )
    {
        ( (TextView) emptyView.findViewById( R.id.empty_text ) ).setText( "没有网络" );
        ( (ImageView) emptyView.findViewById( R.id.empty_image ) ).setImageResource( R.mipmap.default_net_error );
    }

    /**
     * Grid version of the no-network view; it has the same requirements on the children of
     * emptyView.
     */
    public static void setNoNetEmptyView( Context context, PullToRefreshGridView view, View emptyView )
    {
        ( (TextView) emptyView.findViewById( R.id.empty_text ) ).setText( "没有网络" );
        ( (ImageView) emptyView.findViewById( R.id.empty_image ) ).setImageResource( R.mipmap.default_net_error );
    }

    /**
     * Same child lookups, filled with the no-data text and the empty-data image.
     */
    public static void setNoDataEmptyView( Context context, PullToRefreshListView view, View emptyView )
    {
        ( (TextView) emptyView.findViewById( R.id.empty_text ) ).setText( "没有数据" );
        ( (ImageView) emptyView.findViewById( R.id.empty_image ) ).setImageResource( R.mipmap.default_data_empty );
    }
}
