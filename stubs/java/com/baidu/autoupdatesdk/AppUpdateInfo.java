package com.baidu.autoupdatesdk;

/**
 * Part of the plain stand-in for the Baidu auto-update service: a new version on offer. The
 * stand-in never offers one.
 */
public class AppUpdateInfo {
}
