/*
 * Checks that initSdk asks, in a single request and in this order, for the two storage permissions
 * and for phone state, and that isJinke then returns true.
 */
package com.braletor.bill;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlackPurchaseManagerTest {

    @Test
    public void initSdkAsksForStorageAndPhoneState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlackPurchaseManager manager = new BlackPurchaseManager();
        manager.initSdk(activity);
        // assertArrayEquals also checks the order, and the shadow keeps only the last request, so
        // all three must come together.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(manager.isJinke());
    }
}
