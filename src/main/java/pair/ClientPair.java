/*
 * Holds one client record (name, address, two secrets, storage and policy) and converts it to and
 * from a Pair tree tagged client. createClients reads records from the client children of a list
 * node, the setters edit them, and toPair writes them back. findByName and containsName search an
 * array of records by exact name.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

public class ClientPair {
    String id = null;
    String name = null;
    String ip = null;
    String authSecret = null;
    String acctSecret = null;

    String storage = null;
    String policy = null;

    public ClientPair(String theName) {
        if (theName == null) {
            throw new IllegalArgumentException();
        }

        name = theName;
    }

    /**
     * Rejects any node whose name is not client, ignoring case. Fields whose child is missing stay
     * null, except storage and policy, which fall back to NONE when the child is missing or its
     * value is null.
     */
    public ClientPair(Pair p) {
        if (!"client".equalsIgnoreCase(p.getName())) {
            throw new IllegalArgumentException();
        }

        Pair tmp;

        if ((tmp = p.findChild("__ID__")) != null) {
            id = tmp.getValue();
        }

        if ((tmp = p.findChild("name")) != null) {
            name = tmp.getValue();
        }

        if ((tmp = p.findChild("addr")) != null) {
            ip = tmp.getValue();
        }

        // This assumes that if exists, then its value
        // is not null.
        if ((tmp = p.findChild("secret")) != null) {
            authSecret = tmp.getValue();
        }

        // This assumes that if exists, then its value
        // is not null.
        if ((tmp = p.findChild("secret")) != null) {
            // Both secrets are read from the same secret child, so after this constructor
            // acctSecret holds the same value as authSecret.
            acctSecret = tmp.getValue();
        }

        if ((tmp = p.findChild("storage")) != null && tmp.getValue() != null) {
            storage = tmp.getValue();
        } else {
            storage = "NONE";
        }

        if ((tmp = p.findChild("policy")) != null && tmp.getValue() != null) {
            policy = tmp.getValue();
        } else {
            policy = "NONE";
        }
    }

    public void setName(String theName) {
        name = theName;
    }

    public String getName() {
        return name;
    }

    public void setID(String theID) {
        id = theID;
    }

    public String getID() {
        return id;
    }

    public void setIP(String theIP) {
        ip = theIP;
    }

    public String getIP() {
        return ip;
    }

    public void setAuthSecret(String theSecret) {
        authSecret = theSecret;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public void setAcctSecret(String theSecret) {
        acctSecret = theSecret;
    }

    public String getAcctSecret() {
        return acctSecret;
    }

    public void setStorage(String theStorage) {
        storage = theStorage;
    }

    public String getStorage() {
        return storage;
    }

    public void setPolicy(String pol) {
        policy = pol;
    }

    public String getPolicy() {
        return policy;
    }

    /**
     * True when name, ip or authSecret is the empty string; acctSecret, storage and policy are not
     * checked. All three checked fields must be non-null here.
     */
    public boolean containsBlank() {
        if (name.equals("") || ip.equals("")
            || authSecret.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With match_id_p true, the result carries only __ID__, and null is returned when there is no
     * id. With false, the full record is built; only authSecret is written, under "secret", and
     * the IP goes under "addr".
     */
    public Pair toPair(boolean match_id_p) {
        if (match_id_p && (id == null)) {
            return null;
        }

        Pair clientPair = new Pair("client", null);

        // The id is written in both modes whenever it is set, so a full record for a known client
        // also carries its __ID__.
        if (id != null) {
            clientPair.addChild(new Pair("__ID__", id));
        }

        // acctSecret has no child of its own, so a record read back from this Pair gets the secret
        // value for it again.
        if (!match_id_p) {
            clientPair.addChild(new Pair("name", name));
            clientPair.addChild(new Pair("addr", ip));
            clientPair.addChild(new Pair("secret", authSecret));
            clientPair.addChild(new Pair("storage", storage));
            clientPair.addChild(new Pair("policy", policy));
        }
        

        return clientPair;
    }

    public String toString() {
        return new StringBuffer().append("ClientPair: {").
            append("id: ").append(id).append(", ").
            append("name: ").append(name).append(", ").
            append("ip: ").append(ip).append(", ").
            append("authSecret: ").append(authSecret).append(", ").
            append("acctSecret: ").append(acctSecret).append(", ").
            append("storage: ").append(storage).append(", ").
            append("policy: ").append(policy).append("}").toString();
    }

    /**
     * Builds one record for each client child of topP, in enumeration order, and returns an empty
     * array when there are none.
     */
    public static ClientPair [] createClients(Pair topP) {
        Vector vec = new Vector();
        Enumeration em = topP.enumChild("client");
        Pair tmp;

        while (em.hasMoreElements()) {
            tmp = (Pair) em.nextElement();
            vec.addElement(new ClientPair(tmp));
        }

        ClientPair [] cp = new ClientPair[vec.size()];
        vec.copyInto(cp);
        return cp;
    }

    /**
     * Returns the first record whose name equals str exactly (case-sensitive), or null for a null
     * array or no match. Each element and its name must be non-null.
     */
    public static ClientPair findByName(ClientPair [] cps, String str) {
        if (cps == null) {
            return null;
        }

        for (int i = 0; i < cps.length; i++) {
            if (cps[i].getName().equals(str)) {
                return cps[i];
            }
        }
        
        return null;
    }

    /**
     * Runs the same search as findByName but reports only whether a match exists.
     */
    public static boolean containsName(ClientPair [] cps, String str) {
        if (cps == null) {
            return false;
        }

        for (int i = 0; i < cps.length; i++) {
            if (cps[i].getName().equals(str)) {
                return true;
            }
        }
        
        return false;
    }
}
