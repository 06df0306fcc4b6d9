/*
 * Holds one realm's name, strip-domain, storage and policy as strings, built from a bare name or
 * from a "realm" Pair. When storage or policy is absent it becomes the text "NONE", and toPair
 * turns "NONE" back into a child with a null value, so Pair to object to Pair keeps the same
 * shape. The static helpers build an array from a parent's "realm" children and look realms up by
 * name.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/** Class providing access to configuration information relating to Realm
 *  of operation.
 */

public class RealmPair {
  String id=null;
  String name=null;
  String stripDomain=null;
  String storage=null;
  String policy=null;
  
  /**
   * A realm made this way has no id, so toPair(true) returns null for it until setID is called.
   */
  public RealmPair(String n) {
      if (n == null)
          throw new IllegalArgumentException();
      name=n;
  }

  public RealmPair(Pair realmPair) {
    if (!"realm".equalsIgnoreCase(realmPair.getName()))
      throw new IllegalArgumentException();

    Pair next;
    next=realmPair.findChild("__ID__");
    if (next != null) {
      id = next.getValue();
    }
    next=realmPair.findChild("name");
    if (next != null) {
      name = next.getValue();
    }
    next=realmPair.findChild("strip-domain");
    if (next != null) {
      stripDomain = next.getValue();
    }
    // A missing child and a child with a null value both become "NONE"; a "storage" child with no
    // value therefore reads back as "NONE".
    next = realmPair.findChild("storage");
    if (next!=null && next.getValue() != null) {
      storage=next.getValue();
    } else {
      storage="NONE";
    }
    next=realmPair.findChild("policy");
    if (next!=null && next.getValue() != null) {
      policy=next.getValue();
    } else {
      policy="NONE";
    }
  }

  public void setName(String s) { name = s; }
  public String getName() { return name; }

  public void setID(String s) { id = s; }
  public String getID() { return id; }
  
  public void setStorage(String s) {	storage = s; }
  public String getStorage() { return storage;}

  public void setPolicy(String s) {	policy = s; }
  public String getPolicy() { return policy;}

  /**Checks for blank items.
   * Returns true if detects a blank.
   */
  public boolean containsBlank() {
    // Only the name is tested; empty storage or policy do not count as blank.
    if (name.equals("") )   
      return true;
    else return false;
  }
  
  /**
   * The key form carries just "__ID__" and is null without an id. The full form always writes
   * name, storage and policy, but adds strip-domain only when it is set.
   */
  public Pair toPair(boolean isKey) {
      if (isKey && id == null)
          return null;
    Pair realm = new Pair("realm", null);
    if (id != null)
        realm.addChild(new Pair("__ID__", id));
    if (!isKey)
    {
        realm.addChild(new Pair("name", name));
        if (stripDomain!=null) realm.addChild(new Pair("strip-domain", stripDomain));
        if (storage.equals("NONE")) {
            realm.addChild(new Pair("storage",null));
        } else {
            realm.addChild(new Pair("storage",storage));
        }
        if (policy.equals("NONE")) {
            realm.addChild(new Pair("policy",null));
        } else {
            realm.addChild(new Pair("policy",policy));
        }
    }
    return realm;
  }

  public String toString() {
    return "RealmPair: {id: "+id+", name: "+name+", "+
	"stripDomain: "+stripDomain+", storage: "+storage+
	", policy: "+policy+"}";
  }

  public static RealmPair[] createRealms(Pair parent) {
    Vector pairs = new Vector();     // container for the realm objects.

    Enumeration e = parent.enumChild("realm");

    while (e.hasMoreElements()) {
      Pair child = (Pair)e.nextElement();

      RealmPair rp = new RealmPair(child);
      pairs.addElement(rp);
    }
    RealmPair[] rpa = new RealmPair[pairs.size()];
    pairs.copyInto(rpa);

    return rpa;
  }

  /**
   * The first exact, case-sensitive name match wins; a null array gives null.
   */
  public static RealmPair findByName(RealmPair[] rp,String n) {
      if (rp == null)
          return null;
      for (int i=0;i < rp.length;i++) {
          if (rp[i].getName().equals(n))
              return rp[i];
      }
      return null;
  }

  public static boolean containsName(RealmPair[] rp,String n) {
      if (rp == null)
          return false;
      for (int i=0;i < rp.length;i++) {
          if (rp[i].getName().equals(n))
              return true;
      }
      return false;
  }

}
