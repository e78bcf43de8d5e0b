package com.lorretec.gt.app.common.network;

import android.os.Handler;
import android.os.Looper;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.utils.LogUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the app server: POST, form-encoded UTF-8, to GlobalVars.getAppServerUrl() +
 * path, with the current user's session as the parameter session_id.
 */
public class RequestHelper {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * Runs the request on a worker thread and calls back on the main thread, onComplete last.
     * Nothing is called back once the activity is destroyed.
     */
    public static void sendAsyncRequest(final BaseFragmentActivity activity, final String path,
                                        final Map<String, String> params, final RequestCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity result = null;
                Exception error = null;
                try {
                    result = sendRequest(path, params);
                } catch (Exception e) {
                    LogUtil.error("RequestHelper", e);
                    error = e;
                }
                final ResponseEntity response = result;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.ALIVE) {
                            return;
                        }
                        try {
                            if (failure == null) {
                                callback.onSuccess(response);
                            } else {
                                callback.onFailure(failure);
                            }
                        } finally {
                            callback.onComplete();
                        }
                    }
                });
            }
        });
    }

    public static void sendAsyncRequest(String path, Map<String, String> params, RequestCallback callback) {
        sendAsyncRequest(null, path, params, callback);
    }

    /**
     * Synchronous: for worker threads only.
     */
    public static ResponseEntity sendRequest(String path, Map<String, String> params) throws Exception {
        Map<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        String session = UploadUtil.getSessionId();
        if (session != null) {
            form.put("session_id", session);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        LogUtil.d("RequestHelper", path + " " + params);
        HttpURLConnection conn = (HttpURLConnection) new URL(GlobalVars.getAppServerUrl() + path).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return new ResponseEntity(new JSONObject(UploadUtil.readReply(conn)));
        } finally {
            conn.disconnect();
        }
    }
}
