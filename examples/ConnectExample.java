import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * Plays both sides of a connection set-up over bytes. Optional arguments: the version the client
 * speaks (default 4) and its FC monitor interval (default -1, the broker's default).
 */
public class ConnectExample
{
  public static void main(String[] args) throws Exception
  {
    short version = args.length > 0 ? Short.parseShort(args[0]) : 4;
    int interval = args.length > 1 ? Integer.parseInt(args[1]) : -1;

    // Client: build its parms and send them.
    ClientConnectParms client = new ClientConnectParms(65536, 600000, 0, 0, interval);
    client.setVersion(version);
    ByteArrayOutputStream toBroker = new ByteArrayOutputStream();
    client.serialize(toBroker);

    // Broker: read the client's parms and answer, with a default FC monitor interval of 30.
    ClientConnectParms received = ClientConnectParms.unserialize(new ByteArrayInputStream(toBroker.toByteArray()));
    BrokerConnectParms answer = new BrokerConnectParms(1048576, true, false, received, 30, false);
    ByteArrayOutputStream toClient = new ByteArrayOutputStream();
    answer.serialize(toClient);

    // Client: read the broker's answer.
    BrokerConnectParms broker = BrokerConnectParms.unserialize(new ByteArrayInputStream(toClient.toByteArray()));
    System.out.println("Broker parms: " + broker);
    System.out.println("Fault-tolerant broker: " + broker.getFaultTolerantBroker());
    System.out.println("Broker FC events: " + broker.supportsBrokerFcEvents());
    System.out.println("FC monitor interval: " + broker.getClientFCMonitorInterval());
    VersionData pv = broker.getProductVersion();
    System.out.println(pv == null ? "Broker product version: none (below version 2)"
      : "Broker product version: " + pv.getName() + " " + pv.getMajorVersion() + "." + pv.getMinorVersion() + "." + pv.getPointVersion() + " b" + pv.getBuildNumber());

    ConnectionMetaData md = new ConnectionMetaData();
    System.out.println("JMS provider: " + md.getJMSProviderName() + " " + md.getProviderVersion());
  }
}
