/*
 * Keeps a cached copy of the server's "root" pair and builds from it the policies and the
 * authentication and accounting module tables. Each change (add, set or delete) sends a request
 * through RootPeer and then reloads all cached data, whether or not the request succeeded. A call
 * returns 0 on success or an ErrorCode value; on a server error, the message is kept for
 * getLastError.
 */
package pair;

import error.ErrorCode;

import java.util.Enumeration;
import java.util.Vector;

/**
 *Provide operations to read and change policies through the root peer.
 */
public class PolicyPeer {
    private Pair rootp;
    public PolicyPair[] policies;
    public Module[] modulesAuth;
    public Module[] modulesAcct;   
    /**
     * Holds the message of the most recent failed request. A later successful call does not clear
     * it.
     */
    private String lastError;
    private RootPeer peer;
    
    public PolicyPeer() {
	peer = RootPeer.getRootPeer();
	rootp = peer.getTopPair("root");
	policies = PolicyPair.createPolicies(rootp);
	modulesAuth = Module.createModByInfo(rootp, "authentication");
	modulesAcct = Module.createModByInfo(rootp, "accounting");
    }

    /**
     * Called after every request, so that policies and the module tables always reflect the
     * server's current state.
     */
    private void refresh() {
	peer.refresh();
	rootp = peer.getTopPair("root");
	policies = PolicyPair.createPolicies(rootp);
	modulesAuth = Module.createModByInfo(rootp, "authentication");
	modulesAcct = Module.createModByInfo(rootp, "accounting");
    }    
    
    /**
     * The policy must exist in the cache and must have an ID, since the remove request names the
     * policy only by its "__ID__" child.
     */
    public int deletePolicy(String name) {
	PolicyPair pap = PolicyPair.findByName(policies, name);
	Pair modP = pap.toPair(true);
	Pair ret;

	ret = peer.remove("root", modP);
	refresh();

	if (TransactionPeer.isError(ret) == false) {
	    return 0;
	} else {    
	    setLastError(ret);
	    return ErrorCode.SERVERERROR;
	}
    }
    
    public int add(PolicyPair policy) {
	int i;
	Pair req, ret;

	String name = policy.getName();
	// Duplicate names are checked against the cached list before anything is sent to the server.
	for (i = 0; i < policies.length; i++) {
	    if (name.equals(policies[i].getName()) ) 
		return ErrorCode.PolicyEdit_NAMEEXISTS;
	}

	req = policy.toPair(false);
	ret = peer.add("root", req);
        refresh();

	if (TransactionPeer.isError(ret) == false) {
	    return 0;
	} else {
	    setLastError(ret);
	    return ErrorCode.SERVERERROR;
	}
    }
    
    public int set(PolicyPair policy) {
	Pair req, ret;

	PolicyPair policyAlt = PolicyPair.findByName(policies, policy.getName());
	if (policyAlt == null) {
	    return ErrorCode.PolicyEdit_NONEXIST;
	}

	// The stored ID of the existing policy with the same name is copied in, so the set request
	// carries that policy's "__ID__".
	policy.setID(policyAlt.getID());
	
	req = policy.toPair(false);
	ret = peer.set("root", req);
        refresh();
	if (TransactionPeer.isError(ret) == false) {
	    return 0;
	} else {
	    setLastError(ret);
	    return ErrorCode.SERVERERROR;
	}
    }
    
    public PolicyPair[] getPolicies() {
	return policies;
    }

    /**
     * Looks up each module name listed by the named policy in the authentication module table,
     * keeping the policy's order. The named policy must exist.
     */
    public Module[] getModuleAuth(String policyName) {
	PolicyPair pap = PolicyPair.findByName(policies, policyName);
	Vector instanceNameV = pap.getModules("authentication");
	Module[] mas = new Module[instanceNameV.size()];
	int i = 0;
	Enumeration enumeration = instanceNameV.elements();    
	while (enumeration.hasMoreElements()) {
	    mas[i++] = Module.findByName(modulesAuth, (String)(enumeration.nextElement()));
	}
	return mas;
    }

    public Module[] getModuleAcct(String policyName) {
	PolicyPair pap = PolicyPair.findByName(policies, policyName);
	Vector instanceNameV = pap.getModules("accounting");
	Module[] mas = new Module[instanceNameV.size()];
	int i = 0;
	Enumeration enumeration = instanceNameV.elements();    
	while (enumeration.hasMoreElements()) {
	    mas[i++] = Module.findByName(modulesAcct, (String)(enumeration.nextElement()));
	}
	return mas;
    }

    public Module[] getAllModulesAuth() {
	return modulesAuth;
    }

    public Module[] getAllModulesAcct() {
	return modulesAcct;
    }

    public String getLastError() {
	return lastError;
    }
    
    private void setLastError(Pair p) {
	lastError = TransactionPeer.getError(p);
    }
}
