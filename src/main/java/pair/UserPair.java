/*
 * Holds one user record and converts it to and from the Pair tree exchanged with the server. The
 * Pair constructor reads named children ("__ID__", "name", "display-name", "password", "group",
 * "policy", "disabled", "check-list", "reply-list") and fills missing ones with "" or "NONE".
 * toPair and toPairNoAttr write the same names back, turning "NONE" into a null-valued child.
 * Static helpers build arrays of users from a parent Pair's "user" children and search or filter
 * such arrays by name or group.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/**
 * UserPair
 *
 */
public class UserPair {
	// attributes
	String	id = null;
	String	name = null;
	String	realName = null;
	String	password = null;
	String	group = null;
	String	policy = null;	// policy profile
	boolean	disabled = false;

	/**
	 * Null only for objects built from a name; the Pair constructor always sets both arrays, using
	 * zero-length ones when a list child is missing.
	 */
	AttributePair[]	checkAttr = null;
	AttributePair[]	replyAttr = null;

	/**
	 * create UserPair w/ no attributes
	 *
	 * @throws IllegalArgumentException if name is null
	 */
	public UserPair( String name ) {
		// Every other field keeps its default: id, realName, password, group, policy and both
		// attribute arrays are null, and disabled is false.
		if ( name == null ) {
			throw new IllegalArgumentException();
		}
		this.name = name;
	}

