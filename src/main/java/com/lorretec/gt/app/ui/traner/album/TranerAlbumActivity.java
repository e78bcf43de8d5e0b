/*
 * Shows a translator's photo album in a grid, lets the user add pictures from the camera or the
 * gallery, and saves the album's full picture list back to the server. onCreate binds the views,
 * wires listeners and loads the list with getAlbum, which appends one TranerAlbumModel per
 * returned entry to tranerAlbumModels. The grid adapter, the sort toggle, the touch handlers and
 * upLoad all share that list. Whenever sorting ends or a picture is added, the whole list is sent
 * again as a JSON array through saveAlbum, replacing what the server holds. Adding pictures stops
 * at MAX_PICS entries.
 */
package com.lorretec.gt.app.ui.traner.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.PhotoViewActivity;
import com.lorretec.gt.app.ui.common.upload.PhotoUploadHelper;
import com.lorretec.gt.app.ui.model.TranerAlbumModel;
import com.lorretec.gt.app.ui.model.base.ListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：相册
 */
public class TranerAlbumActivity extends BaseFragmentStatusBarActivity implements View.OnTouchListener {
    /**
     * These eight fields are filled by ButterKnife.bind in onCreate and must not be used before it
     * runs.
     */
    @Bind(R.id.ablum_grid)
    GridView ablumGrid;
    @Bind(R.id.album_sort)
    TextView ablumSort;
    @Bind(R.id.camera_img)
    ImageView cameraImg;
    @Bind(R.id.camera_txt)
    TextView cameraTxt;
    @Bind(R.id.camera_rl)
    LinearLayout cameraRl;
    @Bind(R.id.photo_img)
    ImageView photoImg;
    @Bind(R.id.photo_txt)
    TextView photoTxt;
    @Bind(R.id.photo_rl)
    LinearLayout photoRl;
    /**
     * Upper limit on album entries, checked only before a picker opens, against
     * tranerAlbumModels.size().
     */
    private final int MAX_PICS = 10;
    private List<TranerAlbumModel> tranerAlbumModels;
    private List<Integer> countList;
    private BaseAdapter mAdapter;
    /**
     * True while the sort toggle is in edit mode; every model's flag is set to match it.
     */
    private boolean isEdit;
    /**
     * A single flag shared by both add buttons, so the pressed look is applied only when no press
     * is already recorded.
     */
    private boolean isPressDown;
    /**
     * Replaced on each release that opens a picker; onActivityResult hands results to the most
     * recent one.
     */
    private PhotoUploadHelper mSelectHelper;
    private int currentPics;

    /**
     * ButterKnife.bind must run before bindUI and listenerUI, because both use the bound widgets.
     * getAlbum comes last so that its callback appends to a list the adapter already exists for.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traneralbum);
        ButterKnife.bind(this);
        initActionBar(getString(R.string.title_myalbum));
        bindUI();
        listenerUI();
        getAlbum(true);

    }

    private void bindUI() {

        tranerAlbumModels = new ArrayList<>();
        // The adapter is built on the same list instance that the rest of the activity mutates, so
        // notifyDataSetChanged is enough to redraw after adding or flagging items.
        mAdapter = new TranerAlbumAdapter(tranerAlbumModels, mContext);
        ablumGrid.setAdapter(mAdapter);
        countList = new ArrayList<>();
        isEdit = false;

    }

    private void listenerUI() {
        ablumSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode. Entering edit mode only flags the items and redraws
                // them; leaving it clears the flags and sends a save.
                isEdit = !isEdit;
                if (isEdit) {

                    ablumSort.setText("完成");
                    ablumSort.setTextColor(getResources().getColor(R.color.text_orange));
                    for (int i = 0; i < tranerAlbumModels.size(); i++) {
                        tranerAlbumModels.get(i).setTrue(true);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    ablumSort.setText("整理");
                    ablumSort.setTextColor(getResources().getColor(R.color.white));
                    // The array holds each model's getUrl value in list order, so the order shown
                    // in the grid is the order that gets saved, for example two items "a", "b"
                    // give ["a","b"].
                    JSONArray albumArray = new JSONArray();
                    for (int i = 0; i < tranerAlbumModels.size(); i++) {
                        tranerAlbumModels.get(i).setTrue(false);
                        albumArray.put(tranerAlbumModels.get(i).getUrl());
                    }
                    mAdapter.notifyDataSetChanged();
                    LogUtil.e("album", "" + albumArray.toString());
                    if (albumArray.length() >= 0) {
                        saveAlbum(true, albumArray.toString());
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
        cameraRl.setOnTouchListener(this);
        photoRl.setOnTouchListener(this);
        ablumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The stored value is a resource id, so it is turned into a full URL with
                // UrlConstants.getResourceUrl before it is passed to the viewer.
                Intent in = new Intent(mContext, PhotoViewActivity.class);
                in.putExtra("url", UrlConstants.getResourceUrl(tranerAlbumModels.get(position).getUrl()));
                mContext.startActivity(in);


            }
        });


    }


    /**
     * isShowToast controls only whether the loading dialog is shown. The request has no
     * parameters.
     */
    private void getAlbum(boolean isShowToast) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/profile.do?method=getAlbumPics", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {


                    JSONObject dataObject = response.getDataObject();
                    LogUtil.e("album", "" + dataObject.toString());
                    ListModel listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                    try {
                        // The list field holds a JSON array, and each element becomes a model with
                        // its edit flag off. The entries are appended, not replaced, so any
                        // existing items stay in front of them.
                        JSONArray array = new JSONArray(listModel.getList());
                        currentPics = array.length();

                        for (int i = 0; i < array.length(); i++) {
                            tranerAlbumModels.add(new TranerAlbumModel(false, array.getString(i)));
                        }
                        // A fresh adapter is built on the same list and set on the grid, which
                        // rebinds the grid to the updated contents.
                        mAdapter = new TranerAlbumAdapter(tranerAlbumModels, mContext);
                        ablumGrid.setAdapter(mAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    Tools.showToast(response.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // The dialog is dismissed on success, failure and completion alike, so no outcome
                // leaves it showing. With the album unknown, picking, uploading and sorting are
                // switched off, so no save can replace the stored pictures.
                mLoadingDialog.dismiss();
                ablumSort.setEnabled(false);
                cameraRl.setEnabled(false);
                photoRl.setEnabled(false);
                Tools.showToast("加载失败");
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * pics must be the JSON array text of every picture id; the server receives the whole album,
     * not a change.
     */
    private void saveAlbum(boolean isShowToast, String pics) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestParam param = ParamBuilder.buildParam();
        param.append("pics", pics);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/profile.do?method=saveAlbum", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    Tools.showToast("保存成功");
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    Tools.showToast(response.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                Tools.showToast("保存失败");
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });

    }


    /**
     * Both add buttons share this handler and the isPressDown flag. A press changes the button's
     * look on down and restores it on up or cancel. Only an up that follows a recorded down opens
     * a picker.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.camera_rl:
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
// 按下按钮
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            cameraImg.setImageResource(R.mipmap.chat_camera_selected);
                            cameraTxt.setTextColor(mContext.getResources().getColor(R.color.colorlight));
                            cameraRl.setBackgroundColor(getResources().getColor(R.color.colorlight));
                        }
                        // Returning true on down keeps this view receiving the rest of the
                        // gesture, so the matching up or cancel reaches this code.
                        return true;
                    // Up and cancel fall through to the same code, so a cancelled press also
                    // restores the idle look; only a release opens the picker.
                    case MotionEvent.ACTION_UP:
// 松开按钮
                    case MotionEvent.ACTION_CANCEL:
// 异常抬起
                        if (isPressDown) {

                            LogUtil.error("up", "up");
                            isPressDown = false;
                            cameraImg.setImageResource(R.mipmap.chat_camera);
                            cameraTxt.setTextColor(mContext.getResources().getColor(R.color.text_black_4c));
                            cameraRl.setBackgroundColor(getResources().getColor(R.color.white));
                            if (event.getAction() == MotionEvent.ACTION_CANCEL) return false;

                            // The limit is checked before picking. With 9 items a picker opens and
                            // a successful upload makes 10; with 10 items only the limit toast
                            // appears.
                            if (tranerAlbumModels.size() < MAX_PICS) {
                                mSelectHelper = new PhotoUploadHelper(this, new PhotoUploadHelper.UploadCallback() {
                                    @Override
                                    public void success(JSONObject data) {

                                        // The upload result's resourceId is appended as a new
                                        // model. upLoad then saves the whole list, including this
                                        // new entry.
                                        tranerAlbumModels.add(new TranerAlbumModel(false, data.optString("resourceId")));
                                        mAdapter.notifyDataSetChanged();
                                        upLoad();


                                    }

                                    @Override
                                    public void failed(String message) {
                                        ToastUtil.show(mContext, "操作失败");
                                    }
                                });

                                mSelectHelper.startCameraCaptureEx();

                            } else {
                                ToastUtil.show(mContext, "最多上传" + MAX_PICS + "张图片");
                            }

                        }
                        // This return is also reached by a release without a recorded down, which
                        // then does nothing.
                        return false;
                }
                break;
            // Mirrors the camera branch, except that the release opens the gallery picker instead
            // of camera capture.
            case R.id.photo_rl:

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
// 按下按钮
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            photoImg.setImageResource(R.mipmap.chat_photo_selected);
                            photoTxt.setTextColor(mContext.getResources().getColor(R.color.colorlight));
                            photoRl.setBackgroundColor(getResources().getColor(R.color.colorlight));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
// 松开按钮
                    case MotionEvent.ACTION_CANCEL:
// 异常抬起
                        if (isPressDown) {

                            LogUtil.error("up", "up"+tranerAlbumModels.size());
                            isPressDown = false;
                            photoImg.setImageResource(R.mipmap.chat_photo);
                            photoTxt.setTextColor(mContext.getResources().getColor(R.color.text_black_4c));
                            photoRl.setBackgroundColor(getResources().getColor(R.color.white));
                            if (event.getAction() == MotionEvent.ACTION_CANCEL) return false;

                            if (tranerAlbumModels.size() < MAX_PICS) {
                                mSelectHelper = new PhotoUploadHelper(this, new PhotoUploadHelper.UploadCallback() {
                                    @Override
                                    public void success(JSONObject data) {

                                        tranerAlbumModels.add(new TranerAlbumModel(false, data.optString("resourceId")));
                                        mAdapter.notifyDataSetChanged();
                                        upLoad();


                                    }

                                    @Override
                                    public void failed(String message) {
                                        ToastUtil.show(mContext, "操作失败");
                                    }
                                });
                                mSelectHelper.startPhotoGalleryEx();

                            } else {
                                ToastUtil.show(mContext, "最多上传" + MAX_PICS + "张图片");
                            }
                        }
                        return false;
                }

                break;
        }
        return false;
    }

    /**
     * Adding a picture forces edit mode off, the same way the sort toggle does. It then clears
     * every flag and saves the full list of ids.
     */
    private void upLoad() {
        isEdit = false;
        ablumSort.setText("整理");
        ablumSort.setTextColor(getResources().getColor(R.color.white));
        JSONArray albumArray = new JSONArray();
        for (int i = 0; i < tranerAlbumModels.size(); i++) {
            tranerAlbumModels.get(i).setTrue(false);
            albumArray.put(tranerAlbumModels.get(i).getUrl());
        }
        mAdapter.notifyDataSetChanged();
        LogUtil.e("album", "" + albumArray.toString());
        if (albumArray.length() >= 0) {
            saveAlbum(true, albumArray.toString());
        }


    }

    /**
     * Camera and gallery results come back here and are forwarded to the current helper, which
     * runs the upload and then its success or failed callback. Results that arrive before any
     * picker was opened are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSelectHelper != null) {
            mSelectHelper.doActResult(requestCode, resultCode, data);
        }
    }

    /**
     * Plays the slide-back animation on every finish, whatever path closes the screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * Drops references to the views, the list, the adapter and the helper once the activity is
     * destroyed, and resets the flags and the count.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ablumGrid = null;
        ablumSort = null;
        cameraImg = null;
        cameraTxt = null;
        cameraRl = null;
        photoImg = null;
        photoTxt = null;
        photoRl = null;
        tranerAlbumModels = null;
        countList = null;
        mAdapter = null;
        isEdit = false;
        isPressDown = false;
        mSelectHelper = null;
        currentPics=0;


    }
}
