package gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Stack;

import pair.Pair;
import pair.RootPeer;
import pair.TransactionPeer;

public class ServersSettings extends Panel implements ActionListener,ItemListener,Popable { 
  
  
    private final int maxUDPPortNumber=65535;
   
   /* POOL POMENJENIH VRIJEDNOSTI NA PANELU: PORTOVI, STORAGE, POLICY */

    private Label authPort;
    private TextField authPortText;
    private Label acctPort;
    private TextField acctPortText;
  
    private Label storage;
    private Choice storageChoice;
  
    private Label policy;
    private Choice policyChoice;

 
    private Button bOK,bCancel, bReconfig;

    /* PAMCENJE TEKUCIH VRIJEDNOSTI, KOJE SU BITNE VISE PUTA. */

    String currentAuthPort;
    String currentAcctPort;
    String currentStorage;
    String currentPolicy;
   

    
    Panel frontPage;   
    String frontPageText = "frontPage";
    Alert errorPage; 
    private Stack pageStack;

    /* VEZA S ROOTOM, ZBOG RECONFIGURATION START-A */
    Panel myRoot;

   /* OBJEKT PARA, U KOME JE ELEMENT RADNOG KONTEJNERA ZA OVAJ TAB CijI SU ELEMENTI OVDJE IZABRANO. */
   Pair rPair; 

   /* VEZA NA PEER NAD MOJIM, PERSISTENTNO. inicijalizuje se u konstruktoru.*/
   private RootPeer peer;

   
    public ServersSettings(Panel root) { 

	// The root peer comes from a static accessor, so this panel works on the same peer as anything
	// else that calls getRootPeer.
	peer = RootPeer.getRootPeer();
	/* REFERISE NA pair.Pair OBJEKAT "root",
           U KOJEM SU SVI SUBKONTEJNERI ZA obavke cije podatke svako na
           svom tabu prikazuje. */

	this.myRoot=root;
	rPair = peer.getTopPair("root");

        Pair authPortSetting; 
  	authPort = new Label("Authentication port:");
	authPortText = new TextField("",20);

	// A missing pair or a null value shows the literal "NOT SET". That text lands in the field,
	// and OK sends it to the peer as the port unless the user edits it.
	authPortSetting = rPair.findChild("auth-port");
	if ((authPortSetting != null) && (authPortSetting.value != null)) {
		currentAuthPort = authPortSetting.value;
	} else {
		currentAuthPort = "NOT SET";
	}
	authPortText.setText(currentAuthPort);

	Pair acctPortSetting;
	acctPort = new Label("Accounting port:");
	acctPortText = new TextField("",20);

	acctPortSetting = rPair.findChild("acct-port");
	if ((acctPortSetting != null) && (acctPortSetting.value != null)) {
		currentAcctPort = acctPortSetting.value;
	} else {
		currentAcctPort = "NOT SET";
	}
	acctPortText.setText(currentAcctPort);

	storage = new Label("Server storage:");
	storageChoice = new Choice();

        storageChoice.addItemListener(this);
	// Both fill methods read rPair, so rPair must be fetched before they are called.
	fillStorageChoice();

	policy = new Label("Server policy:");
	policyChoice = new Choice();

 	policyChoice.addItemListener(this);
	fillPolicyChoice();

        bOK = new Button("OK");
	bOK.addActionListener(this);
        bCancel = new Button("Cancel");
	bCancel.addActionListener(this);
        GridLayout g2 = new GridLayout();
	g2.setHgap(20);
        Panel buttonPanel = new Panel(g2);
        buttonPanel.add(bOK);
        buttonPanel.add(bCancel);

	frontPage = new Panel();
	GridBagLayout gbPage = new GridBagLayout();
        GridBagConstraints g = new GridBagConstraints();
	frontPage.setLayout(gbPage);

	// An empty label in row 0 with 10 px top and bottom insets leaves space above the form. The
	// real rows start at gridy 1.
	g.insets = new Insets(10, 0, 10,0);
	g.fill = GridBagConstraints.NONE;
	g.weightx = 0;
	g.weighty = 0;
	g.anchor = GridBagConstraints.CENTER;
	frontPage.add(new Label(),g);

	g.insets = new Insets(2, 2, 2, 2);
	g.fill = GridBagConstraints.NONE;
	g.weightx = 0.1;
	g.weighty = 0;
	g.anchor = GridBagConstraints.WEST;

	/* IZGLED TABA*/
	layout(authPort,gbPage,g,0,1,1,1);
        layout(authPortText,gbPage,g,1,1,1,1);

	layout(acctPort,gbPage,g,0,2,1,1);
	layout(acctPortText,gbPage,g,1,2,1,1);

	layout(storage,gbPage,g,0,3,1,1);
        layout(storageChoice,gbPage,g,1,3,1,1);

	layout(policy,gbPage,g,0,4,1,1);
        // A gridwidth of REMAINDER makes the policy choice end its row.
        layout(policyChoice,gbPage,g,1,4,GridBagConstraints.REMAINDER,1);

	// RELATIVE x and y with REMAINDER width put the button panel on its own row below the policy
	// row. The weighty of 1.0 takes up the spare height.
	g.gridwidth = GridBagConstraints.REMAINDER;
        g.gridheight = 1;
        g.gridy = GridBagConstraints.RELATIVE;
	g.gridx = GridBagConstraints.RELATIVE;
        g.weighty = 1.0;
        g.weightx = 0.0;
        g.fill = GridBagConstraints.NONE;
        g.anchor = GridBagConstraints.CENTER;
        frontPage.add(buttonPanel, g);
       

	// The card names given here must match the strings pushed on pageStack, or show() finds no
	// card.
	setLayout(new CardLayout(20,20));
	add(frontPage, frontPageText);

	errorPage = new Alert();
	add(errorPage, errorPage.IDText);
	
	pageStack = new Stack();
        // The first push shows the front page and clears GlobalEventDisable.actionFlag.
        push(frontPageText);

    }
  /******************  GUI manipulation ************************/

