package com.miletia.m3u8videoplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = /*[INJECT:applicationId]*/"com.miletia.m3u8videoplayer";
  public static final String BUILD_TYPE = /*[INJECT:buildType]*/"release";
  public static final int VERSION_CODE = /*[INJECT:versionCode](int)*/6;
  public static final String VERSION_NAME = /*[INJECT:versionName]*/"1.2";
}
