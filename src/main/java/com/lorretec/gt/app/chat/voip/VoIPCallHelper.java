/*
 * Wraps the SDK's VoIP call and setup managers behind static methods on one singleton that is
 * rebuilt after release(), so screens can place, answer, reject and end calls and switch mute or
 * speaker. The call actions and toggles first run initCall, which fetches both managers from
 * ECDevice, registers the inner SubVoIPCallback and pushes the current user's name and id as
 * caller info. Call-state events go from the SDK into SubVoIPCallback, which passes them to the
 * one OnCallEventNotifyListener set by a screen and tracks whether a call is answered.
 * Callback-request results arrive through onMakeCallback on the helper itself and reach the same
 * listener.
 */
package com.lorretec.gt.app.chat.voip;

import android.util.Log;

import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;
import com.lorretec.gt.app.user.UserModel;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

/**
 * Description: VoIP 呼叫业务类
 */
public class VoIPCallHelper implements ECVoIPCallManager.OnMakeCallBackListener {
    private static final String TAG = "ECSDK_Demo.VoIPCallHelper";

    /**
     * Created eagerly at class load, so the constructor reads whichever user is current at that
     * moment. After release(), getInstance() creates a new one for the current user.
     */
    private static VoIPCallHelper ourInstance = new VoIPCallHelper();

