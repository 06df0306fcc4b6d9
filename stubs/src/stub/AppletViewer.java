package stub;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stand-in for an applet viewer (no applet host runs on this JDK): it does the host's part for
 * the console's applet start and no more. It creates the applet with its no-argument
 * constructor, puts it in a Frame, calls init() and start(), and shows it.
 *
 * Usage: java -cp target/classes stub.AppletViewer [applet class]   (gui.AegisConsole)
 */
public class AppletViewer {
    public static void main(String[] args) throws Exception {
	final Applet applet = (Applet) Class.forName(args.length > 0 ? args[0] : "gui.AegisConsole")
	    .getDeclaredConstructor().newInstance();
	Frame frame = new Frame("Applet");
	frame.add("Center", applet);
	applet.init();
	applet.start();
	frame.setSize(800, 600);
	frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		applet.stop();
		applet.destroy();
		System.exit(0);
	    }
	});
	frame.setVisible(true);
    }
}
