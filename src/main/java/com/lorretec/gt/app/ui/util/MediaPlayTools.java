/*
 * Keeps one shared MediaPlayer behind a lazily created singleton. Each play releases the current
 * player before building a new one, and completion releases it too, so at most one player exists.
 */
package com.lorretec.gt.app.ui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lorretec.gt.app.common.utils.LogUtil;

/**
 * Plays one voice file at a time; a new play stops the one before.
 */
public class MediaPlayTools {

    private static MediaPlayTools sInstance;
    private MediaPlayer mPlayer;

    public static synchronized MediaPlayTools getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayTools();
        }
        return sInstance;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Plays the file at path, through the earpiece when earpiece is true, else the speaker.
     */
    public synchronized void playVoice(String path, boolean earpiece) {
        // Releases the player before this one, so only one voice plays.
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing here leaves mPlayer null, so isPlaying reports false after
                    // playback ends.
                    stop();
                }
            });
            player.prepare();
            player.start();
            // The field is set only after start succeeds. On failure it stays null, because stop
            // already cleared it.
            mPlayer = player;
        } catch (Exception e) {
            LogUtil.error("MediaPlayTools", e);
            // The half-built player is released so it isn't left holding resources.
            player.release();
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
