/*
 * Edits EAP authentication settings held in the params tree inherited from ModPeer. The getters
 * read from params and its tls, ttls, peap and gtc subtrees, found by chained lookups that yield
 * null when a level is absent. The caller fills the public fields and then writes them through
 * setProtoSeq, setEAP or set. Each of these builds a fresh parameters tree and hands it to
 * setData. enumAuthProto walks the type children of params to list the protocols in order.
 */
package pair;

import error.TransactionException;

import java.util.Enumeration;
import java.util.Vector;

public class EAPEditPeer extends ModPeer
{
    public String timeout;			// server-timeout setting
    public String[] proto;			// authentication protocol list

    public String pref_eap_type;		// eap parameters settings:

    public String tls_max_cert_depth;		// tls arguments settings:
    public String tls_password;
    public String tls_use_local_store;
    public String tls_server_cert;
    public String tls_server_key;
    public String tls_ca_path;
    public String tls_verify_user_name;

    public String ttls_pref_eap_type;		// ttls parameters settings:
    public String ttls_ask_user_cert;
    public String ttls_allow_session_resumption;
    public String ttls_verify_user_name;
    public String ttls_default_realm;

    public String peap_pref_eap_type;		// peap parameters settings:
    public String peap_ask_user_cert;
    public String peap_allow_fast_reconnect;
    public String peap_verify_user_name;

    public String gtc_prompt;		// gtc parameters settings:

    /**
     * Collects the name value of each realm child under the realms top pair from rootPeer; a realm
     * without a name child is skipped.
     */
    public Vector getRealms() {
	Vector realms = new Vector();	// realm list

	Enumeration e = rootPeer.getTopPair("realms").enumChild("realm");
	while (e.hasMoreElements()) {
		Pair t = (Pair) e.nextElement();
		t = t.findChild("name");
		if (t != null)
			realms.addElement(t.getValue());
	}
	return realms;
    }

    private Pair locateTLS() {
	Pair	t;
	// locate tls subtree.
	if (params != null)
		t = params.findChild("tls");
	else
		t = null;
	return t;
    }

    /**
     * The ttls and peap subtrees sit inside tls, so both lookups return null when tls is absent.
     */
    private Pair locateTTLS() {
	Pair	t, r;
	// locate ttls subtree.
	if((t = locateTLS()) != null)
		r = t.findChild("ttls");
	else
		r = null;
	return r;
    }

    private Pair locatePEAP() {
	Pair	t, p;
	// locate peap subtree.
	if((t = locateTLS()) != null)
		p = t.findChild("peap");
	else
		p = null;
	return p;
    }

    private Pair locateGTC() {
	Pair	g;
	// locate gtc subtree.
	if (params != null)
		g = params.findChild("gtc");
	else
		g = null;
	return g;
    }

    /**
     * Returns null when the child is missing or has no value, whereas the TLS, TTLS, PEAP and GTC
     * getters return an empty string.
     */
    public String getEAPParam(String param) {
	Pair	t;

	t = params.findChild(param);
	return t == null ? null : t.value;
    }

    /**
     * Expects the tls subtree to exist; a missing child or a null value gives an empty string.
     */
    public String getTLSParam(String param) {
	Pair	t;

	t = locateTLS().findChild(param);
	if (t != null && t.value != null)
		return t.value;
	return "";
    }

    public String getTTLSParam(String param) {
	Pair	t;

	t = locateTTLS().findChild(param);
	if (t != null && t.value != null)
		return t.value;
	return "";
    }

    public String getPEAPParam(String param) {
	Pair	t;

	t = locatePEAP().findChild(param);
	if (t != null && t.value != null)
		return t.value;
	return "";
    }

    /**
     * Falls back to NONE rather than an empty string when no default realm is set.
     */
    public String getTTLSDefRealm() {
	Pair	t;

	t = locateTTLS().findChild("default-realm");
	if (t != null && t.value != null)
		return t.value;
	return "NONE";
    }

    /**
     * Unlike the TLS-family getters, this one also tolerates a missing gtc subtree and gives an
     * empty string.
     */
    public String getGTCParam(String param) {
	Pair	g, t;

	if ((g = locateGTC()) != null) {
		t = g.findChild(param);
		if (t != null && t.value != null)
			return t.value;
		return "";
	}
	return "";
    }

