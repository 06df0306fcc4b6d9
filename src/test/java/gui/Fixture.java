package gui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import stub.PairServer;

/**
 * One in-process stand-in and one console per test JVM: RootPeer allows a single instance.
 */
public class Fixture {
    static PairServer server;
    static RootPanel root;

    static synchronized RootPanel root() throws Exception {
	if (root == null) {
	    server = new PairServer(0, new File("stubs/data/config.pair"));
	    Thread t = new Thread(server);
	    t.setDaemon(true);
	    t.start();
	    root = new RootPanel("127.0.0.1", server.getPort());
	    Frame frame = new Frame("Fixture");
	    frame.add("Center", root);
	    frame.setSize(800, 600);
	    frame.setVisible(true);
	}
	return root;
    }

    static stub.Node data(String item) throws Exception {
	root();
	return server.getData().find(item);
    }

    /** The first component of that class on the console's cards. */
    static Component card(Class type) throws Exception {
	return find(root(), type);
    }

    /** The first component of that class under c, or null. */
    static Component find(Container c, Class type) {
	return find(c, type, null);
    }

    /** The button with that label under c. */
    static Button button(Container c, String label) {
	return (Button) find(c, Button.class, label);
    }

    /** The first component of that class, and if label is given a button with that label. */
    private static Component find(Container c, Class type, String label) {
	Component[] cs = c.getComponents();
	for (int i = 0; i < cs.length; i++) {
	    if (type.isInstance(cs[i]) && (label == null || label.equals(((Button) cs[i]).getLabel())))
		return cs[i];
	    if (cs[i] instanceof Container) {
		Component f = find((Container) cs[i], type, label);
		if (f != null)
		    return f;
	    }
	}
	return null;
    }

    /** Selects the item of that text in the list, as a click would. */
    static void pick(List list, String item) {
	for (int i = 0; i < list.getItemCount(); i++)
	    if (list.getItem(i).equals(item))
		list.select(i);
    }

    /** Clicks the button with that label under c, as its listeners see a click. */
    static void click(Container c, String label) {
	Button b = button(c, label);
	ActionListener[] ls = b.getActionListeners();
	for (int i = 0; i < ls.length; i++)
	    ls[i].actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    /** A field of o, whatever its access. */
    static Object get(Object o, String name) throws Exception {
	for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
	    try {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	    } catch (NoSuchFieldException e) {
	    }
	}
	throw new NoSuchFieldException(name);
    }

    /** Hands a click on the field named source of o to listener, as AWT would. */
    static void press(Object listener, Object o, String source) throws Exception {
	((ActionListener) listener).actionPerformed(new ActionEvent(get(o, source), ActionEvent.ACTION_PERFORMED, source));
    }

    /** The texts shown under c: fields, labels, choices, lists and table cells. */
    static String texts(Object o) {
	Component c = (Component) o;
	StringBuffer sb = new StringBuffer();
	if (c instanceof TextComponent)
	    sb.append(((TextComponent) c).getText()).append('|');
	else if (c instanceof Label)
	    sb.append(((Label) c).getText()).append('|');
	else if (c instanceof Choice)
	    sb.append(((Choice) c).getSelectedItem()).append('|');
	else if (c instanceof List)
	    for (int i = 0; i < ((List) c).getItemCount(); i++)
		sb.append(((List) c).getItem(i)).append('|');
	else if (c instanceof TablePanel) {
	    TablePanel t = (TablePanel) c;
	    for (int r = 0; r < t.getRowsCount(); r++)
		for (int col = 0; col < t.getColsCount(); col++)
		    sb.append(t.getItem(r, col)).append('|');
	}
	if (c instanceof Container) {
	    Component[] cs = ((Container) c).getComponents();
	    for (int i = 0; i < cs.length; i++)
		sb.append(texts(cs[i]));
	}
	return sb.toString();
    }
}