  //**********************************************************
    //                     Pushes a page on the top of stack, and displays the page
    //
    //***********************************************************
    
    public void push(String page) {
	// Duplicates are not checked, so each push adds one entry that needs one pop.
	pageStack.push(page);
	display(this);
    }
    //**********************************************************
    //                     Removes top of the stack and displays the page that is on the top of the stack.
    //
    //***********************************************************

    public void pop() {
	// Popping the last entry leaves the stack empty. display then returns without changing the
	// visible card.
	if (pageStack.empty()) return;
	pageStack.pop();
	display(this);
    }
    //**********************************************************
    //    
    //                    Displays the page that is on the top of the stack.
    //
    //***********************************************************

    
    public void display(Panel root) {
	// The root passed in must use a CardLayout whose card names match the stack entries.
	// actionFlag is a shared static, so the last panel to call display decides its value.
	if (pageStack.empty()) return;
	String page = (String) pageStack.peek();	
	if (page.equals(frontPageText)) {
		GlobalEventDisable.actionFlag = false;
	} else {
		GlobalEventDisable.actionFlag = true;
	}
	((CardLayout) root.getLayout()).show(root, page);
    }


  //******************************************************************
    //  METODA ZA RESETOVANJE PRIKAZA OBJEKTA: PONOVO POPUNJAVA POLICY I STORAGE IZBORE.
    //***********************************************************************

    public void redisplay() {
	/* ponovno preuzimati parove koje mogu dobiti listu. */
	rPair = peer.getTopPair("root");

	// Refilling resets both choices to the stored server-policy and server-storage. Any unsaved
	// selection is lost, while the port fields are left untouched.
	fillPolicyChoice();
	fillStorageChoice();
    }
 
  /********** IZMJENA VEZE NA OBJEKTE IZ RADNOG KONTEJNERA. PRVO TREBA UPDATE-OVATI STARE OBJEKTE. RADI REFRESHININGA. *****/

    private void refresh() {
	
	// rPair is fetched again after peer.refresh rather than reused, so later reads do not go
	// through the reference held before the refresh.
	peer.refresh("root");
	
       /* preuzimati promjenjene parove. */
	rPair = peer.getTopPair("root");
	


    }
  //*****************************************************************************
    // Fills the policy choice with the names of all the policies stored on radius server.
    //*********************************************************************

    private void fillPolicyChoice() {
    /* Imena policy-ja uzimamo iz djece "name" svih "policy" parova; zatim se
       selektuje vrijednost "server-policy", ako je postavljena. */

	// The choice is cleared first so repeated calls do not duplicate entries. Policies with no
	// "name" child or a null name are skipped.
	policyChoice.removeAll();
	for(Enumeration children=rPair.enumChild("policy");children.hasMoreElements();) {
                                                                   Pair tPair=(Pair)children.nextElement();
                                                                   Pair iPair=tPair.findChild("name");
                                                                   if(iPair!=null) {
                                                                                    String tItem=iPair.getValue();
                                                                                    if(tItem!=null)  policyChoice.add(tItem);
                                                                   } 
                 }
	Pair serverPolicy = rPair.findChild("server-policy");
	if((serverPolicy != null) && (serverPolicy.value != null))
	{  
		this.currentPolicy = serverPolicy.value.toString();
		// If server-policy is unset, currentPolicy keeps its previous value. If the value is not
		// in the list, select leaves the selection unchanged.
		policyChoice.select(currentPolicy);
	}
    }

    private void fillStorageChoice() {
	
    /* Choice se popunjava sa "NONE" i imenima iz djece "name" svih "user-storage" parova;
       zatim se selektuje vrijednost "server-storage", ili "NONE" ako nije postavljena. */

		storageChoice.removeAll();
		// "NONE" is always item 0 and stands for no storage. A storage actually named "NONE"
		// cannot be chosen, because OK turns that name into a null value.
		storageChoice.add("NONE");
	for(Enumeration children=rPair.enumChild("user-storage");children.hasMoreElements();) {
                                                                   Pair tPair=(Pair)children.nextElement();
                                                                   Pair iPair=tPair.findChild("name");
                                                                   if(iPair!=null) {
                                                                                    String tItem=iPair.getValue();
                                                                                    if(tItem!=null)  storageChoice.add(tItem);
                                                                   } 
                 }
	Pair serverStorage = rPair.findChild("server-storage");
	if((serverStorage != null) && (serverStorage.value != null))
	{
		currentStorage=serverStorage.value;
	}
	else
	{
		currentStorage="NONE";
	}
        storageChoice.select(currentStorage);

	
    }
  //**********************************************************
    //  Sets up the location for gui components in the gui, using gridbag layout. 
    //
    //***********************************************************
 
