/*
 * Maps numeric call-failure codes from the call layer to string resource IDs that can be shown to
 * the user. A static table is filled once when the class loads, and getCallFailReason looks a code
 * up in it. Any code not registered falls back to a generic call-failure message.
 */
package com.lorretec.gt.app.chat.voip;

import android.util.SparseIntArray;

import com.lorretec.gt.R;

/**
 * 电话失败原因
 */
public class CallFailReason {
    /**
     * 错误码,由于被叫原因原因（挂断或拒绝）或是应答其它终端，使会话终止
     */
    public final static int CALLEE_OTHER = 175603;
    /**
     * 错误码,由于请求资源找不到使会话终止
     */
    public final static int REQUEST_FIND_REASON_ERROR = 175404;
    /**
     * 错误码,等待用户应答超时
     */
    public final static int REQUEST_TIMEOUT = 175408;
    /**
     * 错误码,当对端不在线时,打开“不在线呼叫”或”离线回复”开启时,返回等待用户应答超时
     */
    public final static int TEMP_UNAVAILABLE = 175409;
    /**
     * 错误码,对端忙
     */
    public final static int BUSY_HERE = 175486;
    /**
     * 错误码,音视频电话错误
     */
    public final static int VOIP_ERROR = 175488;
    /**
     * 错误码,APPID鉴权未通过
     */
    public final static int APP_AUTHFAIL = 175700;
    /**
     * 错误码,找不到应用
     */
    public final static int APPID_NOTFOUND = 175702;
    /**
     * 错误码,无法会话:未打开”不在线呼叫”
     */
    public final static int CALLFAIL_OFFLINE_DISABLED = 175704;
    /**
     * 错误码,呼叫号码鉴权失败
     */
    public final static int VOIPACCOUNT_AUTHFAIL = 175705;
    /**
     * 错误码,分组不存在
     */
    public final static int REST_ROOM_NOTEXIST = 175707;
    /**
     * 错误码,入会密码错误
     */
    public final static int REST_ROOM_PASSWORD = 175708;
    /**
     * 错误码,企业认证失败
     */
    public final static int CALLFAIL_SYSTAG_MISMATCH = 175710;

    /**
     * Keyed by failure code, with a string resource ID as the value; a SparseIntArray holds int
     * keys without boxing them. The shown code fills it only in the static block below.
     */
    private final static SparseIntArray sReasonsMap = new SparseIntArray();
    static {
        // Each code is put once; putting an existing key again would replace its message rather
        // than add a second entry.
        sReasonsMap.put(CallFailReason.CALLEE_OTHER, R.string.ec_voip_calling_refuse);
        sReasonsMap.put(CallFailReason.REQUEST_FIND_REASON_ERROR, R.string.ec_voip_calling_notfound);
        sReasonsMap.put(CallFailReason.REQUEST_TIMEOUT, R.string.ec_voip_calling_timeout);
        sReasonsMap.put(CallFailReason.TEMP_UNAVAILABLE, R.string.ec_voip_calling_no_answer);
        sReasonsMap.put(CallFailReason.BUSY_HERE, R.string.ec_voip_calling_busy);
        sReasonsMap.put(CallFailReason.VOIP_ERROR, R.string.ec_voip_call_error);
        sReasonsMap.put(CallFailReason.APP_AUTHFAIL, R.string.ec_voip_call_fail_connection_failed_auth);
        sReasonsMap.put(CallFailReason.APPID_NOTFOUND, R.string.ec_voip_call_fail_not_find_appid);
        sReasonsMap.put(CallFailReason.CALLFAIL_OFFLINE_DISABLED, R.string.ec_voip_call_fail_not_online_only_call);
        sReasonsMap.put(CallFailReason.VOIPACCOUNT_AUTHFAIL, R.string.ec_voip_call_auth_failed);
        sReasonsMap.put(CallFailReason.REST_ROOM_NOTEXIST, R.string.ec_meeting_not_exist);
        sReasonsMap.put(CallFailReason.REST_ROOM_PASSWORD, R.string.ec_meeting_pass_error);
        sReasonsMap.put(CallFailReason.CALLFAIL_SYSTAG_MISMATCH, R.string.ec_voip_call_fail_no_pay_account);
    }

    /**
     * 获取资源ID
     * @param reason 呼叫返回错误码
     * @return 资源ID
     */
    public static int getCallFailReason(int reason) {
        // indexOfKey is negative when the code is absent, so an unknown code such as 175999 gets
        // the generic failure text instead of SparseIntArray's default of 0, which is no valid
        // resource ID.
        if (sReasonsMap == null || (sReasonsMap.indexOfKey(reason) < 0)) {
            return R.string.ec_voip_call_fail;
        }
        // A registered code resolves directly; for example BUSY_HERE (175486) returns
        // R.string.ec_voip_calling_busy.
        return sReasonsMap.get(reason);
    }
}
