/*
 * Represents one user attribute as a name and value with an optional server ID, read from an attr
 * Pair and written back by toPair. The static helpers turn the attr children of a Pair into an
 * array, search such an array by name, and wrap an array back into a named top Pair.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

public class AttributePair {

  String id = null;

  String name = null;

  String value = null;

  public AttributePair(String _name) {
    if (_name == null) throw new IllegalArgumentException();
    name = _name;
  }

  public AttributePair(String _name, String _value) {
    if (_name == null || _value == null) throw new IllegalArgumentException();
    name = _name;
    value = _value;
  }

  /**
   * Unlike the other constructors, missing children leave fields null here rather than throwing.
   */
  public AttributePair(Pair p) {
    if (!"attr".equalsIgnoreCase(p.getName()))
      throw new IllegalArgumentException();
    Pair temp = p.findChild("__ID__");
    if (temp != null)
      id = temp.getValue();
    temp = p.findChild("name");
    if (temp != null)
      name = temp.getValue();
    temp = p.findChild("value");
    if (temp != null)
      value = temp.getValue();
  }

  public void setName(String _name) {
    name = _name;
  }

  public String getName() {
    return name;
  }

  public void setID(String _id) {
    id = _id;
  }

  public String getID() {
    return id;
  }

  public void setValue(String _value) {
    value = _value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Both name and value must be non-null, or this throws NullPointerException.
   */
  public boolean containsBlank() {
    if (name.equals("") || value.equals("")) return true;
    else return false;
  }

  public Pair toPair(boolean onlyID) {
    // With onlyID a pair carrying just __ID__ is returned, or null when there is no ID; without it
    // name and value are added after the ID, if one is set.
    if (onlyID && id == null)
      return null;
    Pair p = new Pair("attr", null);
    if (id != null)
      p.addChild(new Pair("__ID__", id));
    if (!onlyID) {
      p.addChild(new Pair("name", name));
      p.addChild(new Pair("value", value));
    }
    return p;
  }

  public String toString() {
    StringBuffer temp = new StringBuffer("AttributePair: {");
    temp.append("id: ").append(id).append(", ");
    temp.append("name: ").append(name).append(", ");
    temp.append("value: ").append(value).append("}");
    return temp.toString();
  }

  public static AttributePair[] createAttributes(Pair p) {

    // The name of the top pair is not checked; the caller passes
    // the right one.

    Vector temp = new Vector();
    Enumeration e = p.enumChild("attr");
    while (e.hasMoreElements()) {
      temp.addElement(new AttributePair((Pair)e.nextElement()));
    }

    AttributePair [] result = new AttributePair[temp.size()];
    temp.copyInto(result);
    return result;
  }

  public static AttributePair findByName(AttributePair [] list, String name) {
    if (list == null) return null;
    // Every entry must have a non-null name; the first case-sensitive match wins.
    for (int i = 0; i < list.length; i++)
      if (list[i].getName().equals(name))
	return list[i];
    return null;
  }


  public static boolean containsName(AttributePair [] list, String name) {
    if (list == null) return false;
    for (int i = 0; i < list.length; i++)
      if (list[i].getName().equals(name))
	return true;
    return false;
  }

  /**
   * A null list gives null and an empty list a top pair with no children; each entry is written in
   * full form.
   */
  public static Pair createTopPair(String name, AttributePair [] list) {
    if (list == null) return null;
    Pair result = new Pair(name, null);
    for (int i = 0; i < list.length; i++)
      result.addChild(list[i].toPair(false));
    return result;
  }
}
