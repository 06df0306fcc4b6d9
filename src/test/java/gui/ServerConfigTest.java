/*
 * Tests the server-settings, NAS client, realm, proxy and thread-pool cards by filling fields,
 * pressing buttons through Fixture and reading the results from the "root", "clients" and "realms"
 * trees of Fixture.data. The static helpers here fill a client edit page, find a table row by its
 * first cell and find records by name; PoliciesTest uses byName too. Some tests edit the data
 * directly, and the client test puts the removed record back afterwards.
 */
package gui;

import static gui.Fixture.data;
import static gui.Fixture.get;
import static gui.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import org.junit.Test;

import stub.Node;

public class ServerConfigTest {

    @Test
    public void serverSettingsAreSavedAndCancelRestoresThem() throws Exception {
	ServersSettings s = (ServersSettings) Fixture.card(ServersSettings.class);
	((TextField) get(s, "authPortText")).setText("1645");
	((TextField) get(s, "acctPortText")).setText("1646");
	((Choice) get(s, "storageChoice")).select("NONE");
	// Ports are stored as text; choosing NONE must leave server-storage absent, while
	// server-policy keeps default.
	press(s, s, "bOK");
	Node root = data("root");
	assertEquals("1645", root.get("auth-port"));
	assertEquals("1646", root.get("acct-port"));
	assertNull(root.get("server-storage"));
	assertEquals("default", root.get("server-policy"));

	((TextField) get(s, "authPortText")).setText("1");
	((Choice) get(s, "storageChoice")).select("local");
	// Cancel must restore the last saved values in both the text field and the choice, dropping
	// the unsaved "1" and "local".
	press(s, s, "bCancel");
	assertEquals("1645", ((TextField) get(s, "authPortText")).getText());
	assertEquals("NONE", ((Choice) get(s, "storageChoice")).getSelectedItem());

	((Choice) get(s, "storageChoice")).select("local");
	press(s, s, "bOK");
	assertEquals("local", data("root").get("server-storage"));

	// each OK builds the Local Users card anew in place of the old one
	Component[] cards = ((Container) get(Fixture.root(), "cards")).getComponents();
	// Counts LocalUsersPanel instances among the cards; more than one would mean the old card was
	// left beside the new one.
	int usersCards = 0;
	for (int i = 0; i < cards.length; i++)
	    if (cards[i] instanceof LocalUsersPanel)
		usersCards++;
	assertEquals(1, usersCards);
    }

    /**
     * Fills every field of the client edit page; local and default must be items of the choices,
     * and the tests pass a blank argument to trigger the empty-field check.
     */
    static void fillClient(NASClientEdit e, String name, String ip, String secret) {
	e.fnNameText.setText(name);
	e.ipAddrText.setText(ip);
	e.authSecretText.setText(secret);
	e.storageChoice.select("local");
	e.policyChoice.select("default");
    }

    @Test
    public void nasClientsAreAddedEditedAndDeleted() throws Exception {
	NASClientsPanel p = (NASClientsPanel) Fixture.card(NASClientsPanel.class);
	NASClientEdit e = (NASClientEdit) get(p, "editPage");
	press(p, p, "bAdd");
	fillClient(e, "ap7", "198.51.100.7/32", "s3cret");
	press(e, e, "bOk");
	Node client = byName(data("clients"), "client", "ap7");
	assertEquals("198.51.100.7/32", client.get("addr"));
	assertEquals("local", client.get("storage"));
	// The listing row is expected to show the name, then the address.
	assertTrue(Fixture.texts(p).contains("ap7|198.51.100.7/32|"));

	TablePanel listing = (TablePanel) get(p, "listing");
	// Edit and Delete act on the selected row, so the row is looked up by its first cell each
	// time.
	listing.setSelection(rowOf(listing, "ap7"));
	press(p, p, "bEdit");
	assertEquals("198.51.100.7/32", e.ipAddrText.getText());
	e.ipAddrText.setText("198.51.100.8/32");
	// Choosing NONE must remove the policy key rather than store the word NONE.
	e.policyChoice.select("NONE");
	press(e, e, "bOk");
	client = byName(data("clients"), "client", "ap7");
	assertEquals("198.51.100.8/32", client.get("addr"));
	assertNull(client.get("policy"));

	listing.setSelection(rowOf(listing, "ap7"));
	press(p, p, "bDelete");
	assertNull(byName(data("clients"), "client", "ap7"));
	assertTrue(rowOf(listing, "ap7") < 0);
    }

    @Test
    public void nasClientInputIsChecked() throws Exception {
	NASClientsPanel p = (NASClientsPanel) Fixture.card(NASClientsPanel.class);
	NASClientEdit e = (NASClientEdit) get(p, "editPage");
	Alert alert = (Alert) get(p, "errorPage");
	press(p, p, "bAdd");
	// An empty address alone must trigger the empty-field error.
	fillClient(e, "ap9", "", "s3cret");
	press(e, e, "bOk");
	assertTrue(Fixture.texts(alert).contains("Fields cannot be empty."));
	p.pop();
	// switch1 is expected in the starting data, so this add must be refused as a duplicate.
	fillClient(e, "switch1", "192.0.2.99", "s3cret");
	press(e, e, "bOk");
	assertTrue(Fixture.texts(alert).contains("The name already exists."));
	p.pop();
	p.pop();
	// Both refused adds left only the one starting client.
	assertEquals(1, data("clients").all("client").size());

	// a client the server no longer has: its error text reaches the Alert page
	Node gone = data("clients").kid(0);
	// The error must name the removed node's __ID__, so kid(0) has to be the switch1 record that
	// the listing still shows.
	data("clients").kids.removeElement(gone);
	TablePanel listing = (TablePanel) get(p, "listing");
	listing.setSelection(rowOf(listing, "switch1"));
	press(p, p, "bEdit");
	press(e, e, "bOk");
	assertTrue(Fixture.texts(alert).contains("No such client: " + gone.get("__ID__")));
	// The record is put back, though at the end of the children, and the listing is redisplayed so
	// later tests see the data again.
	data("clients").add(gone);
	p.pop();
	p.pop();
	p.redisplay();
    }

