/*
 * Wraps a "stat" Pair whose "network" and "auth" children are both required, building a
 * GenStatsPair and an AuthStatsPair from them; if either is missing, IllegalArgumentException is
 * thrown. The time field stays at its "00:00:00" start.
 */
package pair;

/** Maintains protocol statistics.
 */

public class StatsPair {
  private String time="00:00:00";
  private GenStatsPair gsp=null;
  private AuthStatsPair asp=null;
  
  public StatsPair(Pair stats) {
    if (!"stat".equalsIgnoreCase(stats.getName()))
      throw new IllegalArgumentException();

    Pair next;
    next=stats.findChild("network");
    if (next!=null) {
      gsp=new GenStatsPair(next);

      next=stats.findChild("auth");
      if (next!=null) {
	asp=new AuthStatsPair(next);
      } else {
	throw new IllegalArgumentException();
      }
    } else {
      throw new IllegalArgumentException();
    }
  }
  
  public String getTime() { return time; }
  public GenStatsPair getGenStats() {return gsp;}
  public AuthStatsPair getAuthStats() {return asp;}
}
