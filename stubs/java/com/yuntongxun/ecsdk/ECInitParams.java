// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

/** What ECDevice.login needs: the account id and the application's credentials. */
public class ECInitParams {
    public enum LoginAuthType { NORMAL_AUTH }

    public enum LoginMode { FORCE_LOGIN }

    private String userid;
    private String appKey;
    private String token;
    private LoginAuthType authType;
    private LoginMode mode;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void reset() {
        userid = null;
        appKey = null;
        token = null;
        authType = null;
        mode = null;
    }

    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)
                && authType != null && mode != null;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }
}