	/**
	 * create UserPair from Pair returned from server
	 *
	 * @throws IllegalArgumentException if Pair name != "user"
	 */
	public UserPair( Pair pair ) {
		// Only the Pair's own name is checked, ignoring case; a null name fails equalsIgnoreCase
		// and so also throws here.
		if ( ! "user".equalsIgnoreCase(pair.getName()) ) {
			throw new IllegalArgumentException();
		}

		Pair child;

		child = pair.findChild("__ID__");
		// id and name get no default: they stay null when the child is missing and may also take a
		// null value from it.
		if ( child != null ) id = child.getValue();

		child = pair.findChild("name");
		if ( child != null ) name = child.getValue();

		child = pair.findChild("display-name");
		if ( child != null && child.getValue() != null ) realName = child.getValue();
		else realName = "";

		child = pair.findChild("password");
		if ( child != null && child.getValue() != null ) password = child.getValue();
		else password = "";

		child = pair.findChild("group");
		// A missing or null-valued group or policy reads as "NONE", the same marker that toPair
		// turns back into a null-valued child.
		if ( child != null && child.getValue() != null ) group = child.getValue();
		else group = "NONE";

		child = pair.findChild("policy");
		if ( child != null && child.getValue() != null ) policy = child.getValue();
		else policy = "NONE";

		child = pair.findChild("disabled");
		// Only the exact value "1" sets disabled; "0", "true", a null value or a missing child all
		// leave it false.
		if ( child != null && child.getValue() != null && child.getValue().equals("1") )
			disabled = true;

		child = pair.findChild("check-list");
		if ( child != null ) {
			// A missing list becomes a zero-length array, not null, so isCheckAttrEmpty reports
			// true and toPair leaves the list out.
			checkAttr = AttributePair.createAttributes(child);
		} else {
			checkAttr = new AttributePair[0];
		}

		child = pair.findChild("reply-list");
		if ( child != null ) {
			replyAttr = AttributePair.createAttributes(child);
		} else {
			replyAttr = new AttributePair[0];
		}

	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRealName( String realName ) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setID( String id ) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setPassword( String password ) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setGroup( String group ) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public void setPolicy( String policy ) {
		this.policy = policy;
	}

	public String getPolicy() {
		return policy;
	}

	public void setDisabled( boolean disabled ) {
		this.disabled = disabled;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public void setCheckAttr( AttributePair[] checkAttr ) {
		this.checkAttr = checkAttr;
	}

	public AttributePair[] getCheckAttr() {
		return checkAttr;
	}

	public void setReplyAttr( AttributePair[] replyAttr ) {
		this.replyAttr = replyAttr;
	}

	public AttributePair[] getReplyAttr() {
		return replyAttr;
	}

	/**
	 * are the attributes "empty"?
	 *
	 * true if they are null or they are arrays w/ no elements
	 */
	public boolean isCheckAttrEmpty() {
		if ( checkAttr == null || checkAttr.length == 0 )
			return true;
		return false;
	}
	public boolean isReplyAttrEmpty() {
		if ( replyAttr == null || replyAttr.length == 0 )
			return true;
		return false;
	}


	public boolean containsBlank() {
		// Needs non-null name and password: a Pair-built user has a password of at least "", while
		// a name-built user needs setPassword first.
		if ( name.equals("") || password.equals("") ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * create Pair holding this information
	 * Note: __ID__ is only added if filled
	 * @param idOnly return Pair w/ only id
	 * @return Pair w/ values OR null if idOnly and id == null
	 */
	public Pair toPair( boolean idOnly ) {
		if ( idOnly && id == null )
			return null;

		Pair pair = new Pair("user",null);
		// __ID__ is added before anything else, so with idOnly the result is just the "user" node
		// with this one child.
		if ( id != null )
			pair.addChild(new Pair("__ID__",id));

		if ( !idOnly ) {
			pair.addChild(new Pair("name", name));
			pair.addChild(new Pair("display-name", realName));
			pair.addChild(new Pair("password",password));

			if ( group == null || group.equals("NONE") )
				pair.addChild(new Pair("group",null));  // "NONE" means remove
			else
				pair.addChild(new Pair("group",group));

			// Same null-or-"NONE" rule as group: both cases send a policy child with a null value.
			if ( policy == null || policy.equals("NONE") )
				pair.addChild(new Pair("policy",null));
			else
				pair.addChild(new Pair("policy",policy));

			// disabled is always written, as "1" or "0", which matches the constructor treating
			// only "1" as true.
			if ( this.disabled )
				pair.addChild(new Pair("disabled","1"));
			else
				pair.addChild(new Pair("disabled","0"));

			// attributes
			if ( !isCheckAttrEmpty() ) {
				// Null or empty lists are left out entirely rather than sent as empty list nodes.
				pair.addChild( AttributePair.createTopPair("check-list",checkAttr) );
			}
			if ( ! isReplyAttrEmpty() ) {
				pair.addChild( AttributePair.createTopPair("reply-list",replyAttr) );
			}
		}

		return pair;
	}

	/**
	 * Builds the same children as toPair(false), in the same order, but never adds check-list or
	 * reply-list.
	 */
	public Pair toPairNoAttr() {
		Pair pair = new Pair("user",null);
		if ( id != null ) {
			pair.addChild(new Pair("__ID__",id));
		}
		pair.addChild(new Pair("name", name));
		pair.addChild(new Pair("display-name", realName));
		pair.addChild(new Pair("password",password));

		if ( group == null || group.equals("NONE") )
			pair.addChild(new Pair("group",null));
		else
			pair.addChild(new Pair("group",group));

		if ( policy == null || policy.equals("NONE") )
			pair.addChild(new Pair("policy",null));
		else
			pair.addChild(new Pair("policy",policy));

		if ( this.disabled )
			pair.addChild(new Pair("disabled","1"));
		else
			pair.addChild(new Pair("disabled","0"));

		return pair;
	}

	/**
	 * for debugging
	 */
	public String toString() {
		// The attribute arrays are appended as their default Object text, not as their elements.
		return new StringBuffer()
			.append("UserPair: {").append("id: ").append(id)
			.append(", name: ").append(name)
			.append(", password: ").append(password)
			.append(", group: ").append(group)
			.append(", policy: ").append(policy)
			.append(", disabled: ").append(disabled)
			.append(", check-list: ").append(checkAttr)
			.append(", reply-list: ").append(replyAttr).append("}").toString();
	}

	////////// Utility functions ///////////

	/**
	 * create an array of UserPair(s) from the "user" children of a Pair
	 *
	 * @param pair w/ children that are UserPair(s)
	 */
	public static UserPair[] createUsers( Pair pair ) {
		Vector	vec = new Vector();
		// Each "user" child is parsed by the Pair constructor, and the result keeps the order of
		// this enumeration.
		Enumeration	enum_ = pair.enumChild("user");

		while( enum_.hasMoreElements() ) {
			vec.addElement( new UserPair( (Pair)enum_.nextElement() ) );
		}
		// No "user" children gives a zero-length array, never null.
		UserPair[] users = new UserPair[ vec.size() ];
		vec.copyInto( users );
		return users;
	}

	/**
	 * find the specified user pair
	 */
	public static UserPair findByName( UserPair[] users, String name ) {
		// A null array counts as "not found" here, while collectByGroup throws for the same input.
		if ( users == null ) {
			return null;
		}
		for ( int i = 0; i < users.length; i++ ) {
			// Returns the first match; users with a null name are skipped, and a null name
			// argument never matches because equals(null) is false.
			if ( users[i].getName() != null && users[i].getName().equals(name) )
				return users[i];
		}
		return null;
	}

	/**
	 * collect all users that belong to the same group
	 * @param users users to work with
	 * @param group group name
	 */
	public static UserPair[] collectByGroup( UserPair[] users, String group ) {
		// Users built from a Pair without a group hold "NONE", so passing "NONE" collects exactly
		// those and any set to it.
		if ( users == null || group == null )
			throw new IllegalArgumentException();

		Vector vec = new Vector();
		for ( int i = 0; i < users.length; i++ ) {
			String g = users[i].getGroup();
			if ( g != null && g.equals(group) ) {
				vec.addElement(users[i]);
			}
		}
		UserPair[] members = new UserPair[ vec.size() ];
		vec.copyInto( members );
		return members;
	}


	/**
	 * Uses the same test as findByName, so this is true exactly when findByName would return a
	 * user.
	 */
	public static boolean containsName( UserPair[] users, String name ) {
		if ( users == null )
			return false;

		for ( int i = 0; i < users.length; i++ ) {
			if ( users[i].getName() != null && users[i].getName().equals(name) )
				return true;
		}
		return false;
	}

}

/* end of UserPair.java */
