/*
 * Runs one voice-call screen. It reads the call parties from the launching intent and then places
 * an outgoing call or a callback through VoIPCallHelper, or waits on an incoming one. SDK
 * callbacks (proceeding, alerting, answered, failed, released) drive the header and control views.
 * Once a call is answered, the user's role picks a server request: "begin" for an outgoing user,
 * "voiceData" for a translator. Each of these stores sec and vid and starts timers, and one of
 * those timers posts "live" about once a minute. On release, "over" is posted with the stored vid
 * before the screen finishes.
 */
package com.lorretec.gt.app.chat.voip;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.BeginCallModel;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as mCallId, mIncomingCall, mCallHeaderView,
 * mCallControlUIView and isConnect, are inherited from ECVoIPBaseActivity, which also calls back
 * into this class through the overridden callbacks.
 */
public class VoIPCallActivity extends ECVoIPBaseActivity {

    private static final String TAG = "ECSDK_Demo.VoIPCallActivity";
    /**
     * 是否是回拨
     */
    private boolean isCallBack;

    /**
     * Written only by startCall from the begin response; the one-second timer compares its whole
     * seconds left with this value to decide when to show the remaining-time notice.
     */
    private int down;// 开始的倒计时
    /**
     * Written by startCall or getVid; multiplied by 1000 to give the length in milliseconds of
     * both CountDownTimers.
     */
    private int sec;// 总共的倒计时
    /**
     * Sent as the "vid" parameter to the live and over requests; when it is empty the parameter is
     * left out entirely.
     */
    private String vid;

    /**
     * Set true at the end of onCreate and false in onDestroy; the async response handlers check it
     * so no timer is started for a destroyed screen, and onNewIntent reruns initCall only while it
     * is false.
     */
    private boolean isCreated = false;

    /**
     * timer ticks every second for the remaining-time notice, sendTimer every minute for
     * keepalive; onDestroy cancels both.
     */
    private CountDownTimer timer, sendTimer;
    private int currentUserRole;

