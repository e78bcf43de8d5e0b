package com.lorretec.gt.app.ui.util;

import java.net.URLConnection;

/**
 * The MIME type a file's name implies.
 */
public class MimeTypesTools {

    /**
     * For example "image/jpeg" for "a.jpg"; "application/octet-stream" when the name tells none.
     */
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }
}
