/*
 * Uploads one recorded audio file on a background thread and reports the outcome to an
 * UploadCallback. uploadFile starts an AsyncTask that shows a progress dialog on the activity,
 * sends the file through UploadUtil, parses the JSON reply and, when "success" is the string
 * "true", reads resourceId from the nested "data" object. Back on the main thread the dialog is
 * closed, and the callback gets either a JSON object holding only resourceId or a failure message,
 * with a toast. Each call to uploadFile starts a new task.
 */
package com.lorretec.gt.app.ui.common.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lorretec.gt.app.common.network.UploadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploadHelper {

    private Activity mActivity;

    private UploadCallback mCallback;

    private String mAudioCachePath;// 存放录音临时文件

    public interface UploadCallback {
        public void success(JSONObject js);

        public void failed(String msg);
    }

    public AudioUploadHelper(Activity act, UploadCallback callback, String audioPath) {
        mCallback = callback;
        mActivity = act;
        mAudioCachePath = audioPath;
    }

    public void uploadFile() {
        // Relative request path whose query names the upload method and marks the file type as
        // audio.
        String requestURL = "/resource/client.do?method=upload&fileType=audio";
        LogUtil.error("filePath" + mAudioCachePath, requestURL);
        // execute() has to be called from the main thread, because onPreExecute builds and shows a
        // dialog on the activity.
        new UploadPhotoTask(mAudioCachePath, requestURL).execute();
    }

    /**
     * 音频上传 异步任务类
     */
    class UploadPhotoTask extends AsyncTask<Void, Integer, Boolean> {

        private ProgressDialog pDialog;

        private String filePath;

        private String requestURL;

        private UploadUtil mUpload;

        private String mResourceId;

        public UploadPhotoTask(String filePath, String url) {
            this.filePath = filePath;
            this.requestURL = url;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            // The dialog can't be dismissed by tapping outside it, so it blocks the screen until
            // onPostExecute cancels it.
            pDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("正在上传，请稍后...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                mUpload = UploadUtil.getInstance();
                String responseStr = mUpload.uploadFile(filePath, requestURL);
                // Any exception in this block, such as a failed request or a reply that is not
                // valid JSON, is caught below and turns the result into false.
                JSONObject response = new JSONObject(responseStr);

                String success = Tools.getJsonString(response, "success");
                if (success.equals("true")) {
                    result = true;

                    // The "data" field is read as text and parsed again as its own JSON object.
                    JSONObject data = new JSONObject(Tools.getJsonString(response, "data"));
                    mResourceId = Tools.getJsonString(data, "resourceId");
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pDialog.cancel();
            if (result) {
                // The callback receives a new object holding only resourceId, not the whole reply;
                // if put throws, the object is still passed on.
                JSONObject rs = new JSONObject();
                try {
                    rs.put("resourceId", mResourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.success(rs);
            } else {
                // The failure path shows the same text as a toast and passes it to failed().
                Toast.makeText(mActivity, "上传失败", Toast.LENGTH_SHORT).show();
                mCallback.failed("上传失败");
            }
        }

    }
}
