/*
 * Checks the requested permissions and calls onGranted at once when none are missing. Otherwise it
 * stores the listener and missing list, then starts AcpActivity. That activity calls
 * requestPermissions, and after the system answers, onRequestPermissionsResult. Only one request
 * is pending at a time: a second request before the answer replaces the stored listener and list.
 */
package com.lorretec.gt.app.ui.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调 onGranted，否则由 AcpActivity 向系统申请后回调
 */
public class Acp {

    private static Acp instance;

    private final Context mContext;

    private AcpListener mListener;

    private List<String> mDenied;

    private Acp(Context context) {
        // Keeping the application context means the singleton never holds on to the caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<String>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With an empty permission list this branch is also taken, so onGranted fires.
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        mListener = listener;
        mDenied = denied;
        Intent intent = new Intent(mContext, AcpActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * AcpActivity 创建后调用：向系统申请尚未授予的权限
     */
    void requestPermissions(Activity activity) {
        // When nothing is pending, the activity closes without asking.
        if (mDenied == null) {
            activity.finish();
            return;
        }
        ActivityCompat.requestPermissions(activity,
                mDenied.toArray(new String[mDenied.size()]), AcpActivity.REQUEST_CODE);
    }

    /**
     * 系统返回申请结果后调用：重新检查每项权限
     */
    void onRequestPermissionsResult() {
        AcpListener listener = mListener;
        List<String> requested = mDenied;
        // Fields are cleared before the callbacks, so a repeated result returns early and a
        // listener may start a new request.
        mListener = null;
        mDenied = null;
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        // Permissions are checked again, not read from the grant results, and only those still
        // missing reach onDenied.
        for (String permission : requested) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
