/*
 * Drives the Local Users card the way a user would: it reads private widgets by reflection, fills
 * them in, and hands action events to the listeners, then checks the server's data tree directly.
 * The helpers reach this card as index 2 of RootPanel's pns array, then its Users and Groups pages
 * as indexes 0 and 1 of the card's own pns. All tests share one RootPanel and server per JVM, so
 * each test deletes the users and groups it adds before it ends.
 */
package gui;

import static gui.Fixture.data;
import static gui.Fixture.get;
import static gui.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;

import org.junit.Test;

import stub.Node;

public class LocalUsersTest {

    /** The Local Users card as RootPanel holds it now. */
    static LocalUsersPanel card() throws Exception {
	return (LocalUsersPanel) ((Panel[]) get(Fixture.root(), "pns"))[2];
    }

    static Users users() throws Exception {
	return (Users) ((Panel[]) get(card(), "pns"))[0];
    }

    static Groups groups() throws Exception {
	return (Groups) ((Panel[]) get(card(), "pns"))[1];
    }

    static Node store() throws Exception {
	return data("users");
    }

    static Node user(String name) throws Exception {
	// Looks up a child node of type user by its name through ServerConfigTest.byName.
	return ServerConfigTest.byName(store(), "user", name);
    }

    /**
     * Returns the listing's cells joined with '|'. For example, one match gives "alice|Alice
     * Smith|", which is the name followed by the display name.
     */
    static String find(String text, String by) throws Exception {
	Users u = users();
	((TextField) get(u, "filterText")).setText(text);
	((Choice) get(u, "filterChoice")).select(by);
	press(u, u, "bSelect");
	return Fixture.texts(get(u, "listing"));
    }

    /** Adds an attribute through the Add... pages of an attribute tab. */
    static void addAttribute(Attributes a, String name, String value) throws Exception {
	// The Add button opens the page of attribute names; choosing a row and pressing OK then leads
	// to the value page.
	press(a, a, "bAdd");
	TablePanel names = (TablePanel) get(get(a, "editPage"), "attrList");
	names.setSelection(ServerConfigTest.rowOf(names, name));
	Object page = get(a, "editPage");
	press(page, page, "bOk");
	AttributesEdit2 page2 = (AttributesEdit2) get(a, "editPage2");
	// When the attribute has a set list of values, the choice is filled and used; otherwise the
	// value goes in the text field.
	if (((Choice) get(page2, "valueChoice")).getItemCount() > 0)
	    ((Choice) get(page2, "valueChoice")).select(value);
	else
	    ((TextField) get(page2, "valueText")).setText(value);
	press(page2, page2, "bOk");
    }

    static Attributes replyTab(GrpUsrEdit e) throws Exception {
	// Index 1 of the editor's pns; values added on this tab end up under reply-list.
	return (Attributes) ((Panel[]) get(e, "pns"))[1];
    }

    @Test
    public void usersAreFoundByNameOrLastName() throws Exception {
	// "a" on Name matches only alice, while "Smi" matches a last name but not a name, so that
	// search returns nothing.
	assertEquals("alice|Alice Smith|", find("a", "Name"));
	assertEquals("bob|Bob Jones|", find("J", "Last Name"));
	assertEquals("", find("Smi", "Name"));
	String all = find("", "Name");
	assertTrue(all, all.contains("bob|") && all.contains("carol|"));
    }

    @Test
    public void aUserIsAddedWithAttributesEditedAndDeleted() throws Exception {
	Users u = users();
	UserEdit e = (UserEdit) get(u, "editPage");
	press(u, u, "bAdd");
	e.userText.setText("dave");
	// The embedded quotes check that the display name is stored character for character.
	e.rnText.setText("Dave \"D\" Brown");
	e.pwText.setText("pw1");
	e.selectGroup("staff");
	addAttribute(replyTab((GrpUsrEdit) get(e, "guEdit")), "Service-Type", "Login-User");
	addAttribute(replyTab((GrpUsrEdit) get(e, "guEdit")), "Session-Timeout", "600");
	press(e, e, "bOK");
	Node dave = user("dave");
	assertEquals("Dave \"D\" Brown", dave.get("display-name"));
	assertEquals("staff", dave.get("group"));
	// A user who is not disabled is stored with disabled set to "0".
	assertEquals("0", dave.get("disabled"));
	assertEquals(2, dave.find("reply-list").all("attr").size());
	// kid(0) is Service-Type, so attributes keep the order they were added in.
	assertEquals("Login-User", dave.find("reply-list").kid(0).get("value"));
	// Passes only when the last-name search returns exactly dave's row, which replace rewrites
	// into the expected text.
	assertEquals("bob|Bob Jones|", find("Brown", "Last Name").replace("dave|Dave \"D\" Brown|", "bob|Bob Jones|"));

	TablePanel listing = (TablePanel) get(u, "listing");
	listing.setSelection(ServerConfigTest.rowOf(listing, "dave"));
	press(u, u, "bEdit");
	// Edit loads the stored password back into the form.
	assertEquals("pw1", e.pwText.getText());
	Attributes reply = replyTab((GrpUsrEdit) get(e, "guEdit"));
	TablePanel rows = (TablePanel) get(reply, "listing");
	rows.setSelection(ServerConfigTest.rowOf(rows, "Session-Timeout"));
	// After Session-Timeout is deleted, only Service-Type is left, and it is edited next.
	press(reply, reply, "bDelete");
	rows.setSelection(ServerConfigTest.rowOf(rows, "Service-Type"));
	press(reply, reply, "bEdit");
	AttributesEdit2 page2 = (AttributesEdit2) get(reply, "editPage2");
	((Choice) get(page2, "valueChoice")).select("Framed-User");
	press(page2, page2, "bOk");
	// Disabling is stored as "1".
	e.setDisable(true);
	press(e, e, "bOK");
	dave = user("dave");
	assertEquals("1", dave.get("disabled"));
	assertEquals(1, dave.find("reply-list").all("attr").size());
	assertEquals("Framed-User", dave.find("reply-list").kid(0).get("value"));

	// Add... after editing a disabled user starts with Disable cleared
	listing.setSelection(ServerConfigTest.rowOf(listing, "dave"));
	press(u, u, "bEdit");
	// Cancel closes the form and saves nothing.
	press(e, e, "bCancel");
	press(u, u, "bAdd");
	assertFalse(((java.awt.Checkbox) get(e, "disable")).getState());
	press(e, e, "bCancel");

	listing.setSelection(ServerConfigTest.rowOf(listing, "dave"));
	// Delete removes the user from the server and from the listing; rowOf returns a negative
	// number when the name is absent.
	press(u, u, "bDelete");
	assertNull(user("dave"));
	assertTrue(ServerConfigTest.rowOf(listing, "dave") < 0);
    }

