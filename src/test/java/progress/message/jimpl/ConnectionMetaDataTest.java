/*
 * Checks the provider version string and the JMSX property names that a new ConnectionMetaData
 * reports.
 */
package progress.message.jimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionMetaDataTest
{
  @Test
  void givesProviderVersionAndJmsxNames() throws Exception
  {
    ConnectionMetaData md = new ConnectionMetaData();
    assertEquals("14.0.8 b603", md.getProviderVersion());
    // Collections.list keeps the enumeration's order, so the order of the names is asserted too.
    assertEquals(List.of("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount"), Collections.list(md.getJMSXPropertyNames()));
  }
}
