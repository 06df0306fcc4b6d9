/*
 * Holds one proxy's address, ports, secrets and strip-domain setting as strings, built either from
 * a bare address or from a "proxy" Pair. toPair turns an instance back into a "proxy" Pair, either
 * as a key holding only "__ID__" or with its full children. The static helpers build arrays from a
 * parent Pair and search them by address.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/** Maintains proxy configuration.
 */

public class ProxyPair {
  String id=null;
  String ip=null;
  String authSecret=null;
  String acctSecret=null;
  String authPort=null;
  String acctPort=null;
  String stripDomain=null;
  
  public ProxyPair(String name) {
      if (name == null)
          throw new IllegalArgumentException();
      ip=name;
  }

  /**
   * Every child is optional here: an absent one leaves its field at the null default instead of
   * throwing, unlike ProtoStatsPair.
   */
  public ProxyPair(Pair proxyPair) {
    if (!"proxy".equalsIgnoreCase(proxyPair.getName()))
      throw new IllegalArgumentException();

    Pair next;
    next=proxyPair.findChild("__ID__");
    if (next != null) {
      id = next.getValue();
    }
    next=proxyPair.findChild("addr");
    if (next != null) {
      ip = next.getValue();
    }
    next = proxyPair.findChild("auth-port");
    if (next != null) {
      authPort=next.getValue();
    }
    next = proxyPair.findChild("acct-port");
    if (next != null) {
        acctPort=next.getValue();
    }
    next = proxyPair.findChild("secret");
    if (next != null) {
        authSecret=next.getValue();
    }
    next = proxyPair.findChild("secret");
    if (next != null) {
        acctSecret=next.getValue();
    }
    next=proxyPair.findChild("strip-domain");
    if (next!=null && next.getValue() != null) {
      stripDomain=next.getValue();
    }
  }

  public void setID(String s) { id = s; }
  public String getID() { return id; }

  public void setIP(String s) { ip = s; }
  public String getIP() { return ip; }

  public void setAuthPort(String s) { authPort = s; }
  public String getAuthPort() { return authPort; }

  public void setAcctPort(String s) { acctPort = s; }
  public String getAcctPort() { return acctPort; }
  
  public void setAuthSecret(String s) { authSecret= s; }
  public String getAuthSecret() { return authSecret; }

  public void setAcctSecret(String s) { acctSecret= s; }
  public String getAcctSecret() { return acctSecret; }

  /**Checks for blank items.
   * Returns true if detects a blank.
   */
  public boolean containsBlank() {
    // Only ip, authPort, acctPort and authSecret are tested for "", so an empty acctSecret or
    // stripDomain does not count as blank.
    if (ip.equals("") || authPort.equals("") || acctPort.equals("") || 
	authSecret.equals("")) {
      return true;
    } else return false;
  } 

  /**
   * With isKey true the result identifies the proxy by "__ID__" alone, and null is returned when
   * no id is assigned, so a proxy built from an address only cannot act as a key until setID is
   * called. With isKey false the address, both ports, the auth secret and strip-domain are written
   * even when null, and the id is added only when set.
   */
  public Pair toPair(boolean isKey) {
      if (isKey && id == null)
          return null;
    Pair proxy = new Pair("proxy", null);
    if (id != null)
        proxy.addChild(new Pair("__ID__", id));
    if (!isKey)
    {
        proxy.addChild(new Pair("addr", ip));
        proxy.addChild(new Pair("auth-port", authPort));
        proxy.addChild(new Pair("acct-port", acctPort));
        proxy.addChild(new Pair("secret", authSecret));
        proxy.addChild(new Pair("strip-domain", stripDomain));
    }
    return proxy;
  }

  public String toString() {
    return "ProxyPair: {id: "+id+", ip: "+ip+
        ", authPort: "+authPort+", acctPort: "+acctPort+
        ", authSecret: "+authSecret+", acctSecret: "+acctSecret+", stripDomain: "+stripDomain+
        "}";
  }

  public static ProxyPair[] createProxys(Pair parent) {
    Vector pairs = new Vector();     // container for the proxys objects.

    Enumeration e = parent.enumChild("proxy");

    while (e.hasMoreElements()) {
      Pair child = (Pair)e.nextElement();

      ProxyPair pp = new ProxyPair(child);
      pairs.addElement(pp);
    }
    ProxyPair[] pp = new ProxyPair[pairs.size()];
    pairs.copyInto(pp);

    return pp;
  }

  /**
   * Linear scan that returns the first element whose address equals IP exactly (case-sensitive); a
   * null array yields null instead of an exception.
   */
  public static ProxyPair findByIP(ProxyPair[] pp,String IP) {
      if (pp == null)
          return null;
      for (int i=0;i < pp.length;i++) {
          if (pp[i].getIP().equals(IP))
              return pp[i];
      }
      return null;
  }

  /**
   * Same scan as findByIP, but it reports only whether a match exists.
   */
  public static boolean containsIP(ProxyPair[] pp,String IP) {
      if (pp == null)
          return false;
      for (int i=0;i < pp.length;i++) {
          if (pp[i].getIP().equals(IP))
              return true;
      }
      return false;
  }

} /* class ProxyPair */
