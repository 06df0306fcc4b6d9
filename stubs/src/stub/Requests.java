package stub;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for the configuration server: the requests the console sends, each run on the
 * in-memory data of a PairServer. An IllegalArgumentException becomes an error reply.
 */
class Requests {

    static String run(PairServer s, Node req, int[] type) {
	Node data = s.data;
	String cmd = req.name;
	try {
	    if (cmd.equals("get"))
		return PairServer.ok(item(data, req).copy());
	    if (cmd.equals("set"))
		return set(s, item(data, req), body(req));
	    if (cmd.equals("add"))
		return add(s, item(data, req), body(req));
	    if (cmd.equals("delete"))
		return delete(item(data, req), body(req));
	    if (cmd.equals("modCommand"))
		return modCommand(s, req);
	    if (cmd.equals("getlog") || cmd.equals("getAuthLog")) {
		type[0] = 1;
		int n = Integer.parseInt(req.value);
		return cmd.equals("getlog") ? s.serverLog(n) : s.authLog(n);
	    }
	    if (cmd.equals("getAttr")) {
		Node list = new Node("dictionary", "0");
		Vector attrs = data.find("dictionary").all("attribute");
		for (int i = 0; i < attrs.size(); i++) {
		    Node a = ((Node) attrs.elementAt(i)).copy();
		    a.kids.removeAll(a.all("value"));
		    list.add(a);
		}
		return list.toString();
	    }
	    if (cmd.equals("getAttrValue")) {
		Node list = new Node("values", "0");
		Node a = byName(data.find("dictionary").all("attribute"), req.get("name"));
		if (a == null)
		    throw new IllegalArgumentException("No such attribute: " + req.get("name"));
		list.kids.addAll(a.all("value"));
		return list.toString();
	    }
	    if (cmd.equals("statClear") || cmd.equals("statAuthClear")) {
		Node stat = data.find("stat");
		if (cmd.equals("statClear")) {
		    Vector counters = stat.find("network").kids;
		    for (int i = 0; i < counters.size(); i++)
			((Node) counters.elementAt(i)).value = "0";
		} else {
		    Vector protos = stat.find("auth").all("proto");
		    for (int i = 0; i < protos.size(); i++) {
			((Node) protos.elementAt(i)).put("accept", "0");
			((Node) protos.elementAt(i)).put("reject", "0");
		    }
		}
		return PairServer.ok(null);
	    }
	    if (cmd.equals("getSystemID")) {
		String host = InetAddress.getLocalHost().getHostName();
		Node id = new Node("reply", "0");
		id.add(new Node("system-id", host + "-" + Integer.toHexString(host.hashCode()).toUpperCase()));
		return id.toString();
	    }
	    if (cmd.equals("dirCert"))
		return dirCert(s, req);
	    if (cmd.equals("getCertInfo")) {
		File f = new File(s.file(req.get("current-dir")), req.get("name"));
		return PairServer.ok(null) + PairServer.certInfo(f);
	    }
	    if (cmd.equals("getListCA")) {
		Node list = s.caList(req.get("name"));
		list.value = "0";
		return list.toString();
	    }
	    if (cmd.equals("getLocalListCA")) {
		Node list = data.find("local-ca").copy();
		list.value = "0";
		return list.toString();
	    }
	    if (cmd.equals("setListLocalCA")) {
		data.find("local-ca").kids = req.all("file");
		return PairServer.ok(null);
	    }
	} catch (IllegalArgumentException e) {
	    throw e;
	} catch (Exception e) {
	    throw new IllegalArgumentException(cmd + ": " + e);
	}
	throw new IllegalArgumentException("Unknown request: " + cmd);
    }

    static Node item(Node data, Node req) {
	if (req.kids.size() == 0 || data.find(req.kid(0).name) == null || req.kid(0).name.equals("stand-in"))
	    throw new IllegalArgumentException("No such item.");
	return data.find(req.kid(0).name);
    }

    static Node body(Node req) {
	if (req.kid(0).kids.size() == 0)
	    throw new IllegalArgumentException("Nothing to change.");
	return req.kid(0).kid(0);
    }

    static Node byName(Vector nodes, String name) {
	for (int i = 0; i < nodes.size(); i++)
	    if (name != null && name.equals(((Node) nodes.elementAt(i)).get("name")))
		return (Node) nodes.elementAt(i);
	return null;
    }

    static Node record(Node parent, Node n) {
	Node rec = parent.findById(n.name, n.get("__ID__"));
	if (rec == null)
	    throw new IllegalArgumentException("No such " + n.name + ": " + n.get("__ID__"));
	return rec;
    }

    static Node wrap(Node item, Node rec) {
	Node w = new Node(item.name, null);
	w.add(rec.copy());
	return w;
    }

    static String set(PairServer s, Node item, Node n) {
	if (n.name.equals("license"))
	    throw new IllegalArgumentException("The license key is not valid.");
	if (n.kids.size() == 0)
	    item.put(n.name, n.value);
	else if (n.get("__ID__") == null) {
	    Node section = item.find(n.name);
	    if (section == null)
		section = item.add(new Node(n.name, null));
	    for (int i = 0; i < n.kids.size(); i++)
		section.put(n.kid(i).name, n.kid(i).value);
	} else
	    update(record(item, n), n);
	return PairServer.ok(null);
    }

    /** Policies and storages are sent whole; other records get the children sent, name by name. */
    static void update(Node rec, Node n) {
	if (n.name.equals("policy") || n.name.equals("user-storage")) {
	    rec.kids = n.kids;
	    return;
	}
	for (int i = 0; i < n.kids.size(); i++) {
	    Node k = n.kid(i);
	    if (k.name.equals("__ID__"))
		continue;
	    if (k.get("__ID__") != null)
		update(record(rec, k), k);
	    else if (k.name.equals("parameters") && rec.find("parameters") != null)
		merge(rec.find("parameters"), k);
	    else
		merge(rec, single(k));
	}
    }

