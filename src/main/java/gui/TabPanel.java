/*
 * Shows one page at a time below a row of tab buttons, with every page and the button bar as
 * direct children of this null-layout panel. The vectors titles, comps and tabs are parallel, and
 * selected indexes into all three, or is -1 when there are no tabs. A click on a tab button
 * reaches actionPerformed, which maps the button to its index and calls select; select hides the
 * old page, clears its button's highlight, and shows the new page. doLayout gives every page the
 * same rectangle under the bar, so visibility alone decides which page is seen.
 */
package gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Panel of titled tabs. A row of tab buttons sits on top; each tab's panel is a direct child of
 * this panel and only the selected one is visible, shown and hidden as CardLayout does.
 */
public class TabPanel extends Panel implements ActionListener {
    /**
     * Added first in the constructor, so it is the child that precedes every page.
     */
    private Panel tabBar;
    /**
     * Entry i of titles, comps and tabs always describes the same tab, because add and remove
     * change all three together.
     */
    private Vector titles = new Vector();
    private Vector comps = new Vector();
    private Vector tabs = new Vector();
    private int selected = -1;

    public TabPanel() {
	// A null layout leaves all placement to doLayout.
	super(null);
	tabBar = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	super.add(tabBar);
    }

    /**
     * Appends a tab; the first one added is selected.
     */
    public Component add(String title, Component comp) {
	Button tab = new Button(title);
	// The button reports to this panel, so actionPerformed can find it by its index in tabs.
	tab.addActionListener(this);
	tabBar.add(tab);
	titles.addElement(title);
	comps.addElement(comp);
	tabs.addElement(tab);
	// Pages start hidden, and only select makes one visible.
	comp.setVisible(false);
	super.add(comp);
	// Only the first tab added gets selected; later adds keep the current selection.
	if (selected < 0)
	    select(0);
	invalidate();
	return comp;
    }

    /**
     * Keeps selected on the same page after a removal. For example, with tabs 0, 1 and 2 and tab 2
     * selected, removing tab 0 moves selected to 1, which is still the same page.
     */
    public void remove(Component comp) {
	int i = findComponent(comp);
	if (i >= 0) {
	    tabBar.remove((Button) tabs.elementAt(i));
	    titles.removeElementAt(i);
	    comps.removeElementAt(i);
	    tabs.removeElementAt(i);
	    if (selected == i) {
		// Cleared before select so that select does not hide or un-highlight an index that now
		// belongs to another tab.
		selected = -1;
		if (comps.size() > 0)
		    select(0);
	    } else if (selected > i)
		selected--;
	}
	// Runs even when comp was never added as a tab.
	super.remove(comp);
	validate();
    }

    /**
     * Selects the tab with this title; an unknown title is ignored.
     */
    public void show(String title) {
	// Titles are compared with equals, and with duplicate titles the first match wins.
	int i = titles.indexOf(title);
	if (i >= 0)
	    select(i);
    }

    public int findComponent(Component comp) {
	return comps.indexOf(comp);
    }

    public String getSelectedTab() {
	return (selected < 0) ? null : (String) titles.elementAt(selected);
    }

    /**
     * Asked before a click switches tabs.
     */
    public boolean isListening() {
	return true;
    }

    public void actionPerformed(ActionEvent e) {
	// A source that is not a tab button gives -1 and is ignored.
	int i = tabs.indexOf(e.getSource());
	if (i >= 0 && isListening())
	    select(i);
    }

    private void select(int i) {
	// Reselecting the current tab skips the hide step, so its page never goes invisible.
	if (selected >= 0 && selected != i) {
	    ((Component) comps.elementAt(selected)).setVisible(false);
	    ((Button) tabs.elementAt(selected)).setBackground(null);
	}
	selected = i;
	((Button) tabs.elementAt(i)).setBackground(Color.white);
	((Component) comps.elementAt(i)).setVisible(true);
	validate();
    }

    public void doLayout() {
	Insets in = getInsets();
	Dimension size = getSize();
	// Example: a 400x300 panel with no insets and a 30-pixel bar gives every page 400x270.
	int w = size.width - in.left - in.right;
	int barHeight = tabBar.getPreferredSize().height;
	tabBar.setBounds(in.left, in.top, w, barHeight);
	for (int i = 0; i < comps.size(); i++)
	    ((Component) comps.elementAt(i)).setBounds(in.left, in.top + barHeight, w,
						      size.height - in.top - in.bottom - barHeight);
    }

    public Dimension getPreferredSize() {
	Insets in = getInsets();
	Dimension bar = tabBar.getPreferredSize();
	// Example: a 200x30 bar with pages of 300x100 and 150x250 gives 300x280, plus insets.
	int w = bar.width, h = 0;
	for (int i = 0; i < comps.size(); i++) {
	    Dimension d = ((Component) comps.elementAt(i)).getPreferredSize();
	    w = Math.max(w, d.width);
	    h = Math.max(h, d.height);
	}
	return new Dimension(w + in.left + in.right, bar.height + h + in.top + in.bottom);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }
}
