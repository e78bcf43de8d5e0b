package com.lorretec.gt.app.common.files;

import android.content.Context;

import com.lorretec.gt.app.application.GlobalVars;

import java.io.File;

/**
 * Each user's folders for audio and pictures, under the app's external files folder (which the
 * camera can write to), or its internal one when there is no external storage.
 */
public class ResourceFileManager {

    /**
     * The created folder, without a trailing "/".
     */
    public static String getUserAudioDir(String uid) {
        return userDir(uid, "audio");
    }

    public static String getUserImageDir(String uid) {
        return userDir(uid, "image");
    }

    private static String userDir(String uid, String kind) {
        Context context = GlobalVars.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, uid), kind);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
