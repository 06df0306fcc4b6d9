/*
 * Base for peers that edit one module entry of the server's "root" section, found by its "__ID__"
 * value. getTopPair scans the module children and caches the matching entry, its type, its name
 * and its "parameters" child in fields. setID and refresh run it and then call getData, which
 * subclasses override to read their own fields from those cached pairs. setData sends a "module"
 * pair holding the ID and the given parameters, refreshes, and only then throws on a transaction
 * error.
 */
package pair;

import error.NoSuchSectionException;
import error.TransactionException;

import java.util.Enumeration;

public class ModPeer {
	protected Pair module = null;
	protected Pair params = null;
	protected String id = null;
	protected String type = null;
	protected String name = null;
	protected RootPeer rootPeer = RootPeer.getRootPeer();

	/**
	 * Clears the cached module, params, type and name first, so a miss leaves them null, while id
	 * keeps its previous value.
	 */
	protected Pair getTopPair(String id) {
		module = null;
		params = null;
		type = null;
		name = null;

		Enumeration e = rootPeer.getTopPair("root").enumChild("module");
		while (e.hasMoreElements()) {
			Pair el = (Pair)e.nextElement();
			Pair l = el.findChild("__ID__");
			String nodeID = ((l == null) ? null : l.value);
			if ((nodeID != null) && nodeID.equals(id)) {
				module = el;
				this.id = nodeID;
				l = el.findChild("type");
				type = (l == null) ? null : l.value;
				l = el.findChild("name");
				// A missing name child falls back to the type, so type "radius" with no name gives
				// the name "radius".
				name = (l == null) ? type : l.value;
                params = el.findChild("parameters");
				return module;
			}
		}
		return null;
	}

    public String getName() {
        return (name == null) ? type : name;
    }
    
    public String getID() {
        return id;
    }

    public String getType() {
        return type;
    }

    protected static String getValue(Pair parent, String name) {
        Pair p = parent.findChild(name);
        return (p == null) ? null : p.value;
    }

    protected static int getIntValue(Pair parent, String name) {
        int val = 0;
        Pair p = parent.findChild(name);
        if ((p != null) && (p.value != null)) {
            try {
                val = Integer.parseInt(p.value);
            } catch (NumberFormatException e) {
                val = 0;
            }
        }
        return val;
    }

    protected static boolean getBoolValue(Pair parent, String name) {
        Pair p = parent.findChild(name);
        return (p == null) ? false : p.getBoolValue();
    }

    /**
     * Get module data from server.
     */
    public void getData() {
    }

    /**
     * Set module data to server.
     *
     * @exception TransactionException if the server reports a transaction error.
     */
    public void setData(Pair params) throws TransactionException {
        Pair mod = new Pair("module", null);
        mod.addChild(new Pair("__ID__", id));
        if (params != null) {
        	// Renames whatever pair the caller passed so it goes out as the module's parameters
        	// child.
        	params.setName("parameters");
        	mod.addChild(params);
        }

        Pair trans = rootPeer.set("root", mod);
        // Refresh runs before the error check, so the cached fields are re-read even when the set
        // failed.
        refresh();
		if (TransactionPeer.isError(trans))
			throw new TransactionException(TransactionPeer.getError(trans));
    }

    /**
     * Re-get data from server.
     */
    public void refresh() {
        rootPeer.refresh();
        getTopPair(id);
        getData();
    }

    /**
     * Set new module ID.
     * Refresh all data.
     * @param id new ID.
     * @exception NoSuchSectionException if wrong module ID.
     */
    public void setID(String id) throws NoSuchSectionException {
        module = null;
        getTopPair(id);
        // The module field is checked here rather than a return value, because getTopPair leaves
        // it null when no entry has this ID.
        if (module == null) {
            throw new NoSuchSectionException("ID: " + id);
        }
        getData();
    }
}
