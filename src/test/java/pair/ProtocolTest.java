/*
 * Sends an add request and a getAll reply too large for one packet through TransactionPeer to a
 * PairServer on a free port, and closes the server in all cases.
 */
package pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ProtocolTest {

    /** A request and a reply of several packets each arrive whole, and the request runs once. */
    @Test
    public void longRequestsAndRepliesGoInSeveralPackets() throws Exception {
	stub.PairServer server = new stub.PairServer(0, new File("stubs/data/config.pair"));
	new Thread(server).start();
	try {
	    TransactionPeer peer = new TransactionPeer("clients", "127.0.0.1", server.getPort());
	    StringBuffer secret = new StringBuffer();
	    // 10000 characters exceed one 4096-byte packet, so both the request and the reply must be
	    // split.
	    for (int i = 0; i < 10000; i++)
		secret.append((char) ('a' + i % 26));
	    Pair client = new Pair("client", null);
	    client.addChild(new Pair("name", "big"));
	    client.addChild(new Pair("addr", "192.0.2.1"));
	    client.addChild(new Pair("secret", secret.toString()));
	    assertTrue(!TransactionPeer.isError(peer.add(client)));
	    // Two clients, the starting one plus big, show the add ran exactly once despite several
	    // packets.
	    assertEquals(2, server.getData().find("clients").all("client").size());

	    Pair clients = peer.getAll();
	    ClientPair big = ClientPair.findByName(ClientPair.createClients(clients), "big");
	    assertEquals(secret.toString(), big.getAuthSecret());

	    // Adding the same name again must be refused with the name in the error text.
	    Pair refused = peer.add(client);
	    assertEquals("The name already exists: big", TransactionPeer.getError(refused));
	} finally {
	    server.close();
	}
    }
}
