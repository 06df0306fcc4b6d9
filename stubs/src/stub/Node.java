package stub;

import java.util.Vector;

/**
 * Stand-in for the configuration server's data tree: one node of Pair text, name : "value" { children }.
 * Reads what the console prints (empty "" literals, unquoted values and comma lists) and prints
 * replies the console can parse (never an empty "" literal; quotes and backslashes escaped).
 */
public class Node {
    public String name;
    public String value;
    public Vector kids = new Vector();

    public Node(String name, String value) {
	this.name = name;
	this.value = clean(value);
    }

    /** An empty value is kept as null, so it prints as name : ; */
    static String clean(String value) {
	return (value == null || value.length() == 0) ? null : value;
    }

    public Node kid(int i) {
	return (Node) kids.elementAt(i);
    }

    public Node find(String n) {
	for (int i = 0; i < kids.size(); i++)
	    if (kid(i).name.equals(n))
		return kid(i);
	return null;
    }

    public String get(String n) {
	Node k = find(n);
	return (k == null) ? null : k.value;
    }

    /** Sets the value of the first child of that name, adding the child when missing. */
    public void put(String n, String v) {
	Node k = find(n);
	if (k == null)
	    add(new Node(n, v));
	else
	    k.value = clean(v);
    }

    public Node add(Node k) {
	kids.addElement(k);
	return k;
    }

    public Vector all(String n) {
	Vector v = new Vector();
	for (int i = 0; i < kids.size(); i++)
	    if (kid(i).name.equals(n))
		v.addElement(kid(i));
	return v;
    }

    /** The child called n whose __ID__ is id, or null. */
    public Node findById(String n, String id) {
	for (int i = 0; i < kids.size(); i++)
	    if (kid(i).name.equals(n) && id != null && id.equals(kid(i).get("__ID__")))
		return kid(i);
	return null;
    }

    public Node copy() {
	Node c = new Node(name, value);
	for (int i = 0; i < kids.size(); i++)
	    c.add(kid(i).copy());
	return c;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	print(sb);
	return sb.toString();
    }

    void print(StringBuffer sb) {
	sb.append(name);
	if (kids.size() == 0) {
	    sb.append(value == null ? " : ;\n" : " : \"" + quote(value) + "\";\n");
	    return;
	}
	if (value != null)
	    sb.append(" : \"" + quote(value) + "\"");
	sb.append(" {\n");
	for (int i = 0; i < kids.size(); i++)
	    kid(i).print(sb);
	sb.append("}\n");
    }

    /** A backslash or quote in a value is printed after a backslash, as next() reads it. */
    static String quote(String value) {
	return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Parses Pair text into the children of a node named "text". */
    public static Node parse(String text) {
	Node top = new Node("text", null);
	int[] pos = { 0 };
	parseInto(top, text, pos);
	return top;
    }

    private static void parseInto(Node parent, String s, int[] pos) {
	String word;
	while ((word = next(s, pos)) != null) {
	    if (word.equals("}"))
		return;
	    if (word.equals(";"))
		continue;
	    Node n = parent.add(new Node(word, null));
	    String w = next(s, pos);
	    if (w != null && w.equals(":")) {
		StringBuffer v = new StringBuffer();
		while ((w = next(s, pos)) != null && !w.equals(";") && !w.equals("{") && !w.equals("}"))
		    v.append(w);
		n.value = clean(v.toString());
		if ("}".equals(w))
		    return;
	    }
	    if ("{".equals(w))
		parseInto(n, s, pos);
	    else if ("}".equals(w))
		return;
	}
    }

    /** The next word: { } : ; alone, a quoted literal (possibly empty) or a run of other chars. */
    private static String next(String s, int[] pos) {
	int i = pos[0];
	while (i < s.length() && Character.isWhitespace(s.charAt(i)))
	    i++;
	if (i >= s.length() || s.charAt(i) == 0) {
	    pos[0] = i;
	    return null;
	}
	char c = s.charAt(i);
	if ("{}:;".indexOf(c) >= 0) {
	    pos[0] = i + 1;
	    return String.valueOf(c);
	}
	StringBuffer w = new StringBuffer();
	if (c == '"') {
	    for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
		if (s.charAt(i) == '\\' && i + 1 < s.length())
		    i++;
		w.append(s.charAt(i));
	    }
	    pos[0] = i + 1;
	    return w.toString();
	}
	while (i < s.length() && "{}:;\"".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i)))
	    w.append(s.charAt(i++));
	pos[0] = i;
	return w.toString();
    }
}
