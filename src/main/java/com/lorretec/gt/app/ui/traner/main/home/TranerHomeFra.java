/*
 * Shows the signed-in translator's home screen: a profile header, rating, counters, duty status,
 * and rows that open related screens. Views are bound in onCreateView and click listeners are
 * attached in onActivityCreated. initData repaints the header from CurrentUserManager on every
 * resume and whenever the static tranerHomeHandler receives message 17. Pulling to refresh posts
 * PULL_DATA to uiHandler, which requests the profile from the server, stores it through LoginUtil
 * and repaints. Tapping the role switch asks the server to switch identity and logs out of
 * ECDevice; only in that logout callback does it restart MainActivity and finish this activity.
 */
package com.lorretec.gt.app.ui.traner.main.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.chat.RonglianAPI;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshScrollFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.loginregis.LoginTranerActivity;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.myactivity.MyActActivity;
import com.lorretec.gt.app.ui.mine.set.SysMsgActivity;
import com.lorretec.gt.app.ui.traner.TranerInfoActivity;
import com.lorretec.gt.app.ui.traner.album.TranerAlbumActivity;
import com.lorretec.gt.app.ui.traner.comment.CommentNewActivity;
import com.lorretec.gt.app.ui.traner.service.TranerServiceActivity;
import com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity;
import com.lorretec.gt.app.ui.util.DateUtil;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.ui.widget.MyRatingBar;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;
import com.yuntongxun.ecsdk.ECDevice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for every row registered in listenerUI, so onClick dispatches on the
 * clicked view's id.
 */
public class TranerHomeFra extends BaseRefreshScrollFragment implements View.OnClickListener {

    @Bind(R.id.tranner_tIDs)
    TextView trannerTIDs;
    @Bind(R.id.mTranerChangeRole)
    TextView mTranerChangeRole;
    @Bind(R.id.mTranerStatus)
    TextView mTranerStatus;
    @Bind(R.id.headCircleImage)
    CircleImageView headCircleImage;
    @Bind(R.id.headName)
    TextView headName;
    @Bind(R.id.headSex)
    ImageView headSex;
    @Bind(R.id.mTranerServiceRatingBar)
    MyRatingBar mTranerServiceRatingBar;
    @Bind(R.id.tranner_comments)
    TextView trannerComments;
    @Bind(R.id.translate_record_count)
    TextView translateRecordCount;
    @Bind(R.id.speed)
    TextView speed;
    @Bind(R.id.headPersonTime)
    TextView headPersonTime;
    @Bind(R.id.trannerHome_myInfo)
    RelativeLayout trannerHomeMyInfo;
    @Bind(R.id.trannerHome_myService)
    RelativeLayout trannerHomeMyService;
    @Bind(R.id.trannerHome_myGallery)
    RelativeLayout trannerHomeMyGallery;
    @Bind(R.id.trannerHome_activity)
    RelativeLayout trannerHomeActRel;
    @Bind(R.id.trannerHome_myComment)
    RelativeLayout trannerHomeMyComment;
    @Bind(R.id.trannerHome_sysmsg)
    RelativeLayout trannerHomeSysmsg;
    @Bind(R.id.trannerset_statusview)
    MyStatusView trannerset_statusview;

