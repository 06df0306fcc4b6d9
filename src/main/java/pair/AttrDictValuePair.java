/*
 * Represents one named value of a dictionary attribute, parsed from a value Pair with name and
 * value children and written back the same way by toPair; createAttrDictValues collects every
 * value child of a Pair, and findByName returns the first exact name match.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

public class AttrDictValuePair {

  String name = null;

  String value = null;

  public AttrDictValuePair(String _name) {
    if (_name == null) throw new IllegalArgumentException();
    name = _name;
  }

  public AttrDictValuePair(Pair p) {
    // Both name and value children must carry values, or IllegalArgumentException is thrown; the
    // outer pair and its inner child are both called value.
    if (!"value".equalsIgnoreCase(p.getName()))
      throw new IllegalArgumentException();
    Pair temp = p.findChild("name");
    if (temp == null || temp.getValue() == null)
      throw new IllegalArgumentException();
    name = temp.getValue();
    temp = p.findChild("value");
    if (temp == null || temp.getValue() == null)
      throw new IllegalArgumentException();
    value = temp.getValue();
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public Pair toPair() {
    Pair p = new Pair("value", null);
    p.addChild(new Pair("name", name));
    p.addChild(new Pair("value", value));
    return p;
  }

  public String toString() {
    StringBuffer temp = new StringBuffer("AttrDictValuePair: {");
    temp.append("name: ").append(name).append(", ");
    temp.append("value: ").append(value).append("}");
    return temp.toString();
  }

  public static AttrDictValuePair[] createAttrDictValues(Pair p) {

    Vector temp = new Vector();
    // Any malformed value child aborts the whole conversion with an exception.
    Enumeration e = p.enumChild("value");
    while (e.hasMoreElements()) {
      temp.addElement(new AttrDictValuePair((Pair)e.nextElement()));
    }

    AttrDictValuePair [] result = new AttrDictValuePair[temp.size()];
    temp.copyInto(result);
    return result;
  }

  public static AttrDictValuePair findByName(AttrDictValuePair [] list, String name) {
    if (list == null) return null;
    for (int i = 0; i < list.length; i++)
      if (list[i].getName().equals(name))
	return list[i];
    return null;
  }
}
