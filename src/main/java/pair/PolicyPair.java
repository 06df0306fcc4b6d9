/*
 * Converts between a "policy" Pair tree and an object holding the policy's ID, its name and two
 * ordered lists of module names, one for authentication and one for accounting. The Pair
 * constructor reads the children that toPair writes, so a policy can be loaded from a tree,
 * edited, and written back. createPolicies and findByName work on arrays of these objects.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/**
 *Provide policy pairs for authenticationa and accounting.
 */
public class PolicyPair {
    protected String id; //policy pair's ID
    protected String name; //policy pair's name    
    /**
     * Module names in the order of their "authentication" children; the accounting list below
     * works the same way.
     */
    protected Vector modulesAuth = new Vector();  //module's instances included in this policy
    protected Vector modulesAcct = new Vector();
    
    public PolicyPair(String name) {
    	if (name == null) throw new IllegalArgumentException();
    	this.name = name;
    } 
    
    public PolicyPair(Pair policy) {
	Pair p;
        
    	// The name check ignores case, so "Policy" is also accepted; the node must also have a
    	// "name" child, or getValue is called on null.
    	if (!"policy".equalsIgnoreCase(policy.getName())) throw new IllegalArgumentException();

	// The "__ID__" child is optional and leaves id null when absent.
	p = policy.findChild("__ID__");
	if (p != null) this.id = p.getValue();

	this.name = policy.findChild("name").getValue();

	//build module info
	Pair[] childPairs = policy.findAllChildren("authentication");
	for (int i = 0; i < childPairs.length; i++) {
	    addModuleAuth(childPairs[i].getValue());		
	}

	childPairs = policy.findAllChildren("accounting");
	for (int i = 0; i < childPairs.length; i++) {
	    addModuleAcct(childPairs[i].getValue());		
	}
    }
 
    public void setName(String name) {
	this.name = name;
    }
    
    public String getName() {
	return this.name; 
    }

    /**
     * Any type other than "authentication" yields the accounting list. The list itself is
     * returned, so changes to it change this policy.
     */
    public Vector getModules(String type) {
	if (type.equals("authentication")) return modulesAuth;
	else return modulesAcct;
    }

    public Vector getModulesAuth() {
	return modulesAuth;
    }

    public Vector getModulesAcct() {
	return modulesAcct;
    }

    public void addModuleAuth(String moduleName) {
	modulesAuth.addElement(moduleName);
    }

    public void addModuleAcct(String moduleName) {
	modulesAcct.addElement(moduleName);
    }
    
    public void removeModuleByIndexAuth(int moduleIndex) {
	modulesAuth.removeElementAt(moduleIndex);
    }    

    public void removeModuleByIndexAcct(int moduleIndex) {
	modulesAcct.removeElementAt(moduleIndex);
    }

    public String getID() {
	return id;
    }
    
    public void setID(String id) {
	this.id = id;
    }
    
    public Pair toPair(boolean idOnly) {
	Pair p;
    
    	// With idOnly set, the result holds only the "__ID__" child, which is enough to name the
    	// policy in a remove request.
    	if (idOnly && id == null) return null;

	p = new Pair("policy", null);
	// Children are added as "__ID__", then "name", then each module in list order, which is the
	// layout the Pair constructor reads back.
	if (id != null) p.addChild(new Pair("__ID__", id));

	if (idOnly == false) {
	    p.addChild(new Pair("name", name));  				
				
	    Enumeration e = modulesAuth.elements();
	    while (e.hasMoreElements()) {
	        String moduleName = (String)(e.nextElement());
		p.addChild(new Pair("authentication", moduleName));
	    }
	    e = modulesAcct.elements();
	    while (e.hasMoreElements()) {
	        String moduleName = (String)(e.nextElement());
		p.addChild(new Pair("accounting", moduleName));
	    }
	}

	return p;
    }

    /**
     * Builds one policy for each "policy" child of pl, in child order.
     */
    public static PolicyPair[] createPolicies(Pair pl) {	
	Pair[] p;
	p = pl.findAllChildren("policy");

	PolicyPair[] moduleArray = new PolicyPair[p.length];
	for (int i = 0; i < p.length; i++) {			
	    moduleArray[i] = new PolicyPair(p[i]);
	}
						
	return moduleArray;
    }
    
    /**
     * Returns the first policy whose name equals the given one, or null when there is none.
     */
    public static PolicyPair findByName(PolicyPair[] policies, String name) {
	if (policies == null) return null;

        for (int i = 0; i < policies.length; i++) {
	    if (policies[i].getName().equals(name)) {
		return policies[i];
	    }
	}

	return null;
    }

    public boolean containsModuleAuth(String name) {
        return modulesAuth.contains(name);
    } 

    public boolean containsModuleAcct(String name) {
        return modulesAcct.contains(name);
    }
}
