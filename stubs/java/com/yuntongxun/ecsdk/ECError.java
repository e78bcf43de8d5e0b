// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

/** The result of an SDK operation: 200 is success; 175004 means logged in elsewhere. */
public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError[" + errorCode + ", " + errorMsg + "]";
    }
}
