package com.norrania.bmicalculator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String PACKAGE_NAME = "com.norrania.bmicalculator";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.01";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
