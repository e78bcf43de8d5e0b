package com.lorretec.gt.app.common.cache;

import com.lorretec.gt.app.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache that survives a restart: each value is serialized to a file of its own in the
 * cache's folder, and kept in memory once read. Values must be Serializable.
 */
public class UserCache {

    private final File mDir;
    private final Map<String, Object> mValues = new HashMap<String, Object>();

    public UserCache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public synchronized Object getCache(String key) {
        if (!mValues.containsKey(key)) {
            mValues.put(key, read(fileOf(key)));
        }
        return mValues.get(key);
    }

    public synchronized void putCache(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        mValues.put(key, value);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject((Serializable) value);
        } catch (Exception e) {
            LogUtil.error("UserCache", e);
        } finally {
            close(out);
        }
    }

    public synchronized void remove(String key) {
        mValues.remove(key);
        fileOf(key).delete();
    }

    private File fileOf(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored value, or null when there is none or it can no longer be read.
     */
    private static Object read(File file) {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            LogUtil.error("UserCache", e);
            file.delete();
            return null;
        } finally {
            close(in);
            close(fileIn);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
