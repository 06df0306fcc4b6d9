package stub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the configuration server that the console manages over UDP. It is not the real
 * server: it keeps the Pair-text data file it was started with in memory, answers the console's
 * requests on that data, lists and reads real certificate files, and refuses every licence key.
 *
 * Usage: java -cp target/classes stub.PairServer [port] [data file]   (12345, stubs/data/config.pair)
 * The system property "system" (e.g. -Dsystem=win32) overrides the system the info item reports.
 */
public class PairServer implements Runnable {
    static final int packetSize = 4096;
    static final int headerSize = 8;

    DatagramSocket socket;
    Node data;
    File base;
    Vector log = new Vector();
    Hashtable clients = new Hashtable();
    int lastId = 0;

    /** Exchange state of one client address and port. */
    static class Exchange {
	StringBuffer request = new StringBuffer();
	Hashtable sent = new Hashtable();
	Hashtable got = new Hashtable();
	Vector pages = new Vector();
	int nextPage = 0;
	int type = 0;
    }

    public PairServer(int port, File dataFile) throws IOException {
	base = dataFile.getAbsoluteFile().getParentFile();
	data = Node.parse(new String(Files.readAllBytes(dataFile.toPath()), "ISO-8859-1"));
	Node root = data.find("root");
	if (root.get("cfg-dir") != null)
	    root.put("cfg-dir", file(root.get("cfg-dir")).getCanonicalPath());
	if (System.getProperty("system") != null)
	    data.find("info").put("system", System.getProperty("system"));
	maxId(data);
	socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
	int port = args.length > 0 ? Integer.parseInt(args[0]) : 12345;
	File f = new File(args.length > 1 ? args[1] : "stubs/data/config.pair");
	PairServer server = new PairServer(port, f);
	System.out.println("Pair server stand-in on 127.0.0.1:" + port + " with " + f);
	server.run();
    }

    public int getPort() {
	return socket.getLocalPort();
    }

    public Node getData() {
	return data;
    }

    File file(String name) {
	File f = new File(name);
	return f.isAbsolute() ? f : new File(base, name);
    }

    void maxId(Node n) {
	if (n.name.equals("__ID__") && n.value != null && n.value.matches("\\d+"))
	    lastId = Math.max(lastId, Integer.parseInt(n.value));
	for (int i = 0; i < n.kids.size(); i++)
	    maxId(n.kid(i));
    }

    public void run() {
	byte[] buf = new byte[packetSize];
	while (!socket.isClosed()) {
	    DatagramPacket p = new DatagramPacket(buf, buf.length);
	    try {
		socket.receive(p);
		if (p.getLength() >= headerSize)
		    packet(p);
	    } catch (IOException e) {
		if (!socket.isClosed())
		    e.printStackTrace();
	    }
	}
    }

    public void close() {
	socket.close();
    }

    void packet(DatagramPacket p) throws IOException {
	byte[] b = p.getData();
	int length = ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	int seq = ((b[4] & 0xff) << 8) | (b[5] & 0xff);
	int more = b[6], status = b[7];
	String key = p.getAddress() + ":" + p.getPort();
	Exchange x = (Exchange) clients.get(key);
	String payload = new String(b, headerSize, Math.max(0, Math.min(length, p.getLength() - headerSize)), "ISO-8859-1");

	if (x != null && x.sent.containsKey(new Integer(seq)) && (status == 3 || payload.equals(x.got.get(new Integer(seq))))) {
	    send((byte[]) x.sent.get(new Integer(seq)), p); // a retransmit
	    return;
	}
	if (status == 3) {
	    if (x == null)
		return;
	    if (x.nextPage >= x.pages.size()) { // the packet after the last page
		clients.remove(key);
		return;
	    }
	    reply(x, seq, p);
	    return;
	}
	if (x == null || seq == 1) {
	    x = new Exchange();
	    clients.put(key, x);
	}
	x.got.put(new Integer(seq), payload);
	x.request.append(payload);
	if (more != 0) {
	    byte[] ack = header(0, seq, 0, 0);
	    x.sent.put(new Integer(seq), ack);
	    send(ack, p);
	    return;
	}
	int[] type = { 0 };
	byte[] text;
	synchronized (this) {
	    text = handle(x.request.toString(), type).getBytes("ISO-8859-1");
	}
	for (int i = 0; i < text.length || i == 0; i += packetSize - headerSize)
	    x.pages.addElement(Arrays.copyOfRange(text, i, Math.min(text.length, i + packetSize - headerSize)));
	x.type = type[0];
	reply(x, seq, p);
    }

    void reply(Exchange x, int seq, DatagramPacket to) throws IOException {
	byte[] page = (byte[]) x.pages.elementAt(x.nextPage++);
	byte[] h = header(page.length, seq, x.nextPage < x.pages.size() ? 1 : 0, x.type);
	byte[] pkt = Arrays.copyOf(h, headerSize + page.length);
	System.arraycopy(page, 0, pkt, headerSize, page.length);
	x.sent.put(new Integer(seq), pkt);
	send(pkt, to);
    }

    static byte[] header(int length, int seq, int more, int status) {
	return new byte[] { 2, 1, (byte) (length >> 8), (byte) length, (byte) (seq >> 8), (byte) seq,
			    (byte) more, (byte) status };
    }

    void send(byte[] pkt, DatagramPacket to) throws IOException {
	socket.send(new DatagramPacket(pkt, pkt.length, to.getAddress(), to.getPort()));
    }

