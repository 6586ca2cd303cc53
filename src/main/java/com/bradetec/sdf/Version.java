/*
 * Holds fixed release constants and exposes them through static getters, with a main that prints
 * the major, minor.point and build values to standard output. RELEASE_NAME is the only non-final
 * field, so getVersionText reflects any reassignment of it.
 */
package com.bradetec.sdf;

public final class Version
{
  static final short MAJOR_VERSION = 14;
  static final byte MINOR_VERSION = 0;
  static final byte POINT_VERSION = 8;
  static final int BUILD_NUMBER = 603;
  static final String PRODUCT_NAME = "SDF";
  static String RELEASE_NAME = "14.0.8";

  public static void main(String[] args)
  {
    System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
    System.out.println("MINOR_VERSION=" + MINOR_VERSION + '.' + POINT_VERSION);
    System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
  }

  public static String getVersionText()
  {
    return "Release " + RELEASE_NAME + " Build Number " + BUILD_NUMBER;
  }

  public static int getMajorVersion()
  {
    return MAJOR_VERSION;
  }

  public static int getMinorVersion()
  {
    return MINOR_VERSION;
  }

  /**
   * Unlike the int getters, this one returns the point version as text, e.g. "8".
   */
  public static String getPointVersion()
  {
    return String.valueOf(POINT_VERSION); } 
  public static int getBuildNumber() { return BUILD_NUMBER; } 
  public static String getProductName() { return PRODUCT_NAME;
  }
}
