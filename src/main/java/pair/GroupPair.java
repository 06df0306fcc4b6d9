/*
 * Converts a user group between a tree of Pair nodes and a mutable object. The Pair constructor
 * reads the __ID__, name, policy, disabled, check-list and reply-list children, and toPair writes
 * them back; with forRemoval set it emits only the identifier. toPairNoAttr writes the same fields
 * without the two attribute lists. The static helpers build an array from a module's group
 * children and search it by name. A policy of "NONE" stands for no policy: the constructor
 * substitutes it for a missing value, and both writers turn it back into a policy child with a
 * null value.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/**
 Represents a user group.  GroupPair can be built from a <code>group</code>
 pair, and converted to a <code>group</code> pair.  For the latter, both the
 <code>check-list</code> and <code>reply-list</code> entries are written.
 */
public class GroupPair {
	/**
	 * Null for a group built by name that has no stored identifier yet; __ID__ is written only
	 * when this is set, and toPair(true) returns null while it is null.
	 */
	String id = null;
    String name = null;
    String policy = null;
    boolean disabled = false;
    
    /**
     * Null after the name constructor; the Pair constructor sets an empty array when the list
     * child is missing.
     */
    AttributePair[] checkAttr = null;
    AttributePair[] replyAttr = null;
    
    public GroupPair(String name) {
        // Only the name is set, so policy stays null and disabled stays false until the setters
        // are used.
        if(name == null) throw new IllegalArgumentException();
        
        this.name = name;
    }
    
