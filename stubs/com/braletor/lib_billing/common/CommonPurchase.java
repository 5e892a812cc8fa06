package com.braletor.lib_billing.common;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the billing library's base class, which is not rebuilt here: it takes no payment
 * and passes no purchase check. It only asks at run time for the permissions that a channel lists.
 */
public class CommonPurchase {

    private static final int PERMISSION_REQUEST_CODE = 1;

    public void initSdk(Activity activity) {
        String[] permissions = getPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    public boolean isJinke() {
        return false;
    }

    public String[] getPermissions() {
        return new String[0];
    }
}
