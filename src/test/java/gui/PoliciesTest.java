/*
 * Drives the policy and user-storage cards through the Fixture helpers, pressing buttons and
 * picking list items by name, then reads the result back from the data tree that Fixture.data
 * returns. Two tests add a record, edit it so that its modules are removed, and delete it. On the
 * way they check that a new name also appears in the matching Choice of the ServersSettings card.
 * The third test feeds blank and existing names and calls pop() after each error page before going
 * on.
 */
package gui;

import static gui.Fixture.data;
import static gui.Fixture.get;
import static gui.Fixture.pick;
import static gui.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.List;

import org.junit.Test;

import stub.Node;

public class PoliciesTest {

    /**
     * Scans every item with equals, so the match is exact and case-sensitive; an empty Choice
     * gives false.
     */
    static boolean offers(Choice c, String item) {
	for (int i = 0; i < c.getItemCount(); i++)
	    if (c.getItem(i).equals(item))
		return true;
	return false;
    }

    @Test
    public void aaaPoliciesAreAddedEditedAndDeleted() throws Exception {
	Policy p = (Policy) Fixture.card(Policy.class);
	PolicyEdit edit = (PolicyEdit) get(p, "editPage");
	PolicyModuleEdit authPicker = (PolicyModuleEdit) get(edit, "editPageAuth");
	PolicyModuleEdit acctPicker = (PolicyModuleEdit) get(edit, "editPageAcct");

	press(p, p, "bAdd");
	edit.nameText.setText("vpn");
	press(edit, edit, "bAddAuth");
	String offered = Fixture.texts(authPicker);
	// The whole offered text is the assertion message, so a failure shows what the picker listed.
	assertTrue(offered, offered.contains("|local-users|eap|ldap|nt|"));
	pick((List) get(authPicker, "listing"), "ldap");
	press(authPicker, authPicker, "bOK");
	press(edit, edit, "bAddAcct");
	pick((List) get(acctPicker, "listing"), "acct");
	press(acctPicker, acctPicker, "bOK");
	press(edit, edit, "bOK");
	// byName (in ServerConfigTest) returns the first "policy" child of root named vpn, or null.
	Node vpn = ServerConfigTest.byName(data("root"), "policy", "vpn");
	assertEquals("ldap", vpn.get("authentication"));
	assertEquals("acct", vpn.get("accounting"));
	assertTrue(Fixture.texts(get(p, "listing")).contains("vpn|"));
	ServersSettings settings = (ServersSettings) Fixture.card(ServersSettings.class);
	// A new policy is expected to show up at once in the server settings' policy choice.
	assertTrue(offers((Choice) get(settings, "policyChoice"), "vpn"));

	// removing the last module of each list must stick
	pick((List) get(p, "listing"), "vpn");
	press(p, p, "bEdit");
	// Both modules must be listed on reopening before they are deleted, or the deletions below
	// would prove nothing.
	assertTrue(Fixture.texts(edit).contains("|ldap|") && Fixture.texts(edit).contains("|acct|"));
	pick((List) get(edit, "listingAuth"), "ldap");
	press(edit, edit, "bDeleteAuth");
	pick((List) get(edit, "listingAcct"), "acct");
	press(edit, edit, "bDeleteAcct");
	press(edit, edit, "bOK");
	vpn = ServerConfigTest.byName(data("root"), "policy", "vpn");
	// With the only module of each list removed, the keys must be gone (null) rather than keep the
	// old value, while the record itself stays.
	assertNull(vpn.get("authentication"));
	assertNull(vpn.get("accounting"));
	assertEquals("vpn", vpn.get("name"));

	pick((List) get(p, "listing"), "vpn");
	press(p, p, "bDelete");
	assertNull(ServerConfigTest.byName(data("root"), "policy", "vpn"));
	assertTrue(!Fixture.texts(get(p, "listing")).contains("vpn|"));
    }

    @Test
    public void storagePoliciesAreAddedEditedAndDeleted() throws Exception {
	Storage s = (Storage) Fixture.card(Storage.class);
	StorageEdit edit = (StorageEdit) get(s, "editPage");
	// The storage picker is held under the same name, editPage, as the storage edit page is on its
	// card.
	StorageModuleEdit picker = (StorageModuleEdit) get(edit, "editPage");

	press(s, s, "bAdd");
	edit.nameText.setText("directory");
	press(edit, edit, "bAdd");
	assertTrue(Fixture.texts(picker).contains("|local-users|ldap|"));
	pick((List) get(picker, "listing"), "ldap");
	press(picker, picker, "bOK");
	press(edit, edit, "bOK");
	Node storage = ServerConfigTest.byName(data("root"), "user-storage", "directory");
	assertEquals("ldap", storage.get("storage"));
	ServersSettings settings = (ServersSettings) Fixture.card(ServersSettings.class);
	assertTrue(offers((Choice) get(settings, "storageChoice"), "directory"));

	pick((List) get(s, "listing"), "directory");
	press(s, s, "bEdit");
	pick((List) get(edit, "listing"), "ldap");
	press(edit, edit, "bDelete");
	press(edit, edit, "bOK");
	storage = ServerConfigTest.byName(data("root"), "user-storage", "directory");
	assertNull(storage.get("storage"));

	pick((List) get(s, "listing"), "directory");
	press(s, s, "bDelete");
	assertNull(ServerConfigTest.byName(data("root"), "user-storage", "directory"));
	// A second delete of the same name through the card's peer is expected to return 124.
	assertEquals(124, ((pair.StoragePeer) get(s, "peer")).deleteStorage("directory"));
    }

    @Test
    public void policyNamesAreChecked() throws Exception {
	Policy p = (Policy) Fixture.card(Policy.class);
	PolicyEdit edit = (PolicyEdit) get(p, "editPage");
	press(p, p, "bAdd");
	// A name made only of spaces must be refused as empty.
	edit.nameText.setText("  ");
	press(edit, edit, "bOK");
	assertTrue(Fixture.texts(get(edit, "errorPage")).contains("Name cannot be empty."));
	edit.pop();
	edit.nameText.setText("default");
	press(edit, edit, "bOK");
	// The duplicate-name error is expected on the Policy card's error page, not on the edit
	// page's.
	assertTrue(Fixture.texts(get(p, "errorPage")).contains("Policy name exists."));
	p.pop();
	p.pop();

	Storage s = (Storage) Fixture.card(Storage.class);
	StorageEdit sedit = (StorageEdit) get(s, "editPage");
	press(s, s, "bAdd");
	sedit.nameText.setText("local");
	press(sedit, sedit, "bOK");
	assertTrue(Fixture.texts(get(s, "errorPage")).contains("Storage name exists."));
	s.pop();
	s.pop();
	// The refused names added nothing, so the one policy and one storage of the starting data are
	// all that remain.
	assertEquals(1, data("root").all("policy").size());
	assertEquals(1, data("root").all("user-storage").size());
    }
}
