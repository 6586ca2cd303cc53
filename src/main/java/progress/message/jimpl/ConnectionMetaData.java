/*
 * Answers JMS connection metadata queries with constant values: JMS 2.0, a fixed provider name,
 * and provider version 14.0. Nothing is read from the connection, so every instance returns the
 * same results.
 */
package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;

public class ConnectionMetaData
  implements javax.jms.ConnectionMetaData
{
  public String getJMSVersion()
    throws JMSException
  {
    return "2.0";
  }

  public int getJMSMajorVersion()
    throws JMSException
  {
    return 2;
  }

  public int getJMSMinorVersion()
    throws JMSException
  {
    return 0;
  }

  public String getJMSProviderName()
    throws JMSException
  {
    return "SonicMQ/Java";
  }

  /**
   * Joins SessionConfig.RELEASE_NAME with a literal build suffix, giving the release name followed
   * by " b603".
   */
  public String getProviderVersion()
    throws JMSException
  {
    return SessionConfig.RELEASE_NAME + " b" + 603;
  }

  public int getProviderMajorVersion()
    throws JMSException
  {
    return 14;
  }

  public int getProviderMinorVersion()
    throws JMSException
  {
    return 0;
  }

  /**
   * Builds a new Vector on each call, so each caller gets its own enumeration of the four
   * supported JMSX properties.
   */
  public Enumeration getJMSXPropertyNames()
    throws JMSException
  {
    Vector list = new Vector();
    list.addElement("JMSXGroupID");
    list.addElement("JMSXGroupSeq");
    list.addElement("JMSXUserID");
    list.addElement("JMSXDeliveryCount");
    return list.elements();
  }
}
