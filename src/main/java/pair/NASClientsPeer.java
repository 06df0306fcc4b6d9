/*
 * Keeps a local copy of the "clients" section as a ClientPair array and turns add, set and remove
 * requests into transactions through the shared root peer. Methods return 0 on success or an
 * ErrorCode value when a local check fails. On a transaction error they return
 * ErrorCode.SERVERERROR and store the server message for getLastError. Each transaction is
 * followed by refresh so the array is rebuilt from the server. enumPolicy and enumStorage list the
 * names of the "policy" and "user-storage" children of "root".
 */
package pair;

import error.ErrorCode;

import java.util.Enumeration;

public class NASClientsPeer {
	private Pair clientsPair;
	private ClientPair[] clients;
	private String lastError = "";
	private RootPeer peer = RootPeer.getRootPeer();
	
	public NASClientsPeer() {
		clientsPair = peer.getTopPair("clients");
		clients = ClientPair.createClients(clientsPair);
	}
	
	public void refresh() {
		peer.refresh();
		clientsPair = peer.getTopPair("clients");
		clients = ClientPair.createClients(clientsPair);
	}
	
	public ClientPair[] getClients() {
		return clients;
	}
	
	public int add(ClientPair c) {
		// Names must be unique, so a client whose name already appears in the cached array is
		// rejected before any request is sent.
		if (ClientPair.containsName(clients, c.getName()))
			return ErrorCode.NASClientEdit_NAMEEXISTS;
		Pair client = new Pair("client", null, 0);
		client.addChild(new Pair("name", c.getName(), 0));
		client.addChild(new Pair("addr",  c.getIP(), 0));
		client.addChild(new Pair("secret", c.getAuthSecret(), 0));
		// The marker "NONE" goes out as a storage child with a null value rather than as the
		// literal string, and policy is handled the same way.
		if (c.getStorage().equals("NONE"))
			client.addChild(new Pair("storage", null, 0));
		else
			client.addChild(new Pair("storage", c.getStorage(), 0));
		if (c.getPolicy().equals("NONE"))
			client.addChild(new Pair("policy", null, 0));
		else
			client.addChild(new Pair("policy", c.getPolicy(), 0));
		Pair retPair = peer.add("clients", client);
		if (!TransactionPeer.isError(retPair)) {
			refresh();
			return 0;
		} else {
			refresh();
			setLastError(retPair);
			return ErrorCode.SERVERERROR;
		}
	}
	
	public int set(ClientPair c) {
		// Looks the client up by name in the cached array to get the __ID__ that marks which entry
		// is replaced, so the name itself cannot be changed through this method.
		ClientPair cpr = ClientPair.findByName(clients, c.getName());
		if (cpr == null)
			return ErrorCode.NASClientEdit_OTHER;
		String cprID = cpr.getID();
		if (cprID == null)
			return ErrorCode.NASClientEdit_OTHER;
		Pair client = new Pair("client", null, 0);
		client.addChild(new Pair("__ID__", cprID, 0));
		client.addChild(new Pair("name", c.getName(), 0));
		client.addChild(new Pair("addr",  c.getIP(), 0));
		client.addChild(new Pair("secret", c.getAuthSecret(), 0));
		if (c.getStorage().equals("NONE"))
			client.addChild(new Pair("storage", null, 0));
		else
			client.addChild(new Pair("storage", c.getStorage(), 0));
		if (c.getPolicy().equals("NONE"))
			client.addChild(new Pair("policy", null, 0));
		else
			client.addChild(new Pair("policy", c.getPolicy(), 0));
		Pair retPair = peer.set("clients", client);
		refresh();
		if (!TransactionPeer.isError(retPair))
			return 0;
		else {
			setLastError(retPair);
			return ErrorCode.SERVERERROR;
		}
	}
	
	public int remove(ClientPair c) {
		ClientPair cpr = ClientPair.findByName(clients, c.getName());
		if (cpr == null)
			return ErrorCode.NASClientEdit_OTHER;
		String cprID = cpr.getID();
		// Unlike set, a found client without an ID reports NASClientDelete_NONEXIST.
		if (cprID == null)
			return ErrorCode.NASClientDelete_NONEXIST;
		Pair client = new Pair("client", null, 0);
		client.addChild(new Pair("__ID__", cprID, 0));
		// Only the __ID__ child is sent for removal.
		Pair retPair = peer.remove("clients", client);
		refresh();
		if (!TransactionPeer.isError(retPair))
			return 0;
		else {
			setLastError(retPair);
			return ErrorCode.SERVERERROR;
		}
	}
	
	public Enumeration enumPolicy() {
		class EnumPolicy implements Enumeration {
			Enumeration cur;

			public EnumPolicy() {
				cur = peer.getTopPair("root").enumChild("policy");
			}

			public boolean hasMoreElements() {
				return (cur.hasMoreElements());
			}

			public Object nextElement() {
				// Entries without a name child yield null, so callers may receive null elements.
				Pair p = ((Pair)cur.nextElement()).findChild("name");
				if (p != null)
					return p.value;
				else
					return null;
			}
		}
		return new EnumPolicy();
	}
	
	public Enumeration enumStorage() {
		class EnumStorage implements Enumeration {
			Enumeration cur;

			public EnumStorage() {
				cur = peer.getTopPair("root").enumChild("user-storage");
			}

			public boolean hasMoreElements() {
				return (cur.hasMoreElements());
			}

			public Object nextElement() {
				Pair p = ((Pair)cur.nextElement()).findChild("name");
				if (p != null)
					return p.value;
				else
					return null;
			}
		}
		return new EnumStorage();
	}
	
	public String getLastError() {
		return lastError;
	}
	
	private void setLastError(Pair trans) {
		lastError = TransactionPeer.getError(trans);
	}
}
