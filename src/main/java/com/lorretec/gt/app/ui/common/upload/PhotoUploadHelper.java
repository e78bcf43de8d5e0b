/*
 * A caller either opens the bottom sheet with showUploadSelectDialog, which records the crop and
 * compress choices, or calls an Ex method; both start the camera or the gallery for a result on
 * mActivity. doActResult routes each result by request code: a picked or captured file goes to
 * onPicked, which either starts CropImage and waits for a second result or goes straight to
 * upload. upload may write a compressed copy into the image cache, then runs UploadPhotoTask,
 * which posts the file off the main thread and reports to UploadCallback on it. The flags and
 * camera file live on the helper between these calls, so it handles one photo at a time.
 */
package com.lorretec.gt.app.ui.common.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.files.ResourceFileManager;
import com.lorretec.gt.app.common.imagecrop.CropImage;
import com.lorretec.gt.app.common.network.UploadUtil;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Gets a photo from the camera or the gallery for an Activity, optionally crops and compresses it,
 * uploads it and hands back {"resourceId": ...}. The activity's onActivityResult must forward to
 * doActResult. The Activity sibling of PhotoSelectHelperFra.
 */
public class PhotoUploadHelper {

    /**
     * doActResult tells results apart by these three codes alone, so the host's own requests
     * should use other codes when they share the same onActivityResult.
     */
    private static final int PHOTO_GALLERY_ACTIVITY_REQUEST = 1;

    private static final int CAMERA_CAPTURE_ACTIVITY_REQUEST = 2;

    /**
     * Used for the CropImage round trip started by onPicked.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3;

    private Activity mActivity;

    private UploadCallback mCallback;

    /**
     * Set only by startCameraCapture and read when the camera result arrives, because the camera
     * writes its image to this file rather than returning it in the result intent.
     */
    private File mCameraPhotoFile;

    /**
     * Chosen once at construction: the current user's image directory, or the "gt_temp" one when
     * no user is logged in; a later login does not change where this helper writes.
     */
    private String mImgCachePath;

    /**
     * Kept so upload can close the sheet once a photo is ready; null until showUploadSelectDialog
     * has run.
     */
    private Dialog mDialogSelectUpload;

    //裁减比例
    private int aspect_x;
    private int aspect_y;

    //是否需要裁减
    private boolean mNeedCrop;

    //是否需要压缩
    private boolean mNeedCompress;

    public interface UploadCallback {
        public void success(JSONObject js);

        public void failed(String msg);
    }

    public PhotoUploadHelper(Activity act, UploadCallback callback) {
        mActivity = act;
        mCallback = callback;
        if (CurrentUserManager.getCurrentUser() != null) {
            mImgCachePath = ResourceFileManager.getUserImageDir(CurrentUserManager.getCurrentUser().getUid());
        } else {
            mImgCachePath = ResourceFileManager.getUserImageDir("gt_temp");
        }
    }

