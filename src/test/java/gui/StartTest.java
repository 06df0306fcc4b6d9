package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;

import org.junit.Test;

import pair.Pair;
import pair.TransactionPeer;

public class StartTest {

    @Test
    public void startBuildsSixCardsWithTheServersData() throws Exception {
	RootPanel root = Fixture.root();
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

    @Test
    public void aMissingServerIsReported() throws Exception {
	DatagramSocket free = new DatagramSocket();
	int port = free.getLocalPort();
	free.close();
	Pair reply = new TransactionPeer("root", "127.0.0.1", port).getAll();
	assertTrue(TransactionPeer.isServerDownError(reply));
	assertEquals("Server not responding.", TransactionPeer.getError(reply));
    }
}
