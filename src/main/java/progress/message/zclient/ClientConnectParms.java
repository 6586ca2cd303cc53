/*
 * Carries the client's side of the connect handshake: transaction buffer size, reconnect timeout,
 * resume socket id and sequence number, product identity, feature flags and the flow-control
 * monitor interval. BrokerConnectParms reads this object's version, flow-control flag and monitor
 * interval when building its reply, so lowering the version here with setVersion also lowers the
 * reply's layout. serialize and both unserialize overloads share one versioned layout and must
 * change together. The initial connect timeout is kept only in memory and is never sent.
 */
package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

public final class ClientConnectParms
  implements IResumeCredentials, Cloneable
{
  static final byte CURRENT_VERSION = 4;
  /**
   * Defaults to 4, so new instances write the full layout; unserialize overwrites it with the
   * version read.
   */
  private short m_version = CURRENT_VERSION;
  private long m_clientTransactionBufferSize;
  private long m_faultTolerantReconnectTimeout;
  private long m_initialConnectTimeout;
  private long m_resumeSocketId;
  private long m_clientResumeSeqNr;
  private String m_name;
  private short m_majorVersion;
  private byte m_minorVersion;
  private byte m_pointVersion;
  private int m_buildNumber;
  private short m_flags;
  public static final short BROKER_FC_EVENTS_MASK = 1;
  /**
   * -999 remains when constructed without arguments and the version read is below 4.
   */
  private int m_clientFCMonitorInterval = -999;

  public ClientConnectParms()
  {
  }

  /**
   * Fills identity from Version and leaves the initial connect timeout at 0 until
   * setInitialConnectTimeout is called.
   */
  public ClientConnectParms(long clientTransactionBufferSize, long faultTolerantReconnectTimeout, long resumeSocketId, long clientResumeSeqNr, int clientFCMonitorInterval)
  {
    this.m_clientTransactionBufferSize = clientTransactionBufferSize;
    this.m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
    this.m_resumeSocketId = resumeSocketId;
    this.m_clientResumeSeqNr = clientResumeSeqNr;
    this.m_name = "SonicMQ/Java";
    this.m_majorVersion = Version.MAJOR_VERSION;
    this.m_minorVersion = Version.MINOR_VERSION;
    this.m_pointVersion = Version.POINT_VERSION;
    this.m_buildNumber = Version.BUILD_NUMBER;
    // This constructor always advertises broker flow-control events.
    this.m_flags |= BROKER_FC_EVENTS_MASK;
    // BrokerConnectParms replaces -1 here with the broker's own default interval.
    this.m_clientFCMonitorInterval = clientFCMonitorInterval;
  }

  public long getClientTransactionBufferSize() {
    return this.m_clientTransactionBufferSize; } 
  public long getFaultTolerantReconnectTimeout() { return this.m_faultTolerantReconnectTimeout; } 
  public long getInitialConnectTimeout() { return this.m_initialConnectTimeout; } 
  public long getResumeSocketId() { return this.m_resumeSocketId; } 
  public long getClientResumeSeqNr() { return this.m_clientResumeSeqNr; } 
  public void setClientTransactionBufferSize(long clientTransactionBufferSize) { this.m_clientTransactionBufferSize = clientTransactionBufferSize; } 
  public void setFaultTolerantReconnectTimeout(long faultTolerantReconnectTimeout) { this.m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout; } 
  public void setInitialConnectTimeout(long initialConnectTimeout) { this.m_initialConnectTimeout = initialConnectTimeout; } 
  public void setResumeSocketId(long resumeSocketId) { this.m_resumeSocketId = resumeSocketId; } 
  public void setClientResumeSeqNr(long clientResumeSeqNr) { this.m_clientResumeSeqNr = clientResumeSeqNr; } 
  public short getVersion() { return this.m_version; } 
  /**
   * Changing the version changes which groups serialize writes and caps the version
   * BrokerConnectParms picks for its reply.
   */
  public void setVersion(short vers) { this.m_version = vers; } 
  public boolean supportsBrokerFcEvents() { return (this.m_flags & BROKER_FC_EVENTS_MASK) > 0; } 
  public int getClientFCMonitorInterval() { return this.m_clientFCMonitorInterval; } 
  public void setClientFCMonitorInterval(int seconds) { this.m_clientFCMonitorInterval = seconds;
  }

  public static ClientConnectParms unserialize(DataInput in)
    throws IOException
  {
    ClientConnectParms parms = new ClientConnectParms();
    // Unlike BrokerConnectParms, every version has the four longs with no version-0 special case;
    // groups from version 2 onward are gated the same way serialize writes them.
    parms.m_version = in.readShort();
    parms.m_clientTransactionBufferSize = in.readLong();
    parms.m_faultTolerantReconnectTimeout = in.readLong();
    parms.m_resumeSocketId = in.readLong();
    parms.m_clientResumeSeqNr = in.readLong();
    // Below version 2 no identity is read, leaving major version 0, so getProductVersion returns
    // null.
    if (parms.m_version >= 2) {
      parms.m_name = in.readUTF();
      parms.m_majorVersion = in.readShort();
      parms.m_minorVersion = in.readByte();
      parms.m_pointVersion = in.readByte();
      parms.m_buildNumber = in.readInt();
    }
    if (parms.m_version >= 3) {
      parms.m_flags = in.readShort();
    }
    if (parms.m_version >= 4) {
      parms.m_clientFCMonitorInterval = in.readInt();
    }

    return parms;
  }

  public void serialize(OutputStream os) throws IOException {
    StreamUtil.writeShort(this.m_version, os);
    StreamUtil.writeLong(this.m_clientTransactionBufferSize, os);
    StreamUtil.writeLong(this.m_faultTolerantReconnectTimeout, os);
    StreamUtil.writeLong(this.m_resumeSocketId, os);
    StreamUtil.writeLong(this.m_clientResumeSeqNr, os);
    if (this.m_version >= 2) {
      // A null name goes out as an empty string so the reader's readUTF still finds a field.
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
   * Same layout as the DataInput overload, read through StreamUtil.
   */
  public static ClientConnectParms unserialize(InputStream in)
    throws IOException
  {
    ClientConnectParms parms = new ClientConnectParms();
    parms.m_version = StreamUtil.readShort(in);
    parms.m_clientTransactionBufferSize = StreamUtil.readLong(in);
    parms.m_faultTolerantReconnectTimeout = StreamUtil.readLong(in);
    parms.m_resumeSocketId = StreamUtil.readLong(in);
    parms.m_clientResumeSeqNr = StreamUtil.readLong(in);
    if (parms.m_version >= 2) {
      parms.m_name = StreamUtil.readUTF(in);
      parms.m_majorVersion = StreamUtil.readShort(in);
      parms.m_minorVersion = StreamUtil.readByte(in);
      parms.m_pointVersion = StreamUtil.readByte(in);
      parms.m_buildNumber = StreamUtil.readInt(in);
    }
    if (parms.m_version >= 3) {
      parms.m_flags = StreamUtil.readShort(in);
    }
    if (parms.m_version >= 4) {
      parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);
    }
    return parms;
  }

  /**
   * Returns a fixed-layout size built from the counts below, plus the encoded length of the name,
   * or of an empty string when the name is null.
   */
  public int length() {
    // 34 counts the short version and the four longs.
    int size = 34;
    if (this.m_name != null)
      size += StringUtil.lengthUTF(this.m_name);
    else {
      size += StringUtil.lengthUTF("");
    }
    // 10 counts the major short, the minor and point bytes and the build int; the following 4
    // counts the monitor-interval int.
    size += 10;

    size += 4;

    return size;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("Version=" + this.m_version);
    sb.append(",TX Buffer=" + this.m_clientTransactionBufferSize);
    sb.append(",FT Reconnect=" + this.m_faultTolerantReconnectTimeout);
    sb.append(",Init connect=" + this.m_initialConnectTimeout);
    sb.append(",Resume sockid=" + this.m_resumeSocketId);
    sb.append(",Resume seqnr=" + this.m_clientResumeSeqNr);
    sb.append(",Name=" + this.m_name);
    sb.append(",pdtVers= " + this.m_majorVersion + "." + this.m_minorVersion + "." + this.m_pointVersion + " B " + this.m_buildNumber);

    sb.append(",Flags=" + this.m_flags);
    sb.append(",FCMonitorInt=" + this.m_clientFCMonitorInterval);

    return sb.toString();
  }

  /**
   * Object.clone copies every field; they are primitives or an immutable String, so the copy
   * shares no mutable state. Because the class implements Cloneable the catch cannot run, and
   * InternalError only guards that assumption.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    } catch (CloneNotSupportedException e) {
    }
    throw new InternalError();
  }

  public VersionData getProductVersion()
  {
    // A zero major version marks identity fields that were never set or read.
    if (this.m_majorVersion == 0) return null;
    return new VersionData(this.m_name, this.m_majorVersion, this.m_minorVersion, this.m_pointVersion, this.m_buildNumber);
  }
}