    /** Creates a new instance of GroupPair from a <code>group</code> pair. */
    public GroupPair(Pair p) {
        Pair child;
        
        if(!("group".equalsIgnoreCase(p.getName()))) {
            throw new IllegalArgumentException();
        }
        
        // A missing __ID__ child leaves id null, so a later toPair(true) returns null for this
        // group.
        child = p.findChild("__ID__");
        if(child != null) 
        	id = child.getValue();
                
        child = p.findChild("name");
        if(child != null)
            name = child.getValue();
        
        // A missing or valueless policy becomes "NONE", the same placeholder that toPair and
        // toPairNoAttr map back to a null-valued policy child.
        child = p.findChild("policy");
        if(child != null && child.getValue() != null)
            policy = child.getValue();
        else
            policy = "NONE";
        
        child = p.findChild("disabled");
        // Only the exact value "1" sets disabled; any other value, such as "true" or "yes", leaves
        // it false. This matches the "1" and "0" that toPair writes.
        if(child != null && child.getValue() != null) {
            if(child.getValue().equals("1")) disabled = true;
        }
                
        // A missing list yields an empty array, so the getters do not return null for a parsed
        // group.
        child = p.findChild("check-list");
        if(child != null) {
            checkAttr = AttributePair.createAttributes(child);
        }
        else {
            checkAttr = new AttributePair[0];
        }
        
        child = p.findChild("reply-list");
        if(child != null) {
            replyAttr = AttributePair.createAttributes(child);
        }
        else {
            replyAttr = new AttributePair[0];
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
    public void setID(String id) {
        this.id = id;
    }
    
    public String getID() {
        return id;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }
    
    public String getPolicy() {
        return policy;
    }
    
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
    
    public boolean getDisabled() {
        return disabled;
    }

    public void setCheckAttr(AttributePair[] p) { 
        checkAttr = p;
    }
    
    public AttributePair[] getCheckAttr() {
        return checkAttr;
    }

    public void setReplyAttr(AttributePair[] p) {
        replyAttr = p;
    }
    
    public AttributePair[] getReplyAttr() {
        return replyAttr;
    }

    /**
     * Only null counts as empty. A zero-length array, as the Pair constructor sets for a missing
     * list, returns false, so GrpUsrPeer.addGroup still goes on to call setGroup for it.
     */
    public boolean isCheckAttrEmpty() {
        if(checkAttr == null)
            return true;
        else
            return false;
    }

    public boolean isReplyAttrEmpty() {
        if(replyAttr == null)
            return true;
        else
            return false;
    }
    /**
     * Uses equals on name, so a group whose name is null, possible after the Pair constructor
     * found no name child, throws NullPointerException here.
     */
    public boolean containsBlank() {
        if (name.equals(""))
            return true;
        else 
            return false;
    }
    /** Creates a <code>group</code> pair. Returns 
      * <code>null</code> if this is a newly built instance (i.e. <code>id</code> is <code>null</code>),
      * and the forRemoval parameter is <code>true</code>. 
      */
    public Pair toPair(boolean forRemoval) {
        // A removal identifies the group only by __ID__, so without an id there is nothing to send
        // and null is returned.
        if (forRemoval) {
            if (id == null) {
            	return null;
            }
        }

        Pair p = new Pair("group", null);
        if (id != null) {
        	p.addChild(new Pair("__ID__", id));
        }
        // For removal only the identifier is kept. For example, with forRemoval true and id "7",
        // the result is a group pair with a single __ID__ child.
        if(!forRemoval) {
            p.addChild(new Pair("name", name));
            // Both null and "NONE" are written as a policy child with a null value, the inverse of
            // the constructor's substitution.
            if(policy != null && (!policy.equals("NONE")))
                p.addChild(new Pair("policy", policy));
            else
                p.addChild(new Pair("policy", null));
            
            if(disabled) p.addChild(new Pair("disabled", "1"));
            else p.addChild(new Pair("disabled", "0"));
            
            // Null lists are skipped, but empty arrays are still passed to createTopPair and
            // written.
            if(checkAttr != null)
                p.addChild(AttributePair.createTopPair("check-list", checkAttr));
            if(replyAttr != null)
                p.addChild(AttributePair.createTopPair("reply-list", replyAttr));
        }
        return p;
    }

    /** Creates a group pair, excluding the check-list and reply-list. */
    public Pair toPairNoAttr() {
        // GrpUsrPeer.addGroup sends this form first and sets the attribute lists afterwards
        // through a replace.
        Pair p = new Pair("group", null);
        if (id != null) {
        	p.addChild(new Pair("__ID__", id));
        }

        p.addChild(new Pair("name", name));
        if(policy != null && (!policy.equals("NONE")))
            p.addChild(new Pair("policy", policy));
        else
            p.addChild(new Pair("policy", null));
        
        if(disabled) p.addChild(new Pair("disabled", "1"));
        else p.addChild(new Pair("disabled", "0"));

        return p;
    }
    
    public String toString() {
        return "GroupPair: {" + "id: " + id + ", name: " + name + ", policy: "
                    + policy + ", disabled: " + disabled
                    + ", check-list: " + checkAttr + ", reply-list: " 
                    + replyAttr + "}" ;
    }
    
    /** Collects a list of group pairs from the <code>group</code> children
      *  of a module pair.
      */
    public static GroupPair[] createGroups(Pair module) {
        // The number of group children is not known in advance, so they are collected in a Vector
        // and then copied into an array of exact size. Each child goes through the Pair
        // constructor.
        Vector vec = new Vector();
        Pair child;
        Enumeration children = module.enumChild("group");
        while(children.hasMoreElements()) {
            child = (Pair) children.nextElement();
            vec.addElement(new GroupPair(child));
        }
        
        GroupPair[] list = new GroupPair[vec.size()];
        vec.copyInto(list);
        return list;
    }

    /** Finds a GroupPair in an array that has the given name. Returns null
      * if the name does not exist. */
    public static GroupPair findByName(GroupPair[] list, String name) {
        // A null list gives null. Names are compared with case-sensitive equals, and the first
        // match in array order is returned when names repeat.
        if(list == null) return null;
        for(int i = 0; i < list.length; i++) {
            if(list[i].getName().equals(name)) return list[i];
        }
        return null;
    }
    
    /**
     * Does the same linear scan as findByName but reports only whether a match exists; a null list
     * gives false.
     */
    public static boolean containsName(GroupPair[] list, String name) {
        if(list == null) return false;
        for(int i = 0; i < list.length; i++) {
            if(list[i].getName().equals(name)) return true;
        }
        return false;
    }

}
