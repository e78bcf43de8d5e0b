/*
 * Chat list fragment base that pauses MediaPlayTools playback when the fragment pauses and stops
 * it when the fragment is destroyed.
 */
package com.lorretec.gt.app.common;

import com.lorretec.gt.app.ui.util.MediaPlayTools;

/**
 * 基于list的上拉下拉刷新 fragment
 *
 */
public abstract class BaseRefreshChatFragment extends BaseRefreshListFragment {



    @Override
    public void onPause() {
        super.onPause();
        if(MediaPlayTools.getInstance().isPlaying()) {
            MediaPlayTools.getInstance().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whether or not anything is playing, unlike onPause, which checks isPlaying first.
        MediaPlayTools.getInstance().stop();
    }
}
