package com.lorretec.gt.app.common.utils;

import android.widget.ImageView;

import com.lorretec.gt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows images from http(s), file:// and assets:// URIs through Universal Image Loader. The
 * number in a method's name is the picture's ratio, whose placeholder it shows (default_11/12/13);
 * avatars show default_head.
 */
public class ImageLoadUtil {

    private static DisplayImageOptions options(int placeholder, boolean round) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        if (round) {
            builder.displayer(new RoundedBitmapDisplayer(20));
        }
        return builder.build();
    }

    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options(R.mipmap.default_head, false));
    }

    public static void displayRoundCornerImage(String url, ImageView view) {
        // A CircleImageView rounds a bitmap itself and can't draw the displayer's sizeless drawable.
        ImageLoader.getInstance().displayImage(url, view, options(R.mipmap.default_head, !(view instanceof CircleImageView)));
    }

    public static void displayImage11(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options(R.mipmap.default_11, false));
    }

    public static void displayImage12(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options(R.mipmap.default_12, false));
    }

    public static void displayImage13(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options(R.mipmap.default_13, false));
    }

    /**
     * Without a placeholder: nothing shows until the image has loaded.
     */
    public static void displayNoImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options(0, false));
    }

    public static void loadImage11(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, options(R.mipmap.default_11, false), listener);
    }
}
