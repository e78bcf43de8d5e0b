// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The stand-in's link to the backend replacement, which relays messages and call events between
 * accounts: form posts to /im/*.do and the app's own file upload, replies in the app's envelope
 * {"success","data","errorMsg","errorCode"}. Never called on the main thread.
 */
final class Relay {
    /** Thrown when the backend answers success false, or not at all; code is its errorCode or -1. */
    static final class Failure extends IOException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Runs sends and call actions off the main thread, one at a time, in the order asked. */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ECDevice-relay");
            t.setDaemon(true);
            return t;
        }
    });

    /** The app's server setting (string resource app_server_url), read by ECDevice.initial. */
    static volatile String base;

    private Relay() {
    }

    static JSONObject post(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = open(path);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        return data(c);
    }

    /** Uploads a file through the app's upload path and returns its readStream URL. */
    static String upload(File file) throws IOException {
        String boundary = "----ecsdk" + System.nanoTime();
        HttpURLConnection c = open("/resource/client.do?method=upload");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            copy(in, out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        String id = data(c).optString("resourceId", "");
        if (id.isEmpty()) {
            throw new Failure(-1, "upload gave no resourceId");
        }
        return base + "/resource/client.do?method=readStream&resourceId=" + URLEncoder.encode(id, "UTF-8");
    }

    private static HttpURLConnection open(String path) throws IOException {
        if (base == null) {
            throw new Failure(-1, "SDK not initialised");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        return c;
    }

    private static JSONObject data(HttpURLConnection c) throws IOException {
        try {
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Failure(-1, "HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                copy(in, body);
            }
            JSONObject envelope = new JSONObject(body.toString("UTF-8"));
            if (!envelope.optBoolean("success")) {
                int code;
                try {
                    code = Integer.parseInt(envelope.optString("errorCode"));
                } catch (NumberFormatException e) {
                    code = -1;
                }
                throw new Failure(code, envelope.optString("errorMsg", "request refused"));
            }
            JSONObject data = envelope.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            throw new Failure(-1, "bad reply: " + e.getMessage());
        } finally {
            c.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