    /**
     * Replaces the parameters with one type child for each proto entry, in array order; proto must
     * be non-null.
     */
    public void setProtoSeq() throws TransactionException
    {
	int	i;
	Pair	parameters = new Pair("parameters", null, 0);

	for (i = 0; i < proto.length; i++) {
		parameters.addChild(new Pair("type", proto[i], 0));
	}

	super.setData(parameters);
    }

    /**
     * Sends only the preferred EAP type, or an empty parameters node when pref_eap_type is null.
     */
    public void setEAP() throws TransactionException
    {
	Pair	parameters = new Pair("parameters", null);

	if(pref_eap_type != null)
		parameters.addChild(new Pair("preferred-eap-type", pref_eap_type));

	super.setData(parameters);
    }

    /**
     * Writes the protocol list, as setProtoSeq does, and every other parameter. proto must be
     * non-null.
     */
    public void set() throws TransactionException
    {
	Pair	parameters = new Pair("parameters", null, 0);

	for (int i = 0; i < proto.length; i++) {
		parameters.addChild(new Pair("type", proto[i], 0));
	}

	if(pref_eap_type != null)
		parameters.addChild(new Pair("preferred-eap-type", pref_eap_type));

	Pair ttls = new Pair("ttls", null, 0);
	ttls.addChild(new Pair("ask-user-cert", ttls_ask_user_cert, 0));
	ttls.addChild(new Pair("allow-session-resumption", ttls_allow_session_resumption, 0));
	ttls.addChild(new Pair("verify-user-name", ttls_verify_user_name, 0));
	ttls.addChild(new Pair("default-realm", ttls_default_realm, 0));
	ttls.addChild(new Pair("preferred-eap-type", ttls_pref_eap_type, 0));

	Pair peap = new Pair("peap", null, 0);
	peap.addChild(new Pair("ask-user-cert", peap_ask_user_cert, 0));
	peap.addChild(new Pair("allow-fast-reconnect", peap_allow_fast_reconnect, 0));
	peap.addChild(new Pair("verify-user-name", peap_verify_user_name, 0));
	peap.addChild(new Pair("preferred-eap-type", peap_pref_eap_type, 0));

	Pair tls = new Pair("tls", null, 0);
	// For these five TLS fields an empty string is written as a null value, so the setting is
	// cleared rather than set to empty; each of the five must be non-null. password and
	// verify-user-name are written as given.
	if (tls_max_cert_depth.equals(""))
	  tls.addChild(new Pair("max-cert-depth", null, 0));
	else
	  tls.addChild(new Pair("max-cert-depth", tls_max_cert_depth, 0));
	tls.addChild(new Pair("password", tls_password, 0));
	if (tls_server_cert.equals(""))
	  tls.addChild(new Pair("server-cert", null, 0));
	else
	  tls.addChild(new Pair("server-cert", tls_server_cert, 0));
	if (tls_server_key.equals(""))
	  tls.addChild(new Pair("server-key", null, 0));
	else
	  tls.addChild(new Pair("server-key", tls_server_key, 0));
	if (tls_ca_path.equals(""))
	  tls.addChild(new Pair("ca-path", null, 0));
	else
	  tls.addChild(new Pair("ca-path", tls_ca_path, 0));
	if (tls_use_local_store.equals(""))
	  tls.addChild(new Pair("use-local-store", null, 0));
	else
	  tls.addChild(new Pair("use-local-store", tls_use_local_store, 0));
	
	tls.addChild(new Pair("verify-user-name", tls_verify_user_name, 0));
	// ttls and peap are nested inside tls, which is the layout that locateTTLS and locatePEAP read
	// back.
	tls.addChild(ttls);
	tls.addChild(peap);

	parameters.addChild(tls);

	Pair gtc = new Pair("gtc", null, 0);
	gtc.addChild(new Pair("prompt", gtc_prompt, 0));

	parameters.addChild(gtc);

	super.setData(parameters);
    }

    public Enumeration enumAuthProto() {
	// Yields the values of the type children of params in sibling order and skips the other
	// children. hasMoreElements moves the cursor past non-type nodes, so it must be called before
	// each nextElement. The cursor starts at the first child params had when the enumeration was
	// created.
	class EnumAuthProto implements Enumeration {
		Pair cursor;

		EnumAuthProto() {
			cursor = params.childF;
		}

		public boolean hasMoreElements() {
			while (cursor != null) {
				if (cursor.name.equals("type"))
					return true;
				cursor = cursor.siblingR;
			}
			return false;
		}

		public Object nextElement() {
			String value = cursor.value;
			cursor = cursor.siblingR;
			return value;
		}
	}
	return new EnumAuthProto();
    }

}
