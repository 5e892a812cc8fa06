/*
 * Checks that GamePermissionProvider reports no permission as needed and gives null for the needed
 * permission.
 */
package com.braletor.unityCall;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class GamePermissionProviderTest {

    @Test
    public void noPermissionIsNeeded() {
        assertFalse(GamePermissionProvider.isNeedPermission());
        assertNull(GamePermissionProvider.getNeedPermission());
    }
}
