/*
 * Gets a photo from the gallery or the camera for a fragment, can crop and compress it, and passes
 * the final file path to a SelectCallback. startPhotoGalleryEx and startCameraCaptureEx set the
 * flags to no crop and compress, then launch an activity from the fragment. The host must forward
 * its onActivityResult to doActResult, which routes by request code. A gallery pick is copied to a
 * local file, while a camera shot is written straight to mCameraPhotoFile in the image directory.
 * When cropping is on, CropImage returns under a third request code with an "image-path" extra.
 * setSelectCallback must be called before any result arrives.
 */
package com.lorretec.gt.app.ui.common.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorretec.gt.app.common.files.ResourceFileManager;
import com.lorretec.gt.app.common.imagecrop.CropImage;
import com.lorretec.gt.app.common.utils.ImageUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.io.File;

public class PhotoSelectHelperFra implements View.OnClickListener {

    private Activity mActivity;

    private Fragment mFragment;

    /**
     * These three codes tell the results apart in doActResult, so they must not clash with other
     * request codes the fragment uses.
     */
    private static final int PHOTO_GALLERY_ACTIVITY_REQUEST = 1;

    private static final int CAMERA_CAPTURE_ACTIVITY_REQUEST = 2;

    private static final int PHOTO_PICKED_WITH_DATA = 3;

    /**
     * Set when a camera shot is launched and read again when its result comes back, since the
     * camera writes to this file rather than returning data.
     */
    private File mCameraPhotoFile;

    //裁减比例
    private int aspect_x;
    private int aspect_y;

    private String mImgCachePath;

    private Dialog mDialogSelectUpload;

    //获取照片之后的回调
    private SelectCallback mCallBack;

    public interface SelectCallback {
        public void result(String originPath);
    }

    //是否需要裁减
    private boolean mNeedCrop;

    //是否需要压缩
    private boolean mNeedCompress;

    public PhotoSelectHelperFra(Activity act, Fragment fragment) {
        mActivity = act;
        mFragment = fragment;
        // Images go into a per-user directory, or into the "gt_temp" one when no user is logged
        // in.
        if (CurrentUserManager.getCurrentUser() != null) {
            mImgCachePath = ResourceFileManager.getUserImageDir(CurrentUserManager.getCurrentUser().getUid());
        } else {
            mImgCachePath = ResourceFileManager.getUserImageDir("gt_temp");
        }

    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick, fall through without calling the
     * callback or dismissing the dialog.
     */
    public void doActResult(int requestCode, int resultCode, Intent data) {
        File sourceFile;
        Uri uri;
        switch (requestCode) {
            case PHOTO_GALLERY_ACTIVITY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e("PHOTO_GALLERY_ACTIVITY_REQUEST", "PHOTO_GALLERY_ACTIVITY_REQUEST");

                    uri = data.getData();

                    //复制一份源文件
                    String sourceFilePath = ImageUtil.copyFileFromUri(uri);

                    // The later crop or compress steps work on this local copy rather than on the
                    // gallery item.
                    sourceFile = new File(sourceFilePath);
                    //如果选择图片之后还需要裁减

                    if (mNeedCrop) {
                        doCropPhoto(Uri.fromFile(sourceFile), aspect_x, aspect_y);
                    } else {
                        // When compressing, the callback gets the path of the new compressed file;
                        // otherwise it gets the path of the copy.
                        mCallBack.result(mNeedCompress ? compressImage(sourceFile.getAbsolutePath()) : sourceFile.getAbsolutePath());
                    }
                    if (mDialogSelectUpload != null)
                        mDialogSelectUpload.dismiss();
                }
                break;
            case CAMERA_CAPTURE_ACTIVITY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e("CAMERA_CAPTURE_ACTIVITY_REQUEST", "CAMERA_CAPTURE_ACTIVITY_REQUEST");
                    // The photo is already at mCameraPhotoFile through EXTRA_OUTPUT, so the
                    // returned intent is not read here.
                    if (mNeedCrop) {
                        doCropPhoto(Uri.fromFile(mCameraPhotoFile), aspect_x, aspect_y);
                    } else {
                        mCallBack.result(mNeedCompress ? compressImage(mCameraPhotoFile.getAbsolutePath()) : mCameraPhotoFile.getAbsolutePath());
                    }

                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    //裁减过后的照片
                    String photoPath = data.getStringExtra("image-path");
                    // A crop result without an "image-path" extra is dropped without calling the
                    // callback.
                    if (photoPath != null) {
                        mCallBack.result(mNeedCompress ? compressImage(photoPath) : photoPath);
                        if (mDialogSelectUpload != null)
                            mDialogSelectUpload.dismiss();
                    }
                }
                break;
            default:
                break;
        }

    }

    /*
     * 在这里对原始的图片进行压缩。
     */
    private String compressImage(String sourceFilePath) {
        // Writes to a new file in the image directory named by the current time in milliseconds,
        // passing 80 to ImageUtil, and returns whatever path ImageUtil gives back.
        File mCompressedFile = new File(mImgCachePath + File.separator + System.currentTimeMillis() + ".jpg");
        return ImageUtil.compressImage(sourceFilePath, mCompressedFile.getAbsolutePath(),
                80);
    }


    public void setSelectCallback(SelectCallback callBack) {
        mCallBack = callBack;
    }

    /**
     * Unlike startPhotoGalleryEx, leaves mNeedCrop and mNeedCompress as they were.
     */
    private void startPhotoGallery() {
        Intent photoGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mFragment.startActivityForResult(photoGallery, PHOTO_GALLERY_ACTIVITY_REQUEST);
    }

    /**
     * Gallery pick with cropping off and compression on.
     */
    public void startPhotoGalleryEx() {
        mNeedCrop = false;
        mNeedCompress = true;
        Intent photoGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mFragment.startActivityForResult(photoGallery, PHOTO_GALLERY_ACTIVITY_REQUEST);
    }

    private void startCameraCapture() {
        Intent cameraCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = System.currentTimeMillis() + ".JPG";
        // Each launch creates a new time-named target file, so an earlier shot is not overwritten.
        mCameraPhotoFile = new File(mImgCachePath, fileName);
        Uri uri = Uri.fromFile(mCameraPhotoFile);
        cameraCapture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        cameraCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 0:min quality
        mFragment.startActivityForResult(cameraCapture, CAMERA_CAPTURE_ACTIVITY_REQUEST);
    }


    /**
     * Camera shot with cropping off and compression on.
     */
    public void startCameraCaptureEx() {
        mNeedCrop = false;
        mNeedCompress = true;
        Intent cameraCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = System.currentTimeMillis() + ".JPG";
        mCameraPhotoFile = new File(mImgCachePath, fileName);
        Uri uri = Uri.fromFile(mCameraPhotoFile);
        cameraCapture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        cameraCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 0:min quality
        mFragment.startActivityForResult(cameraCapture, CAMERA_CAPTURE_ACTIVITY_REQUEST);

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Sends CropImage a plain file path with scaling on and the given aspect ratio; the result
     * returns to doActResult under PHOTO_PICKED_WITH_DATA.
     */
    private void doCropPhoto(Uri data, int aspect_x, int aspect_y) {

        Intent intent = new Intent(mActivity, CropImage.class);
        intent.putExtra("image-path", data.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", aspect_x);
        intent.putExtra("aspectY", aspect_y);
        mFragment.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);


    }
}