    /**
     * Set only when the current user is a TranerModel; initData leaves it unchanged when no such
     * user exists.
     */
    private TranerModel mTranerModel;
    /**
     * Shared by all onClick branches and the role-switch callback; each branch overwrites it
     * before starting an activity.
     */
    private Intent intent;
    @Bind(R.id.level_traner)
    TextView levelTraner;
    /**
     * Public and static so code outside this fragment can post messages 17 and 68 to it. It is
     * created in onActivityCreated and reset to null in onDestroyView, so a sender sees null while
     * no view exists.
     */
    static public Handler tranerHomeHandler;
    /**
     * Kept as a field so the dialog's own button listener can cancel it after starting the call.
     */
    private LoginDialog callDialog;
    @Bind(R.id.trannerHome_phone)
    RelativeLayout trannerHomePhone;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so root layout parameters from the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.fra_tranerhome, null);
        // Must run before any bound field is used, because listenerUI and initData both
        // dereference these views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is the hosting activity; later code calls finish and overridePendingTransition
        // on it.
        mContext = getActivity();
        initRefreshList();

        // 17: reload the profile views, 68: duty status text changed
        tranerHomeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 17 rereads the current user and repaints the whole header.
                if (msg.what == 17) {
                    initData();
                } else if (msg.what == 68) {
                    // Message 68 carries the label as a String in obj. The on-duty label 上班 gets
                    // the work shape and any other text gets the rest shape; for example, obj 休息
                    // sets that text and shape_status_rest.
                    mTranerStatus.setText((String) msg.obj);
                    if (msg.obj.toString().equals("上班")) {
                        mTranerStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_status_work));
                    }else {
                        mTranerStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_status_rest));

                    }
                }
            }
        };

        // Listeners are attached only after the views were bound in onCreateView.
        listenerUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tranerHomeHandler != null) {
            // Drops pending messages before clearing the static reference, so a queued 17 or 68
            // cannot reach views that unbind is about to null.
            tranerHomeHandler.removeCallbacksAndMessages(null);
            tranerHomeHandler = null;
        }
        ButterKnife.unbind(this);
    }

    private void listenerUI() {
        this.trannerHomeMyInfo.setOnClickListener(this);
        this.trannerHomeMyService.setOnClickListener(this);
        this.trannerHomeMyGallery.setOnClickListener(this);
        this.trannerHomeMyComment.setOnClickListener(this);
        this.trannerHomePhone.setOnClickListener(this);
        this.trannerHomeSysmsg.setOnClickListener(this);
        this.headCircleImage.setOnClickListener(this);
        this.mTranerChangeRole.setOnClickListener(this);
        this.mTranerStatus.setOnClickListener(this);
        this.trannerHomeActRel.setOnClickListener(this);
    }


    /**
     * Fills the header from the current user when that user is a TranerModel. With no user, or a
     * user of another type, it blanks the texts, shows the default head image, hides the sex icon
     * and shows the rest label. The rating bar and level text keep their previous values in that
     * blank case.
     */
    private void initData() {
        if (CurrentUserManager.getCurrentUser() != null && CurrentUserManager.getCurrentUser() instanceof TranerModel) {
            mTranerModel = (TranerModel) CurrentUserManager.getCurrentUser();
            this.headName.setText(mTranerModel.getNickname());
            // An avatar id that StrUtil treats as empty is passed on as an empty string when
            // building the thumbnail URL.
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(StrUtil.isEmpty(mTranerModel.getAvatar_id()) ? "" : mTranerModel
                    .getAvatar_id()), headCircleImage);
            this.headSex.setVisibility(View.VISIBLE);
            this.mTranerServiceRatingBar.setStar((float) mTranerModel.getScore());
            // Concatenating with an empty string turns the level into text before setText.
            this.levelTraner.setText(mTranerModel.getLevel()+"");
            // Only a sex string equal to the localized female string shows the woman icon; every
            // other value shows the man icon.
            this.headSex.setImageResource(mTranerModel.getSex().equals(mContext.getString(R.string.female)) ? R.mipmap.woman_big
                    : R.mipmap.man_big);
            this.translateRecordCount.setText("翻译量：" + mTranerModel.getTranslate_record_count() + "条");
            this.trannerComments.setText("评论：" + mTranerModel.getComment_count() + "条");
            // Integer.MAX_VALUE marks a missing value and is shown as a dash: speed 12 gives
            // 响应时间：12秒, while MAX_VALUE gives 响应时间：-秒.
            this.speed.setText("响应时间：" + (mTranerModel.getSpeed() == Integer.MAX_VALUE ? "-" : mTranerModel.getSpeed()) + "秒");
            // Online time follows the same MAX_VALUE rule; any other value is formatted by
            // DateUtil.getHourMinuteSecond.
            this.headPersonTime.setText("在线：" + (mTranerModel.getOnline_time() == Integer.MAX_VALUE ? "-" : DateUtil.getHourMinuteSecond(mTranerModel.getOnline_time())));
            this.trannerTIDs.setText(mTranerModel.getTid());
            // The duty label here uses the same two strings that message 68 compares against.
            this.mTranerStatus.setText(mTranerModel.isDutyState() ? "上班" : "休息");
        } else {
            this.headName.setText("");
            headCircleImage.setImageResource(R.mipmap.default_head);
            this.headSex.setVisibility(View.INVISIBLE);
            this.translateRecordCount.setText("翻译量：");
            this.trannerComments.setText("评论：");
            this.speed.setText("响应时间：");
            this.trannerTIDs.setText("");
            this.headPersonTime.setText("在线：");
            this.mTranerStatus.setText("休息");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headCircleImage:
                // Tapping the avatar opens the translator's info screen when someone is signed in,
                // and the translator login screen otherwise.
                if (CurrentUserManager.getCurrentUser() != null) {
                    intent = new Intent(mContext, TranerInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginTranerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mTranerChangeRole:
                changeRoleToUser();
                break;
            case R.id.trannerHome_myInfo:
                intent = new Intent(mContext, TranerApplyActivity.class);
                startActivity(intent);
                break;
            case R.id.trannerHome_myService:
                intent = new Intent(mContext, TranerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.trannerHome_myGallery:
                intent = new Intent(mContext, TranerAlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.trannerHome_myComment:
                intent = new Intent(mContext, CommentNewActivity.class);
                startActivity(intent);
                break;
            case R.id.trannerHome_sysmsg:
                // The system messages screen needs a user id; without one, the tap goes to
                // judgeTranerShowLoginDialog instead.
                if (CurrentUserManager.getCurrentUid() != null) {
                    intent = new Intent(mContext, SysMsgActivity.class);
                    startActivity(intent);
                } else {
                    judgeTranerShowLoginDialog();
                }
                break;
            case R.id.trannerHome_activity:
                intent = new Intent(mContext, MyActActivity.class);
                intent.putExtra("userType", "1");
                startActivity(intent);
                break;
            case R.id.trannerHome_phone:
                // The call flow asks for CALL_PHONE first. Only after it is granted does a
                // confirmation dialog appear, whose positive button places the call with
                // ACTION_CALL and then cancels the dialog. A refusal shows a toast listing the
                // denied permissions.
                Acp.getInstance(mContext).request(
                        new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                callDialog = new LoginDialog(mContext, "提示", "确定拨打电话吗？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                        startActivity(intent);
                                        callDialog.cancel();
                                    }
                                });
                                callDialog.show();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints on every resume so the header reflects the current user each time the fragment
        // comes back.
        initData();
    }

    /**
     * Shows the loading dialog, then posts switchIdentity.do with no parameters. On success it
     * hands off to RonglianAPI.ecLogout and dismisses the dialog only in the onLogout callback.
     * That callback clears notifications, applies the response as a new login, and replaces this
     * activity with MainActivity using the flip animations. Null responses, unsuccessful responses
     * and request failures dismiss the dialog and toast the server message or a fallback.
     */
    private void changeRoleToUser() {
        mLoadingDialog.show();
        LogUtil.e("changerole", "changerole");
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) getActivity(), "/rest/business/user/switchIdentity.do", null, new RequestCallback() {
            @Override
            public void onSuccess(final ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.isSuccess());
                    if (response.isSuccess()) {
                        LogUtil.e("ECDevice.isInitialized()", ECDevice.isInitialized() + "");
                        LogUtil.e("ECDevice.isSupportMedia()", ECDevice.isSupportMedia() + "");
                        RonglianAPI.ecLogout(new ECDevice.OnLogoutListener() {

                            @Override
                            public void onLogout() {
                                LogUtil.e("changerole1", "changerole");
                                MessageNotificationManager.clearAllNotification();
                                // Runs only after the ECDevice logout has reported back, so the
                                // switched identity is stored after the old session ended.
                                LoginUtil.getInstance().onUserLogined(mContext, response);
                                LogUtil.e("changerole2", "changerole");
                                mLoadingDialog.dismiss();
                                LogUtil.e("changerole3", "changerole");
                                intent = new Intent(mContext, MainActivity.class);
                                TranerHomeFra.this.startActivity(intent);
                                // Finishing the host activity after starting MainActivity removes
                                // this translator activity from the back stack.
                                TranerHomeFra.this.mContext.finish();
                                TranerHomeFra.this.mContext.overridePendingTransition(R.anim.flip_grow_from_middle,
                                        R.anim.flip_shrink_to_middle);
                            }
                        });
                        LogUtil.e("changerole5", "changerole");
                    } else {
                        LogUtil.e("changerole4", "changerole");
                        mLoadingDialog.dismiss();
                        String errorMessage = response.getErrorMessage();
                        ToastUtil.show(mContext, StringUtils.isEmpty(errorMessage) ? "用户信息获取失败" : errorMessage);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "用户信息获取失败");
                    LogUtil.e("changerole6", "changerole");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                LogUtil.e("changerole7", "changerole");
                ToastUtil.show(mContext, "用户信息获取失败");
            }

            @Override
            public void onComplete() {
                // Also dismisses the loading dialog, in addition to the per-branch dismissals
                // above.
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected int getRefreshListRes() {
        // Names the pull-to-refresh scroll view in fra_tranerhome for the base refresh fragment.
        return R.id.pulltorefreshscroll_mine;
    }

    @Override
    protected void mRefresh() {
        // Refreshing does not send the request directly; it posts PULL_DATA so getUserProfile runs
        // from uiHandler's message loop.
        uiHandler.sendEmptyMessage(PULL_DATA);
    }

    /**
     * A compile-time constant, so it can serve as a switch case even though it is declared after
     * mRefresh.
     */
    private final int PULL_DATA = 1;
    /**
     * Created at field initialization, so it is tied to the looper of the thread that constructs
     * the fragment. Only PULL_DATA is handled; other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PULL_DATA:
                    getUserProfile();
                    break;
            }
        }
    };

    /**
     * Fetches the translator profile with method=getProfile. On success,
     * LoginUtil.changeTranerProfile stores it and initData repaints; otherwise a toast shows the
     * server message or a fallback. Both onSuccess and onFailure end the pull-to-refresh
     * animation, but onComplete does not.
     */
    private void getUserProfile() {
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/translator/profile.do?method=getProfile", null, new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            LogUtil.error("response", response.isSuccess() + "");
                            if (response.isSuccess()) {
                                LoginUtil.getInstance().changeTranerProfile(response);
                                initData();
                            } else {
                                mLoadingDialog.dismiss();
                                String errorMessage = response.getErrorMessage();
                                ToastUtil.show(mContext, StringUtils.isEmpty(errorMessage) ? "用户信息获取失败" : errorMessage);
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "用户信息获取失败");
                        }
                        // Called for every onSuccess outcome, including null and unsuccessful
                        // responses, so the refresh indicator stops in each of those cases.
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "用户信息获取失败");
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }


}
