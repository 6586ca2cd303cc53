/*
 * Immutable holder of a peer's product name and version numbers. The constructor sets every field
 * once and the getters only read them.
 */
package progress.message.util;

/**
 * The product name and version a peer sent in its connect parameters.
 */
public final class VersionData
{
  private String m_name;
  private short m_majorVersion;
  /**
   * Minor and point versions are signed bytes, so a number above 127 cannot be stored without
   * wrapping to a negative value.
   */
  private byte m_minorVersion;
  private byte m_pointVersion;
  private int m_buildNumber;

  public VersionData(String name, short majorVersion, byte minorVersion, byte pointVersion, int buildNumber)
  {
    this.m_name = name;
    this.m_majorVersion = majorVersion;
    this.m_minorVersion = minorVersion;
    this.m_pointVersion = pointVersion;
    this.m_buildNumber = buildNumber;
  }

  public String getName() { return this.m_name; }
  public short getMajorVersion() { return this.m_majorVersion; }
  public byte getMinorVersion() { return this.m_minorVersion; }
  public byte getPointVersion() { return this.m_pointVersion; }
  public int getBuildNumber() { return this.m_buildNumber; }
}
