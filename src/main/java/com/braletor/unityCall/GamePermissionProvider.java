/*
 * Reports that no runtime permission request is needed: the flag is false and the list is null.
 */
package com.braletor.unityCall;

import java.util.List;

public class GamePermissionProvider {

    //是否需要动态申请权限
    public static boolean isNeedPermission() {
        return false;
    }

    // 需要申请的的权限列表
    public static List<String> getNeedPermission() {
        return null;
    }
}
