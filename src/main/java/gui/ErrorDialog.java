/*
 * Shows a modal message dialog with an OK button; pressing OK or closing the window disposes it.
 * Callers must make it visible themselves, and since it is modal that call blocks until it is
 * disposed.
 */
package gui;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ErrorDialog extends Dialog implements ActionListener {

    Frame parent;
    Label errorMsg;
    Button bOk;

    private String errorMsgString = "Error!";
    private String titleString = "Error";

    public ErrorDialog( Frame parent, String errorMsgString) {

        super(parent);

        this.parent = parent;
        // Replaces the default "Error!" text, so the default applies only if this assignment is
        // removed.
        this.errorMsgString = errorMsgString;

        setTitle( titleString );

        setModal( true );

        errorMsg = new Label( this.errorMsgString );
        bOk = new Button( "OK" );
        bOk.addActionListener( this );

        add( "Center", errorMsg );
        add( "South", bOk );
        setSize( 150, 150 );

        addWindowListener( new EDAdapter( this ) );

    }

    public void actionPerformed ( ActionEvent e ) {

        if( e.getSource() == bOk ) {

              dispose();

        }

    }

    /**
     * Disposes the dialog from its close box; an AWT Dialog does nothing on close by default.
     */
    static class EDAdapter extends WindowAdapter {

        private final ErrorDialog dialog;

        EDAdapter(ErrorDialog dialog) {

            this.dialog = dialog;

        }

        public void windowClosing (WindowEvent e) {

            dialog.dispose();

        }

    }

}
