/*
 * Carries the broker's reply in the connect handshake: transaction buffer size, fault-tolerance
 * and replication bits, product identity, feature flags and the flow-control monitor interval. The
 * constructor picks a wire version no higher than the client's, and serialize writes only the
 * fields that version allows. Both unserialize overloads read the same layout back in the same
 * order, so all three methods must change together. A leading short version tells readers which
 * optional groups follow.
 */
package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

public final class BrokerConnectParms
{
  /**
   * Highest wire version this class writes; the constructor never exceeds it.
   */
  private static final byte CURRENT_VERSION = 4;
  private short m_version;
  private long m_brokerTransactionBufferSize;
  /**
   * Packs NP_REPL_MASK and BROKER_FT_MASK; read through getNPReplUpgrade and
   * getFaultTolerantBroker.
   */
  private byte m_bitField1 = 0;
  private static final byte NP_REPL_MASK = 1;
  private static final byte BROKER_FT_MASK = 2;
  private String m_name;
  private short m_majorVersion;
  private byte m_minorVersion;
  private byte m_pointVersion;
  private int m_buildNumber;
  private short m_flags;
  public static final short BROKER_FC_EVENTS_MASK = 1;
  public static final short BROKER_IS_ENTERPRISE_MASK = 2;
  /**
   * -999 stays when no client parameters are given, or when the version read is below 4.
   */
  private int m_clientFCMonitorInterval = -999;

  public BrokerConnectParms()
  {
  }

  public BrokerConnectParms(long brokerTransactionBufferSize, boolean faultTolerantBroker, boolean npReplUpgrade, ClientConnectParms ccp, int clientDefaultFCMonitorInterval, boolean isEnterprise)
  {
    this.m_brokerTransactionBufferSize = brokerTransactionBufferSize;
    // Without client parameters the reply uses version 0, the oldest layout; otherwise it uses the
    // lower of the client's version and 4, so a client at version 3 gets a version 3 reply it can
    // parse.
    if (ccp == null) {
      this.m_version = 0;
    } else {
      if (ccp.getVersion() < CURRENT_VERSION)
        this.m_version = ccp.getVersion();
      else
        this.m_version = CURRENT_VERSION;
    }
    if (npReplUpgrade) {
      this.m_bitField1 |= NP_REPL_MASK;
    }
    if (faultTolerantBroker) {
      this.m_bitField1 |= BROKER_FT_MASK;
    }
    this.m_name = "SonicMQ/Java";
    this.m_majorVersion = Version.MAJOR_VERSION;
    this.m_minorVersion = Version.MINOR_VERSION;
    this.m_pointVersion = Version.POINT_VERSION;
    this.m_buildNumber = Version.BUILD_NUMBER;
    if (isEnterprise) this.m_flags |= BROKER_IS_ENTERPRISE_MASK;

    if (ccp != null) {
      if (ccp.supportsBrokerFcEvents()) {
        this.m_flags |= BROKER_FC_EVENTS_MASK;
      }
      this.m_clientFCMonitorInterval = ccp.getClientFCMonitorInterval();

      // A client value of -1 is replaced by the broker default; e.g. client -1 and default 30 give
      // 30, while client 60 stays 60.
      this.m_clientFCMonitorInterval = (this.m_clientFCMonitorInterval == -1 ? clientDefaultFCMonitorInterval : this.m_clientFCMonitorInterval);
    }
  }

  public long getBrokerTransactionBufferSize()
  {
    return this.m_brokerTransactionBufferSize; } 
  public final boolean getFaultTolerantBroker() { return (this.m_bitField1 & BROKER_FT_MASK) > 0; } 
  public boolean getNPReplUpgrade() { return (this.m_bitField1 & NP_REPL_MASK) > 0; } 
  public boolean supportsBrokerFcEvents() { return (this.m_flags & BROKER_FC_EVENTS_MASK) > 0;
  }

  public boolean isEnterpriseEdition() {
    return (this.m_flags & BROKER_IS_ENTERPRISE_MASK) > 0;
  }

  public int getClientFCMonitorInterval() {
    return this.m_clientFCMonitorInterval;
  }

