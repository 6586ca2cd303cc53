/*
 * Round-trip tests for the client and broker connect records. Each record is built, serialized to
 * bytes and read back, then checked through toString, its getters and a second serialization.
 * Broker records are read by both unserialize overloads, from an InputStream and from a DataInput,
 * and the two results must agree. The cases cover the version the broker answers with, a missing
 * client, the declared length against the bytes written, and records that are cut short.
 */
package progress.message.zclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import progress.message.util.VersionData;

class ConnectParmsTest
{
  /**
   * Serializes into memory so a test can compare, resend or cut the exact bytes. The two overloads
   * differ only in the record type.
   */
  private static byte[] bytes(ClientConnectParms p) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.serialize(out);
    return out.toByteArray();
  }

  private static byte[] bytes(BrokerConnectParms p) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.serialize(out);
    return out.toByteArray();
  }

  /** The record read back by unserialize(InputStream), then by unserialize(DataInput). */
  private static List<BrokerConnectParms> readBoth(byte[] b) throws IOException
  {
    // Each reader gets its own stream over the same array, so both start at the first byte.
    return List.of(BrokerConnectParms.unserialize(new ByteArrayInputStream(b)),
      BrokerConnectParms.unserialize((java.io.DataInput)new DataInputStream(new ByteArrayInputStream(b))));
  }

  @Test
  void handshakeKeepsClientAndBrokerFields() throws IOException
  {
    ClientConnectParms client = new ClientConnectParms(1000, 60, 7, 9, -1);
    byte[] cb = bytes(client);
    // Reads the client record through each overload. Matching toString output stands in for
    // comparing every field.
    for (ClientConnectParms c : List.of(ClientConnectParms.unserialize(new ByteArrayInputStream(cb)),
        ClientConnectParms.unserialize((java.io.DataInput)new DataInputStream(new ByteArrayInputStream(cb))))) {
      assertEquals(client.toString(), c.toString());
      // No setVersion call was made, so the record is expected to carry version 4 and, with it,
      // support for broker FC events.
      assertEquals(4, c.getVersion());
      assertTrue(c.supportsBrokerFcEvents());
    }

    // The broker answers a client record that came off the wire, as it would during a real
    // connect.
    BrokerConnectParms broker = new BrokerConnectParms(500, true, true, ClientConnectParms.unserialize(new ByteArrayInputStream(cb)), 30, true);
    byte[] bb = bytes(broker);
    for (BrokerConnectParms b : readBoth(bb)) {
      assertEquals(broker.toString(), b.toString());
      assertTrue(b.toString().startsWith("Version=4,"));
      assertTrue(b.getFaultTolerantBroker() && b.getNPReplUpgrade() && b.isEnterpriseEdition() && b.supportsBrokerFcEvents());
      assertEquals(30, b.getClientFCMonitorInterval());
      assertEquals(500, b.getBrokerTransactionBufferSize());
      VersionData v = b.getProductVersion();
      assertEquals(Arrays.asList(14, 0, 8, 603), Arrays.asList((int)v.getMajorVersion(), (int)v.getMinorVersion(), (int)v.getPointVersion(), v.getBuildNumber()));
      // Serializing the record read back must give the same bytes, so nothing is lost or changed
      // on the round trip.
      assertArrayEquals(bb, bytes(b));
    }
  }

  @Test
  void brokerSpeaksNoHigherThanTheClient() throws IOException
  {
    ClientConnectParms client = new ClientConnectParms(1000, 60, 7, 9, 45);
    // With the client at version 2, the broker record drops to version 2. Its FC interval reads
    // back as -999 and the enterprise and FC-event flags read false. The product version is still
    // present.
    client.setVersion((short)2);
    for (BrokerConnectParms b : readBoth(bytes(new BrokerConnectParms(500, true, true, client, 30, true)))) {
      assertTrue(b.toString().startsWith("Version=2,"));
      assertEquals(-999, b.getClientFCMonitorInterval());
      assertFalse(b.isEnterpriseEdition() || b.supportsBrokerFcEvents());
      assertEquals(14, b.getProductVersion().getMajorVersion());
    }

    // With no client the record is version 0. Only the fault-tolerant flag and the buffer size
    // survive, and no product version is sent.
    for (BrokerConnectParms b : readBoth(bytes(new BrokerConnectParms(500, true, true, null, 30, true)))) {
      assertTrue(b.toString().startsWith("Version=0,"));
      assertTrue(b.getFaultTolerantBroker());
      assertFalse(b.getNPReplUpgrade() || b.isEnterpriseEdition());
      assertNull(b.getProductVersion());
      assertEquals(500, b.getBrokerTransactionBufferSize());
    }
  }

  @Test
  void lengthMatchesTheVersion4Record() throws IOException
  {
    ClientConnectParms client = new ClientConnectParms(1000, 60, 7, 9, -1);
    // length() must give the serialized size exactly, for both record types.
    assertEquals(bytes(client).length, client.length());
    BrokerConnectParms broker = new BrokerConnectParms(500, false, false, client, 30, false);
    assertEquals(bytes(broker).length, broker.length());
  }

  @Test
  void recordCutShortThrowsEof() throws IOException
  {
    byte[] cb = bytes(new ClientConnectParms(1000, 60, 7, 9, -1));
    // Dropping only the final byte is enough to make the client read fail with EOFException.
    assertThrows(EOFException.class, () -> ClientConnectParms.unserialize(new ByteArrayInputStream(Arrays.copyOf(cb, cb.length - 1))));
    byte[] bb = bytes(new BrokerConnectParms(500, true, false, null, 30, false));
    // Keeping only 9 bytes of the broker record must also end in EOFException.
    assertThrows(EOFException.class, () -> BrokerConnectParms.unserialize(new ByteArrayInputStream(Arrays.copyOf(bb, 9))));
  }
}
