package progress.message.zclient;

public final class SessionConfig
{
  /**
   * Taken from Version at class load, so it follows Version.RELEASE_NAME.
   */
  public static final String RELEASE_NAME = Version.getReleaseName();
}