  public static BrokerConnectParms unserialize(DataInput in)
    throws IOException
  {
    BrokerConnectParms parms = new BrokerConnectParms();

    short version = in.readShort();
    parms.m_version = version;
    parms.m_brokerTransactionBufferSize = in.readLong();
    // Version 0 carried a single boolean instead of the bit byte, so only the fault-tolerance bit
    // can be rebuilt from it.
    if (version >= 1) {
      parms.m_bitField1 = in.readByte();
    }
    else {
      boolean faultTolerantBroker = in.readBoolean();
      if (faultTolerantBroker) {
        parms.m_bitField1 |= BROKER_FT_MASK;
      }
    }
    // Below version 2 the identity fields stay zero and null, so getProductVersion returns null.
    if (version >= 2) {
      parms.m_name = in.readUTF();
      parms.m_majorVersion = in.readShort();
      parms.m_minorVersion = in.readByte();
      parms.m_pointVersion = in.readByte();
      parms.m_buildNumber = in.readInt();
    }
    if (version >= 3) {
      parms.m_flags = in.readShort();
    }
    if (version >= 4) {
      parms.m_clientFCMonitorInterval = in.readInt();
    }

    return parms;
  }

  public void serialize(OutputStream os) throws IOException
  {
    StreamUtil.writeShort(this.m_version, os);
    StreamUtil.writeLong(this.m_brokerTransactionBufferSize, os);
    if (this.m_version >= 1) {
      StreamUtil.writeByte(this.m_bitField1, os);
    }
    else {
      // Keeps the version 0 layout, where the replication bit cannot be sent.
      StreamUtil.writeBoolean(getFaultTolerantBroker(), os);
    }
    if (this.m_version >= 2) {
      // A null name is written as an empty string so the reader always finds a UTF field.
      if (this.m_name == null)
        StreamUtil.writeUTF("", os);
      else
        StreamUtil.writeUTF(this.m_name, os);
      StreamUtil.writeShort(this.m_majorVersion, os);
      StreamUtil.writeByte(this.m_minorVersion, os);
      StreamUtil.writeByte(this.m_pointVersion, os);
      StreamUtil.writeInt(this.m_buildNumber, os);
    }
    if (this.m_version >= 3) {
      StreamUtil.writeShort(this.m_flags, os);
    }
    if (this.m_version >= 4)
      StreamUtil.writeInt(this.m_clientFCMonitorInterval, os);
  }

  /**
   * Mirrors the DataInput overload field for field, reading through StreamUtil instead.
   */
  public static BrokerConnectParms unserialize(InputStream in) throws IOException
  {
    BrokerConnectParms parms = new BrokerConnectParms();

    short version = StreamUtil.readShort(in);
    parms.m_version = version;
    parms.m_brokerTransactionBufferSize = StreamUtil.readLong(in);
    if (version >= 1) {
      parms.m_bitField1 = StreamUtil.readByte(in);
    }
    else {
      boolean faultTolerantBroker = StreamUtil.readBoolean(in);
      if (faultTolerantBroker) {
        parms.m_bitField1 |= BROKER_FT_MASK;
      }
    }
    if (version >= 2) {
      parms.m_name = StreamUtil.readUTF(in);
      parms.m_majorVersion = StreamUtil.readShort(in);
      parms.m_minorVersion = StreamUtil.readByte(in);
      parms.m_pointVersion = StreamUtil.readByte(in);
      parms.m_buildNumber = StreamUtil.readInt(in);
    }
    if (version >= 3) {
      parms.m_flags = StreamUtil.readShort(in);
    }
    if (version >= 4) {
      parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);
    }

    return parms;
  }

  /**
   * Sums fixed field sizes: 11 is the version short, the buffer-size long and the bit byte; 10 is
   * the major short, the two version bytes and the build int; the last 4 is the monitor-interval
   * int.
   */
  public int length() {
    int size = 11;
    if (this.m_name != null)
      size += StringUtil.lengthUTF(this.m_name);
    else {
      size += StringUtil.lengthUTF("");
    }
    size += 10;

    size += 4;

    return size;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("Version=" + this.m_version).append(",TXBufferSize=" + this.m_brokerTransactionBufferSize).append(",FT=" + getFaultTolerantBroker()).append(",NPReplUpgrade=" + getNPReplUpgrade());

    sb.append(",Name=" + this.m_name);
    sb.append(",pdtVers= " + this.m_majorVersion + "." + this.m_minorVersion + "." + this.m_pointVersion + " B " + this.m_buildNumber);

    sb.append(",Flags=" + this.m_flags);
    sb.append(",FCMonitorInt=" + this.m_clientFCMonitorInterval);

    return sb.toString();
  }

  public VersionData getProductVersion()
  {
    // A zero major version means the identity fields were never filled, as after reading a version
    // below 2.
    if (this.m_majorVersion == 0) return null;
    return new VersionData(this.m_name, this.m_majorVersion, this.m_minorVersion, this.m_pointVersion, this.m_buildNumber);
  }
}