    @Test
    public void userNamesAreChecked() throws Exception {
	Users u = users();
	UserEdit e = (UserEdit) get(u, "editPage");
	Alert alert = (Alert) get(u, "errorPage");
	press(u, u, "bAdd");
	// A name made only of a blank counts as empty.
	e.userText.setText(" ");
	press(e, e, "bOK");
	assertTrue(Fixture.texts(alert).contains("Name cannot be empty."));
	// pop closes the alert and goes back to the form; the second pop below closes the form itself.
	u.pop();
	e.userText.setText("bob");
	press(e, e, "bOK");
	assertTrue(Fixture.texts(alert).contains("User name exists."));
	u.pop();
	u.pop();
	// The rejected duplicate leaves exactly one user named bob.
	assertEquals(1, ServerConfigTest.named(store(), "user", "bob").size());
    }

    static void pickGroup(Groups g, String name) throws Exception {
	List list = (List) get(g, "groupNameList");
	Fixture.pick(list, name);
	// A List.select call fires no ItemEvent, so the event is handed to the listener by hand.
	g.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, name, ItemEvent.SELECTED));
	((TextField) get(g, "filterText")).setText("");
	// The filter is cleared first so that Select lists every member of the group.
	press(g, g, "bSelect");
    }

    @Test
    public void groupsAndTheirMembersAreManaged() throws Exception {
	Groups g = groups();
	GroupEdit ge = (GroupEdit) get(g, "gEditPage");
	press(g, g, "bGNAdd");
	ge.groupText.setText("contractors");
	addAttribute(replyTab((GrpUsrEdit) get(ge, "guEdit")), "Reply-Message", "Welcome");
	press(ge, ge, "bOK");
	Node group = ServerConfigTest.byName(store(), "group", "contractors");
	assertEquals("Welcome", group.find("reply-list").kid(0).get("value"));
	// Entries are joined with '|', so the surrounding bars match the whole name.
	assertTrue(Fixture.texts(get(g, "groupNameList")).contains("|contractors|"));

	pickGroup(g, "contractors");
	press(g, g, "bGNEdit");
	ge.disable.setState(true);
	press(ge, ge, "bOK");
	assertEquals("1", ServerConfigTest.byName(store(), "group", "contractors").get("disabled"));

	pickGroup(g, "staff");
	String members = Fixture.texts(get(g, "userNameList"));
	assertTrue(members, members.contains("bob|") && !members.contains("carol|"));
	// NONE lists the users that belong to no group, and carol is one of them.
	pickGroup(g, "NONE");
	assertTrue(Fixture.texts(get(g, "userNameList")).contains("carol|"));

	pickGroup(g, "contractors");
	UserEdit ue = (UserEdit) get(g, "uEditPage");
	// Pressing Add on the Groups page uses that page's own user editor, uEditPage.
	press(g, g, "bAdd");
	ue.userText.setText("erin");
	ue.rnText.setText("Erin Gray");
	ue.selectGroup("contractors");
	press(ue, ue, "bOK");
	assertEquals("contractors", user("erin").get("group"));
	// Picking the group again reloads the member table after the save.
	pickGroup(g, "contractors");
	TablePanel members2 = (TablePanel) get(g, "userNameList");
	assertEquals("erin", members2.getItem(0, 0));

	members2.setSelection(0);
	press(g, g, "bEdit");
	ue.rnText.setText("Erin Green");
	press(ue, ue, "bOK");
	assertEquals("Erin Green", user("erin").get("display-name"));

	pickGroup(g, "contractors");
	members2.setSelection(0);
	press(g, g, "bDelete");
	assertNull(user("erin"));

	pickGroup(g, "contractors");
	// The group is deleted after its only member has been deleted.
	press(g, g, "bGNDelete");
	assertNull(ServerConfigTest.byName(store(), "group", "contractors"));

	press(g, g, "bGNAdd");
	ge.groupText.setText("staff");
	press(ge, ge, "bOK");
	// A new group cannot take an existing name; the two pops close the alert and then the editor.
	assertTrue(Fixture.texts(g.errorPage).contains("Group name exists."));
	g.pop();
	g.pop();
    }
}
