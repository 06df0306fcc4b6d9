/*
 * Edits five integer thread-pool settings in text fields backed by a ThreadPoolPeer. The
 * constructor builds the labelled fields and buttons through GenericSubPanel helpers, then creates
 * the peer and fills the fields. getData copies peer values into the fields as decimal text;
 * setData parses the fields back into the peer and then calls peer.setData.
 */
package gui;

import error.TransactionException;

import java.awt.TextField;

import pair.ThreadPoolPeer;

public class ThreadPoolPanel extends GenericSubPanel {

	protected TextField initSize;
	protected TextField maxSize;
	protected TextField minSpare;
	protected TextField maxSpare;
	protected TextField cleanInterval;

	protected ThreadPoolPeer peer;

	protected static final int fldSize = 5;

	public ThreadPoolPanel() {
		super();
		addTopLabel("Thread Pool Configuration");
		initSize = new TextField(fldSize);
		addWithLabel("Init Size:", initSize, false);
		maxSize = new TextField(fldSize);
		addWithLabel("Max Size:", maxSize, false);
		minSpare = new TextField(fldSize);
		addWithLabel("Min Spare:", minSpare, false);
		maxSpare = new TextField(fldSize);
		addWithLabel("Max Spare:", maxSpare, false);
		cleanInterval = new TextField(fldSize);
		addWithLabel("Clean Interval (sec):", cleanInterval, false);
		addButtonPanel();
		// The peer is created only after every field exists, because filling the display writes
		// into all five fields.
		peer = new ThreadPoolPeer();
		getData();
	}

	/* optionally reloads the peer, then displays its values
	 */
	protected void getData(boolean reload) {
		// With reload false the fields show the peer's current values without fetching them again.
		if(reload) {
			peer.getData();
		}
		initSize.setText(Integer.toString(peer.getInitSize()));
		maxSize.setText(Integer.toString(peer.getMaxSize()));
		minSpare.setText(Integer.toString(peer.getMinSpare()));
		maxSpare.setText(Integer.toString(peer.getMaxSpare()));
		cleanInterval.setText(Integer.toString(peer.getCleanInterval()));
	}

	/* pass the data to the peer to be shipped off */
	protected void setData()
	throws TransactionException
	{
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text; a failure
		// partway leaves the earlier setters already applied and skips peer.setData.
		peer.setInitSize(Integer.parseInt(initSize.getText()));
		peer.setMaxSize(Integer.parseInt(maxSize.getText()));
		peer.setMinSpare(Integer.parseInt(minSpare.getText()));
		peer.setMaxSpare(Integer.parseInt(maxSpare.getText()));
		peer.setCleanInterval(Integer.parseInt(cleanInterval.getText()));
		// Runs only after all five values have parsed and been stored in the peer.
		peer.setData();
	}

}
