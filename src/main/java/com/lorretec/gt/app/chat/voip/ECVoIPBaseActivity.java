package com.lorretec.gt.app.chat.voip;

import android.os.Bundle;
import android.widget.ImageView;

import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 通话界面基类：读取呼叫参数，接收 VoIPCallHelper 的通话事件，处理通话控制按钮。
 */
public abstract class ECVoIPBaseActivity extends BaseFragmentActivity implements VoIPCallHelper.OnCallEventNotifyListener,
        ECCallControlUILayout.OnCallControlDelegate, ECCallHeadUILayout.OnSendDTMFDelegate {

    /**
     * 是否来电（没有 VoIP_OUTGOING_CALL 标记的即为来电）
     */
    protected boolean mIncomingCall;
    protected String mCallId;
    protected String mCallNumber;
    protected String mCallName;
    protected String mSex;
    protected String mPhotoStr;
    protected String mPhoneNumber;
    protected ECVoIPCallManager.CallType mCallType;
    protected ECCallHeadUILayout mCallHeaderView;
    protected ECCallControlUILayout mCallControlUIView;
    /**
     * 是否已接通
     */
    protected boolean isConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIncomingCall = !getIntent().getBooleanExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", false);
        mCallType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra("com.ccp.phone.call_type");
        if (mCallType == null) {
            mCallType = ECVoIPCallManager.CallType.VOICE;
        }
        VoIPCallHelper.setOnCallEventNotifyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageNotificationManager.cancelCCPNotification(MessageNotificationManager.CCP_NOTIFICATOIN_ID_CALLING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 通话中离开界面时，通知栏显示“通话中”，点击回到本界面
        if (isConnect && !isFinishing()) {
            MessageNotificationManager.showCallingNotification(mCallType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 通话结束后恢复非静音、听筒模式
        VoIPCallHelper.releaseMuteAndHandFree();
    }

    /**
     * 事件是否属于本界面的通话
     */
    protected boolean needNotify(String callId) {
        return !isFinishing() && callId != null && callId.equals(mCallId);
    }

    @Override
    public void onViewAccept(ECCallControlUILayout controlPanelView, ImageView view) {
        VoIPCallHelper.acceptCall(mCallId);
        mCallControlUIView.setCallDirect(ECCallControlUILayout.CallLayout.INCALL);
    }

    /**
     * 拒接；通话剩余时间倒计时结束时也以 (null, null) 调用。
     * 已接通的通话在收到释放事件（onCallReleased）时结束，未接通的立即关闭界面。
     */
    @Override
    public void onViewReject(ECCallControlUILayout controlPanelView, ImageView view) {
        VoIPCallHelper.rejectCall(mCallId);
        if (!isConnect) {
            finish();
        }
    }

    @Override
    public void onViewRelease(ECCallControlUILayout controlPanelView, ImageView view) {
        VoIPCallHelper.releaseCall(mCallId);
        if (!isConnect) {
            finish();
        }
    }

    @Override
    public void onViewMute(ECCallControlUILayout controlPanelView, ImageView view) {
        VoIPCallHelper.setMute();
        view.setSelected(VoIPCallHelper.getMute());
    }

    @Override
    public void onViewLoudspeaker(ECCallControlUILayout controlPanelView, ImageView view) {
        VoIPCallHelper.setHandFree();
        view.setSelected(VoIPCallHelper.getHandFree());
    }

    /**
     * 当前不发送DTMF
     */
    @Override
    public void sendDTMF(char key) {
    }

    /**
     * 只有语音通话，没有视频画面
     */
    @Override
    public void onVideoRatioChanged(VideoRatio videoratio) {
    }
}
