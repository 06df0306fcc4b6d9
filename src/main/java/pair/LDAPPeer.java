/*
 * Holds the LDAP connection settings of a module. getData loads them from the module's parameters
 * child. setData builds a fresh parameters pair from all fields and hands it to the inherited
 * setData. The setters trim text values, except the password.
 */
package pair;

import error.TransactionException;

/**
 * Wraps an LDAP module pair.
 */
public class LDAPPeer extends ModPeer {
	protected String host;
	protected String bindDN;
	protected String password;
	protected String baseDN;
	protected String filter;
	protected String passwordAttr;
	protected int connNum;
	protected boolean startTLS;
	protected boolean useLDAPS;

	/**
	 * A null value passes through unchanged, so null stays null.
	 */
	private static final String trim(String s) {
		return s == null ? s : s.trim();
	}
	public void setHost(String v) {
		host = trim(v);
	}
	public String getHost() {
		return host;
	}
	public void setBindDN(String v) {
		bindDN = trim(v);
	}
	public String getBindDN() {
		return bindDN;
	}
	/**
	 * The password is not trimmed, so leading and trailing spaces are kept.
	 */
	public void setPassword(String v) {
		password = v;
	}
	public String getPassword() {
		return password;
	}
	public void setBaseDN(String v) {
		baseDN = trim(v);
	}
	public String getBaseDN() {
		return baseDN;
	}
	public void setFilter(String v) {
		filter = trim(v);
	}
	public String getFilter() {
		return filter;
	}
	public void setPasswordAttr(String v) {
		passwordAttr = trim(v);
		// A blank or whitespace-only value is stored as null. For example, "  " trims to "" and
		// then becomes null, and setData writes password-attr with a null value.
		if (passwordAttr == null || passwordAttr.length() == 0)
			passwordAttr = null;
	}
	public String getPasswordAttr() {
		return passwordAttr;
	}
	/**
	 * Non-numeric text throws NumberFormatException before the assignment, so connNum keeps its
	 * previous value.
	 */
	public void setConnNumber(String v) throws NumberFormatException {
		connNum = Integer.parseInt(v);
	}
	public void setConnNumber(int v) {
		connNum = v;
	}
	public int getConnNumber() {
		return connNum;
	}
	public void setStartTLS(boolean v) {
		startTLS = v;
	}
	public boolean getStartTLS() {
		return startTLS;
	}
	public void setUseLDAPS(boolean v) {
		useLDAPS = v;
	}
	public boolean getUseLDAPS() {
		return useLDAPS;
	}

	public void getData() {
		Pair p;

		// Without a module, every field keeps its current value; values read below are not
		// trimmed.
		if (module == null) return;
		p = module.findChild("parameters");
		if (p != null) {
			host = getValue(p, "host");
			bindDN = getValue(p, "bind-dn");
			password = getValue(p, "password");
			baseDN = getValue(p, "base-dn");
			filter = getValue(p, "filter");
			passwordAttr = getValue(p, "password-attr");
			connNum = getIntValue(p, "connections-number");
			startTLS = getBoolValue(p, "start-tls");
			useLDAPS = getBoolValue(p, "use-ldaps");
		}
		else {
			// With no parameters child, every field is reset to null, 0 or false.
			host = null;
			bindDN = null;
			password = null;
			baseDN = null;
			filter = null;
			passwordAttr = null;
			connNum = 0;
			startTLS = false;
			useLDAPS = false;
		}
	}

	public void setData() throws TransactionException {
		Pair m;

		// Every field is written whether or not it changed. Booleans become "yes" or "no", and
		// connNum becomes decimal text, so 5 is written as "5".
		m = new Pair("parameters", null);
		m.addChild(new Pair("host", host));
		m.addChild(new Pair("bind-dn", bindDN));
		m.addChild(new Pair("password", password));
		m.addChild(new Pair("base-dn", baseDN));
		m.addChild(new Pair("filter", filter));
		m.addChild(new Pair("password-attr", passwordAttr));
		m.addChild(new Pair("connections-number", "" + connNum));
		m.addChild(new Pair("start-tls", startTLS ? "yes" : "no"));
		m.addChild(new Pair("use-ldaps", useLDAPS ? "yes" : "no"));
		super.setData(m);
	}
}
