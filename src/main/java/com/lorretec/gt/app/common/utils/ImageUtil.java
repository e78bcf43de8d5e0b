package com.lorretec.gt.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.files.ResourceFileManager;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files: copying a picked picture, compressing one for upload.
 */
public class ImageUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * Copies the content at uri into the current user's image folder ("gt_temp" with nobody
     * logged in); returns the copy's path, or null when it can't be read.
     */
    public static String copyFileFromUri(Uri uri) {
        String uid = CurrentUserManager.getCurrentUid();
        File dest = new File(ResourceFileManager.getUserImageDir(uid == null ? "gt_temp" : uid),
                "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = GlobalVars.getContext().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error("ImageUtil", e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes src as a JPEG of the given quality to dest, scaled so that no side passes 1280 px;
     * returns dest, or src when it can't be decoded or written.
     */
    public static String compressImage(String src, String dest, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        if (bitmap == null) {
            return src;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return dest;
        } catch (Exception e) {
            LogUtil.error("ImageUtil", e);
            return src;
        } finally {
            bitmap.recycle();
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
