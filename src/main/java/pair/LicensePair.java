/*
 * Carries license data, either parsed from an "info" pair or given directly as an id, subject and
 * key. toPair produces a license pair with only the subject and key. The system field is static,
 * so each parse of an info pair overwrites it for every instance. When the field is null,
 * getSystem calls getLicense on a new LicensePeer and then returns whatever the field holds, which
 * may still be null.
 */
package pair;

/**
 Wraps information in the "info" section in server's output on
 License command.
 */
public class LicensePair {
	String id = null;
    String sub = null;
    String key = null;
    String name = "Aegis RADIUS server";
    String version = null;
    String expDate = "";
    public static String system;
    boolean trial = false;
    boolean valid = false;//valid flag
    boolean isBeta = true;//beta flag
    boolean premium = false;//premium flag
    /**
     * Leaves name, version and expDate at their defaults, and isBeta stays true.
     */
    public LicensePair(String id, String sub,String key) {
    	this.id = id;
    	this.sub = sub;
    	this.key = key;
    }
    public LicensePair(Pair info) {
        Pair child;
        
        // Only a pair named "info", in any letter case, is accepted.
        if(!("info".equalsIgnoreCase(info.getName()))) {
            throw new IllegalArgumentException();
        }
        
        child = info.findChild("name");
        if(child != null && child.getValue() != null)
            name = child.getValue();

        // A missing version becomes "", so version is not null after this constructor.
        child = info.findChild("version");
        if(child != null && child.getValue() != null)
            version = child.getValue();
        else
        	version = "";
        
        child = info.findChild("exp-date");
        if(child != null && child.getValue() != null)
            expDate = child.getValue();
        else
        	expDate = "";
        
        child = info.findChild("beta");
        // A missing flag child gives false. For beta this overrides its field default of true.
        isBeta = child != null ? child.getBoolValue() : false;
        
        child = info.findChild("trial");
        trial = child != null ? child.getBoolValue() : false;

        child = info.findChild("valid");
        valid = child != null ? child.getBoolValue() : false;
        
        child = info.findChild("premium");
        premium = child != null ? child.getBoolValue() : false;
        
        child = info.findChild("system");
        // Writes the shared static field. A missing child sets it to null, so the next getSystem
        // call issues a license request.
        system = child != null ? child.getValue() : null;
    }
    
    /**
     * A missing or valueless system-id sets id to "" rather than null.
     */
    public void setSystemID(Pair parent) {
    	Pair child;
    	child = parent.findChild("system-id");
    	if(child != null && child.getValue() != null) {
    		id = child.getValue();
    	}
    	else {
    		id = "";
    	}
    }
    public void setAdditionalInfo(Pair parent) {
    	Pair child;
        child = parent.findChild("subject");
        if(child != null && child.getValue() != null) {
            sub = child.getValue();
        }
        else
            sub = "";
        
        child = parent.findChild("key");
        if(child != null && child.getValue() != null) {
            key = child.getValue();
        }
        else
            key = "";
    }
    /**
     * Only the subject and key are written; the id and the parsed info fields are not included.
     */
    public Pair toPair() {
    	Pair p = new Pair("license", null);
    	p.addChild(new Pair("subject", sub));
        p.addChild(new Pair("key", key));
        return p;
    }
	public String getId() {
		return id;
	}
	public String getSub() {
		return sub;
	}

	public String getKey() {
		return key;
	}
	
	public String getName() {
		return name;
	}
	
	public String getVersion() {
		return version;
	}
	
	public String getExpDate() {
		return expDate;
	}
	
	public boolean isValid() {
		return valid;
	}
	public boolean isBeta(){
		return isBeta;
	}
	
	public boolean isTrial() {
		return trial;
	}
	public boolean isPremium() {
		return premium;
	}
	public static String getSystem() {
		// A null field makes this call getLicense on a new LicensePeer before returning the field.
		if(system == null) {
			LicensePeer licPeer = new LicensePeer();
			licPeer.getLicense();
		}
		return system;
	}
	public String toString() {
		return "id: " + id + "\t" + "sub: " + sub + "\t" + "key: " + key;
	}
}
