/*
 * Builds a two-tab statistics panel ("Server" and "Authentication") on TabPanel and refreshes it
 * from a Timer created with 20000. On each timer event, only the currently selected tab is
 * refreshed, and only while the root panel reports this panel as selected. refreshAll updates both
 * tabs whatever is selected.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;

import pair.StatsPeer;

import util.Timer;
import util.TimerEvent;
import util.TimerListener;

public class StatsAndCountersPanel extends TabPanel implements TimerListener {

	Panel pns[];
	String[] tabTexts;
	final int nTabs =2;	
	Color foreground = new Color (0,0,0);
	Color farbackground = Color.lightGray;
	Color background = Color.lightGray;
	private StatsPeer peer;
	private RootPanel rootpan;
	private Timer timer;

	public StatsAndCountersPanel(RootPanel r) {

		super();
		rootpan = r;

		this.setBackground (farbackground);

		tabTexts = new String[nTabs];
		pns = new Panel[nTabs];

		tabTexts[0] = "Server";
		tabTexts[1] = "Authentication";

		pns[0] = new ServerStats ();
		pns[1] = new AuthStats ();
		
		int i;
		for (i = 0;i<nTabs;i++) {
			pns[i].setBackground (background);
			pns[i].setForeground (foreground);
			add (tabTexts[i],pns[i]);	
		}

		peer = new StatsPeer ();
		timer = new Timer (20000);
		timer.addTimerListener (this);
		timer.startTimer ();
	}

	public StatsPeer getStatsPeer () {

		return peer;

	}


	public void refresh () {

		String selected = getSelectedTab ();
		
		// These strings must match tabTexts, and the casts assume pns[0] is ServerStats and pns[1]
		// is AuthStats, so the arrays must be reordered together.
		if (selected.equals ("Server")) {
			((ServerStats)pns[0]).refresh ();
		}else
		if (selected.equals ("Authentication")) {
			((AuthStats)pns[1]).refresh ();
		}

	}

	public void refreshAll () {

		((ServerStats)pns[0]).refresh ();
		((AuthStats)pns[1]).refresh ();

	}

	public void timedOut (TimerEvent event) {
		if (event.getSource() == timer) {
			if (rootpan.isSelected ("StatsAndCountersPanel")) {
				refresh ();
			}
		}
	}	

}
