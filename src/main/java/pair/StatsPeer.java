package pair;

/** Maintains protocol statistics.
 */

public class StatsPeer {
  private RootPeer peer;
  private StatsPair sp;
  boolean initialized=false;
  
  public StatsPeer() {
    peer=null;
    sp=null;
    initialized=false;
  }
  
  /**
   * Runs once, and later calls return at once. makePeer also returns early when "stat" is already
   * registered.
   */
  private void initialize() {
    if (initialized)
      return;

    peer=RootPeer.getRootPeer();
    // Gives the root peer a handle to the stat peer.
    peer.makePeer("stat");
    
    Pair stat=peer.getTopPair("stat");
    
    // Init the top pair
    if (stat!=null) {
      sp=new StatsPair(stat);      
    }
    initialized=true;
  }
  
  public void refresh() {
    // Must run first, since it sets peer. The stats object is rebuilt from the fetched pair each
    // time.
    initialize();
    // Refresh the list, and create top pairs as needed.
    peer.refresh("stat");
    Pair next=peer.getTopPair("stat");
    if (next!=null) {
      sp=new StatsPair(next);
    }
    return;
  }
  
  public StatsPair getStats() {
    return sp;
  }
  
  /**
   * Returns 0 on success and -1 when the server reports an error.
   */
  public int statClear() {
      initialize();
      Pair tmpPair = peer.statClear();
      if (TransactionPeer.isError(tmpPair)) {
          return -1; 
      }
      return 0;
  }
 
  public int statAuthClear() {
      initialize();
      Pair tmpPair = peer.statAuthClear();
      if (TransactionPeer.isError(tmpPair)) {
          return -1;
      }
      return 0;
  }  
}