    /**
     * Compares with first.equals, so a null cell never matches; -1 means no row.
     */
    static int rowOf(TablePanel t, String first) {
	for (int r = 0; r < t.getRowsCount(); r++)
	    if (first.equals(t.getItem(r, 0)))
		return r;
	return -1;
    }

    /** The children of that kind with that name. */
    static java.util.Vector named(Node parent, String kind, String name) {
	java.util.Vector found = new java.util.Vector();
	for (int i = 0; i < parent.all(kind).size(); i++)
	    if (name.equals(((Node) parent.all(kind).elementAt(i)).get("name")))
		found.addElement(parent.all(kind).elementAt(i));
	return found;
    }

    /**
     * Gives the first match or null; later duplicates are ignored.
     */
    static Node byName(Node parent, String kind, String name) {
	java.util.Vector found = named(parent, kind, name);
	return found.isEmpty() ? null : (Node) found.elementAt(0);
    }

    @Test
    public void realmsAndTheirProxyServersAreAddedEditedAndDeleted() throws Exception {
	RealmPanel p = (RealmPanel) Fixture.card(RealmPanel.class);
	RealmEdit re = (RealmEdit) get(p, "rEditPage");
	RealmServerEdit se = (RealmServerEdit) get(p, "sEditPage");
	List names = (List) get(p, "realmNameList");

	press(p, p, "bRNAdd");
	re.realmNameText.setText("corp.test");
	// A checked strip box is expected to be stored as "1", and an unchecked one as "0" below.
	re.strip.setState(true);
	re.storageChoice.select("local");
	press(re, re, "bOK");
	Node realm = byName(data("realms"), "realm", "corp.test");
	assertEquals("1", realm.get("strip-domain"));
	assertEquals("corp.test", names.getSelectedItem());

	// a double-click on the realm opens its edit page
	p.actionPerformed(new ActionEvent(names, ActionEvent.ACTION_PERFORMED, "corp.test"));
	assertEquals("corp.test", re.realmNameText.getText());
	re.strip.setState(false);
	re.policyChoice.select("default");
	press(re, re, "bOK");
	// realm is the node read before the edit, so these checks pass only if editing changes that
	// node in place.
	assertEquals("0", realm.get("strip-domain"));
	assertEquals("default", realm.get("policy"));
	assertEquals("corp.test", realm.get("name"));

	press(p, p, "bAdd");
	se.ipAddrText.setText("203.0.113.5");
	se.authSecretText.setText("px");
	// No auth port is typed, so the 1812 checked below is the value filled in without it.
	se.useRealm.setState(false);
	se.strip.setState(true);
	press(se, se, "bOk");
	Node proxy = (Node) realm.all("proxy").elementAt(0);
	assertEquals("1812", proxy.get("auth-port"));
	assertEquals("1", proxy.get("strip-domain"));
	// A new proxy record must get an __ID__.
	assertTrue(proxy.get("__ID__") != null);
	TablePanel listing = (TablePanel) get(p, "listing");
	assertEquals("203.0.113.5", listing.getItem(0, 0));

	listing.setSelection(0);
	press(p, p, "bEdit");
	se.authPortText.setText("1645");
	press(se, se, "bOk");
	proxy = (Node) realm.all("proxy").elementAt(0);
	assertEquals("1645", proxy.get("auth-port"));

	listing.setSelection(0);
	press(p, p, "bDelete");
	assertEquals(0, realm.all("proxy").size());
	// Deleting the realm's only proxy must leave the realm itself.
	assertEquals("corp.test", realm.get("name"));

	names.select(names.getItemCount() - 1);
	// An AWT List fires no ItemEvent on select(), so the event is delivered by hand to make the
	// card take the new selection.
	p.itemStateChanged(new java.awt.event.ItemEvent(names, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, "corp.test", java.awt.event.ItemEvent.SELECTED));
	press(p, p, "bRNDelete");
	assertNull(byName(data("realms"), "realm", "corp.test"));
	// Only the realm of the starting data is left.
	assertEquals(1, data("realms").all("realm").size());
    }

    @Test
    public void proxySettingsAreSaved() throws Exception {
	ProxySettings p = (ProxySettings) Fixture.card(ProxySettings.class);
	p.retryDelay.setText("7");
	p.retryCount.setText("4");
	p.deadTime.setText("90");
	press(p, p, "bOK");
	Node proxy = data("root").find("proxy");
	assertEquals("7", proxy.get("retry-delay"));
	assertEquals("4", proxy.get("retry-count"));
	assertEquals("90", proxy.get("dead-time"));
    }

    @Test
    public void threadSettingsAreSavedAndNumbersChecked() throws Exception {
	ThreadPoolPanel p = (ThreadPoolPanel) Fixture.card(ThreadPoolPanel.class);
	p.initSize.setText("10");
	p.maxSize.setText("11");
	p.cleanInterval.setText("14");
	press(p, p, "bOK");
	Node pool = data("root").find("thread-pool");
	assertEquals("10", pool.get("init-size"));
	assertEquals("14", pool.get("clean-interval"));

	p.maxSize.setText("many");
	press(p, p, "bOK");
	assertTrue(Fixture.texts(p.errorPage).contains("Invalid number: "));
	// With "many" refused, the stored max-size keeps the 11 of the previous save.
	assertEquals("11", data("root").find("thread-pool").get("max-size"));
	p.pop();
    }
}
