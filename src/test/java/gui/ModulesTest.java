/*
 * Covers the Modules card: listing the modules, opening each module's property page, and saving
 * EAP, TLS, TTLS, PEAP, GTC, LDAP, NT and accounting settings into that module's parameters node.
 * open does what Properties... does: it refreshes the list, selects a row by name, presses bProps,
 * and returns the page that ModulesPanel gives for the row's type in column 1. Changes stay in the
 * shared server data, so the tests that delete or blank something restore it; the type counts
 * assume five EAP types.
 */
package gui;

import static gui.Fixture.data;
import static gui.Fixture.get;
import static gui.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.List;
import java.awt.event.ItemEvent;

import org.junit.Test;

import pair.LicensePair;
import stub.Node;

public class ModulesTest {

    static ModulesPanel modules() throws Exception {
	return (ModulesPanel) Fixture.card(ModulesPanel.class);
    }

    /** Opens the property page of the module with that name, as Properties... does. */
    static Object open(String name) throws Exception {
	ModulesPanel m = modules();
	// Refreshing first makes the rows match the server's current modules.
	m.refreshList();
	TablePanel list = (TablePanel) get(m, "modList");
	for (int r = 0; r < list.getRowsCount(); r++)
	    if (name.equals(list.getItem(r, 0)))
		list.setSelection(r);
	press(m, m, "bProps");
	// Column 1 holds the type, as in the row texts "eap|eap|", and getPropPanel chooses the page
	// by that type.
	return m.getPropPanel(list.getItem(list.getSelectedRow(), 1));
    }

    static Node params(String module) throws Exception {
	return ServerConfigTest.byName(data("root"), "module", module).find("parameters");
    }

    @Test
    public void moduleListOpensThePageOfEachType() throws Exception {
	String shown = Fixture.texts(modules());
	// Each row shows the module name followed by its type.
	assertTrue(shown, shown.contains("eap|eap|") && shown.contains("ldap|ldap|") && shown.contains("acct|acct|"));
	assertTrue(open("eap") instanceof EAPAuthentication);
	assertTrue(open("ldap") instanceof LDAPPanel);
	assertTrue(open("nt") instanceof NTPanel);
	assertTrue(open("acct") instanceof AcctPanel);
	assertTrue(((LDAPPanel) open("ldap")).isVisible());
    }

    @Test
    public void preferredEapTypeIsSavedAndTheRestKept() throws Exception {
	EAPAuthentication eap = (EAPAuthentication) open("eap");
	eap.prefEAPType.select("peap");
	press(eap, eap, "bOK");
	Node p = params("eap");
	assertEquals("peap", p.get("preferred-eap-type"));
	// Saving the preferred type keeps all five types and the nested tls and gtc settings.
	assertEquals(5, p.all("type").size());
	assertTrue(p.find("tls").get("server-cert").endsWith("certs/server.pem"));
	assertTrue(p.find("gtc").get("prompt") != null);
    }

    static void properties(EAPAuthentication eap, String type) throws Exception {
	List protos = (List) get(eap, "authProtoList");
	Fixture.pick(protos, type);
	// Checks that the pick worked before pressing Properties.
	assertEquals(type, protos.getSelectedItem());
	press(eap, eap, "bProperties");
    }

    @Test
    public void eapTypesAreDeletedAddedAndMoved() throws Exception {
	EAPAuthentication eap = (EAPAuthentication) open("eap");
	List types = (List) get(eap, "authProtoList");
	Fixture.click(eap, "Delete");                      // nothing selected: nothing changes
	assertEquals(5, params("eap").all("type").size());
	Fixture.pick(types, "md5");
	Fixture.click(eap, "Delete");
	assertEquals(4, params("eap").all("type").size());
	// The preferred-type choice loses md5 along with the list.
	assertEquals(4, eap.prefEAPType.getItemCount());

	Fixture.click(eap, "Add...");
	Fixture.pick(eap.eapAddPage.listing, "md5");
	// OK on the add page puts md5 back at the end of the list, as the fifth type.
	press(eap.eapAddPage, eap.eapAddPage, "bOK");
	eap.prefEAPType.select("md5");
	assertEquals("md5", eap.prefEAPType.getSelectedItem());
	Fixture.pick(types, "md5");
	// Up moves md5 from index 4 to index 3, which is the position checked after saving.
	Fixture.click(eap, "Up");
	press(eap, eap, "bOK");
	Node p = params("eap");
	assertEquals("md5", ((Node) p.all("type").elementAt(3)).value);
	assertEquals("md5", p.get("preferred-eap-type"));
    }

