/*
 * Caches the attribute dictionary from the root peer on first use, while attribute values are
 * fetched anew on every call.
 */
package pair;

/** A caching class for the whole of NAS Dictionary. */

public class AttrDictPeer {

  AttrDictPair[] attrList;
  
  private RootPeer peer;
  private boolean initialized = false;
  
  public AttrDictPeer() {
    peer = RootPeer.getRootPeer();
  }

  private void initialize() {
    if (initialized == false) {
      attrList = AttrDictPair.createAttrDict(peer.getAttrDict()); 
      initialized = true;
    }
  }

  public String [] getAttrNames() {
    
    initialize();
    String result[] = new String[attrList.length];
    for (int i = 0; i < result.length; i++)
      result[i] = attrList[i].getName();
    return result;
  }

  public AttrDictPair getAttrByName(String name) {
    initialize();
    return AttrDictPair.findByName(attrList, name);
  }

  public AttrDictValuePair [] getAttrValues(String name) {
    return AttrDictValuePair.createAttrDictValues
      (peer.getAttrValue(name));
  }

  /**
   * The name must exist in the dictionary; otherwise getAttrByName returns null and this throws
   * NullPointerException.
   */
  public boolean hasValue(String name) {
    return getAttrByName(name).getHasValue();
  }
}
