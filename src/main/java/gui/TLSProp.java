package gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Stack;

import pair.CertPair;
import pair.FilePair;
import pair.FilePeer;
import pair.LicensePair;

public class TLSProp extends Panel 
	implements ItemListener, TextListener, ActionListener, Popable {
	
	TextField certText;
	Button  selectCert;
	Label certStorage;
	Label certIssuedTo;
	TextField privKeyText;
	Button  selectKey;
	TextField2 pwText;
	Checkbox unmaskPW;
	TextField caPathText;
	Button  selectCAPath;
	TextField maxCCDText;
	Checkbox verifyUN;
	private Label store;
	Choice storeChoice;
	int useLocalStore;
	Button modifyLocalStore;
	public static String IDText = "TLSProp";
	
	private Panel frontPage;
	private String frontPageText = "frontPage";
	private TLSDir dirPage;
	private TLSDir2 dirPage2;
	private ModifyStore modPage;
	Alert errorPage;
	Stack pageStack;
	FilePeer peer;
	
	
	protected boolean isWin32 = false;	
	
	public TLSProp() {
		
	    isWin32 = "win32".equalsIgnoreCase(LicensePair.getSystem());
	    
		peer = new FilePeer();
		certText = new TextField(50);
		selectCert = new Button("Select...");
		selectCert.addActionListener(this);
		
		certStorage = new Label();
		certIssuedTo = new Label();
		
		privKeyText = new TextField();
		selectKey = new Button("Select...");
		selectKey.addActionListener(this);
		
		pwText = new TextField2();
		pwText.setEchoChar('*');
		
		unmaskPW = new Checkbox("Unmask");
		unmaskPW.addItemListener(this);
		unmaskPW.setEnabled(true);
		
		caPathText = new TextField();
		selectCAPath = new Button("Select...");
		selectCAPath.addActionListener(this);
		
		maxCCDText = new TextField(5);
		
		verifyUN = new Checkbox("Verify user name");
		verifyUN.addItemListener(this);
		
		store = new Label("CA storage:");
	    storeChoice = new Choice();
	    storeChoice.add("System");    // 0
	    storeChoice.add("Local"); // 1
	    storeChoice.addItemListener(this);
	    
	    modifyLocalStore = new Button("Modify...");
	    modifyLocalStore.addActionListener(this);
	    
		frontPage = new Panel(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		
		if (!isWin32) {
		    c.weightx = 0.0;
		    c.fill = GridBagConstraints.NONE;
		    c.gridwidth = 1;
		    frontPage.add(new Label("Certificate:"), c);
		    c.fill = GridBagConstraints.HORIZONTAL;
		    c.weightx = 0.0;
		    c.gridy = GridBagConstraints.RELATIVE;
		    c.gridx = GridBagConstraints.RELATIVE;
		    frontPage.add(certText, c);
		} else {
		    c.weightx = 0.0;
		    c.fill = GridBagConstraints.NONE;
		    c.gridwidth = 1;
		    frontPage.add(new Label("Storage:"), c);
		    c.fill = GridBagConstraints.HORIZONTAL;
		    c.weightx = 0.0;
		    c.gridy = GridBagConstraints.RELATIVE;
		    c.gridx = GridBagConstraints.RELATIVE;
		    c.gridwidth = GridBagConstraints.REMAINDER;
		    frontPage.add(certStorage, c);
		    c.weightx = 0.0;
		    c.fill = GridBagConstraints.NONE;
		    c.gridwidth = 1;
		    frontPage.add(new Label("Issued to :"), c);
		    c.fill = GridBagConstraints.HORIZONTAL;
		    c.weightx = 0.0;
		    c.gridy = GridBagConstraints.RELATIVE;
		    c.gridx = GridBagConstraints.RELATIVE;
		    frontPage.add(certIssuedTo, c);
		}
		
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		frontPage.add(selectCert, c);
		
		if (!isWin32) {
		    c.fill = GridBagConstraints.NONE;
		    c.gridwidth = 1;
		    c.weightx = 0.0;
		    frontPage.add(new Label("Private Key:"), c);
		    c.fill = GridBagConstraints.HORIZONTAL;
		    c.weightx = 1.0;
		    frontPage.add(privKeyText, c);
		    c.fill = GridBagConstraints.NONE;		
		    c.gridwidth = GridBagConstraints.REMAINDER;
		    c.weightx = 0.0;
		    frontPage.add(selectKey, c);
		    c.fill = GridBagConstraints.NONE;	
		    c.gridwidth = 1;
		    c.weightx = 0.0;
		    frontPage.add(new Label("Password:"), c);
		    c.gridwidth = GridBagConstraints.REMAINDER;
		    c.fill = GridBagConstraints.HORIZONTAL;
		    c.weightx = 1.0;
		    frontPage.add(pwText, c);
		    c.fill = GridBagConstraints.NONE;	
		    c.gridwidth = GridBagConstraints.REMAINDER;
		    c.gridx = 1;
		    c.weightx = 0.0;
		    frontPage.add(unmaskPW, c);
		    c.gridx = GridBagConstraints.RELATIVE;
		    c.fill = GridBagConstraints.NONE;
		    c.gridwidth = 1;
		    c.weightx = 0.0;
		    frontPage.add(new Label("CA Path:"), c);
		    c.fill = GridBagConstraints.HORIZONTAL;
		    c.weightx = 1.0;
		    frontPage.add(caPathText, c);
		    c.fill = GridBagConstraints.NONE;		
		    c.gridwidth = GridBagConstraints.REMAINDER;
		    c.weightx = 0.0;
		    frontPage.add(selectCAPath, c);
		}
	    
	    Panel p = new Panel(new GridLayout());
	    p.add(new Label("Max certificate chain depth:"));
		p.add(maxCCDText);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		frontPage.add(p, c);
		
		// make sure all but last component are at top
	    c.weighty = 1.0;
	    c.anchor = GridBagConstraints.NORTHWEST;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    
	    frontPage.add(verifyUN, c);
	    if (isWin32) {
	        c.anchor = GridBagConstraints.NORTHWEST;
	        c.gridwidth = 1;
	        frontPage.add(store, c);
	        c.fill = GridBagConstraints.NONE;
	        c.weightx = 1.0;
	        frontPage.add(storeChoice, c);
	        c.fill = GridBagConstraints.NONE;
	        c.weightx = 1.0;
	        c.gridwidth = GridBagConstraints.REMAINDER;
	        c.gridheight = GridBagConstraints.REMAINDER;
	        frontPage.add(modifyLocalStore, c);   	    
	    }
	    
	    setLayout(new CardLayout(20, 20));
		add(frontPage, frontPageText);
		dirPage = new TLSDir();
		add(dirPage, dirPage.IDText);
		dirPage2 = new TLSDir2();
		add(dirPage2, dirPage2.IDText);
		if (isWin32) {
	        modPage = new ModifyStore(certText.getText().trim());
	        add(modPage, modPage.IDText);
	        if (storeChoice.getSelectedItem() == "System") {
	            modifyLocalStore.setEnabled(false);
	        } else {
	            modifyLocalStore.setEnabled(true);
	        }
		}
		errorPage = new Alert();
		add(errorPage, errorPage.IDText);
        pageStack = new Stack();
        pageStack.push(frontPageText);
	}
    
    public void clearAll() {
        certText.setText("");
        privKeyText.setText("");
        pwText.setText("");
        caPathText.setText("");
        maxCCDText.setText("");
    }
    
	public void setCert(String s) {
		certText.setText(dirPage2.getCurrentDir() + "/" + s);
        setStatePrivKeySelect();
        fillIssued();
	}

	public void setKey(String s) {
		privKeyText.setText(dirPage2.getCurrentDir() + "/" + s);
	}

	public CertPair getCertInfo(String fileName) {
	    String dir = peer.getCurrentDir();
	    String fullName = dir + "/" + fileName;
	    String pw_str = pwText.getText();
	    CertPair certP = peer.getCachedCert(fullName);
	    if (certP != null)
	        return certP;
	    
	    return peer.getCertInfo(dir, fileName, pw_str);
	}

	public void setCAPath(String dir) {
	    if (dir == null) {
	        caPathText.setText(dirPage.getCurrentDir());
	    } else {
	        caPathText.setText(dirPage.getCurrentDir() + "/" + dir);
	    }
	}

	/**
	* sets up CA path browser
	*/
	public void setCAPathEdit () {
	    dirPage.clearAll();
	    dirPage.setIdent("CA Path");
	    dirPage.setCurrentDir(peer.getCurrentDir());
	    FilePair[] pairs = peer.getFileList(true);
	    for (int i = 0; i < pairs.length; i++)
	        dirPage.addEntry(pairs[i]);
	}
	
	/** sets up certificate browser **/
	public void setCertEdit () {
	    dirPage2.clearAll();
	    dirPage2.setIdent("Certificate");
	    String dir = peer.getCurrentDir();
	    dirPage2.setCurrentDir(dir);
	    FilePair[] pairs = peer.getFileList(false);
	    for (int i = 0; i < pairs.length; i++)
            dirPage2.addEntry(pairs[i]);
	}
	
	/** sets up priv key browser **/
	public void setKeyEdit() {
	    dirPage2.clearAll();
	    dirPage2.setIdent("Private Key");
	    String dir = peer.getCurrentDir();
	    dirPage2.setCurrentDir(dir);
	    FilePair[] pairs = peer.getFileList(false);
	    for (int i = 0; i < pairs.length; i++)
            dirPage2.addEntry(pairs[i]);
	}
	
    /**
    * Browsers call this to change cwd
    **/
    public void chdir(String dir) {
        peer.chdir(dir);
    }

    /**
    * Browsers call this to change cwd
    **/
    public void chdir(String dir, String mask) {
        peer.chdir(dir, mask);
    }
	
	public void setModifyStoreSelect() {
	    if (storeChoice.getSelectedItem() == "System") {
            modifyLocalStore.setEnabled(false);
        } else {
            modifyLocalStore.setEnabled(true);
        }
	}
	
	public void setStatePrivKeySelect() {
		String pw = pwText.getText();
		String filename = certText.getText().trim();
		if (peer.hasPK(filename, pw)) {
			selectKey.setEnabled(false);
			privKeyText.setEditable(false);
		}
		else {
			selectKey.setEnabled(true);
			privKeyText.setEditable(true);
		}
	}

		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == unmaskPW) {
				if (unmaskPW.getState() == true)
					pwText.setEchoChar('\u0000');
				else
				 	pwText.setEchoChar('*');
			}
			else if (e.getSource() == storeChoice) {
		        if (storeChoice.getSelectedItem() == "System") {
		            modifyLocalStore.setEnabled(false);
		        } else {
		            modifyLocalStore.setEnabled(true);
		        }				
			}
		}

	    public void textValueChanged(TextEvent e) {}

		public void fillIssued() {
			int pos = certText.getText().lastIndexOf("/");
			String dir = certText.getText().substring(0, Math.max(pos, 0));
			certStorage.setText(dir);
			String fileName = certText.getText().substring(pos+1);
	        String fullName = certStorage.getText() + "/" + fileName;
	        String pw_str = pwText.getText();
	        CertPair certP = peer.getCachedCert(fullName);
	        if (certP == null)
	            certP = peer.getCertInfo(certStorage.getText(), fileName, pw_str);
	        if (certP != null) {
	            certIssuedTo.setText(certP.getIssuedTo());
	        } else {
	            certIssuedTo.setText("");
	        }
			
		}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == selectCert) {
			setCertEdit();
			push(dirPage2.IDText);
		}
		else if (source == selectKey) {
			setKeyEdit();
			push(dirPage2.IDText);
		}
		else if (source == selectCAPath) {
			setCAPathEdit();
			push(dirPage.IDText);
		} else if (source == modifyLocalStore) {
		    modPage.clearAll();
		    modPage.setAll(certText.getText().trim());
		    push(modPage.IDText);
		}
	}

    /**
    * routines to pop up a new panel
    **/
    public void push(String name) {
        pageStack.push(name);
        display(this);
    }

    /**
    * routines to pop the top page off the stack
    **/
    public void pop() {
        if (pageStack.empty()) 
            return;
        pageStack.pop();
        display (this);
    }

    /**
    *	 routines to display to top of the page stack
    **/
    public void display(Panel p) {
		if (pageStack.empty())
			return;
		String s = (String)pageStack.peek();
        if (s.equals(frontPageText)) { 
			GlobalEventDisable.actionFlag_EAPEdit = false;
        } else {
			GlobalEventDisable.actionFlag_EAPEdit = true;
		}
	 	CardLayout l = (CardLayout)p.getLayout();
	    l.show(p, s);
	}
}