    static Node single(Node k) {
	Node n = new Node("one", null);
	n.add(k);
	return n;
    }

    /** Each name sent replaces all the children of that name. */
    static void merge(Node into, Node from) {
	Vector done = new Vector();
	for (int i = 0; i < from.kids.size(); i++) {
	    String name = from.kid(i).name;
	    if (done.contains(name))
		continue;
	    done.addElement(name);
	    Vector old = into.all(name);
	    int at = old.size() > 0 ? into.kids.indexOf(old.elementAt(0)) : into.kids.size();
	    into.kids.removeAll(old);
	    Vector fresh = from.all(name);
	    for (int j = 0; j < fresh.size(); j++)
		into.kids.insertElementAt(fresh.elementAt(j), at + j);
	}
    }

    static String add(PairServer s, Node item, Node n) {
	if (n.get("__ID__") == null) {
	    if (n.get("name") != null && byName(item.all(n.name), n.get("name")) != null)
		throw new IllegalArgumentException("The name already exists: " + n.get("name"));
	    s.assignIds(n);
	    item.add(n);
	    return PairServer.ok(wrap(item, n));
	}
	Node rec = record(item, n);
	for (int i = 0; i < n.kids.size(); i++)
	    if (!n.kid(i).name.equals("__ID__")) {
		s.assignIds(n.kid(i));
		rec.add(n.kid(i));
	    }
	return PairServer.ok(wrap(item, rec));
    }

    /** Deletes the deepest record named by nested __ID__s. */
    static String delete(Node item, Node n) {
	Node parent = item, rec = record(item, n);
	for (Node k = n; k != null; ) {
	    Node next = null;
	    for (int i = 0; i < k.kids.size(); i++)
		if (k.kid(i).get("__ID__") != null)
		    next = k.kid(i);
	    if (next != null) {
		parent = rec;
		rec = record(rec, next);
	    }
	    k = next;
	}
	parent.kids.removeElement(rec);
	return PairServer.ok(null);
    }

    static String modCommand(PairServer s, Node req) {
	String command = req.get("command"), instance = req.get("instance");
	Node store = null;
	Vector stores = s.data.all("users");
	for (int i = 0; i < stores.size(); i++)
	    if (((Node) stores.elementAt(i)).value.equals(instance))
		store = (Node) stores.elementAt(i);
	if (store == null)
	    throw new IllegalArgumentException("No such user store: " + instance);
	Node params = req.find("parameters");
	Node p = (params == null || params.kids.size() == 0) ? null : params.kid(0);
	Node result = new Node(instance, null);
	if (command.equals("get")) {
	    result.kids = store.copy().kids;
	    return PairServer.ok(result);
	}
	if (p == null)
	    throw new IllegalArgumentException("No parameters.");
	if (command.equals("findUsers")) {
	    String pattern = (p.value == null) ? "*" : p.value;
	    Vector users = store.all("user");
	    for (int i = 0; i < users.size(); i++) {
		Node u = (Node) users.elementAt(i);
		String v = u.get(p.name.equals("last-name") ? "display-name" : p.name);
		if (v != null && p.name.equals("last-name"))
		    v = v.trim().substring(v.trim().lastIndexOf(' ') + 1);
		if (v != null && v.matches(glob(pattern)))
		    result.add(u.copy());
	    }
	    return PairServer.ok(result);
	}
	if (command.equals("add")) {
	    if (byName(store.all(p.name), p.get("name")) != null)
		throw new IllegalArgumentException("The name already exists: " + p.get("name"));
	    s.giveId(p);
	    store.add(p);
	} else if (command.equals("replace"))
	    record(store, p).kids = p.kids;
	else if (command.equals("delete"))
	    store.kids.removeElement(record(store, p));
	else
	    throw new IllegalArgumentException("Unknown command: " + command);
	return PairServer.ok(null);
    }

    /** A pattern where * matches any run, as a regular expression over the whole value. */
    static String glob(String pattern) {
	StringBuffer re = new StringBuffer();
	String[] parts = pattern.split("\\*", -1);
	for (int i = 0; i < parts.length; i++)
	    re.append(i > 0 ? ".*" : "").append(java.util.regex.Pattern.quote(parts[i]));
	return re.toString();
    }

    static String dirCert(PairServer s, Node req) throws Exception {
	File dir = s.file(s.data.find("stand-in").get("cert-dir"));
	if (req.get("current-dir") != null)
	    dir = s.file(req.get("current-dir"));
	if (req.get("name") != null)
	    dir = new File(dir, req.get("name"));
	dir = dir.getCanonicalFile();
	if (!dir.isDirectory())
	    throw new IllegalArgumentException("Not a directory: " + dir);
	Node list = new Node("reply", "0");
	list.add(new Node("current-dir", dir.getPath()));
	Node up = list.add(new Node("file", null));
	up.add(new Node("name", ".."));
	up.add(new Node("type", "directory"));
	File[] files = dir.listFiles();
	Arrays.sort(files);
	for (int i = 0; i < files.length; i++) {
	    Node f = list.add(new Node("file", null));
	    f.add(new Node("name", files[i].getName()));
	    f.add(new Node("type", files[i].isDirectory() ? "directory" : "file"));
	    if (!files[i].isDirectory()) {
		f.add(new Node("size", Long.toString(files[i].length())));
		f.add(new Node("last-modification", Long.toString(files[i].lastModified() / 1000)));
	    }
	}
	return list.toString();
    }
}
