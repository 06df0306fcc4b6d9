/*
 * Window listener that exits the process with status 0 on any close request; AegisConsole attaches
 * one instance to its start, main and error windows.
 */
package gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseAdapter extends WindowAdapter {
	private final AegisConsole console;

	ExitOnCloseAdapter(AegisConsole c) {
		console = c;
	}

	/**
	 * Status 0 even when closing the error dialog, whose OK button exits with 1.
	 */
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
 }
