/*
 * Entry point for the console, run either as an applet or as a standalone window. Standalone, main
 * parses host and port, and the constructor checks that the host resolves, shows a start window
 * with a progress bar, builds a RootPanel in a centred 800x600 frame with a menu bar, then hides
 * the start window. A ConsoleException while building shows a modal error dialog and exits. As an
 * applet, init places a RootPanel against the fixed default address, and the Help menu launches
 * the server PDF from a configured or platform default path.
 */
package gui;

import error.ConsoleException;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import pair.LicensePair;
import pair.Pair;
import pair.RootPeer;

public class AegisConsole extends Applet implements ActionListener
{
	/**
	 * Set only by init; the standalone constructor builds its own local RootPanel and leaves this
	 * null.
	 */
	RootPanel bp;

	int NButtons = 3;
	Color foreground = new Color(0, 0, 0);
	Color farbackground = Color.lightGray;
	Color background = Color.lightGray;

	/**
	 * Kept as fields so actionPerformed can tell the menu sources apart by identity.
	 */
	MenuItem exitMI;
	MenuItem servDocMI;

	/**
	 * Created inside createStartWindow, so the constructor may only touch it after that call.
	 */
	ProgressBar progressBar;

	/**
	 * The applet host's constructor: not standalone, so init supplies the content.
	 */
	public AegisConsole() {
		this("127.0.0.1", 12345, false);
	}

	public AegisConsole(String sHost, int port, boolean fStandalone) {

		try {
			// Only checks that the name resolves; the address is discarded, and failure exits with
			// status 1 before any window is built.
			InetAddress.getByName(sHost);
		}
		catch(UnknownHostException uhe) {
			System.err.println("Unknown server host: " + sHost);
			System.exit(1);
		}

		// Applet path: init supplies the content instead.
		if (!fStandalone)
			return;

		String sTitle = "Aegis Console";
		ExitOnCloseAdapter wndListener = new ExitOnCloseAdapter(this);

		Frame wndStart = createStartWindow(sTitle);
		wndStart.addWindowListener(wndListener);
		wndStart.setVisible(true);

		try {
			RootPanel bp = new RootPanel(sHost, port);
			Frame wndMain = new Frame(sTitle);
			wndMain.setIconImage(getIconImage());
			wndMain.setMenuBar(createMenuBar());
			wndMain.setLayout(new BorderLayout(10, 10));
			wndMain.add("Center", bp);
			wndMain.pack();
			// Fills the bar once the main frame is packed.
			progressBar.setValue(progressBar.getMaximumValue());

			Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dimSize = new Dimension(800, 600);
			wndMain.setSize(dimSize);
			// Centres the frame; on a 1920x1080 screen it lands at (560, 240).
			wndMain.setLocation((dimScreen.width - dimSize.width) / 2,
												(dimScreen.height - dimSize.height) / 2);
			wndMain.addWindowListener(wndListener);
			wndMain.setVisible(true);

			// The start window is hidden only after the main frame is shown, so the screen is
			// never left empty.
			wndStart.setVisible(false);
			progressBar.stop();

		} catch (ConsoleException ce) {
			progressBar.stop();

			// The dialog is modal, so setVisible blocks until its OK button or the close listener
			// ends the process.
			Dialog wndError = createErrorWindow(wndStart, ce.getMessage());
			wndError.addWindowListener(wndListener);
			wndError.setVisible(true);
			wndStart.setVisible(false);
			System.exit(1);

		}
	}

	public void init() {
		setLayout(new BorderLayout());
		setBackground(farbackground);

		// Applet mode reads no parameters and always targets the default local address and port.
		bp = new RootPanel("127.0.0.1", 12345);

		add("Center", bp);
	}

	/**
	 * Reads the whole icon resource and closes it. On IOException it prints the
	 * trace and returns null.
	 */
	public Image getIconImage() {
		Image iIcon = null;

		try {
			InputStream fis = getClass().getResourceAsStream("/images/MDCIcon.gif");
			try {
				iIcon = Toolkit.getDefaultToolkit().createImage(fis.readAllBytes());
			} finally {
				// Closed in finally even when reading or createImage fails.
				fis.close();
			}

		} catch (IOException e) {
			e.printStackTrace(System.err);
		}

		return iIcon;
	}

