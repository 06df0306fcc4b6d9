package pair;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Module class.
 */
public class Module {
	protected String id;
	protected String type;
	protected String name;
	protected String[] info;
	protected Pair parameters;

	/**
	 * Creator.
	 * @param type module type.
	 * @param name module name. If null - module type.
	 */
	public Module(String type, String name) {
		// Type is required; name may be null and then getName returns the type. The id stays null,
		// so toPair(true) returns null for such a module.
		if (type == null)
			throw new IllegalArgumentException();
		this.type = type;
		this.name = name;
		this.info = new String[0];
	}

	/**
	 * Module Pair to Module object transformation.
	 * @param p Module's Pair.
	 */
	public Module(Pair p) {
		// Only a Pair named "module", in any case, is accepted, and it must have a "type" child.
		if (!"module".equalsIgnoreCase(p.getName()))
			throw new IllegalArgumentException();
		Pair c = p.findChild("__ID__");
		if (c != null)
			id = c.getValue();
		type = p.findChild("type").getValue();
		c = p.findChild("name");
		name = (c == null) ? type : c.getValue();
		Pair[] cl = p.findAllChildren("info");
		// A null result from findAllChildren gives an empty info array rather than null.
		if (cl != null) {
			info = new String[cl.length]; 
			for (int i = 0; i < cl.length; i++)
				info[i] = cl[i].getValue();
		}
		else
			info = new String[0];
		parameters = p.findChild("parameters");
	}

	/**
	 * Get module type.
	 * @return type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Get module name.
	 * @return module name or type if not named.
	 */
	public String getName() {
		return (name == null) ? type : name;
	}


	/**
	 * Set module name.
	 * @param name new name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
     * Get ID
     *
     * @return module ID.
     */
    public String getID() {
        return id;
    }


	/**
	 * Get module's info.
	 * @return array of info strings.
	 */
	public String[] getInfo() {
		return info;
	}

	/**
	 * Set module's info.
	 * @param info array of info strings.
	 */
	public void setInfo(String[] info) {
		this.info = info;
	}

	public Pair getParameters() {
		return parameters;
	}

	/**
	 * Transform current contents of Module into the corresponding Pair.
	 * @param id_only if true - return only module's ID.
	 * @return Pair.
	 */
	public Pair toPair(boolean id_only) {
		// With id_only set and no ID there is nothing to send, so null is returned.
		if (id_only & (id == null))
			return null;
		// Children go in the order __ID__, type, name, each info string, then the parameters Pair
		// held by this Module.
		Pair p = new Pair("module", null);
		if (id != null)
			p.addChild(new Pair("__ID__", id));
		if (!id_only) {
			p.addChild(new Pair("type", type));
			if (name != null)
				p.addChild(new Pair("name", name));
			if (info != null)
				for (int i = 0; i < info.length; i++)
					p.addChild(new Pair("info", info[i]));
			if (parameters != null)
				p.addChild(parameters);
		}
		return p;
	}

	public String toString() {
		return "Module: {id: " + id + ", name: " + name + ", type: " + type +"}";
	}

	/**
	 * Create array of Modules according to Pair tree.
	 * @param root "root" section Pair.
	 * @return array.
	 */
	public static Module[] createModules(Pair root) {
		Pair[] plist = root.findAllChildren("module");
		Module[] mlist = new Module[plist.length];
		for (int i = 0; i < plist.length; i++) {
			mlist[i] = new Module(plist[i]);
		}
		return mlist;
	}

    /**
     * Create array of modules in the configuration tree with the given info string
     *
     * @param root "root" section Pair.
     * @param info Info parameter to search
     * @return array.
     */
    public static Module[] createModByInfo(Pair root, String info) {
        Pair[] plist = root.findAllChildren("module");
        Vector modules = new Vector();

        for (int i = 0; i < plist.length; i++) {
            Pair[] infos = plist[i].findAllChildren("info");
            // The break adds a module once even when several of its info strings match.
            for (int j = 0; j < infos.length; j++)
                if (infos[j].getValue() != null && infos[j].getValue().equals(info)) {
                    modules.addElement(plist[i]);
                    break;
                }
        }

        Module[] modlist = new Module[modules.size()];

        int i = 0;
        Enumeration enu = modules.elements();
        while (enu.hasMoreElements())
            modlist[i++] = new Module((Pair)enu.nextElement());

        return modlist;
    }

	/**
	 * Find Module in the array by name.
	 * @param list array of Modules.
	 * @param name Module name to search.
	 * @return Module or null if no such name.
	 */
	public static Module findByName(Module[] list, String name) {
		// Matching goes through getName, so an unnamed module is found by its type; list entries
		// must not be null.
		if (list == null)
			return null;
		for (int i = 0; i < list.length; i++)
			if (list[i].getName().equals(name))
				return list[i];
		return null;
	}

	/**
	 * Find Module in the array by type.
	 * @param list array of Modules.
	 * @param type Module type to search.
	 * @return Module or null if no such type.
	 */
	public static Module findByType(Module[] list, String type) {
		// A null type matches nothing, so null is returned.
		if (list == null)
			return null;
		for (int i = 0; i < list.length; i++)
			if (list[i].getType().equals(type))
				return list[i];
		return null;
	}
}