    @Test
    public void tlsTtlsAndPeapPropertiesAreSaved() throws Exception {
	EAPAuthentication eap = (EAPAuthentication) open("eap");
	properties(eap, "ttls");
	// The properties cards hold a page only for the selected type, so the TTLS page is present and
	// the PEAP page is not.
	assertTrue(eap.propPage.cards.findComponent(eap.ttlsPage) >= 0);
	assertTrue(eap.propPage.cards.findComponent(eap.peapPage) < 0);
	// The TLS page is shared by TLS, TTLS and PEAP, so it is saved along with the TTLS page.
	eap.tlsPage.maxCCDText.setText("5");
	eap.tlsPage.caPathText.setText("/etc/ssl/ca");
	eap.tlsPage.verifyUN.setState(true);
	eap.ttlsPage.defaultRealm.select("example.com");
	eap.ttlsPage.askCert.setState(true);
	press(eap.propPage, eap.propPage, "bOk");
	Node tls = params("eap").find("tls");
	assertEquals("5", tls.get("max-cert-depth"));
	assertEquals("/etc/ssl/ca", tls.get("ca-path"));
	assertEquals("yes", tls.get("verify-user-name"));
	assertEquals("example.com", tls.find("ttls").get("default-realm"));
	assertEquals("yes", tls.find("ttls").get("ask-user-cert"));
	assertEquals(5, params("eap").all("type").size());

	properties(eap, "peap");
	// Switching to PEAP removes the TTLS page, while the TLS fields keep the 5 set above.
	assertTrue(eap.propPage.cards.findComponent(eap.ttlsPage) < 0);
	assertEquals("5", eap.tlsPage.maxCCDText.getText());
	eap.peapPage.fastReconnect.setState(false);
	press(eap.propPage, eap.propPage, "bOk");
	// An unchecked box is stored as "no".
	assertEquals("no", params("eap").find("tls").find("peap").get("allow-fast-reconnect"));
    }

    @Test
    public void tlsPageOpensAgainAfterSavingAnEmptyCertificate() throws Exception {
	EAPAuthentication eap = (EAPAuthentication) open("eap");
	properties(eap, "tls");
	String cert = eap.tlsPage.certText.getText();
	// An empty certificate is saved; the test checks that the page can still be opened afterwards.
	eap.tlsPage.certText.setText("");
	eap.tlsPage.maxCCDText.setText("7");
	press(eap.propPage, eap.propPage, "bOk");
	eap = (EAPAuthentication) open("eap");
	properties(eap, "tls");
	assertEquals("", eap.tlsPage.certText.getText());
	assertEquals("7", eap.tlsPage.maxCCDText.getText());
	// The key path was not touched, so it keeps its stored value.
	assertTrue(eap.tlsPage.privKeyText.getText().endsWith("certs/server.key"));
	// Puts the certificate back so that later tests see it.
	eap.tlsPage.certText.setText(cert);
	press(eap.propPage, eap.propPage, "bOk");
    }

    @Test
    public void gtcPromptIsSaved() throws Exception {
	EAPAuthentication eap = (EAPAuthentication) open("eap");
	properties(eap, "gtc");
	assertEquals("Password:", eap.gtcPage.promptText.getText());
	eap.gtcPage.promptText.setText("Token code:");
	press(eap.gtcPage, eap.gtcPage, "bOk");
	assertEquals("Token code:", params("eap").find("gtc").get("prompt"));
    }

