package com.braletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braletor.dessertchain.cps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haoyoukuaibaoSweetchainUnity3d";
  public static final String FLAVOR_game = "sweetchain";
  public static final String FLAVOR_gametype = "unity3d";
  public static final String FLAVOR_channel = "haoyoukuaibao";
  public static final String VENDOR = "cps";
  public static final String CLASS_PATH = "com.braletor.dessertchain.cps.wxapi";
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String SUPER_CLASS_PATH = "";
  public static final String SUPER_CLASS_NAME = "";
  public static final boolean RC = false;
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.0.1.0";
}
