/*
 * Asks Acp for fine and coarse location. When all are already granted, nothing happens. Otherwise
 * the denied ones are toasted.
 */
package com.lorretec.gt.app.ui.util;

import android.Manifest;
import android.content.Context;

import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;

import java.util.List;

/**
 * Runtime permissions the main screens ask for on start.
 */
public class PermissionUtil {

    public static void getLocationPermission(Context context) {
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                    }

                    // The list holds only the permissions still denied, so the toast shows them in
                    // List.toString form, such as "[...ACCESS_FINE_LOCATION]".
                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                    }
                });
    }
}
