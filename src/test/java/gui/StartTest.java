/*
 * Checks the console's start: the root panel shows data from each card, a start the server answers
 * with an error can be repeated, and an unreachable server is reported as down.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

import pair.Pair;
import pair.TransactionPeer;

public class StartTest {

    @Test
    public void startBuildsSixCardsWithTheServersData() throws Exception {
	RootPanel root = Fixture.root();
	// The Stats and License checks below read their text after these two cards have been clicked.
	Fixture.click(root, "Stats and Counters");
	Fixture.click(root, "License");
	String shown = Fixture.texts(root);
	stub.Node config = Fixture.data("root");
	assertTrue(shown, shown.contains(config.get("auth-port") + "|"));                  // Server Config
	assertTrue(shown, shown.contains("local-users|fuser|"));                          // Modules
	assertTrue(shown, shown.contains("|staff|guests|"));                              // Local Users
	assertTrue(shown, shown.contains(config.find("log").get("rotate-size") + "|"));   // Logs
	assertTrue(shown, shown.contains(Fixture.data("stat").find("network").get("sent-resp") + "|")); // Stats
	assertTrue(shown, shown.contains("RADIUS server stand-in"));                     // License
    }

    /** A start that the server answers with an error can be made again, in a fresh class loader. */
    @Test
    public void aFailedStartCanBeMadeAgain() throws Exception {
	Fixture.root();
	// Loads the compiled classes again under the platform loader, so the pair classes and their
	// static state are fresh and apart from those the fixture already loaded.
	ClassLoader loader = new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL() },
						ClassLoader.getPlatformClassLoader());
	Method start = loader.loadClass("pair.RootPeer").getMethod("getRootPeer", String.class, int.class);
	stub.Node clients = Fixture.data("clients");
	// Renaming the clients node hides it from the server's lookups, so the start should fail; the
	// finally block restores the name for later tests.
	clients.name = "hidden";
	try {
	    start.invoke(null, "127.0.0.1", Fixture.server.getPort());
	    fail("the start should fail");
	} catch (InvocationTargetException e) {
	    // Compared by name because the class comes from the other loader and is a different Class
	    // object.
	    assertEquals("error.ConsoleException", e.getCause().getClass().getName());
	} finally {
	    clients.name = "clients";
	}
	assertNotNull(start.invoke(null, "127.0.0.1", Fixture.server.getPort()));
    }

    @Test
    public void aMissingServerIsReported() throws Exception {
	// Binds a free port and closes it at once, so nothing listens there when the request is sent.
	DatagramSocket free = new DatagramSocket();
	int port = free.getLocalPort();
	free.close();
	Pair reply = new TransactionPeer("root", "127.0.0.1", port).getAll();
	assertTrue(TransactionPeer.isServerDownError(reply));
	assertEquals("Server not responding.", TransactionPeer.getError(reply));
    }
}
