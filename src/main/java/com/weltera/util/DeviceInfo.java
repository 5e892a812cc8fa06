/*
 * Supplies device descriptors to a Unity game through static methods that read from
 * UnityPlayer.currentActivity, so an activity must be set before they are called. GetDeviceID
 * picks an identifier from the stored value, then the advertising ID, Android ID, IMEI, MAC
 * address and finally a random UUID. It saves that choice in private shared preferences and
 * returns its MD5 hex digest. The other getters report locale, model, maker and OS details, with
 * model and maker falling back to product and brand names when empty.
 */
package com.weltera.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {
	
    /**
     * Preference file and key that hold the raw, unhashed identifier chosen by GetDeviceID.
     */
    protected static final String PREFS_FILE = "device_id.xml"; 
    protected static final String PREFS_DEVICE_ID = "device_id";  
	
	public static String GetDeviceID() {
		
		final SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if ( id == null || id.equals("")) {
			id = GetAAID();
        }
		if ( id == null || id.equals("")) {
			id = GetAndroidID();
        }
		if ( id == null || id.equals("")) {
			id = GetIMEI();
        }
		if ( id == null || id.equals("")) {
			id = GetMAC();
        }
		if ( id == null || id.equals("")) {
			id = UUID.randomUUID().toString();
        }
		// Writes the raw ID back on every call, so a generated UUID is reused on later calls
		// instead of changing; commit writes synchronously.
		prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		// Only the digest is returned, always a 32-character lowercase hex string when MD5 is
		// available, while storage keeps the unhashed value.
		return MD5Hash(id);
	}
	
	public static String GetAAID() {
		String aaid = null;
		try {
			AdvertisingIdClientInfo.AdInfo adInfo = AdvertisingIdClientInfo.getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext());
			aaid = adInfo.getId();
		} catch (Exception e) {
			Log.w("WelteRa", e.toString());
		}
		return aaid;
	}

	public static String GetAndroidID() {
		
		String id = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// 既知の固定値は無効としてnullを返す。
		if ( id != null && id.equals("9774d56d682e549c") ) {
			id = null;
		}
		return id;
	}
	
	public static String GetIMEI() {
		
		String imei = null;
		
		// From API level 23 the permission is checked with checkSelfPermission, and older levels
		// use checkCallingOrSelfPermission; without READ_PHONE_STATE the result stays null.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (UnityPlayer.currentActivity.getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telManager.getDeviceId();
			}
		} else {
			if (UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telManager.getDeviceId();
			}
		}
		
		// すべて0の値は無効としてnullを返す。
		if ( imei != null && imei.equals("000000000000000") ) {
			imei = null;
		}
		return imei;
	}
	
	public static String GetMAC() {
		
		String mac = null;
		
		// Same permission split as GetIMEI but for ACCESS_WIFI_STATE; without it the MAC stays
		// null and GetDeviceID falls through to a random UUID.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (UnityPlayer.currentActivity.getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wInfo = wifiManager.getConnectionInfo();
				mac = wInfo.getMacAddress();
			}
		} else {
			if (UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wInfo = wifiManager.getConnectionInfo();
				mac = wInfo.getMacAddress();
			}
		}
		
		// 02:00:00:00:00:00は無効としてnullを返す。
		if ( mac != null && mac.equals("02:00:00:00:00:00") ) {
			mac = null;
		}
		return mac;
	}
	
	public static String GetLanguage() {
		// Gives a three-letter language code, e.g. eng for an English default locale, not the
		// two-letter form.
		return Locale.getDefault().getISO3Language();
	}
	
	public static String GetDeviceType() {
		return "Handheld";
	}
		
	public static String GetDeviceOs() {
		return "Android";
	}
	
	public static String GetDeviceModel() {
		String model = Build.MODEL;
		Log.i("WelteRa", "Model: " + Build.MODEL);
		// A null or empty model falls back to the product name, and both values are logged either
		// way.
		if ( model == null || model.equals("") ) {
			model = Build.PRODUCT;
		}
		Log.i("WelteRa", "Product: " + Build.PRODUCT);
		return model;
	}
	
	public static String GetDeviceMake() {
		String make = Build.MANUFACTURER;
		Log.i("WelteRa", "Manufacturer: " + Build.MANUFACTURER);
		if ( make == null || make.equals("") ) {
			make = Build.BRAND;
		}
		Log.i("WelteRa", "Brand: " + Build.BRAND);
		return make;
	}

	public static String GetOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	private static String MD5Hash(String source) {

	    try {
	        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	        messageDigest.update(source.getBytes());
	        byte[] bytes = messageDigest.digest();
	        StringBuffer sbuff = new StringBuffer();
	        for(int i = 0; i < bytes.length; i++) {
	            String hex = Integer.toHexString(0xff & bytes[i]);
	            while(hex.length() < 2) hex = "0" + hex; 
	            sbuff.append(hex);
	        }
	        return sbuff.toString();
	    } catch(NoSuchAlgorithmException e) {
	        Log.e("WelteRa", e.getMessage());
	    }

	    // Reached only when MD5 is unavailable, in which case GetDeviceID returns an empty string.
	    return "";
	}
}
