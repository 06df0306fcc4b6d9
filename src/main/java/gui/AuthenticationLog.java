/*
 * AuthenticationLog shows log text, fetched from the root peer with getlog(8192), in a read-only
 * text area with a Refresh button. The text is loaded once in the constructor and again on each
 * Refresh. An error result leaves the previous text in place, and any exception is printed to
 * standard error instead of propagating.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.IllegalComponentStateException;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pair.Pair;
import pair.RootPeer;
import pair.TransactionPeer;

public class AuthenticationLog extends Panel implements ActionListener {

    private TextArea log;
    private Button bRefresh;
    private RootPeer peer = null;

    public AuthenticationLog() {
        super();
        peer = RootPeer.getRootPeer();
        log = new TextArea(12, 40);
        log.setEditable(false);
        bRefresh = new Button("Refresh");
        bRefresh.addActionListener(this);
        Panel p = new Panel();
        p.add(bRefresh);
        this.setLayout(new BorderLayout());
        this.add("Center", log);
        this.add("South", p);
        refresh();
    }

    public void refresh() {
        try {
            // Every load asks for the log with the same 8192 argument and replaces the whole text.
            Pair pr = peer.getlog(8192);
            if (!TransactionPeer.isError(pr)) {
                String val = pr.getValue();
                log.setText(val);
                try {
                    // Moving the caret to the end scrolls to the newest text. The constructor's
                    // first call runs before the component is realized, which may throw, and that
                    // exception is ignored.
                    log.setCaretPosition(val.length());
                    // If component has not been realized, doing a setCaretPosition
                    // is illegal.
                } catch (IllegalComponentStateException e) {
                    // do nothing.
                }
            }
        } catch (Exception e) {
            // Catching everything here lets construction and button handling continue when the
            // peer call fails.
            System.err.println(e);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == bRefresh) {
            refresh();
        }
    }
}