	protected Frame createStartWindow(String sTitle) {
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();

		Frame wndStart = new Frame(sTitle);
		wndStart.setBackground(new Color(SystemColor.control.getRGB()));
		wndStart.setIconImage(getIconImage());
		Dimension dimSize = new Dimension(200, 100);
		wndStart.setSize(dimSize);
		// Same centring as the main frame; a 200x100 window on 1920x1080 lands at (860, 490).
		wndStart.setLocation((dimScreen.width - dimSize.width) / 2,
												(dimScreen.height - dimSize.height) / 2);
		wndStart.add(new Label("Connecting to the server", Label.CENTER), "Center");

		// Assigns the shared progressBar field and starts it; the constructor later fills and
		// stops it.
		progressBar = new ProgressBar(93);
		wndStart.add(progressBar, "South");
		progressBar.start(100);

		return wndStart;
	}

	protected Dialog createErrorWindow(Frame wndMain, String str) {
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();

		// Modal dialog owned by the start frame.
		Dialog wndError = new Dialog(wndMain, "AEGIS Console error", true);
		Dimension dimSize = new Dimension(200, 150);
		wndError.setSize(dimSize);
		wndError.setLocation((dimScreen.width - dimSize.width) / 2,
												(dimScreen.height - dimSize.height) / 2);

		// Zero rows and columns leave the size to the dialog's layout.
		TextArea taText = new TextArea(str, 0, 0, TextArea.SCROLLBARS_NONE);
		taText.setEditable(false);
		wndError.add(taText, "Center");

		Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		Button bOk = new Button("OK");
		bOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// OK ends the process with status 1 instead of just closing the dialog.
				System.exit(1);
			}
		});
		panel.add(bOk);
		wndError.add(panel, "South");

		return wndError;
	}


	protected MenuBar createMenuBar() {
		MenuBar mainMenus = new MenuBar();
		Menu menu = new Menu("Main");
		exitMI = new MenuItem("Exit");
		exitMI.addActionListener(this);
		menu.add(exitMI);
		mainMenus.add(menu);

		Menu helpMenu = new Menu("Help");
		servDocMI = new MenuItem("Server Documentation");
		servDocMI.addActionListener(this);
		helpMenu.add(servDocMI);
		mainMenus.setHelpMenu(helpMenu);

		return mainMenus;
	}


	public static void usage() {
		System.err.println("Usage: AegisConsole [server IP] [server port]");
		System.exit(1);
	}

	public static void main(String args[]) {
		// Accepts zero to two arguments; a first argument beginning with a dash also goes to
		// usage, which exits.
		if (args.length > 2)
			usage();
		if (args.length > 0 && args[0].startsWith("-"))
			usage();

		String sHost = args.length > 0 ? args[0] : "127.0.0.1";
		// A non-numeric port makes parseInt throw NumberFormatException out of main.
		int iPort = args.length > 1 ? Integer.parseInt(args[1]) : 12345;

		new AegisConsole(sHost, iPort, true);
	}

	protected void helpAction() {
		String DOC_PATH;
		// Looks up the cfg-dir child of the root pair; the PDF is expected in the doc directory
		// beside it, so cfg-dir etc gives etc/../doc/aegiss.pdf, and with no cfg-dir the bare name
		// is resolved against the working directory.
		Pair cfgdir = RootPeer.getRootPeer().getTopPair( "root" ).findChild("cfg-dir");

		String cfgdir_value = (cfgdir == null ? null : cfgdir.getValue());

		if( cfgdir_value != null )
			DOC_PATH = cfgdir_value+"/../doc/";
		else
			DOC_PATH = "";

		DOC_PATH=DOC_PATH+"aegiss.pdf";

		File doc = new File(DOC_PATH);

		// If the computed file is unreadable, a fixed install path per platform is used without
		// checking it.
		if( ! doc.canRead()) {
			if( "win32".equalsIgnoreCase( LicensePair.getSystem() ))
				DOC_PATH = "C:\\Program Files\\MDC\\AEGIS Server\\doc\\aegiss.pdf";
			else
				DOC_PATH = "/usr/local/aegis/doc/aegiss.pdf";
		}

		try {
			// On win32, cmd /C opens the file with its associated viewer; elsewhere acroread has
			// to be on the PATH.
			if( "win32".equalsIgnoreCase( LicensePair.getSystem() ))
				Runtime.getRuntime().exec(new String[]{"cmd.exe", "/C", DOC_PATH});
			else
				Runtime.getRuntime().exec(new String[]{"acroread", DOC_PATH});
		} catch(IOException ioe) {
			// A launch failure is only printed to standard output; the GUI shows nothing.
			System.out.println(ioe);
		}
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		// Exit from the menu uses status 0, unlike the error paths which use 1.
		if (source == exitMI)
			System.exit(0);
		else if (source == servDocMI)
			helpAction();
	}
}
