/*
 * Tests the log settings, both log viewers, the statistics pages and the license page against the
 * server's data tree. Each test gets its card through Fixture, presses buttons by sending action
 * events, and then checks both the widgets and the stored nodes. Tests that change shared data put
 * it back (the auth-log path and the stat children). Tests that switch RootPanel to another tab
 * click Server Config again at the end.
 */
package gui;

import static gui.Fixture.data;
import static gui.Fixture.get;
import static gui.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import stub.Node;

public class LogsStatsLicenseTest {

    @Test
    public void logSettingsAreSavedAndNumbersChecked() throws Exception {
	LogSettings s = (LogSettings) Fixture.card(LogSettings.class);
	s.level.select("debug");
	s.rotateCount.setText("7");
	s.rotateSize.setText("2048");
	press(s, s, "bOK");
	Node log = data("root").find("log");
	assertEquals("debug", log.get("level"));
	assertEquals("7", log.get("rotate-count"));
	assertEquals("2048", log.get("rotate-size"));

	s.rotateSize.setText("big");
	press(s, s, "bOK");
	// A size that is not a number brings up the alert and saves nothing, so the 2048 stored in the
	// step above remains.
	assertTrue(Fixture.texts(s.errorPage).contains("Invalid number: "));
	assertEquals("2048", data("root").find("log").get("rotate-size"));
	s.pop();
    }

    @Test
    public void serverAndAuthenticationLogsAreShown() throws Exception {
	AuthenticationLog server = (AuthenticationLog) Fixture.card(AuthenticationLog.class);
	press(server, server, "bRefresh");
	String text = ((TextArea) get(server, "log")).getText();
	// The server log records the console's own requests, and the getlog request for 8192 is the
	// last line at the time of the refresh.
	assertTrue(text, text.contains(" get root") && text.trim().endsWith("getlog 8192"));

	File f = File.createTempFile("auth", ".log");
	f.deleteOnExit();
	FileWriter w = new FileWriter(f);
	w.write("first line\nAuth: Login OK: [dave] (from client ap7 port 3)\n");
	w.close();
	Node standIn = data("stand-in");
	String old = standIn.get("auth-log");
	// Points auth-log at the temporary file for this one Refresh; the old path is put back before
	// any assertion can fail.
	standIn.put("auth-log", f.getPath());
	AuthenticationLog2 auth = (AuthenticationLog2) Fixture.card(AuthenticationLog2.class);
	press(auth, auth, "bRefresh");
	standIn.put("auth-log", old);
	assertEquals("first line\nAuth: Login OK: [dave] (from client ap7 port 3)\n",
		     ((TextArea) get(auth, "log")).getText());
    }

    @Test
    public void serverStatsAreShownRefreshedByTheTimerAndCleared() throws Exception {
	RootPanel root = Fixture.root();
	// Shows the statistics tab so the ServerStats card is live while the timer refreshes it.
	Fixture.click(root, "Stats and Counters");
	ServerStats stats = (ServerStats) Fixture.card(ServerStats.class);
	Node network = data("stat").find("network");
	assertEquals(network.get("received-req"), ((Label) get(stats, "recvReqVal")).getText());
	assertTrue(((Label) get(stats, "time")).getText().length() > 0);

	network.put("received-req", "4242");
	// Checks the label every 500 ms for up to 30 seconds, until a timer refresh shows 4242.
	long end = System.currentTimeMillis() + 30000;
	while (!"4242".equals(((Label) get(stats, "recvReqVal")).getText()) && System.currentTimeMillis() < end)
	    Thread.sleep(500);
	assertEquals("4242", ((Label) get(stats, "recvReqVal")).getText());

	press(stats, stats, "bClear");
	// Clear resets the counter on the server and also sets the labels to zero.
	assertEquals("0", network.get("received-req"));
	assertEquals("0", ((Label) get(stats, "recvReqVal")).getText());
	assertEquals("0", ((Label) get(stats, "sentRespVal")).getText());
	Fixture.click(root, "Server Config");
    }

    @Test
    public void authenticationStatsAreShownAndCleared() throws Exception {
	Fixture.click(Fixture.root(), "Stats and Counters");
	AuthStats stats = (AuthStats) Fixture.card(AuthStats.class);
	// Each row shows the protocol, then two counts.
	assertTrue(Fixture.texts(stats).contains("|PAP|80|12|EAP-TLS|25|1|"));
	press(stats, stats, "bClear");
	assertTrue(Fixture.texts(stats).contains("|PAP|0|0|EAP-TLS|0|0|"));
	// Clearing sets the counts to zero but keeps both proto nodes.
	assertEquals(2, data("stat").find("auth").all("proto").size());
	Fixture.click(Fixture.root(), "Server Config");
    }

    @Test
    public void countersAreClearedBeforeAnyRefresh() throws Exception {
	// A new panel is used instead of the one on RootPanel, so Clear runs before this panel has
	// ever refreshed.
	StatsAndCountersPanel p = new StatsAndCountersPanel(Fixture.root());
	Frame f = new Frame();
	f.add(p);
	f.pack();
	Node stat = data("stat");
	Node saved = stat.copy();
	try {
	    stat.find("network").put("received-req", "7");
	    press(p.pns[0], p.pns[0], "bClear");
	    assertEquals("0", stat.find("network").get("received-req"));
	    ((Node) stat.find("auth").all("proto").elementAt(0)).put("accept", "7");
	    press(p.pns[1], p.pns[1], "bClear");
	    assertEquals("0", ((Node) stat.find("auth").all("proto").elementAt(0)).get("accept"));
	} finally {
	    // The finally block puts the saved children back even when an assertion fails.
	    stat.kids = saved.kids;
	    f.dispose();
	}
    }

    @Test
    public void licenseIsShownAndEveryKeyRefused() throws Exception {
	Fixture.click(Fixture.root(), "License");
	License l = (License) Fixture.card(License.class);
	assertTrue(((Label) get(l, "licInfo")).getText().startsWith("RADIUS server stand-in, version 1.0, linux"));
	assertEquals("Unregistered version.", ((Label) get(l, "expireInfo")).getText());
	assertTrue(((TextField) get(l, "sysIdText")).getText().length() > 0);

	((TextField) get(l, "idSubText")).setText("Example Inc.");
	((TextField) get(l, "keyText")).setText("ABCD-1234");
	// Every key is refused, and no key is stored under license.
	press(l, l, "bOK");
	assertTrue(Fixture.texts(l.errorPage).contains("The license key is not valid."));
	assertEquals(null, data("root").find("license").get("key"));
	l.pop();
	// Refresh reloads the page and empties the key field.
	l.refresh();
	assertEquals("Unregistered version.", ((Label) get(l, "expireInfo")).getText());
	assertEquals("", ((TextField) get(l, "keyText")).getText());
    }

    @Test
    public void emptyLicenseFieldsAreReported() throws Exception {
	License l = (License) Fixture.card(License.class);
	// The stale text proves that the alert's new message replaced the old one.
	l.errorPage.setText("stale");
	((TextField) get(l, "idSubText")).setText(" ");
	((TextField) get(l, "keyText")).setText("");
	// The organisation field holds only a blank and the key field is empty, so both count as
	// empty.
	press(l, l, "bOK");
	assertTrue(Fixture.texts(l.errorPage).contains("Fields cannot be empty."));
	l.pop();
    }
}
