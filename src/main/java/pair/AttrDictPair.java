/*
 * Represents one NAS dictionary attribute with name, type, attribute ID, vendor and a has-value
 * flag, built from a name alone or from an attribute Pair and converted back with toPair.
 * createAttrDict turns every attribute child of a Pair into an array, and findByName searches such
 * an array by exact name.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

public class AttrDictPair {

  String name = null;

  String type = null;

  String attrID = null;

  String vendor = null;

  boolean hasValue = false;

  public AttrDictPair(String _name) {
    if (_name == null) throw new IllegalArgumentException();
    name = _name;
  }

  public AttrDictPair(Pair p) {
    // The element name check ignores case; name, type and attrID must be present with values, or
    // IllegalArgumentException is thrown.
    if (!"attribute".equalsIgnoreCase(p.getName()))
      throw new IllegalArgumentException();
    Pair temp = p.findChild("name");
    if (temp == null || temp.getValue() == null)
      throw new IllegalArgumentException();
    name = temp.getValue();
    temp = p.findChild("type");
    if (temp == null || temp.getValue() == null)
      throw new IllegalArgumentException();
    type = temp.getValue();
    temp = p.findChild("attrID");
    if (temp == null || temp.getValue() == null)
      throw new IllegalArgumentException();
    attrID = temp.getValue();
    temp = p.findChild("vendor");
    // A missing vendor becomes an empty string, so parsed entries never hold a null vendor.
    if (temp == null || temp.getValue() == null)
      vendor = "";
    else
      vendor = temp.getValue();
    temp = p.findChild("has-value");
    // has-value must be absent or exactly yes; any other text, even Yes, throws.
    if (temp == null || temp.getValue() == null)
      hasValue = false;
    else if (temp.getValue().equals("yes"))
      hasValue = true;
    else
      throw new IllegalArgumentException();
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getAttrID() {
    return attrID;
  }

  public String getVendor() {
    return vendor;
  }

  public boolean getHasValue() {
    return hasValue;
  }

  public Pair toPair() {
    Pair p = new Pair("attribute", null);
    p.addChild(new Pair("name", name));
    p.addChild(new Pair("type", type));
    p.addChild(new Pair("attrID", attrID));
    p.addChild(new Pair("vendor", vendor));
    // has-value is written only when true, and the Pair constructor reads its absence back as
    // false.
    if (hasValue)
      p.addChild(new Pair("has-value", "yes"));
    return p;
  }

  public String toString() {
    StringBuffer temp = new StringBuffer("AttrDictPair: {");
    temp.append("name: ").append(name).append(", ");
    temp.append("type: ").append(type).append(", ");
    temp.append("attrId: ").append(attrID).append("}");
    return temp.toString();
  }
  
  public static AttrDictPair[] createAttrDict(Pair p) {

    // The name of the top pair is not checked; the caller passes
    // the right one.

    Vector temp = new Vector();
    // Children keep their enumeration order; one malformed entry throws and no array is returned.
    Enumeration e = p.enumChild("attribute");
    while (e.hasMoreElements()) {
      temp.addElement(new AttrDictPair((Pair)e.nextElement()));
    }

    AttrDictPair [] result = new AttrDictPair[temp.size()];
    temp.copyInto(result);
    return result;
  }

  // Linear search.

  public static AttrDictPair findByName(AttrDictPair [] list, String name) {
    if (list == null) return null;
    // Returns the first exact, case-sensitive match, or null.
    for (int i = 0;  i < list.length; i++)
      if (list[i].getName().equals(name))
	return list[i];
    return null;
  }
}