    /** Runs one request and returns the reply text; type[0] becomes 1 for a plain-text reply. */
    public String handle(String text, int[] type) {
	Node req = Node.parse(text);
	if (req.kids.size() == 0)
	    return error("Empty request.");
	req = req.kid(0);
	String line = new java.util.Date() + " " + req.name + (req.value != null ? " " + req.value : "");
	if (req.kids.size() > 0)
	    line += " " + req.kid(0).name + (req.kid(0).value != null ? " " + req.kid(0).value : "");
	log.addElement(line);
	System.out.println(line);
	try {
	    return Requests.run(this, req, type);
	} catch (IllegalArgumentException e) {
	    return error(e.getMessage());
	}
    }

    static String ok(Node body) {
	Node r = new Node("reply", "0");
	if (body != null)
	    r.add(body);
	return r.toString();
    }

    static String error(String text) {
	Node r = new Node("reply", "1");
	r.add(new Node("error", text));
	return r.toString();
    }

    /** Gives a record a new __ID__, as its first child. */
    void giveId(Node n) {
	n.kids.removeElement(n.find("__ID__"));
	n.kids.insertElementAt(new Node("__ID__", Integer.toString(++lastId)), 0);
    }

    /** Gives a new record, and each compound child in it, a new __ID__. */
    void assignIds(Node n) {
	if (n.kids.size() == 0)
	    return;
	giveId(n);
	for (int i = 1; i < n.kids.size(); i++)
	    assignIds(n.kid(i));
    }

    static String tail(Vector lines, int n) {
	StringBuffer sb = new StringBuffer();
	for (int i = Math.max(0, lines.size() - n); i < lines.size(); i++)
	    sb.append(lines.elementAt(i)).append('\n');
	return sb.toString();
    }

    String authLog(int n) throws IOException {
	Vector lines = new Vector(Files.readAllLines(file(data.find("stand-in").get("auth-log")).toPath(),
						     java.nio.charset.StandardCharsets.ISO_8859_1));
	return tail(lines, n);
    }

    String serverLog(int n) {
	return tail(log, n);
    }

    /** Reads a certificate (PEM or DER) or a bare PEM private key. */
    static Node certInfo(File f) throws Exception {
	byte[] bytes = Files.readAllBytes(f.toPath());
	String text = new String(bytes, "ISO-8859-1");
	boolean hasKey = text.contains("PRIVATE KEY-----");
	X509Certificate c = null;
	try {
	    c = (X509Certificate) CertificateFactory.getInstance("X.509")
		.generateCertificate(new ByteArrayInputStream(bytes));
	} catch (Exception e) {
	    if (hasKey)
		return new Node("has-PK", "yes");
	    throw new IllegalArgumentException("Not a certificate or private key: " + f.getName());
	}
	Node n = new Node("certificate", null);
	n.add(new Node("version", Integer.toString(c.getVersion())));
	n.add(new Node("serial-number", c.getSerialNumber().toString(16)));
	n.add(names("issuer", c.getIssuerX500Principal().getName()));
	n.add(names("subject", c.getSubjectX500Principal().getName()));
	Node v = n.add(new Node("validity", null));
	v.add(new Node("from", c.getNotBefore().toString()));
	v.add(new Node("to", c.getNotAfter().toString()));
	n.add(new Node("signature-alg", c.getSigAlgName()));
	n.add(new Node("public-key-alg", c.getPublicKey().getAlgorithm()));
	Node k = n.add(new Node("public-key", null));
	k.add(new Node("type", c.getPublicKey().getAlgorithm()));
	int bits = 0;
	if (c.getPublicKey() instanceof RSAKey)
	    bits = ((RSAKey) c.getPublicKey()).getModulus().bitLength();
	else if (c.getPublicKey() instanceof DSAKey)
	    bits = ((DSAKey) c.getPublicKey()).getParams().getP().bitLength();
	else if (c.getPublicKey() instanceof ECKey)
	    bits = ((ECKey) c.getPublicKey()).getParams().getOrder().bitLength();
	k.add(new Node("bits", Integer.toString(bits)));
	n.add(new Node("has-PK", hasKey ? "yes" : "no"));
	return n;
    }

    static Node names(String name, String dn) {
	Node n = new Node(name, null);
	for (String rdn : dn.split(",(?=[A-Za-z.0-9]+=)")) {
	    int i = rdn.indexOf('=');
	    Node e = n.add(new Node("entry", null));
	    e.add(new Node("name", rdn.substring(0, i)));
	    e.add(new Node("value", rdn.substring(i + 1)));
	}
	return n;
    }

    /** The CA certificates of a folder, as the CA store lists them. */
    Node caList(String storage) throws Exception {
	Node list = new Node("list", null);
	File[] files = file(data.find("stand-in").get("ca-dir")).listFiles();
	Arrays.sort(files);
	for (int i = 0; i < files.length; i++) {
	    X509Certificate c;
	    try (FileInputStream in = new FileInputStream(files[i])) {
		c = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
	    } catch (Exception e) {
		continue;
	    }
	    String cn = c.getSubjectX500Principal().getName();
	    Node cnNode = names("subject", cn).find("entry");
	    Node f = list.add(new Node("file", null));
	    f.add(new Node("name", cn.startsWith("CN=") ? cnNode.get("value") : cn));
	    f.add(new Node("provID", "1"));
	    f.add(new Node("storage", storage));
	    byte[] d = MessageDigest.getInstance("SHA-1").digest(c.getEncoded());
	    StringBuffer h = new StringBuffer();
	    for (int j = 0; j < d.length; j++)
		h.append(String.format("%02X", d[j] & 0xff));
	    f.add(new Node("hash", h.toString()));
	}
	return list;
    }
}