    /**
     * Rebuilds the instance when release() has set it to null, so callers always get a non-null
     * helper.
     */
    public static VoIPCallHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new VoIPCallHelper();
        }
        return ourInstance;
    }

    /**
     * Both managers stay null until initCall runs and are read again from ECDevice on each
     * initCall; every wrapper logs and returns early while the one it needs is null.
     */
    private ECVoIPCallManager mCallInterface;
    private ECVoIPSetupManager mCallSetInterface;
    /**
     * Only one listener is held at a time; setOnCallEventNotifyListener sets it and the RELEASED
     * event clears it.
     */
    private OnCallEventNotifyListener mOnCallEventNotifyListener;
    /**
     * True only while the latest event passed to a listener was ECCALL_ANSWERED; isHoldingCall
     * reads it.
     */
    private boolean isCalling = false;

    /**
     * 当前是指向接受视频的
     */
    public static boolean mHandlerVideoCall = false;

    /**
     * Field initializers, including mUserInfo declared below, run before this body, so mUserInfo
     * is never null here. ROLE_USER accounts are read as CustomerModel and any other role as
     * TranerModel, and the account id is used as both nickname and phone number. With nobody
     * logged in, mUserInfo stays empty until initCall fills it.
     */
    private VoIPCallHelper() {
        int role = CurrentUserManager.getCurrentUserRole();
        if (role == UserModel.ROLE_USER) {
            CustomerModel clientUser = (CustomerModel) CurrentUserManager.getCurrentUser();
            if (clientUser != null) {
                LogUtil.d(TAG, "username " + clientUser.getPerson_name() + " , userphone " + clientUser.getUid());
                mUserInfo.setNickName(clientUser.getUid());
                mUserInfo.setPhoneNumber(clientUser.getUid());
            }
        } else {
            TranerModel clientUser = (TranerModel) CurrentUserManager.getCurrentUser();
            if (clientUser != null) {
                LogUtil.d(TAG, "username " + clientUser.getNickname() + " , userphone " + clientUser.getTid());
                mUserInfo.setNickName(clientUser.getTid());
                mUserInfo.setPhoneNumber(clientUser.getTid());
            }
        }

    }

    /**
     * VoIP 呼叫事件监听类
     */
    private SubVoIPCallback mVoIPCallback = new SubVoIPCallback();
    /**
     * Holds the latest call event from the SDK; onCallEvents overwrites it each time a listener is
     * present.
     */
    private ECVoIPCallManager.VoIPCall mCallEntry;


    /**
     * 用户信息，用于在发起呼叫时携带主叫号码 、全名昵称
     */
    protected VoIPCallUserInfo mUserInfo = new VoIPCallUserInfo();


    /**
     * 发起 VoIP 呼叫
     * @param callType 呼叫类型(音频或视频)
     * @param callNumber 被叫号码
     */
    public static String makeCall(ECVoIPCallManager.CallType callType, String callNumber) {
        // initCall refreshes the managers and replaces mUserInfo, so the info pushed below comes
        // from the current user.
        initCall();
        if(getInstance().mCallInterface == null) {
            LogUtil.e(TAG, "make call error : ECVoIPCallManager null");
            return null;
        }
        if(getInstance().mCallSetInterface != null) {
            // 携带用户信息
            getInstance().mCallSetInterface.setVoIPCallUserInfo(getInstance().mUserInfo);
        }
        // The result comes straight from the SDK; the null return above happens only when no call
        // manager exists.
        return getInstance().mCallInterface.makeCall(callType, callNumber);
    }

    /**
     * 回呼请求 回电呼叫
     * @param callType
     * @param callee
     */
    public static void makeCallBack(ECVoIPCallManager.CallType callType, String callee) {
        initCall();
        if(getInstance().mCallInterface == null) {
            LogUtil.e(TAG, "make call error : ECVoIPCallManager null");
            return;
        }

        // The caller is the current user and the called party is callee, while the two
        // serial-number fields are crossed: the caller side carries callee and the called side
        // carries the current uid.
        ECVoIPCallManager.CallBackEntity request = new ECVoIPCallManager.CallBackEntity();
        request.caller = CurrentUserManager.getCurrentUid();
        request.callerSerNum = callee;
        request.called = callee;
        request.calledSerNum = CurrentUserManager.getCurrentUid();

        // The outcome arrives later in onMakeCallback on this instance, which passes it on only
        // when a notify listener is set.
        getInstance().mCallInterface.makeCallBack(request, getInstance());

    }

    /**
     * 获取是否处于静音状态
     * @return
     */
    public static boolean getMute() {
        // initCall is not run here, so before any call setup this returns false rather than asking
        // the SDK.
        if(getInstance().mCallSetInterface == null) {
            LogUtil.e(TAG, "get mute error : CallSetInterface null");
            return false;
        }
        return getInstance().mCallSetInterface.getMuteStatus();
    }

    /**
     * 获取是否处于免提状态
     * @return
     */
    public static boolean getHandFree() {
        // Like getMute, this returns false until some initCall has set the setup manager.
        if(getInstance().mCallSetInterface == null) {
            LogUtil.e(TAG, "get hand free error : CallSetInterface null");
            return false;
        }
        return getInstance().mCallSetInterface.getLoudSpeakerStatus();
    }

    /**
     * 设置静音状态
     */
    public static void setMute() {
        initCall();
        if(getInstance().mCallSetInterface == null) {
            LogUtil.e(TAG, "set mute error : CallSetInterface null");
            return;
        }
        // Toggles the state: it reads the SDK's current mute status and sets the opposite, so
        // muted true becomes false.
        boolean on = !getInstance().mCallSetInterface.getMuteStatus();
        getInstance().mCallSetInterface.setMute(on);
    }

    /**
     * 设置非静音状态和非麦克风状态
     */
    public static void releaseMuteAndHandFree() {
        initCall();
        if (getInstance().mCallSetInterface == null) {
            LogUtil.e(TAG, "set mute error : CallSetInterface null");
            return;
        }
        // Forces both mute and loudspeaker off whatever their current state, unlike the toggling
        // setters.
        getInstance().mCallSetInterface.setMute(false);
        getInstance().mCallSetInterface.enableLoudSpeaker(false);
    }

    /**
     * 设置免提状态
     */
    public static void setHandFree() {
        initCall();
        if(getInstance().mCallSetInterface == null) {
            LogUtil.e(TAG, "set hand free error : CallSetInterface null");
            return;
        }
        // Toggles the loudspeaker the same way setMute toggles mute.
        boolean on = !getInstance().mCallSetInterface.getLoudSpeakerStatus();
        getInstance().mCallSetInterface.enableLoudSpeaker(on);
    }

    /**
     * 释放通话
     * @param callId
     */
    public static void releaseCall(String callId) {
        initCall();
        if(getInstance().mCallInterface == null) {
            LogUtil.e(TAG, "release call error : ECVoIPCallManager null");
            return;
        }
        getInstance().mCallInterface.releaseCall(callId);
    }

    /**
     * 接听通话 语音通话
     * @param callId
     */
    public static void acceptCall(String callId) {
        initCall();
        if(getInstance().mCallInterface == null) {
            LogUtil.e(TAG, "accept call error : ECVoIPCallManager null");
            return;
        }
        getInstance().mCallInterface.acceptCall(callId);
    }


    /**
     * 拒绝接听
     * @param callId
     */
    public static void rejectCall(String callId) {
        initCall();
        if(getInstance().mCallInterface == null) {
            LogUtil.e(TAG, "reject call error : ECVoIPCallManager null");
            return;
        }
        // The reject always carries CallFailReason.BUSY_HERE, whatever the real cause.
        getInstance().mCallInterface.rejectCall(callId, CallFailReason.BUSY_HERE);
    }

    /**
     * 语音呼叫基本准备工作
     */
    public static void initCall() {
        // Makes sure ourInstance exists, because release() may have set it to null and the lines
        // below use the field directly.
        getInstance();
        // 初始化
        ourInstance.mCallInterface = ECDevice.getECVoIPCallManager();
        ourInstance.mCallSetInterface = ECDevice.getECVoIPSetupManager();

        if(ourInstance.mCallInterface != null) {
            // 设置呼叫回调事件通知
            ourInstance.mCallInterface.setOnVoIPCallListener(getInstance().mVoIPCallback);
        }
        if(ourInstance.mCallSetInterface != null) {
            // Any role other than ROLE_TRANSLATOR is read as CustomerModel here, and the info is
            // built from the display name and the id. It replaces mUserInfo, so makeCall pushes
            // this same value.
            int role = CurrentUserManager.getCurrentUserRole();
            if (role != UserModel.ROLE_TRANSLATOR) {
                CustomerModel clientUser = (CustomerModel) CurrentUserManager.getCurrentUser();
                if (clientUser != null) {
                    VoIPCallUserInfo uInfo = new VoIPCallUserInfo(clientUser.getPerson_name(), clientUser.getUid());
                    ourInstance.mCallSetInterface.setVoIPCallUserInfo(uInfo);
                    getInstance().mUserInfo = uInfo;
                }
            } else {
                TranerModel clientUser = (TranerModel) CurrentUserManager.getCurrentUser();
                if (clientUser != null) {
                    VoIPCallUserInfo uInfo = new VoIPCallUserInfo(clientUser.getNickname(), clientUser.getTid());
                    ourInstance.mCallSetInterface.setVoIPCallUserInfo(uInfo);
                    getInstance().mUserInfo = uInfo;
                }
            }
        }
    }


    /**
     * Set the listener before placing or answering a call, because events that arrive with no
     * listener are dropped; initCall then registers the SDK callback.
     */
    public static void setOnCallEventNotifyListener(OnCallEventNotifyListener listener) {
        Log.e("setoncall", "");
        getInstance().mOnCallEventNotifyListener = listener;
        initCall();
    }

    /**
     * Reflects only events that arrived while a listener was set.
     */
    public static boolean isHoldingCall() {
        return getInstance().isCalling;
    }

    /**
     * Afterwards the next getInstance() or initCall creates a new instance for the current user.
     */
    public void release() {
        if(ourInstance == null) {
            return;
        }
        ourInstance = null;
    }


    /**
     * VoIP 子类呼叫监听类
     */
    private class SubVoIPCallback implements ECVoIPCallManager.OnVoIPListener {

        @Override
        public void onSwitchCallMediaTypeRequest(String s, ECVoIPCallManager.CallType callType) {

        }

        @Override
        public void onSwitchCallMediaTypeResponse(String s, ECVoIPCallManager.CallType callType) {

        }

        @Override
        public void onVideoRatioChanged(VideoRatio videoRatio) {
            if(mOnCallEventNotifyListener == null) {
                LogUtil.e(TAG, "notify error , notifyListener null");
                return;
            }
            mOnCallEventNotifyListener.onVideoRatioChanged(videoRatio);
        }

        @Override
        public void onDtmfReceived(String s, char c) {

        }

        public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {

            if(voipCall == null) {
                LogUtil.e(TAG, "handle call event error , voipCall null");
                return;
            }
            // Read once into a local, because the RELEASED branch sets the field to null.
            OnCallEventNotifyListener notifyListener = mOnCallEventNotifyListener;
            // With no listener the event is dropped before mCallEntry and isCalling are updated.
            if(notifyListener == null) {
                LogUtil.e(TAG, "notify error , notifyListener null");
                return;
            }
            mCallEntry = voipCall;
            // 根据不同的状态处理不同的业务逻辑
            String callId = mCallEntry.callId;
            // States not listed here notify nobody but still update isCalling below.
            switch(voipCall.callState) {
                case ECCALL_PROCEEDING:{
                    // 主叫：呼叫正在连接中，等待对方响应
                    notifyListener.onCallProceeding(callId);
                    break;
                }
                case ECCALL_ALERTING: {
                    // 主叫：呼叫到达对方，对方振铃
                    notifyListener.onCallAlerting(callId);
                    break;
                }
                case ECCALL_ANSWERED: {
                    // 通话已接听
                    mHandlerVideoCall = false;
                    notifyListener.onCallAnswered(callId);
                    break;
                }
                case ECCALL_FAILED: {
                    // 呼叫失败时返回错误码
                    notifyListener.onMakeCallFailed(callId, mCallEntry.reason);
                    break;
                }
                case ECCALL_RELEASED: {
                    mHandlerVideoCall = false;
                    // 通话释放
                    notifyListener.onCallReleased(callId);
                    // Cleared after notifying, so later call events are dropped until a screen
                    // sets a new listener.
                    VoIPCallHelper.getInstance().mOnCallEventNotifyListener = null;
                    MessageNotificationManager.cancelCCPNotification(1);
                    break;
                }
            }
            // Any state other than ANSWERED, including FAILED and RELEASED, sets this back to
            // false.
            isCalling = voipCall.callState == ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
        }
    }

    @Override
    public void onMakeCallback(ECError error, String callerNumber, String calleeNumber) {
        if(mOnCallEventNotifyListener == null) {
            return;
        }
        mOnCallEventNotifyListener.onMakeCallback(error, callerNumber, calleeNumber);
    }

    /**
     * VoIP 事件监听接口
     */
    public interface OnCallEventNotifyListener {
        void onCallProceeding(String callId);
        void onCallAlerting(String callId);
        void onCallAnswered(String callId);
        void onCallReleased(String callId);
        /**
         * reason is the failure code the SDK put on the call event.
         */
        void onMakeCallFailed(String callId, int reason);
        void onMakeCallback(ECError error, String callerNumber, String calleeNumber);
        void onVideoRatioChanged(VideoRatio videoratio);

    }
}
