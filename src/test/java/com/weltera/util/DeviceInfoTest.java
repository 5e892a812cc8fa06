/*
 * Robolectric tests for DeviceInfo's static getters on a faked Android device: each test changes
 * the settings, package manager, system services or build fields of the Robolectric application
 * and then checks what the getters return. A set-up activity is placed in
 * UnityPlayer.currentActivity before every test. The device-id tests cover a plain ANDROID_ID, an
 * ANDROID_ID that must be skipped for a random id kept across calls, and an advertising id read
 * from a bound service on a worker thread while the main looper is drained. The other tests check
 * that IMEI and MAC need their permissions and skip placeholder values, and that an empty model or
 * maker falls back to Build.PRODUCT and Build.BRAND.
 */
package com.weltera.util;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.FutureTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Robolectric's application for the running test; its content resolver, package manager and
     * system services are the ones the shadows below change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpHost() {
        // Runs before each test, so DeviceInfo always finds a created, started and resumed
        // activity in this field.
        UnityPlayer.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @Test
    public void deviceIdIsTheMd5OfTheAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The expected value is a fixed 32-digit hex digest, so any change in how GetDeviceID
        // turns this ANDROID_ID into an id breaks this equality.
        assertEquals("4032af8d61035123906e58e067140cc5", DeviceInfo.GetDeviceID());
    }

    @Test
    public void knownBadAndroidIdIsPassedOverForAKeptRandomId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DeviceInfo.GetDeviceID();
        // The id is random here, so only its form is checked: exactly 32 lowercase hex digits, and
        // not the fixed digest below.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertNotEquals("cf95dc53f383f9a836fd749f3ef439cd", id);
        // A second call must give the same id, so the random id has to be kept rather than drawn
        // again.
        assertEquals(id, DeviceInfo.GetDeviceID());
    }

    @Test
    public void deviceIdComesFromTheAdvertisingIdOffTheMainThread() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Makes the Play services package look installed to the shadow package manager.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        // Answers every transaction, whatever its code, with a reply holding no exception and then
        // the string below; the request data is never read.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                return true;
            }
        };
        // Binding an intent with this action and package now connects to the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);

        // GetDeviceID runs on a worker thread while the test thread stays the main one.
        FutureTask<String> deviceId = new FutureTask<>(DeviceInfo::GetDeviceID);
        new Thread(deviceId).start();
        // Idling the main looper runs what Robolectric posts there, such as the connection
        // callback of the bind; the loop ends only when GetDeviceID returns or throws, so a call
        // that never finishes hangs the test.
        while (!deviceId.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5756ae9022b2ea1e47d84fead75220c8", deviceId.get());
    }

    @Test
    public void imeiAndMacAreReadOnlyWithTheirPermissions() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("a4:5e:60:e8:12:34");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Without READ_PHONE_STATE and ACCESS_WIFI_STATE both getters give null even though the
        // shadows already hold values.
        assertNull(DeviceInfo.GetIMEI());
        assertNull(DeviceInfo.GetMAC());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        assertEquals("356938035643809", DeviceInfo.GetIMEI());
        assertEquals("a4:5e:60:e8:12:34", DeviceInfo.GetMAC());

        // Values that stand for "none" are passed over.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        shadowOf(wifiInfo).setMacAddress("02:00:00:00:00:00");
        assertNull(DeviceInfo.GetIMEI());
        assertNull(DeviceInfo.GetMAC());
    }

    @Test
    public void emptyModelAndMakeFallBackToProductAndBrand() {
        // Robolectric resets ShadowBuild after each test, so these empty strings do not reach the
        // other tests.
        ShadowBuild.setModel("");
        ShadowBuild.setManufacturer("");
        assertEquals(Build.PRODUCT, DeviceInfo.GetDeviceModel());
        assertEquals(Build.BRAND, DeviceInfo.GetDeviceMake());
    }
}
