/*
 * Keeps one connection per run to a configuration server at a fixed address and port, with one
 * TransactionPeer per named section and a cache of each section's latest top-level Pair, all in
 * static tables. The private constructor, reached through the two-argument getRootPeer, creates
 * the "root", "clients" and "realms" peers and loads their Pairs, and makePeer and makeModPeer add
 * sections later. Reads come from the cache through getTopPair, while writes go straight to the
 * server; the cache changes only on refresh or when a peer is created. One-off commands each use a
 * new TransactionPeer with no section name.
 */
package pair;

import error.ConsoleException;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

/** Maintains and provides access to the top level Pairs.
 */

public class RootPeer {
  /**
   * Section name to TransactionPeer, for sections read with getAll.
   */
  private static Hashtable peers;
  /**
   * Section name to the Pair from the last successful read, shared by both peer tables.
   */
  private static Hashtable pairs;
  /**
   * Section name to TransactionPeer, for sections read with modCommandGetAll; refresh reloads
   * these after the plain peers.
   */
  private static Hashtable modPeers;
  private static String serverIP=null;
  private static int serverPort;
  /**
   * 0 before any construction, 1 once one has run; getRootPeer uses it to choose between building,
   * returning thePeer, or refusing.
   */
  private static int class_counter=0;
  private static ActionListener mActionListener;
  private static RootPeer thePeer;

    /**
     * The first call builds the instance with ip and port; later calls ignore both and return the
     * existing one, so another address cannot be used in the same run. ip must still be non-null
     * on every call.
     */
    public static RootPeer getRootPeer(String ip,int port){
        if (ip == null)
            throw new IllegalArgumentException();
        if (class_counter == 0) {
            return new RootPeer(ip,port);
        } else if (class_counter == 1)
            return thePeer;
        else {
            throw new IllegalArgumentException("Error: > 1 RootPeer"+
                                               "instantiated.");
        }
    }
    /**
     * Throws until the two-argument form has run once; afterwards it passes the stored address and
     * port back in and so returns thePeer.
     */
    public static RootPeer getRootPeer() {
        if (class_counter == 0)
            throw new IllegalArgumentException();
        else return getRootPeer(serverIP,serverPort);
    }

    private RootPeer(String ip,int port) {
    if (ip == null)
        throw new IllegalArgumentException();
    
    // The counter rises before any server call, so construction can run only once per run; a
    // construction that fails takes it back, so a later call may try again.
    class_counter++;
    if (class_counter > 1)
        throw new IllegalArgumentException("cannot instantiate"+
                                           "more than one class");

    peers = new Hashtable();
    modPeers = new Hashtable();
    pairs = new Hashtable();

    serverIP=ip;
    serverPort=port;
    
    // These three sections must exist before createPairs, since getPeer throws for unknown names.
    peers.put("root", new TransactionPeer("root",serverIP,serverPort));
    peers.put("clients", new TransactionPeer("clients",serverIP,serverPort));
    peers.put("realms", new TransactionPeer("realms",serverIP,serverPort));
    
    try {
        createPairs();
    } catch (RuntimeException e) {
        class_counter--;
        throw e;
    }
	// thePeer is assigned only once all three loads have succeeded.
	thePeer = this;
  }

  /**
   * Loads root, clients and realms in that order, and an error reply stops the load with
   * ConsoleException. A null reply for clients or realms is replaced by an empty Pair of that
   * name; root gets no such substitute.
   */
  private synchronized void createPairs() {
    Pair pair;
    
    pair = getPeer("root").getAll();

    if (TransactionPeer.isError(pair)){
        throw new ConsoleException(TransactionPeer.getError(pair));
    }
    pairs.put("root",pair);
    
    pair = getPeer("clients").getAll();

    if (TransactionPeer.isError(pair)){
        throw new ConsoleException(TransactionPeer.getError(pair));
    }
    if (pair == null)
        pair = new Pair("clients", null);
    pairs.put("clients", pair);

    pair = getPeer("realms").getAll();
    if (TransactionPeer.isError(pair)){
        throw new ConsoleException(TransactionPeer.getError(pair));
    }
    if (pair == null)
        pair = new Pair("realms", null);
    pairs.put("realms", pair);
  }

