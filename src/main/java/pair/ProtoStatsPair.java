/*
 * Builds read-only accept and reject counters for one protocol from a "proto" Pair, whose "name",
 * "accept" and "reject" children must all be present with values. createProtoStats walks the
 * parent's "proto" children in order and returns them as an array, so one malformed child stops
 * the whole list with an exception.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/** Maintains protocol statistics.
 */

public class ProtoStatsPair {
  private String name;
  private int accept=0;
  private int reject=0;
  
  public ProtoStatsPair(Pair proto) {
    if (!"proto".equalsIgnoreCase(proto.getName()))
      throw new IllegalArgumentException();

    Pair next = proto.findChild("name");
    if (next==null || next.getValue()==null)
      throw new IllegalArgumentException();
    name=next.getValue();

    next = proto.findChild("accept");
    if (next==null || next.getValue()==null)
      throw new IllegalArgumentException();
    // Integer.parseInt throws NumberFormatException for non-numeric text such as "12a", and
    // nothing here catches it.
    accept=Integer.parseInt(next.getValue());

    next = proto.findChild("reject");
    if (next==null || next.getValue()==null)
      throw new IllegalArgumentException();
    reject=Integer.parseInt(next.getValue());
  }
  
  public String getName() { return name; }

  public int getAccept() { return accept; }
  public int getReject() { return reject; }

  public static ProtoStatsPair[] createProtoStats(Pair parent) {
    Vector pairs = new Vector();     // container for the protocol stats objects.

    Enumeration e = parent.enumChild("proto");

    while (e.hasMoreElements()) {
      Pair child = (Pair)e.nextElement();

      ProtoStatsPair pp = new ProtoStatsPair(child);
      pairs.addElement(pp);
    }
    ProtoStatsPair[] pp = new ProtoStatsPair[pairs.size()];
    pairs.copyInto(pp);

    return pp;
  }
}
