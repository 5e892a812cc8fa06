/*
 * Holds public, non-final static strings for a hot-update endpoint, its query parameter names,
 * class and method names used to load code through a dex class loader, storage and directory
 * names, and the environment keys for channel and app credentials. Any caller can reassign these
 * at run time, but fields built from other fields are computed once when the class loads and do
 * not follow later changes.
 */
package com.quanorix.config;

public class TrackSdkConfig {
    private static String secretKey = "SECRET_KEY_PLACEHOLDER";

    // 基础
    public static String apiBaseUrl = "https://api.sdk-host.example/";
    public static String hotUpdatePath = "v2/hot-update";
    /**
     * Built from apiBaseUrl when the class initializes, so reassigning apiBaseUrl later leaves
     * this value as it was; it does not use hotUpdatePath.
     */
    public static String hotUpdateUrl = apiBaseUrl + "hot-update";
    public static String httpMethod = "GET";

    // 参数
    public static String paramAppId = "app_id";
    public static String paramAppKey = "app_key";
    public static String paramPlatformId = "platform_id";
    public static String paramChannel = "channel";
    public static String paramChannelId = "channel_id";
    public static String paramFilename = "filename";
    public static String paramStoreName = "store_name";

    // 反射
    public static String toolsDirName = ".tools";
    public static String dexClassLoaderName = "dalvik.system.DexClassLoader";
    public static String loadClassMethod = "loadClass";
    public static String trackSdkClassName = "com.evlato.sdk.TrackSDK";
    public static String trackGaClassName = "com.evlato.sdk.TrackGA";
    public static String googlePayManagerClassName = "com.evlato.sdk.api.GooglePayManager";
    public static String initMethod = "init";

    // 存储相关
    public static String userCenterShareName = "UserCenterShare";
    public static String jarNameKey = "jar_name";
    public static String preJarNameKey = "pre_jar_name";
    public static String jinkeDirName = ".jinke";
    public static String trackSdkFilePrefix = "tracksdk_";
    public static String apkExtension = ".apk";
  /**
   * Concatenated at class load, giving tracksdk_6.2.8.apk; later changes to the prefix or
   * extension do not update it.
   */
  public static String trackSdkJarName = trackSdkFilePrefix +
    "6.2.8" +
    apkExtension;

    // TrackSDK包名
    public static String trackSdkPackage = "com.evlato.sdk";

    public static String channelEnvKey = "JINKE_CHANNEL";
    public static String appIdEnvKey = "JINKE_APP_ID";
    public static String appKeyEnvKey = "JINKE_APP_KEY";
}