    @Test
    public void certificateAndCaPathAreBrowsed() throws Exception {
	EAPAuthentication eap = (EAPAuthentication) open("eap");
	properties(eap, "tls");
	TLSProp tls = eap.tlsPage;
	TLSDir2 files = (TLSDir2) get(tls, "dirPage2");
	TablePanel listing = (TablePanel) get(files, "listing");

	press(tls, tls, "selectCert");
	// The file browser opens in the certs directory.
	assertTrue(files.getCurrentDir().endsWith("stubs/certs"));
	String shown = Fixture.texts(listing);
	assertTrue(shown, shown.startsWith("..|..|") && shown.contains("server.pem|"));
	listing.setSelection(ServerConfigTest.rowOf(listing, "server.pem"));
	// Setting the selection by code fires no event, so the ItemEvent is sent by hand to load the
	// file's details.
	files.itemStateChanged(new ItemEvent(listing, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
	String details = Fixture.texts(files);
	assertTrue(details, details.contains("radius.example.com"));
	assertTrue(((java.awt.Button) get(files, "bSelect")).isEnabled());
	press(files, files, "bSelect");
	// The chosen path is the current directory, then "/", then the file name.
	assertEquals(files.getCurrentDir() + "/server.pem", tls.certText.getText());

	press(tls, tls, "selectKey");
	listing.setSelection(ServerConfigTest.rowOf(listing, "server.key"));
	files.itemStateChanged(new ItemEvent(listing, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
	press(files, files, "bSelect");
	assertEquals(files.getCurrentDir() + "/server.key", tls.privKeyText.getText());

	// a file that is neither certificate nor key cannot be selected
	assertTrue(tls.getCertInfo("../data/auth.log") == null);

	// The directory browser is a separate page from the file browser.
	TLSDir dirs = (TLSDir) get(tls, "dirPage");
	TablePanel dirList = (TablePanel) get(dirs, "listing");
	press(tls, tls, "selectCAPath");
	dirList.setSelection(ServerConfigTest.rowOf(dirList, "ca"));
	press(dirs, dirs, "bSelect");
	assertEquals(dirs.getCurrentDir() + "/ca", tls.caPathText.getText());
	press(eap.propPage, eap.propPage, "bOk");
	assertEquals(tls.caPathText.getText(), params("eap").find("tls").get("ca-path"));
    }

    @Test
    public void caStoreListsAndSavesTheLocalList() throws Exception {
	// Keeps the current system value so it can be restored below.
	String system = LicensePair.system;
	data("info").put("system", "win32");
	pair.RootPeer.getRootPeer().refresh("info");
	// This TLSProp is built while info reports win32 and LicensePair.system is null; both are
	// restored right after, so only this construction sees them.
	LicensePair.system = null;
	TLSProp tls = new TLSProp();
	data("info").put("system", system);
	pair.RootPeer.getRootPeer().refresh("info");
	LicensePair.system = system;
	tls.storeChoice.select("Local");
	press(tls, tls, "modifyLocalStore");
	ModifyStore store = (ModifyStore) get(tls, "modPage");
	TablePanel systemCA = (TablePanel) get(store, "systemCA");
	assertEquals("Example Root CA", systemCA.getItem(0, 0));
	// Column 3 holds a 40-character value for the CA.
	assertEquals(40, systemCA.getItem(0, 3).length());
	systemCA.setSelection(0);
	// Add moves the selected system CA into the local list, and OK saves that list as file nodes
	// under local-ca.
	press(store, store, "bAdd");
	press(store, store, "bOk");
	Node local = data("local-ca");
	assertEquals(1, local.all("file").size());
	assertEquals("Example Root CA", local.kid(0).get("name"));

	press(tls, tls, "modifyLocalStore");
	TablePanel localCA = (TablePanel) get(store, "localCA");
	assertEquals("Example Root CA", localCA.getItem(0, 0));
	// When the page is reopened, the CA appears on the local side and the system table is empty.
	assertEquals(0, systemCA.getRowsCount());
	press(store, store, "bCancel");
    }

    @Test
    public void ldapNtAndAccountingPagesAreSaved() throws Exception {
	LDAPPanel ldap = (LDAPPanel) open("ldap");
	assertEquals("localhost", ldap.host.getText());
	ldap.host.setText("ldap.example.com");
	ldap.connNum.setText("8");
	ldap.useLDAPS.setState(true);
	press(ldap, ldap, "bOK");
	Node p = params("ldap");
	assertEquals("ldap.example.com", p.get("host"));
	assertEquals("8", p.get("connections-number"));
	assertEquals("yes", p.get("use-ldaps"));
	// base-dn is not on the edited fields, yet it keeps its stored value.
	assertEquals("dc=example,dc=com", p.get("base-dn"));

	NTPanel nt = (NTPanel) open("nt");
	nt.domain.setText("CORP");
	press(nt, nt, "bOK");
	assertEquals("CORP", params("nt").get("domain"));

	AcctPanel acct = (AcctPanel) open("acct");
	assertEquals("User-Name,Acct-Status-Type", acct.list_attr.getText());
	acct.list_attr.setText("User-Name,NAS-IP-Address,Acct-Session-Time");
	acct.rotate_count.setText("9");
	press(acct, acct, "bOK");
	assertEquals("User-Name,NAS-IP-Address,Acct-Session-Time", params("acct").get("attributes"));
	assertEquals("9", params("acct").get("rotate-count"));
	acct = (AcctPanel) open("acct");
	// Reopening the page loads the saved attribute list.
	assertEquals("User-Name,NAS-IP-Address,Acct-Session-Time", acct.list_attr.getText());

	// a module that is gone from the server clears the page
	acct.setModID("no-such-module");
	assertEquals("", acct.list_attr.getText());
	ldap.setModID("no-such-module");
	assertEquals("", ldap.host.getText());
    }

    @Test
    public void aNonNumberIsRefused() throws Exception {
	LDAPPanel ldap = (LDAPPanel) open("ldap");
	ldap.connNum.setText("four");
	press(ldap, ldap, "bOK");
	assertTrue(Fixture.texts(ldap.errorPage).contains("Invalid number: "));
	// The invalid value is not stored.
	assertFalse("four".equals(params("ldap").get("connections-number")));
	ldap.pop();
    }
}
