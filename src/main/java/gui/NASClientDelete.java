/*
 * An empty 200 by 200 frame whose only behaviour is disposing itself when its window is closed.
 */
package gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NASClientDelete extends Frame {

	public NASClientDelete() {
		setSize(200, 200);

		addWindowListener(new NASAdapter(this));
	}

	static class NASAdapter extends WindowAdapter {
		private final NASClientDelete dw;
		NASAdapter(NASClientDelete w) {
			this.dw=w;
		}
		public void windowClosing(WindowEvent e) {
			dw.dispose();
		}
	}
}
