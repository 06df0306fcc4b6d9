/*
 * Builds a panel that shows EAP protocol property pages as tabs above a row holding OK and Cancel
 * buttons. The TLS page is tabbed from the start, and setVisible adds or removes the TTLS and PEAP
 * pages and then shows the named tab. OK calls eap.set(null) and then eap.pop(), and Cancel calls
 * only eap.pop(). Both buttons are ignored while GlobalEventDisable.actionFlag_EAPEdit is set.
 */
package gui;

import error.TransactionException;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class AuthenticationProp    extends Panel
                                      implements ActionListener, ItemListener, TextListener
{

    /**
     * Tab container that holds the page panels; TTLS and PEAP enter and leave it only through
     * setVisible.
     */
    TabPanel cards;

    TLSProp tlsPage;

    TTLSProp ttlsPage;

    PEAPProp peapPage;

    Panel buttonPanel;
    
   
    Button  bOk, bApply, bCancel;
    
    public static String IDText = "AuthenticationProp";
    
    /**
     * Receives the OK and Cancel actions and any TransactionException they raise.
     */
    protected EAPAuthentication eap;    
    
    
    

    public AuthenticationProp( EAPAuthentication eap, TLSProp tlspage, TTLSProp ttlspage, PEAPProp peappage )
    {
        super(new GridBagLayout());

        this.eap = eap;

        tlsPage = tlspage;
        ttlsPage = ttlspage;
        peapPage = peappage;


        cards = new TabPanel();


        // Only TLS is added here, so on a new panel it is the one tab present.
        cards.add("TLS", tlsPage);             
      

        bOk = new Button("OK");
        bOk.addActionListener(this);
  
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);


        GridLayout bpLayout = new GridLayout();
        bpLayout.setHgap(20);

        buttonPanel = new Panel(bpLayout);

        buttonPanel.add(bOk);
        buttonPanel.add(bCancel);

        // One constraints object is reused; the second set gives the button row no fill and
        // weighty 0.2 against the tabs' 1, so most extra height goes to the tabs.
        GridBagConstraints c =  new GridBagConstraints();
        c.fill = c.BOTH;
        c.gridwidth = c.REMAINDER;
        c.weightx = 1;
        c.weighty = 1;
        add(cards, c );

        c.anchor = c.CENTER;
        c.fill = c.NONE;
        c.gridwidth = c.REMAINDER;
        c.weightx = 1;
        c.weighty = 0.2;

        add(buttonPanel,c);

    }
    
    
    /**
     * Adds the page when vis is true and it is absent, removes it when vis is false and it is
     * present, and otherwise leaves the tabs unchanged; a name other than TTLS or PEAP does
     * nothing at all.
     */
    public void setVisible( String page, boolean vis )
    {
        if( "TTLS".equals(page) )
        {
            // A negative index from findComponent is taken to mean the page is not in the tab set.
            if( cards.findComponent(ttlsPage) < 0 )
            {
                if( vis )
                    cards.add("TTLS", ttlsPage );
            }
            else
            {
                if( !vis )
                   cards.remove(ttlsPage); 
            }
           
            // Runs whether the page was just added, just removed or left as it was.
            cards.show("TTLS");
        }
        else if( "PEAP".equals(page) )
        {
            if( cards.findComponent(peapPage) < 0 )
            {
                if( vis )
                    cards.add("PEAP", peapPage );
            }
            else
            {
                if( !vis )
                    cards.remove(peapPage); 
            }
            

            cards.show("PEAP");
        }
    }

    /**
     * ItemEvent handler.
     **/
    public void itemStateChanged( ItemEvent evt)
    {

    }

    /**
     * TextEvent handler.
     **/
    public void textValueChanged( TextEvent te )
    {

    }

    /**
     * ActionEvent handler.
     **/
    public void actionPerformed( ActionEvent evt)
    {
        // Each branch compares the event source by identity with the button fields.
        if ( evt.getSource() == bOk )
        {
            if( !GlobalEventDisable.actionFlag_EAPEdit )
            {
                 try 
                 {
                     // set runs before pop, so an exception from set skips pop and goes to
                     // processError instead.
                     eap.set(null);                
                     eap.pop();
                 }
                 catch( TransactionException e ) 
                 {
                     eap.processError( e );                
                 }            
            }
        }
        else if( evt.getSource() == bApply )
        {
            eap.pop();
        }
        else if( evt.getSource() == bCancel )
        {
            if( !GlobalEventDisable.actionFlag_EAPEdit )
                eap.pop();
        }
            

    }


}
