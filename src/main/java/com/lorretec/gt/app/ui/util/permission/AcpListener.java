package com.lorretec.gt.app.ui.util.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface AcpListener {

    /**
     * 全部权限已授予
     */
    void onGranted();

    /**
     * 有权限被拒绝
     */
    void onDenied(List<String> permissions);
}
