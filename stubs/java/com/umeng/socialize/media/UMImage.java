package com.umeng.socialize.media;

import android.content.Context;

/**
 * Part of the plain stand-in for the Umeng social sharing service (an outside share service, not
 * rebuilt here): the picture that goes with a share, given as a drawable resource.
 */
public class UMImage {

    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public int getResId() {
        return mResId;
    }
}