    private void layout(Component c, GridBagLayout gb, GridBagConstraints g, int x, int y, int dx, int dy) {
	g.gridx = x;
        g.gridy = y;
        g.gridwidth = dx;
        g.gridheight = dy;
        // Adding with constraints copies g, so callers can keep changing the same
        // GridBagConstraints for the next component.
        frontPage.add(c, g);
    } 
	
    /******* One and only. THE ACTION EVENT HANDLER ********/

  public void actionPerformed(ActionEvent event) 
  { 

      Object source=event.getSource();

      if(source==bOK) {
	    /* ocitavamo sve komponente stringa. */
              String newAuthPort = authPortText.getText().trim();
	      String newAcctPort = acctPortText.getText().trim();
	      String newStorage = storageChoice.getSelectedItem();
	      String newPolicy = policyChoice.getSelectedItem();
 	    /* KREIRAMO ODGOVARAJUCE OBJEKTE ZA SVOJSTVA RADNOG OBJEKTA. */
	       Pair authPortPair=new Pair("auth-port",newAuthPort,0);
	       Pair acctPortPair=new Pair("acct-port",newAcctPort,0);

	       /* "NONE" ZNACI DA STORAGE NIJE POSTAVLJEN. */		
	       Pair storagePair;
	       if( newStorage.equals("NONE") )
	       storagePair=new Pair("server-storage",null,0);
	       else storagePair=new Pair("server-storage",newStorage,0);

	       Pair policyPair=new Pair("server-policy",newPolicy,0);

		Pair result;
		String messageError;

		// Each of the four sets runs whether or not an earlier one failed. A current* value
		// changes only when its own set succeeds.
		result=peer.set("root",authPortPair);
	      if(!TransactionPeer.isError(result)) currentAuthPort=newAuthPort; 
	      else { 
			/* informiramo korisnika o gresci, ali samo preuzmemo prethodnu vrijednost. */
		      messageError=TransactionPeer.getError(result);
		      if(messageError!=null)  errorPage.setText(messageError);
		      else errorPage.setText("Authentication port set failed!");
		      // Every failure pushes the error page again. The page shows only the last message
		      // set, and each pushed entry needs its own pop.
		      push(errorPage.IDText);

	      	   }
	        result=peer.set("root",acctPortPair);
		if(!TransactionPeer.isError(result)) currentAcctPort=newAcctPort;
		else { 
	              messageError=TransactionPeer.getError(result);
		      if(messageError!=null)  errorPage.setText(messageError);
		      else errorPage.setText("Accounting port set failed!");
		      push(errorPage.IDText);
		     }

	        result=peer.set("root",storagePair);
		if(!TransactionPeer.isError(result)) currentStorage=newStorage; 
	      else { 
		      messageError=TransactionPeer.getError(result);
		      if(messageError!=null)  errorPage.setText(messageError);
		      else errorPage.setText("Server storage set failed!");
		      push(errorPage.IDText);
		}

	        result=peer.set("root",policyPair);
		if(!TransactionPeer.isError(result))  currentPolicy=newPolicy;
              else { 
			/* informiramo korisnika o gresci, ali samo preuzmemo prethodnu vrijednost. */
	              messageError=TransactionPeer.getError(result);
		      if(messageError!=null)  errorPage.setText(messageError);
		      else errorPage.setText("Server policy set failed!");
		      push(errorPage.IDText);
		     }


	   // The local root pair is refreshed before the root panel rebuilds its user and group views.
	   refresh();
	   ((RootPanel)myRoot).recreateUsrGrp();

	      // Fields are reset to the last accepted values, so a rejected entry reverts on screen.
	      authPortText.setText(currentAuthPort);
	      acctPortText.setText(currentAcctPort);
	      storageChoice.select(currentStorage);
	      policyChoice.select(currentPolicy);


	} else if(source==bCancel) {
			// Cancel only restores the last accepted values. Nothing is sent to the peer.
			authPortText.setText(currentAuthPort);
	      		acctPortText.setText(currentAcctPort);
	      		storageChoice.select(currentStorage);
	      		policyChoice.select(currentPolicy);

	 }else if( this.bReconfig == source) {
		   // The peer reconfigures first, then the root panel redisplays, then rPair is fetched
		   // again.
		   peer.reconfigure();
		   ((RootPanel) myRoot).redisplay();
	          refresh();
		   
	}
	
  }

    /**** ITEM EVENT HANDLERS ****************/

  public void itemStateChanged(ItemEvent event)	{  
	      Object source=event.getSource();
       if(source==storageChoice || source==policyChoice) {  }
	}
 
}
