/*
 * Edits the current user's profile: avatar, nickname and signature. onCreate binds the views and
 * calls getTranerProfile; on success that stores the profile through LoginUtil and bindUI fills
 * the views from CurrentUserManager. Tapping the avatar requests storage and camera permission,
 * then opens PhotoUploadHelper, whose result comes back through onActivityResult and sets
 * avatarId. Tapping save reads the fields and calls modifyTranerProfile. When that succeeds, the
 * nickname is pushed to ECDevice and the profile is fetched again by getTranerProfile2, which
 * closes the screen once the fetch succeeds. The avatarId, nickname and signature fields carry
 * values between these steps.
 */
package com.lorretec.gt.app.ui.traner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.common.upload.PhotoUploadHelper;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 译员资料编辑页<br/>
 */
public class TranerInfoActivity extends BaseFragmentStatusBarActivity implements View.OnClickListener {
    /**
     * Created only after the permissions are granted, so it stays null until then;
     * onActivityResult checks for null.
     */
    private PhotoUploadHelper mUpload1;
    /**
     * bindUI sets avatarId to the stored avatar id, or "", and an upload replaces it with the new
     * resourceId. nickname and signature stay "" until save reads the text fields.
     */
    private String avatarId, nickname, signature;
    /**
     * Casting from CurrentUserManager throws ClassCastException if the current user is not a
     * TranerModel.
     */
    private TranerModel tranerModel;
    @Bind(R.id.myinfo_headimg)
    CircleImageView myinfoHeadimg;
    @Bind(R.id.traner_nickname)
    EditText tranerNickname;
    @Bind(R.id.traner_signature)
    EditText tranerSignature;
    @Bind(R.id.traner_save)
    TextView tranerSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranerinfo);
        ButterKnife.bind(this);
        initActionBar(getString(R.string.title_myinfo));
        getTranerProfile();
        listenerUI();
    }

    private void listenerUI() {
        myinfoHeadimg.setOnClickListener(this);
        tranerSave.setOnClickListener(this);
    }

    private void bindUI() {
        // Relies on changeTranerProfile having just stored the fetched profile, since this call is
        // made right after it.
        tranerModel = (TranerModel) CurrentUserManager.getCurrentUser();
        // An id that StrUtil.isEmpty rejects becomes "", so a later save sends an empty string
        // rather than null.
        avatarId = StrUtil.isEmpty(tranerModel.getAvatar_id()) ? "" : tranerModel.getAvatar_id();
        nickname = "";
        signature = "";
        ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(StrUtil.isEmpty(tranerModel.getAvatar_id()) ? "" : tranerModel.getAvatar_id()),
                myinfoHeadimg);
        // The nickname is always written. The signature is written only when non-empty, so an
        // empty one leaves the field as the layout defines it.
        tranerNickname.setText(tranerModel.getNickname());
        if (!TextUtils.isEmpty(tranerModel.getSignature())) {
            tranerSignature.setText(tranerModel.getSignature());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinfo_headimg:
                // The uploader is created only inside onGranted, so an avatar tap with a
                // permission denied never opens the picker.
                Acp.getInstance(mContext).request(
                        new AcpOptions.Builder().setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mUpload1 = new PhotoUploadHelper((Activity) mContext, new PhotoUploadHelper.UploadCallback() {
                                    @Override
                                    public void success(JSONObject obj) {
                                        // optString returns "" when resourceId is missing, so a
                                        // response without it resets avatarId to an empty string.
                                        avatarId = obj.optString("resourceId");
                                        ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avatarId), myinfoHeadimg);
                                        ToastUtil.show(mContext, "操作成功");
                                    }

                                    @Override
                                    public void failed(String message) {
                                        ToastUtil.show(mContext, "操作失败");
                                    }
                                });
                                mUpload1.showUploadSelectDialog(getString(R.string.apply_headimg), false, 1, 2, true);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Lists the denied permissions in the message. It uses the
                                // application context, so it does not depend on this screen.
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        });
                break;
            case R.id.traner_save:
                // Read at save time, so edits made after bindUI are included.
                nickname = Tools.getTextValue(tranerNickname);
                signature = Tools.getTextValue(tranerSignature);
                tranerModel = (TranerModel) CurrentUserManager.getCurrentUser();
                // Blocks the save only when all three values are empty. avatarId keeps the stored
                // id from bindUI, so a user who has an avatar can save even after clearing both
                // text fields. For example, with avatarId "a1", an empty nickname and an empty
                // signature are still sent.
                if (StrUtil.isEmpty(nickname) && StrUtil.isEmpty(signature) && StrUtil.isEmpty(avatarId)) {
                    ToastUtil.show(mContext, "请修改后再提交");
                } else {
                    modifyTranerProfile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the profile with no parameters. On success it stores it and refreshes the views
     * through bindUI; a server failure shows the server's message or a fixed failure text, and a
     * network failure shows the fixed text.
     */
    private void getTranerProfile() {
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/profile.do?method=getProfile",
                null, new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            LogUtil.error("response", response.isSuccess() + "");
                            if (response.isSuccess()) {
                                LoginUtil.getInstance().changeTranerProfile(response);
                                bindUI();
                            } else {
                                mLoadingDialog.dismiss();
                                String message = response.getErrorMessage();
                                ToastUtil.show(mContext, StringUtils.isEmpty(message) ? "用户信息获取失败" : message);
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "用户信息获取失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "用户信息获取失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the same request as getTranerProfile, but on success it closes the screen instead of
     * refilling the views. Failures only dismiss the dialog and leave the screen open.
     */
    private void getTranerProfile2() {
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/profile.do?method=getProfile",
                null, new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            LogUtil.error("response", response.isSuccess() + "");
                            if (response.isSuccess()) {
                                LoginUtil.getInstance().changeTranerProfile(response);
                                mLoadingDialog.dismiss();
                                finish();
                            } else {
                                mLoadingDialog.dismiss();
                            }
                        } else {
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void modifyTranerProfile() {
        RequestParam param = ParamBuilder.buildParam();
        // All three values are always sent, including any that were left unchanged.
        param.append("avatarId", avatarId).append("nickName", nickname).append("signature", signature);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/profile.do?method=modifyProfile",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            LogUtil.error("response", response.isSuccess() + "");
                            if (response.isSuccess()) {
                                // Skipped when the ECDevice SDK is not initialized. Only the
                                // nickname is pushed, and the listener ignores the result.
                                if (ECDevice.isInitialized()) {
                                    // 保存个人信息（客户端自身管理）
                                    final PersonInfo p = new PersonInfo();
                                    // 昵称
                                    p.setNickName(nickname);
                                    ECDevice.setPersonInfo(p, new ECDevice.OnSetPersonInfoListener() {
                                        @Override
                                        public void onSetPersonInfoComplete(ECError error, int version) {
                                        }
                                    });
                                }
                                // Re-fetches the profile so the stored copy has the saved values
                                // before getTranerProfile2 closes the screen. The success toast
                                // appears right away, before that fetch finishes.
                                getTranerProfile2();
                                ToastUtil.show(mContext, "用户信息修改成功");
                            } else {
                                mLoadingDialog.dismiss();
                                String message = response.getErrorMessage();
                                ToastUtil.show(mContext, StringUtils.isEmpty(message) ? "用户信息修改失败" : message);
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "用户信息修改失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "用户信息修改失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像上传Helper
        if (mUpload1 != null) {
            // Every activity result is forwarded to the helper once it exists; the helper handles
            // the request codes.
            mUpload1.doActResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation used by the other screens.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy: the views, the cached user, the uploader and the edit
        // values.
        myinfoHeadimg = null;
        tranerNickname = null;
        tranerSignature = null;
        tranerSave = null;
        tranerModel = null;
        mUpload1 = null;
        avatarId = null;
        nickname = null;
        signature = null;
        mContext = null;
    }
}
