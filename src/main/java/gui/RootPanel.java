/*
 * Builds the main view: a left bar with a logo and six buttons, and a CardLayout area holding one
 * sub-panel per button, each card named by its button's caption. A click shows the matching card,
 * turns the previous button black and the chosen one red, and refreshes the Stats and Counters or
 * License panel when that card comes up. selected keeps the shown card's index, which isSelected
 * reports by class name. It also listens for transaction events to show a wait cursor between
 * begin and end.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pair.RootPeer;

import util.DoTranEvent;
import util.DoTranEventManager;
import util.DoTranListener;

public class RootPanel extends Panel implements ActionListener,
                                                DoTranListener
{
  private Panel			buttonBar;
  private int			buttonBarHgap = 20;
  private int			buttonBarVgap = 45;
  /**
   * buttons, pns and bCaptions share one index, and each card is registered under its button's
   * caption.
   */
  private Button		buttons[];

  private Panel			pns[];
  /**
   * Must match the length of bCaptions and the number of panels created in the constructor, since
   * all three arrays are indexed up to it.
   */
  private int			cardsNumber = 6;

  private Panel			cards;
  private MDCLogo               logo;

  private int                   selected = 0;

  private String bCaptions[] = {"Server Config",
			        "Modules",
			        "Local Users",
			        "Logs",
			        "Stats and Counters",
                                "License"
				};
    
  private Color foreground = new  Color(0, 0, 0);
  private Color farbackground = Color.lightGray;
  private Color background = Color.lightGray;
  private RootPeer rp;

  public RootPanel(String ipaddr, int portno)
  { super(new BorderLayout());

    rp = RootPeer.getRootPeer(ipaddr, portno);

    DoTranEventManager.getDoTranEventManager().addDoTranListener(this);

    logo = new MDCLogo("/images/MDCLogo.gif");

    pns = new Panel[cardsNumber];
    for(int i=0; i<cardsNumber; ++i) pns[i] = null;

    buttons = new Button[cardsNumber];

    /*create card panels*/
    buttonBar = new Panel(new GridBagLayout());
    pns[0] = new RADIUSConfigPanel(this);
    pns[1] = new TTLSConfigPanel(this);
    pns[2] = new LocalUsersPanel();
    pns[3] = new LogFilesPanel();
    pns[4] = new StatsAndCountersPanel(this);
    pns[5] = new LicenseInfo();
  
    GridBagConstraints cns1 = new GridBagConstraints();
    cards = new Panel(new CardLayout());

    //Add logo with its constraints
    cns1.insets = new Insets(10,10,10,10);
    // REMAINDER ends the row after each component, so the logo and the buttons stack in one
    // column.
    cns1.gridwidth = GridBagConstraints.REMAINDER;
    cns1.anchor = GridBagConstraints.CENTER;
    cns1.fill = GridBagConstraints.NONE;
    buttonBar.add(logo, cns1);

    //Create the buttonbar and constraints for buttons
    cns1.fill = GridBagConstraints.HORIZONTAL;
    cns1.ipady = 20;

    
    for(int i=0; i<cardsNumber; ++i){
      buttons[i] = new Button(bCaptions[i]);
      buttons[i].setFont(new Font("Helvetica", Font.BOLD, 12));
      buttons[i].addActionListener(this);
      buttonBar.add(buttons[i], cns1);
      pns[i].setBackground(background);
      pns[i].setForeground(foreground);
      cards.add(pns[i], bCaptions[i]);
    }

    //Filler label takes the remaining vertical space
    cns1.fill = GridBagConstraints.BOTH;
    // The filler absorbs all spare height, keeping the logo and buttons at the top of the bar.
    cns1.weighty = 1.0;
    buttonBar.add(new Label(""), cns1);

    add(buttonBar, BorderLayout.WEST);
    add(cards, BorderLayout.CENTER);
  }

  public void redisplay()
  {
    //update Server Config and Local Users card components
    ((RADIUSConfigPanel)pns[0]).redisplay();
    ((LocalUsersPanel)pns[2]).redisplay();
  }

  public void recreateUsrGrp()
  {
    // pns[2] now points at the new panel, so later redisplay calls reach it. It takes the old
    // panel's place and card name, and is shown if its card is selected.
    cards.remove(pns[2]);
    pns[2] = new LocalUsersPanel();
    pns[2].setBackground(background);
    pns[2].setForeground(foreground);
    cards.add(pns[2], bCaptions[2], 2);
    if (selected == 2)
      ((CardLayout)cards.getLayout()).show(cards, bCaptions[2]);
  }

  public void setEnabledButton(int i, boolean enabled){
    // Indices at or above cardsNumber are ignored; a negative index throws
    // ArrayIndexOutOfBoundsException.
    if (i < cardsNumber)
      buttons[i].setEnabled(enabled);
  }

  public void actionPerformed(ActionEvent e) {
    boolean cardSwitched = false;

    int oldCard = selected;
    Object src = e.getSource();

    // While the global flag is set, clicks are dropped without changing the selection.
    if(GlobalEventDisable.actionFlag) return;

    for(int i=0; i<cardsNumber; ++i){
      if (buttons[i] == src) {
        	selected = i;
        	cardSwitched = true;
      	}
    }
    if (cardSwitched) {
      // Setting the old button black and then the new one red leaves exactly one red button;
      // re-clicking the shown card's button also ends red.
      if(oldCard == selected){
        buttons[oldCard].setForeground(Color.red);
      }
      buttons[oldCard].setForeground(Color.black);   
      

      // The label equals the caption the card was added under, so it names the card to show.
      String name = buttons[selected].getLabel();
      CardLayout cl = (CardLayout)(cards.getLayout());
      cl.show(cards, name);
              
      if(selected == 4) //see if it is Stats and Counters card=> refreshAll
	    ((StatsAndCountersPanel)pns[4]).refreshAll();
      if(selected == 5) //see if it is License card=> refreshAll
	    ((LicenseInfo)pns[5]).refreshAll();   
      buttons[selected].setForeground(Color.red);
        
    }	
  }
    	
  /**
   * Wait cursor from a BEGIN event until an END event; other states leave the cursor as it is.
   */
  public void tranStateChanged(DoTranEvent e) {
    if (e.getState() == DoTranEvent.BEGIN)
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
    else if (e.getState() == DoTranEvent.END)
      setCursor (Cursor.getDefaultCursor());
  }

  /**
   * Maps a panel's simple class name to its card index and reports whether that card is shown,
   * e.g. "LogFilesPanel" is true only while selected is 3; null or an unlisted name throws
   * IllegalArgumentException.
   */
  public boolean isSelected(String className) {
    if (className == null) throw new IllegalArgumentException();

    if ( className.equals("RADIUSConfigPanel") )
      return selected == 0;
    else if ( className.equals("TTLSConfigPanel") )
      return selected == 1;
    else if ( className.equals("LocalUsersPanel") )
      return selected == 2;
    else if ( className.equals("LogFilesPanel") )
      return selected == 3;
    else if ( className.equals("StatsAndCountersPanel") )
      return selected == 4;
    else if ( className.equals("LicenseInfo") )
      return selected == 5;
else throw new IllegalArgumentException();
  }
}