    private final int REFRESHCALL = 1;

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity; it is
     * used when the call is already inside the warning window and the notice must be shown
     * straight away.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHCALL:
                    mCallHeaderView.showRemainLin(down);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_call_interface);
        LogUtil.i("mCallId----", ";;");
        // An incoming call gets its id and caller from intent extras; an outgoing call gets
        // display name, number, sex, photo and the callback flag, while its id comes later from
        // makeCall.
        if (mIncomingCall) {
            mCallId = getIntent().getStringExtra("com.ccp.phone.callId");
            LogUtil.i("mCallId----", mCallId);
            mCallNumber = getIntent().getStringExtra("com.ccp.phone.caller");
        }
        else {
            mCallName = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME");
            mCallNumber = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER");
            mSex = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_SEX");
            mPhotoStr = getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_PHOTO");
            isCallBack = getIntent().getBooleanExtra("con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALLBACK",
                    false);// 是否是回拨
        }
        // Read once here; onCallAnswered uses it to choose between the begin and voiceData
        // requests.
        currentUserRole = CurrentUserManager.getCurrentUserRole();
        initCall();
        isCreated = true;
    }

    /**
     * With an outgoing call and no number, the screen shows a toast and finishes. The callback
     * path leaves mCallId unassigned, and onMakeCallback relies on an empty mCallId to treat its
     * event as a callback result.
     */
    private void initCall() {
        initView();
        if (!mIncomingCall) {
            if (TextUtils.isEmpty(mCallNumber)) {
                ToastUtil.show(mContext,
                        getResources().getString(R.string.ec_call_number_error));
                finish();
            }
            else {
                if (isCallBack) {
                    VoIPCallHelper.makeCallBack(ECVoIPCallManager.CallType.VOICE, mCallNumber);
                }
                else {
                    // An empty id from makeCall means the call could not be placed, so the screen
                    // shows a disconnect tip and closes before the connecting text is set.
                    mCallId = VoIPCallHelper.makeCall(mCallType, mCallNumber);
                    if (TextUtils.isEmpty(mCallId)) {
                        ToastUtil.show(mContext,
                                getResources().getString(R.string.ec_app_err_disconnect_server_tip));
                        LogUtil.d(TAG, "Call fail, callId " + mCallId);
                        finish();
                        return;
                    }
                }
                mCallHeaderView.setCallTextMsg(R.string.ec_voip_call_connecting_server);
            }
        }
        else {
            // Incoming calls start with a blank status line until the SDK reports progress.
            mCallHeaderView.setCallTextMsg(" ");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent is handled only when the activity is not marked created; while a call
        // screen is live, a second intent is ignored.
        if (!isCreated) {
            super.onNewIntent(intent);
            initCall();
        }
    }

    private void initView() {
        mCallHeaderView = (ECCallHeadUILayout) findViewById(R.id.call_header_ll);
        mCallHeaderView.setOnCallControlDelegate(this);
        mCallControlUIView = (ECCallControlUILayout) findViewById(R.id.call_control_ll);
        mCallControlUIView.setOnCallControlDelegate(this);

        // 设置用户名和号码
        mCallHeaderView.setCallName(mCallName, mSex);
        mCallHeaderView.setCallNumber(TextUtils.isEmpty(mPhoneNumber) ? mCallNumber : mPhoneNumber);

        mCallHeaderView.setmPhotoView(mPhotoStr);

        mCallHeaderView.setCalling(false);
        ECCallControlUILayout.CallLayout layout = mIncomingCall ? ECCallControlUILayout.CallLayout.INCOMING
                : ECCallControlUILayout.CallLayout.OUTGOING;
        mCallControlUIView.setCallDirect(layout);
        mCallHeaderView.setSendDTMFDelegate(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCreated = false;
        // Cancelling here stops timers from sending live requests or touching views after destroy;
        // mCallHeaderView is expected to be set because initView runs first in initCall.
        if (timer != null) {
            timer.cancel();
        }

        if (sendTimer != null) {
            sendTimer.cancel();
        }

        if (mCallHeaderView.timer != null) {
        	mCallHeaderView.timer.cancel();
        }
    }

    @Override
    public void onCallProceeding(String callId) {
        // needNotify filters out events for a call other than the one this screen shows.
        if (mCallHeaderView != null && needNotify(callId)) {
            LogUtil.d(TAG, "onUICallProceeding:: call id " + callId);
            mCallHeaderView.setCallTextMsg(R.string.ec_voip_call_connect);
        }
    }

    @Override
    public void onCallAlerting(String callId) {
        if (needNotify(callId) && mCallHeaderView != null) {
            LogUtil.d(TAG, "onUICallAlerting:: call id " + callId);
            mCallHeaderView.setCallTextMsg(R.string.ec_voip_calling_wait);
            mCallControlUIView.setCallDirect(ECCallControlUILayout.CallLayout.ALERTING);
        }
    }

    @Override
    public void onCallAnswered(String callId) {
        if (!needNotify(callId) || mCallHeaderView == null) {
            return;
        }
        LogUtil.d(TAG, "onUICallAnswered:: call id " + callId);
        mCallHeaderView.setCalling(true);
        isConnect = true;

        mCallHeaderView.setCallTextMsg(R.string.ec_voip_calling_live);

        // An outgoing call by a ROLE_USER triggers begin; a ROLE_TRANSLATOR triggers voiceData in
        // either direction; any other combination, such as an incoming call for a user, sends
        // neither request and starts no timer.
        if (!mIncomingCall && currentUserRole == UserModel.ROLE_USER) {
            startCall(callId);
        }
        else if (currentUserRole == UserModel.ROLE_TRANSLATOR) {
            getVid(callId);
        }
    }
    
    /**
     * Fetches sec and vid for a translator: the remote number is sent as uid and the current user
     * as tid.
     */
    private void getVid(String callId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", mCallNumber);
        params.put("tid", CurrentUserManager.getCurrentUid());
        RequestHelper.sendAsyncRequest("/rest/business/v160831/voice.do?method=voiceData", params,
                new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject json = response.getDataObject();
                            // Missing keys fall back to 0 and the empty string; with sec 0 the
                            // CountDownTimer has zero length and finishes at once without ticking.
                            sec = json.optInt("sec", 0);
                            vid = json.optString("vid", "");
                            
                            Log.i("calling", "sec-------" + sec);
                            Log.i("calling", "vid-------" + vid);
                            
                            if (!isCreated) {
                                return;
                            }
                            // Runs for sec seconds and ticks about once a minute, each tick
                            // posting a live request; for example, sec 600 gives a ten-minute
                            // timer.
                            sendTimer = new CountDownTimer(sec * 1000, 1000 * 60) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    callIsLive();
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            sendTimer.start();
                            
                        }
                        else {
                            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                                ToastUtil.show(mContext, response.getErrorMessage());
                            }
                            else {
                                ToastUtil.show(mContext, "服务器异常");
                            }
                            // A refused or failed response ends the call: a message is shown and
                            // the call is rejected.
                            VoIPCallHelper.rejectCall(callId);
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        ToastUtil.show(mContext, "服务器异常");
                        VoIPCallHelper.rejectCall(callId);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 调用begin接口
     */
    private void startCall(String callId) {
        // Mirrors getVid with roles swapped: the remote number is tid and the current user is uid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", mCallNumber);
        params.put("uid", CurrentUserManager.getCurrentUid());
        Log.i("calling", "tid--------" + mCallNumber + "uid--------" + CurrentUserManager.getCurrentUid());
        RequestHelper.sendAsyncRequest("/rest/business/v160831/voice.do?method=begin", params, new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    JSONObject jsonObject = response.getDataObject();
                    BeginCallModel beginCallModel = JSONUtil.fromJSON(jsonObject,
                            BeginCallModel.class);
                    down = beginCallModel.getDown();
                    sec = beginCallModel.getSec();
                    vid = beginCallModel.getVid();
                    
                    Log.i("calling", "mDown--------" + down);
                    Log.i("calling", "sec-------" + sec);
                    Log.i("calling", "vid-------" + vid);
                    
                    if (!isCreated) {
                        return;
                    }
                    // Worked case: sec 300, down 60 means the countdown runs, and when about 60
                    // whole seconds remain, the notice appears. If sec is not greater than down,
                    // the call is already in the window, so the notice is posted at once and
                    // neither timer is started.
                    if (sec - down > 0) {
                        timer = new CountDownTimer(sec * 1000, 1000) {

                            @Override
                            public void onTick(long Time) {
                                // Time is in milliseconds, so the integer division gives the whole
                                // seconds left; cancelling after the match stops further notices.
                                if ((Time / 1000) == down) {
                                    mCallHeaderView.showRemainLin(down);
                                    timer.cancel();
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        timer.start();
                        
                        sendTimer = new CountDownTimer(sec * 1000, 1000 * 60) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                callIsLive();
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        sendTimer.start();
                        
                    }
                    else {
                        // In this branch no keepalive timer is started, so no live requests are
                        // sent for the call.
                        uiHandler.sendEmptyMessage(REFRESHCALL);
                    }
                }
                else {
                    ToastUtil.show(mContext, response.getErrorMessage());
                    VoIPCallHelper.rejectCall(callId);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                ToastUtil.show(mContext, "服务器异常");
                VoIPCallHelper.rejectCall(callId);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    
    /**
     * 验证连接是否正常
     */
    private void callIsLive() {
        // Keepalive ping carrying vid when it is known; a success is only logged and failures are
        // ignored, so a missed ping does not affect the call.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        
        RequestHelper.sendAsyncRequest("/rest/business/v160831/voice.do?method=live", params, new RequestCallback() {
            
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    Log.i("calling", "正在通话中");
                }
            }
            
            @Override
            public void onFailure(Exception ex) {
                
            }
            
            @Override
            public void onComplete() {
                
            }
        });
    }
    
    /**
     * 结束通话
     */
    private void overCall(String callId) {
    	
        // Reports the end of the call for the stored vid. A successful reply only logs the seconds
        // used; on failure, the screen shows a toast and rejects the call.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        
        RequestHelper.sendAsyncRequest("/rest/business/v160831/voice.do?method=over", params, new RequestCallback() {
            
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    JSONObject json = response.getDataObject();
                    String sec = json.optString("sec", "");
                    Log.i("calling", "用掉" + sec);
                }
            }
            
            @Override
            public void onFailure(Exception ex) {
                ToastUtil.show(mContext, "服务器异常");
                VoIPCallHelper.rejectCall(callId);
            }
            
            @Override
            public void onComplete() {
                
            }
        });
    }

    /**
     * 呼叫失败处理
     * 
     * @param callId
     *            呼叫id
     * @param reason
     *            导致呼叫失败的错误值
     */
    @Override
    public void onMakeCallFailed(String callId, int reason) {
        // Both the status view and needNotify must pass before any UI change.
        if (mCallHeaderView == null) {
            return;
        }

        if (needNotify(callId)) {
            LogUtil.d(TAG, "onUIMakeCallFailed:: call id " + callId + " ,reason " + reason);
            mCallHeaderView.setCalling(false);
            isConnect = false;
            mCallHeaderView.setCallTextMsg(CallFailReason.getCallFailReason(reason));
            // For busy or callee-other, the screen stays open showing the reason; every other
            // reason releases the call and closes the screen. The release uses mCallId, not the
            // callId argument.
            if (reason != CallFailReason.BUSY_HERE && reason != CallFailReason.CALLEE_OTHER) {
                VoIPCallHelper.releaseCall(mCallId);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 呼叫被对方释放
     * 
     * @param callId
     *            呼叫id
     */
    @Override
    public void onCallReleased(String callId) {
        // When the other side hangs up, the controls are disabled, the over request is sent, and
        // the screen finishes without waiting for that request's reply.
        if (mCallHeaderView != null && needNotify(callId)) {
            LogUtil.d(TAG, "onUICallReleased:: call id " + callId);
            mCallHeaderView.setCalling(false);
            isConnect = false;
            mCallHeaderView.setCallTextMsg(R.string.ec_voip_calling_finish);
            mCallControlUIView.setControlEnable(false);
            overCall(callId);
            finish();
        }
    }

    @Override
    public void onViewRelease(ECCallControlUILayout controlPaneView, ImageView button) {
        super.onViewRelease(controlPaneView, button);
    }

    @Override
    public void onMakeCallback(ECError error, String caller, String called) {
        // An empty mCallId marks the callback flow; an errorCode of 200 counts as success, and the
        // screen closes in both cases.
        if (TextUtils.isEmpty(mCallId)) {
            // 回拨回调， 根据回拨信息进行UI提示
            if (error.errorCode != 200) {
                mCallHeaderView.setCallTextMsg("回拨呼叫失败[" + error.errorCode + "]");
            }
            else {
                mCallHeaderView.setCallTextMsg(R.string.ec_voip_call_back_success);
            }
            mCallHeaderView.setCalling(false);
            isConnect = false;
            mCallControlUIView.setControlEnable(false);
            finish();
        }
    }

    @Override
    public void setDialerpadUI() {
        // Delegates the dial-pad toggle to the header view.
        mCallHeaderView.controllerDiaNumUI();
    }
}
