/*
 * Covers three ways in: the help menu item, the command-line driver of pair.Pair, and the applet's
 * init, each checked against the data the fixture serves.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import stub.PairServer;

public class StartsAndMenuTest {

    @Test
    public void serverDocumentationOpensThePdfBesideCfgDir() throws Exception {
	Fixture.root();
	// The log is deleted first so only this run's write counts; the loop waits up to 10 seconds
	// for it to be non-empty.
	File log = new File(System.getenv("ACROREAD_LOG"));
	log.delete();
	new AegisConsole().helpAction();
	long end = System.currentTimeMillis() + 10000;
	while (!(log.exists() && log.length() > 0) && System.currentTimeMillis() < end)
	    Thread.sleep(100);
	String opened = new String(Files.readAllBytes(log.toPath())).trim();
	// The expected path is built from cfg-dir, which the server turns into a canonical path at
	// start.
	assertEquals(Fixture.data("root").get("cfg-dir") + "/../doc/aegiss.pdf", opened);
	assertTrue(new File(opened).canRead());
    }

    @Test
    public void pairDriverPrintsTheRequestAndTheReply() throws Exception {
	PairServer server = new PairServer(12345, new File("stubs/data/config.pair"));
	new Thread(server).start();
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	// The driver's output is captured; the finally block restores System.out and closes the server
	// even if main throws.
	System.setOut(new PrintStream(buf));
	try {
	    pair.Pair.main(new String[] { "127.0.0.1", "get { root : ; }" });
	} finally {
	    System.setOut(out);
	    server.close();
	}
	String printed = buf.toString();
	assertTrue(printed, printed.contains("<get { root : ; }> transform to"));
	assertTrue(printed, printed.contains("auth-port : \"1812\";"));
    }

    @Test
    public void theAppletStartShowsTheSixCards() throws Exception {
	Fixture.root();
	AegisConsole applet = new AegisConsole();
	applet.init();
	RootPanel cards = (RootPanel) Fixture.find(applet, RootPanel.class);
	// Each of the six captions must be a button on the RootPanel found inside the applet.
	String[] captions = { "Server Config", "Modules", "Local Users", "Logs", "Stats and Counters", "License" };
	for (int i = 0; i < captions.length; i++)
	    assertTrue(captions[i], Fixture.button(cards, captions[i]) != null);
	assertTrue(Fixture.texts(cards).contains("local-users|fuser|"));
    }
}