    /**
     * 选择拍照或相册的对话框
     */
    public void showUploadSelectDialog(String title, boolean crop, int aspectX, int aspectY, boolean compress) {
        // These settings stay on the helper and apply to every later pick until this method or an
        // Ex method sets them again.
        mNeedCrop = crop;
        aspect_x = aspectX;
        aspect_y = aspectY;
        mNeedCompress = compress;
        mDialogSelectUpload = new Dialog(mActivity, R.style.LoginDialog);
        mDialogSelectUpload.setContentView(R.layout.dialog_upload_select);
        // Anchored to the bottom and stretched to full width, like an action sheet.
        mDialogSelectUpload.getWindow().setGravity(Gravity.BOTTOM);
        mDialogSelectUpload.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) mDialogSelectUpload.findViewById(R.id.dialog_title)).setText(title);
        mDialogSelectUpload.findViewById(R.id.upload_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera and gallery buttons leave the sheet open; upload closes it, so a
                // cancelled pick returns to the sheet.
                startCameraCapture();
            }
        });
        mDialogSelectUpload.findViewById(R.id.upload_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoGallery();
            }
        });
        mDialogSelectUpload.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSelectUpload.dismiss();
            }
        });
        mDialogSelectUpload.show();
    }

    /**
     * The Ex entry points turn cropping off and compression on.
     */
    public void startPhotoGalleryEx() {
        // Only the flags change; aspect_x and aspect_y keep their earlier values but are not read
        // while cropping is off.
        mNeedCrop = false;
        mNeedCompress = true;
        startPhotoGallery();
    }

    public void startCameraCaptureEx() {
        mNeedCrop = false;
        mNeedCompress = true;
        startCameraCapture();
    }

    private void startPhotoGallery() {
        Intent photoGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(photoGallery, PHOTO_GALLERY_ACTIVITY_REQUEST);
    }

    private void startCameraCapture() {
        Intent cameraCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Named by the current time in milliseconds, so each capture gets a new file in the image
        // cache.
        mCameraPhotoFile = new File(mImgCachePath, System.currentTimeMillis() + ".JPG");
        // EXTRA_OUTPUT asks the camera to write the full image to this file, which is why the
        // camera branch of doActResult reads mCameraPhotoFile and not the returned intent.
        cameraCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
        mActivity.startActivityForResult(cameraCapture, CAMERA_CAPTURE_ACTIVITY_REQUEST);
    }

    /**
     * Results that are not RESULT_OK are ignored.
     */
    public void doActResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results end here: no callback is made and the sheet, if shown, stays
        // open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_GALLERY_ACTIVITY_REQUEST:
                LogUtil.e("PHOTO_GALLERY_ACTIVITY_REQUEST", "PHOTO_GALLERY_ACTIVITY_REQUEST");
                // The gallery returns a content Uri; copyFileFromUri yields a file path that the
                // crop and upload steps can use.
                onPicked(ImageUtil.copyFileFromUri(data.getData()));
                break;
            case CAMERA_CAPTURE_ACTIVITY_REQUEST:
                LogUtil.e("CAMERA_CAPTURE_ACTIVITY_REQUEST", "CAMERA_CAPTURE_ACTIVITY_REQUEST");
                onPicked(mCameraPhotoFile.getAbsolutePath());
                break;
            case PHOTO_PICKED_WITH_DATA:
                //裁减过后的照片
                String photoPath = data.getStringExtra("image-path");
                if (photoPath != null) {
                    upload(photoPath);
                }
                break;
            default:
                break;
        }
    }

    private void onPicked(String path) {
        // With cropping, upload waits for the crop result, which comes back through doActResult as
        // PHOTO_PICKED_WITH_DATA and calls upload with the cropped path.
        if (mNeedCrop) {
            Intent intent = new Intent(mActivity, CropImage.class);
            intent.putExtra("image-path", path);
            intent.putExtra("aspectX", aspect_x);
            intent.putExtra("aspectY", aspect_y);
            mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } else {
            upload(path);
        }
    }

    private void upload(String path) {
        // The sheet is closed here, once a photo is ready, rather than when a source was picked.
        if (mDialogSelectUpload != null) {
            mDialogSelectUpload.dismiss();
        }
        if (mNeedCompress) {
            // The compressed copy gets its own time-stamped name and 80 is passed as the quality;
            // path becomes whatever compressImage returns, and that file is the one uploaded.
            File compressed = new File(mImgCachePath, System.currentTimeMillis() + ".jpg");
            path = ImageUtil.compressImage(path, compressed.getAbsolutePath(), 80);
        }
        // Every photo goes to the same upload URL, with fileType=image appended as a query
        // parameter.
        new UploadPhotoTask(path, UrlConstants.UPLOAD_FILE_RESOURSE + "&fileType=image").execute();
    }

    /**
     * 图片上传 异步任务类
     */
    class UploadPhotoTask extends AsyncTask<Void, Integer, Boolean> {

        private ProgressDialog pDialog;

        private String filePath;

        private String requestURL;

        private String mResourceId;

        public UploadPhotoTask(String filePath, String url) {
            this.filePath = filePath;
            this.requestURL = url;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the background work starts; outside touches do not
            // close it, and onPostExecute cancels it.
            pDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("正在上传，请稍后...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // uploadFile runs here, off the main thread; any exception from it or from the
                // JSON parsing lands in the catch and yields false.
                JSONObject response = new JSONObject(UploadUtil.getInstance().uploadFile(filePath, requestURL));
                // Success needs the "success" field to read as the string "true"; the "data" field
                // is then parsed as a JSON string of its own that holds resourceId.
                if (Tools.getJsonString(response, "success").equals("true")) {
                    JSONObject data = new JSONObject(Tools.getJsonString(response, "data"));
                    mResourceId = Tools.getJsonString(data, "resourceId");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread, so the callback may touch views directly.
            pDialog.cancel();
            if (result) {
                // The callback gets a new object holding only resourceId, not the server's whole
                // response.
                JSONObject rs = new JSONObject();
                try {
                    rs.put("resourceId", mResourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.success(rs);
            } else {
                // Every failure, whatever its cause, reports the same fixed message.
                mCallback.failed("上传失败");
            }
        }
    }
}
