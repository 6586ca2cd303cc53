/*
 * Holds the build constants that ClientConnectParms and BrokerConnectParms copy into their
 * handshake identity, plus static getters and a main that prints major, minor.point and build
 * numbers.
 */
package progress.message.zclient;

public final class Version
{
  static final byte SESSION_VER = 32;
  static final short MAJOR_VERSION = 14;
  static final byte MINOR_VERSION = 0;
  static final byte POINT_VERSION = 8;
  static final int PATCH_ID = 0;
  static final int BUILD_NUMBER = 603;
  static final String REVISION_NUMBER = "bbbb1b038e4794355cb8803a005bacb7a3e13fac";
  static String RELEASE_NAME = "14.0.8";
  static final int ABS_BROKER_DB_VERSION = 702000;
  static final int REL_BROKER_DB_VERSION = 0;

  public static void main(String[] args)
  {
    System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
    System.out.println("MINOR_VERSION=" + MINOR_VERSION + '.' + POINT_VERSION);
    System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    // The revision line is skipped only when REVISION_NUMBER equals this literal.
    if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000"))
      System.out.println("REVISION=" + REVISION_NUMBER);
  }

  public static short getMajorVersion()
  {
    return MAJOR_VERSION;
  }

  public static short getMinorVersion()
  {
    return MINOR_VERSION;
  }

  public static short getPointVersion()
  {
    return POINT_VERSION;
  }

  public static int getPatchId()
  {
    return PATCH_ID;
  }

  /**
   * Narrows the int to short; 603 fits, but a build number above 32767 would wrap to a negative
   * value.
   */
  public static short getBuildNumber()
  {
    return (short)BUILD_NUMBER;
  }

  public static String getRevisionNumber()
  {
    return REVISION_NUMBER;
  }

  public static String getReleaseName()
  {
    return RELEASE_NAME;
  }
}