    /**
     * Reloads every plain peer, then every mod peer, replacing each cached Pair, and turns null
     * replies into empty Pairs. A server-down reply keeps that section's old Pair and moves on.
     * Any other error throws IllegalArgumentException partway, so sections already reloaded keep
     * their new data. Hashtable key order is not specified, so the order inside each table is not
     * fixed.
     */
    public synchronized void refresh() {
        String key;
        Pair tmpPair;

        Enumeration e = peers.keys();

        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            tmpPair = ((TransactionPeer)(peers.get(key))).getAll();

            if (TransactionPeer.isError(tmpPair)) {
                // TODO: Log a fatal error...or deal with it.
                if (TransactionPeer.isServerDownError(tmpPair))
                    continue;
                throw new IllegalArgumentException();
            }
            if (tmpPair == null)
                tmpPair = new Pair(key, null);
            pairs.put(key, tmpPair);
        }
        Enumeration enum2 = modPeers.keys();

        while (enum2.hasMoreElements()) {
            key = (String)enum2.nextElement();
            tmpPair = ((TransactionPeer)(modPeers.get(key))).modCommandGetAll();

            if (TransactionPeer.isError(tmpPair)) {
                // TODO: Log a fatal error...or deal with it.
                if (TransactionPeer.isServerDownError(tmpPair))
                    continue;
                throw new IllegalArgumentException();
            }
            if (tmpPair == null)
                tmpPair = new Pair(key,null);
            pairs.put(key, tmpPair);
        }
    }

    /**
     * Same steps as refresh for a single plain peer. Only the plain table is checked, so a mod
     * peer name or an unknown name throws.
     */
    public synchronized void refresh(String peerID) { 
        Pair tmpPair;

        if (!peers.containsKey(peerID))
            throw new IllegalArgumentException();
        tmpPair = ((TransactionPeer)(peers.get(peerID))).getAll();
        if (TransactionPeer.isError(tmpPair)) {
            // TODO: Log a fatal error...or deal with it. 
            if (TransactionPeer.isServerDownError(tmpPair))
                return;
            throw new IllegalArgumentException();
        }
        if (tmpPair == null) {
            tmpPair = new Pair(peerID, null);
        }
        pairs.put(peerID, tmpPair);
    }

  /**Retrieves the peer referenced by the given name of the peer.
   */
  private TransactionPeer getPeer(String peerName){    
    if (peers.containsKey(peerName)) {
      return (TransactionPeer) peers.get(peerName);
    }
    else throw new IllegalArgumentException("Bad argument: "+peerName);
  }

  private TransactionPeer getModPeer(String peerName){    
    if (modPeers.containsKey(peerName)) {
      return (TransactionPeer) modPeers.get(peerName);
    }
    else throw new IllegalArgumentException("Bad argument: "+peerName);
  }

  /**Retrieves the top level pair refered to by the given name.
   */
  public Pair getTopPair(String pairName) {
    if (pairs.containsKey(pairName)) { 
      return (Pair) pairs.get(pairName);
    }
    else throw new IllegalArgumentException("Bad argument: "+pairName);    
  }

  /**
   * The server's reply Pair is returned as is, and the cache is left alone, so callers refresh
   * before reading the result.
   */
  public Pair add(String peerName, Pair pair) {
    TransactionPeer peer = getPeer(peerName);
    return (peer.add(pair));
  }
  public Pair set(String peerName, Pair pair) {
    TransactionPeer peer = getPeer(peerName);
    return (peer.set(pair));
  }
  public Pair replace(String peerName, Pair pair) {
    TransactionPeer peer = getPeer(peerName);
    return (peer.replace(pair));
  }
  public Pair remove(String peerName, Pair pair) {
    TransactionPeer peer = getPeer(peerName);
    return (peer.remove(pair));
  }

  /**
   * The mod-command methods need a section registered with makeModPeer; plain section names throw
   * here.
   */
  public Pair modCommandAdd(String peerName, Pair pair) {
    TransactionPeer peer = getModPeer(peerName);
    return (peer.modCommandAdd(pair));
  }
  public Pair modCommandSet(String peerName, Pair pair) {
    TransactionPeer peer = getModPeer(peerName);
    return (peer.modCommandSet(pair));
  }
  public Pair modCommandRemove(String peerName, Pair pair) {
    TransactionPeer peer = getModPeer(peerName);
    return (peer.modCommandDelete(pair));
  }
  public Pair modCommandReplace(String peerName, Pair pair) {
    TransactionPeer peer = getModPeer(peerName);
    return (peer.modCommandReplace(pair));
  }
  public Pair modCommandFindUsers(String peerName, Pair pair) {
    TransactionPeer peer = getModPeer(peerName);
    return (peer.modCommandFindUsers(pair));
  }
  /**
   * A new TransactionPeer is built with no section name, using the stored address and port; the
   * reply is not cached.
   */
  public Pair getlog(int numLines) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getlog(numLines);
  }
  public Pair reconfigure() {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.reconfigure();
  }
  public Pair getAuthLog(int numLines) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getAuthLog(numLines);
  }
  public Pair getAttrDict() {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getAttrDict();
  }
  public Pair getFile() {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getFile();
  }
  public Pair setCAList(Pair pair) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.setCAList(pair);
  }
  public Pair getCAList(String hostName) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getCAList(hostName);
  }
  public Pair getLocalCAList(String hostName) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getLocalCAList(hostName);
  }
  public Pair getFile(String dirName) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getFile(dirName);
  }
  public Pair getFile(String dirName,String name) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getFile(dirName,name);
  }
  public Pair getCertInfo(String dirName,String name, String pswd) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getCertInfo(dirName,name,pswd);
  }
  public Pair getAttrValue(String attrName) {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getAttrValue(attrName);
  }
  public Pair statClear() {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.statClear();
  }
  public Pair statAuthClear() {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.statAuthClear();
  }
  public Pair getSystemID() {
      TransactionPeer peer = new TransactionPeer(null,serverIP,serverPort);
      return peer.getSystemID();
  }

  /**
   * Registers a mod peer once per name; a repeat call returns at once without reloading. A
   * server-down reply fires a "Server down" ActionEvent and still registers the peer and caches
   * the reply, with an empty Pair put in only for null. Any other error throws before
   * registration, so a later call can try again.
   */
  public void makeModPeer(String peerName){
      if (modPeers.containsKey(peerName)) {
          return; // Returns if there is already an existing peer.
      }
      TransactionPeer peer = new TransactionPeer(peerName,serverIP,serverPort);
      Pair tmpPair = peer.modCommandGetAll();

      if (TransactionPeer.isError(tmpPair)) {
          if (TransactionPeer.isServerDownError(tmpPair))
              processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                 "Server down"));
          else
              throw new IllegalArgumentException("Bad pair name "+peerName+
                                                 " : \n"+
                                                 TransactionPeer.getError(tmpPair));
      }
      modPeers.put(peerName,peer);
      if (tmpPair == null)
          tmpPair = new Pair(peerName, null,0);
      pairs.put(peerName,tmpPair);
  }
  /**
   * Same flow as makeModPeer, but reading with getAll and registering in the plain table, so both
   * refresh methods then cover the new section.
   */
  public void makePeer(String peerName){
      if (peers.containsKey(peerName)) {
          return; // Returns if there is already an existing peer.
      }
      Pair tmpPair;
      TransactionPeer peer = new TransactionPeer(peerName,serverIP,serverPort);
      tmpPair = peer.getAll();
      if (TransactionPeer.isError(tmpPair)) {
          if (TransactionPeer.isServerDownError(tmpPair))
              processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                 "Server down"));
          else
              throw new IllegalArgumentException("Bad pair name "+peerName+
                                                 " : \n"+
                                                 TransactionPeer.getError(tmpPair));
      }
      peers.put(peerName,peer);
      if (tmpPair == null)
          tmpPair = new Pair(peerName, null,0);
      pairs.put(peerName,tmpPair);
  }

    /**
     * Add an ActionListener.
     */
    public synchronized void addActionListener(ActionListener al) {
        // The listener chain is static, so every listener added hears events from the one shared
        // instance.
        mActionListener = AWTEventMulticaster.add(mActionListener, al);
    }

    /**
     * Remove an ActionListener
     */
    public synchronized void removeActionListener(ActionListener al) {
        mActionListener = AWTEventMulticaster.remove(mActionListener, al);
    }

    /**
     * Process an ActionEvent.
     */
    void processActionEvent(ActionEvent ae) {
        // Runs synchronously on the thread that called makePeer or makeModPeer; with no listener
        // the event is dropped.
        if (mActionListener != null)
            mActionListener.actionPerformed(ae);
    }

} // RootPeer
