/*
 * Shows and edits realms and the proxy servers inside each realm, using a configuration tree that
 * RootPeer supplies under the top pair "realms". The panel is a CardLayout of a front page (realm
 * list plus a server table), a server edit page, a realm edit page and an alert page, and a stack
 * of card names decides which page is visible. Selecting a realm makes showCurrentRealm rebuild
 * the server table and store that realm's __ID__ in currentRealmID. addRealm, setRealm,
 * deleteRealm, add, set and removeByName read that ID, send a small Pair tree to the peer, and on
 * success refresh the tree, rebuild the list, reselect a realm and redisplay. Failures put the
 * peer's error text in lastError, which processError shows on the alert page.
 */
package gui;

import error.ErrorCode;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import pair.NASClientsPeer;
import pair.Pair;
import pair.RootPeer;
import pair.TransactionPeer;

/**
 * Registers itself as the listener for all six buttons and for the realm list, so actionPerformed
 * and itemStateChanged tell events apart by comparing the event source with these fields.
 */
public class RealmPanel
     extends Panel
     implements ActionListener, ItemListener, Popable, Editable
{
   // Create all panel frontPage components:
   private Label realmName;
   /**
    * Holds realm names in tree order; the selected index is what showCurrentRealm uses to find the
    * current realm and its ID.
    */
   private List realmNameList;
   /**
    * Realm-level buttons; each one is handled by its own branch in actionPerformed.
    */
   private Button bRNAdd, bRNEdit, bRNDelete;
   private Label title;
   private final String titleString = "Servers in Realm:";
   /**
    * Server-level buttons; redisplay disables them when the peer has no realms pair, and a
    * successful addRealm enables them again.
    */
   private Button bAdd, bEdit, bDelete;
   /**
    * Server table for the selected realm, with columns address, auth port, acct port and secret.
    */
   private TablePanel listing;

   /**
    * Each page is added to the CardLayout under a string name, and that same name is what goes on
    * pageStack.
    */
   Panel frontPage;
   String frontPageText = "frontPage";
   RealmServerEdit sEditPage;
   RealmEdit rEditPage;
   Alert errorPage;

   /**
    * Table row being edited; bEdit sets it, and set and addRealm reset it to -1, meaning no row.
    */
   int currentEditRow = -1;
   /**
    * "ERRORID" means no realm ID has been resolved; every mutating method checks for it before it
    * talks to the peer.
    */
   String currentRealmID = "ERRORID";

   // This stack is used for navigating pages within the panel.
   private Stack pageStack;

   /**
    * Root of the realms tree; its children are realm pairs whose children are name, __ID__,
    * strip-domain, storage, policy and proxy pairs, and refresh or redisplay replace it.
    */
   Pair realms;
   /**
    * Set only when a transaction fails and never cleared on success, so it keeps the most recent
    * failure text.
    */
   String lastError;
   private RootPeer peer = RootPeer.getRootPeer();

   // Creates panel.
   public RealmPanel()
   {
      // define all the panel components.
      realmName = new Label("Realm Names:");
      bRNAdd = new Button("Add...");
      bRNAdd.addActionListener(this);
      bRNEdit = new Button("Edit...");
      bRNEdit.addActionListener(this);
      bRNDelete = new Button("Delete");
      bRNDelete.addActionListener(this);

      title = new Label(titleString);
      bAdd = new Button("Add..");
      bAdd.addActionListener(this);
      bEdit = new Button("Edit..");
      bEdit.addActionListener(this);
      bDelete = new Button("Delete");
      bDelete.addActionListener(this);

      // The widths are relative column weights; the secret column is hidden but still filled, so
      // bEdit can read it back with getItem(i, 3).
      int[] widths = {3, 1, 1, 2};
      listing = new TablePanel(widths);
      listing.setHiddenCol(3);

      String[] headings = {"Address", "Auth. port", "Acct. port", "Secret"};
      listing.addHeading(headings);

      // add editable local stuff.
      realmNameList = new List();
      // An AWT List also fires an action event on double-click or Enter, and actionPerformed
      // handles that like the realm Edit button.
      realmNameList.setBackground (Color.white);
      realmNameList.addItemListener (this);
      realmNameList.addActionListener (this);

      // Must run after the list, listing and server buttons exist, because redisplay fills the
      // first two and may disable the buttons.
      redisplay();

      // to be displayed initially.
      frontPage = new Panel();
      // The same constraints object is changed and reused for every component; this works because
      // GridBagLayout.setConstraints keeps its own copy.
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      frontPage.setLayout (layout);
      constraints.insets = new Insets (30, 60, 0, 60);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.WEST;
      // The label spans grid columns 0 to 4 in row 0; the list and table take columns 0 to 3, and
      // column 4 holds the button panels.
      layout (realmName, layout, constraints, 0, 0, 5, 1);

      constraints.insets = new Insets (5, 60, 10, 5);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      // weighty 1.0 lets the realm list take extra vertical space, sharing it with the server
      // table.
      layout(realmNameList, layout, constraints, 0, 1, 4, 3);

      // Four grid rows but only three buttons, so one empty cell stays below Delete.
      Panel realmButtons = new Panel (new GridLayout (4, 1, 0, 5));
      realmButtons.add (bRNAdd);
      realmButtons.add (bRNEdit);
      realmButtons.add (bRNDelete);

      constraints.insets = new Insets (10, 5, 10, 60);
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.WEST;
      // fill NONE keeps the buttons at their preferred size next to the list.
      layout(realmButtons, layout, constraints, 4, 2, 1, 1);

      constraints.insets = new Insets (10, 60, 5, 60);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      layout (title, layout, constraints, 0, 4, 5, 1);

      constraints.insets = new Insets (5, 60, 30, 5);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      // The table spans rows 5 to 10, below the "Servers in Realm:" title in row 4.
      layout(listing, layout, constraints, 0, 5, 4, 6);

      Panel serverButtons = new Panel (new GridLayout (4, 1, 0, 5));
      serverButtons.add (bAdd);
      serverButtons.add (bEdit);
      serverButtons.add (bDelete);

      constraints.insets = new Insets (10, 5, 10, 60);
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.WEST;
      layout(serverButtons, layout, constraints, 4, 5, 1, 1);


      // From here on, the panel itself switches between the pages; display() picks a card by the
      // names registered below.
      setLayout (new CardLayout());

      add (frontPage, frontPageText);

      sEditPage = new RealmServerEdit();
      add (sEditPage, sEditPage.IDText);

      rEditPage = new RealmEdit();
      // Fills the storage and policy choices before the realm edit page is first shown.
      fillREditPage();
      add (rEditPage, rEditPage.IDText);

      errorPage = new Alert();
      add (errorPage, errorPage.IDText);

      pageStack = new Stack(  );
      // The front page is the bottom of the stack, so popping an alert or edit page goes back to
      // it.
      push (frontPageText);
   }

   // Clear all items on the realmNameList and display a new one.
   public void redisplay ()
   {
      // Clears the list first, so repeated calls don't stack duplicate names.
      realmNameList.removeAll();

      // get info from peer
      realms = peer.getTopPair ("realms");

      // With no realms pair from the peer, realms gets a new Pair so later code that walks
      // realms.childF still has an object, and the server buttons are turned off.
      if (realms != null)
      {
         // Walks every child, whatever its name, and adds the name value of each child that has a
         // name child.
         for (Pair realm = realms.childF; realm != null;
              realm = realm.siblingR)
         {
            Pair tempName = realm.pairFind("name");
            if (tempName != null)
            {
               realmNameList.add(tempName.value);
            }
         }
      }
      else // null
      {
         realms = new Pair("realm", null, 0);
         setEnabledRSEdit(false);
      }

      // set local values to items at index 0.
      realmNameList.select(0);
      // Loads the server table and currentRealmID for the realm selected just above.
      showCurrentRealm();
   }

   /**
    * Toggles the three server buttons as a group.
    */
   private void setEnabledRSEdit(boolean enabled)
   {
      bAdd.setEnabled (enabled);
      bEdit.setEnabled (enabled);
      bDelete.setEnabled (enabled);
   }

   /**
    * Rebuilds both choices from NASClientsPeer on every call; "NONE" comes first and is the value
    * that addRealm and setRealm turn into a child with a null value. The local peer hides the
    * RootPeer field inside this method.
    */
   private void fillREditPage()
   {
      NASClientsPeer peer = new NASClientsPeer();
      rEditPage.storageChoice.removeAll();
      rEditPage.storageChoice.add ("NONE");
      Enumeration storages = peer.enumStorage();
      while (storages.hasMoreElements())
      {
         rEditPage.storageChoice.add ((String)storages.nextElement());
      }

      rEditPage.policyChoice.removeAll();
      rEditPage.policyChoice.add ("NONE");
      Enumeration policys= peer.enumPolicy();
      while (policys.hasMoreElements())
      {
         rEditPage.policyChoice.add ((String)policys.nextElement());
      }
   }

   /**
    * Refills the choices before selecting, because refilling clears any earlier selection. The
    * getters return "NONE" for an unset value, so the NONE item gets selected then.
    */
   private void setREditPage(String realmName)
   {
      // fill list
      fillREditPage();

      // set current values

      rEditPage.setRealmName(realmName);

      // set strip domain
      rEditPage.strip.setState (getStripDomain(realmName));

      // Choice.select(String) picks the item with matching text.
      rEditPage.storageChoice.select(getRealmStorage (realmName));

      rEditPage.policyChoice.select(getRealmPolicy (realmName));

   }

   /**
    * Finds the first child named "realm" whose name value equals realmName. It returns true only
    * when that realm has a strip-domain value of "1"; a missing realm, a missing child or "0" all
    * give false.
    */
   private boolean getStripDomain (String realmName)
   {
      int found = 0;
      Pair realm_NAS = null;
      for (Pair realm = realms.childF; realm != null; realm = realm.siblingR)
      {
         if (realm.name.equals ("realm"))
         {
            Pair tempName = realm.pairFind("name");
            if (tempName != null)
            {
               if (tempName.value.equals(realmName))
               {
                  found = 1;
                  realm_NAS = realm;
                  break;
               }
            }
         }
      }
      if (found == 0)
      {
         return false;
      }
      else
      {
         Pair stripPair = realm_NAS.pairFind("strip-domain");
         if (stripPair != null)
         {
            // Only the exact string "1" counts as true, so a value such as "yes" reads as false.
            return stripPair.value.equals("1");
         }
         else
         {
            return false;
         }
      }
   }



   /**
    * Uses the same first-match lookup as getStripDomain and returns the realm's policy value. It
    * gives "NONE" when the realm, the policy child or its value is missing, which matches the
    * first choice entry.
    */
   private String getRealmPolicy (String realmName)
   {
      // go through realms get the proper realm to realmName.
      Pair realm = null;
      for (Pair r = realms.childF; r != null; r = r.siblingR)
      {
         if (r.name.equals ("realm"))
         {
            Pair namePair = r.pairFind("name");
            if (namePair != null)
            {
               if (namePair.value.equals (realmName))
               {
                  realm = r;
                  break;
               }
            }
         }
      }
      Pair policyPair = null;
      if (realm != null)
      {
         policyPair = realm.pairFind("policy");
         if (policyPair != null)
         {
            if (policyPair.value != null)
            {
               return policyPair.value;
            }
            else
            {
               return "NONE";
            }
         }
         else
         {
            return "NONE";
         }
      }
      else
      {
         return "NONE";
      }
   }


   /**
    * Same lookup and fallback as getRealmPolicy, for the storage child; a storage pair written
    * with a null value by addRealm comes back as "NONE".
    */
   private String getRealmStorage (String realmName)
   {
      // go through realms get the proper realm to realmName.
      Pair realm = null;
      for (Pair r = realms.childF; r != null; r = r.siblingR)
      {
         if (r.name.equals ("realm"))
         {
            Pair namePair = r.pairFind("name");
            if (namePair != null)
            {
               if (namePair.value.equals (realmName))
               {
                  realm = r;
                  break;
               }
            }
         }
      }
      Pair storagePair = null;
      if (realm != null)
      {
         storagePair = realm.pairFind("storage");
         if (storagePair != null)
         {
            if (storagePair.value != null)
            {
               return storagePair.value;
            }
            else
            {
               return "NONE";
            }
         }
         else
         {
            return "NONE";
         }
      }
      else
      {
         return "NONE";
      }
   }


   /**
    * Gives three results for one server of one realm. null means the server follows the realm
    * setting (realm or server not found, no strip-domain child, or a null value). "0" comes from a
    * value of "0", and "1" from any other non-null value, so "2" also gives "1".
    */
   private String getRealmServerStrip (String realmName, String serverAddr)
   {
      Pair realm_NAS = null;
      boolean foundRealm = false;
      for (Pair realm = realms.childF; realm != null; realm = realm.siblingR)
      {
         if (realm.name.equals ("realm"))
         {
            Pair tempName = realm.pairFind("name");
            if (tempName != null)
            {
               if (tempName.value.equals(realmName))
               {
                  foundRealm = true;
                  realm_NAS = realm;
                  break;
               }
            }
         }
      }
      if (!foundRealm)
      {
         return null;
      }
      else // found realm_NAS, now search for address
      {
         Pair pAddr = null;
         // Only proxy children are checked, and the first one whose addr matches decides the
         // result.
         for (Pair p = realm_NAS.childF; p!= null; p = p.siblingR)
         {
            if (p.name.equals ("proxy"))
            {
               pAddr = p.pairFind("addr");
               if (pAddr != null)
               {
                  if (pAddr.value != null)
                  {
                     if (pAddr.value.equals(serverAddr))
                     {
                        Pair pStrip = p.pairFind("strip-domain");
                        if (pStrip != null)
                        {
                           String stripv = pStrip.value;
                           if (stripv != null)
                           {
                              if (stripv.equals ("0"))
                              {
                                 return "0";
                              }
                              else
                              {
                                 return "1";
                              }
                           }
                           else
                           {
                              return null;
                           }
                        }
                        else
                        {
                           return null;
                        }
                     }
                  }
               }
            }
         }
      }
      // didnt find either the server or its strip-domain value.
      return null;
   }

   // Rebuilds realmNameList from the names of the realms.
   private void fillRealmNameList()
   {
      // Unlike redisplay, takes only children named "realm" and skips null names; it selects
      // nothing, so each caller reselects with findIndex afterwards.
      realmNameList.removeAll();
      for (Enumeration realmNames = realms.enumChild("realm");
           realmNames.hasMoreElements();)
      {
         Pair realm = (Pair)realmNames.nextElement();
         Pair tempName = realm.findChild ("name");
         if (tempName != null)
         {
            String rName = tempName.getValue();
            if (rName != null)
            {
               realmNameList.add (rName);
            }
         }
      }
   }


   /**
    * The two conditions are checked separately. An empty list only clears the table, while a
    * non-empty list resolves the selected realm. If no realm child matches the selected name, the
    * table and currentRealmID are left as they were.
    */
   private void showCurrentRealm ()
   {
      // check for realm contents.
      if (
         realms != null &&
         realmNameList.getItemCount() == 0
      )
      {
         listing.removeAll();
      }
      if (
         realms != null &&
         realmNameList.getItemCount() > 0
      )
      {
         // list of servers for this realm.
         int nameIndex = realmNameList.getSelectedIndex();
         // find out the realmName of the item from the List realmNameList.
         if (nameIndex == -1)
         {
            currentRealmID = "ERRORID";
            listing.removeAll();
            return;
         }
         String realmName = realmNameList.getItem (nameIndex);
         Pair realm;
         // The first child whose name value matches wins, the same rule the other lookups use.
         for (realm = realms.childF; realm != null; realm = realm.siblingR)
         {
            Pair realmPairName = realm.pairFind("name");
            if (realmPairName != null)
            {
               if (realmPairName.value.equals (realmName))
               {
                  listing.removeAll();
                  // we have found the correct realm.
                  // get the pairs.
                  for (Pair p = realm.childF; p!= null; p = p.siblingR)
                  {
                     // Only proxy children become rows; other children such as name or policy are
                     // skipped.
                     if (p.name.equals ("proxy"))
                     {
                        Pair pAddr = p.pairFind("addr");
                        Pair pAuthPort = p.pairFind ("auth-port");
                        Pair pAcctPort = p.pairFind ("acct-port");
                        Pair pSecret = p.pairFind ("secret");
                        // Array positions follow the heading order, so row[3], the secret, lands
                        // in the hidden column.
                        String row[] = new String[4];
                        row[0] = pAddr.value;
                        row[1] = pAuthPort.value;
                        row[2] = pAcctPort.value;
                        row[3] = pSecret.value;
                        listing.addRow (row);
                     }
                  }
                  // check if the id is somewhere.
                  Pair IDPair = realm.pairFind("__ID__");
                  // currentRealmID is what setRealm, deleteRealm, add, set and removeByName send
                  // to the peer; a realm without a usable __ID__ makes all of them return
                  // RealmNameDelete_NONEXIST.
                  if (IDPair != null)
                  {
                     if (IDPair.value != null)
                     {
                        currentRealmID = realm.pairFind("__ID__").value;
                     }
                     else
                     {
                        currentRealmID = "ERRORID";
                     }
                  }
                  else
                  {
                     currentRealmID = "ERRORID";
                  }
                  return;
               }
            }
         }
      }
   }




   //=========================================================================
   //==============================  ACCESSOR  ===============================

   /**
    * pre: peer has been initialized to the lates configuration values.
    * post: realms has it contents modified to the configuration values found
    * on peer.
    */
   public void refresh ()
   {
      // Only reloads the tree; callers must rebuild realmNameList from it afterwards, as each
      // successful mutation does.
      peer.refresh();
      // update contents of realms member.
      realms = peer.getTopPair ("realms");
   }


   /**
    * fields holds the name, strip-domain, storage and policy, in that order. It returns 67 if the
    * name is already listed, 1 on a peer error and 0 on success.
    */
   public int addRealm (String fields[])
   {
      // The duplicate check looks at the names in the displayed list, not at the tree.
      if (realmContains (fields[0]))
      {
         return ErrorCode.RealmEdit_REALMEXISTS;
      }

      Pair myRealm = new Pair("realm", null, 0);
      myRealm.addChild (new Pair ("name", fields[0], 0));
      myRealm.addChild (new Pair ("strip-domain", fields[1], 0));
      // A "NONE" selection still writes a storage child, but with a null value, so the realm
      // always has storage and policy children.
      if (!fields[2].equals("NONE"))
      {
         myRealm.addChild (new Pair ("storage", fields[2], 0));
      }
      else
      {
         myRealm.addChild (new Pair ("storage", null, 0));
      }
      if (!fields[3].equals("NONE"))
      {
         myRealm.addChild (new Pair ("policy", fields[3], 0));
      }
      else
      {
         myRealm.addChild (new Pair ("policy", null, 0));
      }

      // Adds the new realm under the top pair "realms"; the answer carries the ID the peer gave
      // it.
      Pair answer = peer.add ("realms",  myRealm);

      if (TransactionPeer.isError(answer))
      {
         setLastError (answer);
         return ErrorCode.SERVERERROR;
      }
      else
      {
         // The order matters: reload the tree, rebuild the list from it, select the new name, then
         // show its (empty) server table.
         refresh();
         fillRealmNameList();
         int realmIndex = findIndex (realmNameList, fields[0]);
         realmNameList.select(realmIndex);
         showCurrentRealm();
         // Taken from the peer's answer, and it replaces whatever showCurrentRealm set just
         // before.
         currentRealmID = answer.pairFind("__ID__").value;
         currentEditRow = -1;
         setEnabledRSEdit (true);
         return 0;
      }
   }

   /**
    * Two guards come first: the name must be in the list and a realm ID must have been resolved,
    * and either failure returns RealmNameDelete_NONEXIST. The realm changed is the one named by
    * currentRealmID, which showCurrentRealm set from the list selection.
    */
   public int setRealm (String fields[])
   {
      if (!realmContains (fields[0]))
      {
         return ErrorCode.RealmNameDelete_NONEXIST; // cant set a realm which isnt there.
      }

      if (currentRealmID.equals("ERRORID"))
      {
         return ErrorCode.RealmNameDelete_NONEXIST;
      }
      else
      {
         // The realm is identified only by currentRealmID. No name child is sent, so this updates
         // strip-domain, storage and policy but never renames. fields[0] is only checked to exist in
         // the list.
         Pair myRealm = new Pair ("realm", null, 0);
         // The __ID__ child lets the peer find the realm to update.
         myRealm.addChild (new Pair ("__ID__", currentRealmID, 0));
         myRealm.addChild (new Pair ("strip-domain", fields[1], 0));
         if (!fields[2].equals("NONE"))
         {
            myRealm.addChild (new Pair ("storage", fields[2], 0));
         }
         else
         {
            myRealm.addChild (new Pair ("storage", null, 0));
         }
         if (!fields[3].equals("NONE"))
         {
            myRealm.addChild (new Pair ("policy", fields[3], 0));
         }
         else
         {
            myRealm.addChild (new Pair ("policy", null, 0));
         }

         // peer.set replaces the realm's settings instead of adding a new realm.
         Pair answer = peer.set ("realms", myRealm);

         if (TransactionPeer.isError(answer))
         {
            setLastError (answer);
            return ErrorCode.SERVERERROR;
         }
         else
         {
            // showCurrentRealm is not called, so the table and currentRealmID keep the values from
            // before the update.
            refresh();
            fillRealmNameList();
            // the index does not change with this operation so select the
            // current index.
            int index = findIndex (realmNameList, fields[0]);
            realmNameList.select(index);
            return 0;
         }
      }
   }


   /**
    * Reads names straight from the tree, in tree order, whatever the list shows; a null tree gives
    * an empty array.
    */
   public String[] getRealms ()
   {
      Vector names = new Vector();

      if (realms != null)
      {
         for(Pair realm = realms.childF; realm != null;
             realm = realm.siblingR)
         {
            Pair name = realm.pairFind("name");
            if (name != null)
            {
               names.addElement(name.value);
            }
         }
      }

      String s[] = new String[names.size()];
      names.copyInto(s);
      return s;
   }

   /**
    * Deletes the realm whose ID showCurrentRealm last stored, sending only its __ID__. After
    * success the rebuilt list has no selection, so the caller's next showCurrentRealm sets
    * currentRealmID to "ERRORID" while the list still has items.
    */
   public int deleteRealm (String argRealmName)
   {
      String ID = currentRealmID;

      if (ID.equals("ERRORID"))
      {
         return ErrorCode.RealmNameDelete_NONEXIST;
      }

      Pair realmPairToDelete = new Pair ("realm", null, 0);
      realmPairToDelete.addChild (new Pair("__ID__", ID, 0));
      Pair answer = peer.remove ("realms", realmPairToDelete);

      if (TransactionPeer.isError(answer))
      {
         setLastError(answer);
         return ErrorCode.SERVERERROR;
      }
      else
      {
         refresh();
         fillRealmNameList();
         return 0;
      }
   }




   /**
    * Finds the index into lst where the string, s first exists.
    */
   private int findIndex (java.awt.List lst, String s)
   {
      // Linear scan with exact, case-sensitive matching; for the items a and b, looking up "b"
      // gives 1 and "c" gives -1.
      int retV = -1;
      for (int i = 0; i < lst.getItemCount(); i++)
      {
         if (s.equals (lst.getItem(i)))
         {
            retV = i;
            break;
         }
     }
      return retV;
   }


   /**
    * fields holds address, auth port, acct port, secret, the strip flag and the strip value. It
    * returns 70 with no realm selected, 65 if the address is already in the table, 50 with no
    * realm ID, 1 on a peer error and 0 on success.
    */
   public int add(Object argItems)
   {
      // fields[0] to fields[3] become addr, auth-port, acct-port and secret. The selected realm
      // name is used only as a guard and to reselect the same realm after the rebuild.
      String fields[] = (String[])argItems;

      String realmName = realmNameList.getSelectedItem();
      if (realmName == null)
      {
         return ErrorCode.RealmEdit_OTHER; // problem with realmName.
      }

      // Checks only the addresses shown in the table, so the same address may exist in a different
      // realm.
      if (realmServerContains (fields [0]))
      {
         return ErrorCode.RealmEdit_NAMEEXISTS; // cannot add a server which is there already.
      }

      String realmID = currentRealmID;

      if (realmID.equals("ERRORID"))
      {
         return ErrorCode.RealmNameDelete_NONEXIST;
      }

      Pair myRealm = new Pair ("realm", null, 0);
      // The request is the realm's __ID__ plus one new proxy child, so peer.add appends the server
      // to that realm.
      myRealm.addChild (new Pair ("__ID__", realmID, 0));

      Pair proxyPair = new Pair ("proxy", null, 0);
      proxyPair.addChild (new Pair("addr", fields[0], 0));
      proxyPair.addChild (new Pair("auth-port", fields[1], 0));
      proxyPair.addChild (new Pair("acct-port", fields[2], 0));
      proxyPair.addChild (new Pair("secret", fields[3], 0));
      // now for strip domain.

      if (fields[4].equals("1"))
      {
         // fields[4] of "1" writes strip-domain with a null value, which getRealmServerStrip reads
         // back as null, meaning the realm's setting applies. "0" stores fields[5], and any other
         // flag adds no strip-domain child.
         proxyPair.addChild (new Pair ("strip-domain", null, 0));
      }
      else if (fields[4].equals("0"))
      {
         proxyPair.addChild (new Pair ("strip-domain", fields[5], 0));
      }

      myRealm.addChild (proxyPair);

      Pair answer = peer.add ("realms", myRealm);

      if (!TransactionPeer.isError(answer))
      {
         // Reload, rebuild and reselect by name, then showCurrentRealm puts the new server into
         // the table.
         refresh();
         // update the objects to be consistent with the change.
         fillRealmNameList();
         int index = findIndex (realmNameList, realmName);
         realmNameList.select (index);
         showCurrentRealm();
         return 0;
      }
      else
      {
         setLastError (answer);
         return ErrorCode.SERVERERROR;
      }
   }


   /**
    * Same field layout as add. The server is found by address inside the realm that currentRealmID
    * names, and the update is sent through peer.set.
    */
   public int set (Object argItems)
   {
      String fields[] = (String[])argItems;

      String realmName = realmNameList.getSelectedItem();
      if (realmName == null)
      {
         return ErrorCode.RealmEdit_OTHER; // problem with realmName.
      }

      // passing error, if realmServerContains.
      // shall make use of a java.awt.TextField.setEditable (false); to
      // prevent editing this field.

      String realmID = currentRealmID;

      if (realmID.equals("ERRORID"))
      {
         return ErrorCode.RealmNameDelete_NONEXIST;
      }

      // The server is looked up by the address in fields[0], so this call cannot change a server's
      // address. An unknown address gives "ERRORID" and code 70.
      String serverID = findServerIDInRealm (realmID, fields[0]);
      // Both IDs are required: the realm __ID__ at the top and the proxy __ID__ below it, so the
      // peer updates that one server.
      if (serverID.equals("ERRORID"))
      {
         return ErrorCode.RealmEdit_OTHER;
      }

      Pair myRealm = new Pair ("realm", null, 0);
      myRealm.addChild (new Pair ("__ID__", realmID, 0));

      Pair proxyPair = new Pair ("proxy", null, 0);
      proxyPair.addChild (new Pair ("__ID__", serverID, 0));
      proxyPair.addChild (new Pair("addr", fields[0], 0));
      proxyPair.addChild (new Pair("auth-port", fields[1], 0));
      proxyPair.addChild (new Pair("acct-port", fields[2], 0));
      proxyPair.addChild (new Pair("secret", fields[3], 0));
      // now for strip domain.

      if (fields[4].equals("1"))
      {
         // Same strip-domain encoding as add, so an edit can also switch a server back to
         // following the realm.
         proxyPair.addChild (new Pair ("strip-domain", null, 0));
      }
      else if (fields[4].equals("0"))
      {
         proxyPair.addChild (new Pair ("strip-domain", fields[5], 0));
      }

      myRealm.addChild (proxyPair);

      Pair answer = peer.set ("realms", myRealm);

      if (!TransactionPeer.isError(answer))
      {
         refresh();
         // update the objects to be consistent with the change.
         fillRealmNameList();
         int index = findIndex (realmNameList, realmName);
         realmNameList.select (index);
         showCurrentRealm();
         // Resets the edit row that bEdit set, since the edit has finished.
         currentEditRow = -1;
         return 0;
      }
      else
      {
         setLastError (answer);
         return ErrorCode.SERVERERROR;
      }
   }


   /**
    * Removes one server from the current realm by its address. The selected name is read before
    * the refresh so the same realm can be reselected afterwards.
    */
   public int removeByName (String argServerAddr)
   {
      String realmName = realmNameList.getSelectedItem();

      // get realmID
      String realmID = currentRealmID;

      if (realmID.equals("ERRORID"))
      {
         return ErrorCode.RealmNameDelete_NONEXIST;
      }

      Pair realmPair = new Pair ("realm", null, 0);
      realmPair.addChild (new Pair ("__ID__", realmID, 0));

      Pair serverPair = new Pair ("proxy", null, 0);
      // Looks the server up in the realm that currentRealmID names; an address that isn't there
      // gives "ERRORID", which returns RealmEdit_OTHER.
      String serverID = findServerIDInRealm (currentRealmID, argServerAddr);
      if (serverID.equals("ERRORID"))
      {
         return ErrorCode.RealmEdit_OTHER;
      }
      else
      {
         serverPair.addChild (new Pair ("__ID__", serverID, 0));
         realmPair.addChild (serverPair);

         // The request nests the proxy __ID__ under the realm __ID__, so the peer removes only
         // that server.
         Pair answer = peer.remove ("realms", realmPair);

         if (TransactionPeer.isError (answer))
         {
            setLastError (answer);
            return ErrorCode.SERVERERROR;
         }
         else
         {
            refresh();
            fillRealmNameList();
            int index = findIndex (realmNameList, realmName);
            realmNameList.select (index);
            // Rebuilds the table, which moves the rows after the removed one up by one.
            showCurrentRealm();
            return 0;
         }
      }
   }

   /**
    * Compares column 0 of each table row, so only servers of the realm now shown are checked.
    */
   private boolean realmServerContains (String serverName)
   {
      for (int i = 0; i < listing.getRowsCount(); i++)
      {
         if (listing.getItem(i, 0).equals(serverName))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the __ID__ value of the first realm child whose name equals realmName, or null when
    * there is no match or no tree.
    */
   private String realmFindID (String realmName)
   {
      if (realms != null)
      {
         Pair realm = realms.childF;

         while (realm != null)
         {
            Pair name = realm.pairFind ("name");
            if (name != null)
            {
               if (realmName.equals (name.value))
               {
                  return realm.pairFind("__ID__").value;
               }
            }

            realm = realm.siblingR;
         }
      }
      return null;
   }


   /**
    * Finds the realm by __ID__, not by name, and then the first proxy child with a matching addr
    * that has a non-null __ID__. It searches only the first realm with that ID and returns
    * "ERRORID" on every miss.
    */
   private String findServerIDInRealm (String realmID, String serverAddr)
   {
      if (realms != null)
      {
         Pair realm = realms.childF;

         while (realm != null)
         {
            Pair idPair = realm.pairFind ("__ID__");
            if (idPair != null)
            {
               if (idPair.value.equals(realmID))
               {
                  Pair server = realm.childF;

                  while (server != null)
                  {
                     if (server.name.equals ("proxy"))
                     {
                        Pair addr = server.pairFind ("addr");
                        if (addr != null)
                        {
                           if (addr.value.equals (serverAddr))
                           {
                              Pair serverIDPair = server.pairFind("__ID__");
                              if (serverIDPair != null)
                              {
                                 if (serverIDPair.value != null)
                                 {
                                    return server.pairFind("__ID__").value;
                                 }
                              }
                           }
                        }
                     }
                     server = server.siblingR;
                  }
                  // Reached when the realm matched but none of its servers did; later realms are
                  // not searched.
                  return "ERRORID";
               }
            }

            realm = realm.siblingR;
         }
         return "ERRORID";
      }
      else
      {
         return "ERRORID";
      }
   }







   public String getLastError()
   {
      return lastError;
   }

   /**
    * Stores the peer's error text for this answer so processError can show it.
    */
   private void setLastError (Pair aPair)
   {
      lastError = TransactionPeer.getError (aPair);
   }








   /**
    * Exact-match search over the names in the displayed list; addRealm uses it to refuse
    * duplicates and setRealm to require an existing name.
    */
   private boolean realmContains (String newRealm)
   {
      for (int i = 0; i < realmNameList.getItemCount(); i++)
      {
         if (newRealm.equals (realmNameList.getItem(i)))
         {
            return true;
         }
      }

      // we got here without encountering a match.
      return false;
   }

   //=========================================================================
   //=================================  CONTROL  =============================

   public void processError (int errorCode)
   {
      // Turns a result code into a message on the alert page and pushes that page; 0 changes
      // nothing, and codes without a branch get the generic internal-error text.
      if (errorCode == 0)
      {
         return; // everything is fine.
      }
      else if (errorCode == ErrorCode.SERVERERROR)
      {
         String serverError = getLastError();
         // lastError stays null until a transaction fails, so there is a fixed fallback text.
         if (serverError != null)
         {
            errorPage.setText (serverError);
         }
         else
         {
            errorPage.setText ("Server Error.");
         }
         push (errorPage.IDText);
      }
      else if (errorCode == ErrorCode.RealmEdit_FIELDEMPTY)
      {
         errorPage.setText ("Fields cannot be empty.");
         push (errorPage.IDText);
      }
      else if (errorCode == ErrorCode.RealmEdit_OTHER)
      {
         errorPage.setText ("Internal error occurred.");
         push (errorPage.IDText);
      }
      else if (errorCode == ErrorCode.RealmEdit_NOREALMS)
      {
         errorPage.setText (" Realm does not exist!");
         push (errorPage.IDText);
      }
      else if (errorCode == ErrorCode.RealmNameDelete_NONEXIST)
      {
         errorPage.setText ("Realm does not exist.");
         push (errorPage.IDText);
      }
      else if (errorCode == ErrorCode.RealmEdit_NAMEEXISTS)
      {
         errorPage.setText ("Realm name already exists.");
         push (errorPage.IDText);
      }
      else if (errorCode == ErrorCode.RealmEdit_REALMEXISTS)
      {
         errorPage.setText ("Realm exists.");
         push (errorPage.IDText);
      }
      else
      {
         errorPage.setText ("Internal error occurred.");
         push (errorPage.IDText);
      }

      /*
            50 means the realm does not exist.
            65 means the server is already in the realm.
            67 means the realm already exists.
            70 means an internal problem, e.g. with the list of realms.
            0 means that everything is fine.
            1 means a server-sided error.
       */
   }

   // Puts 'page' on top of the stack of panels. This panel is then shown.
   public void push (String page)
   {
      // Stack entries are card names; display shows whichever name is on top.
      pageStack.push (page);

      display (this);
   }

   // Removes panel from top of stack to show the next panel down.
   public void pop()
   {
      // If the front page itself is popped, the stack is empty and display leaves the current card
      // on screen.
      if (pageStack.empty())
      {
         return;
      }
      pageStack.pop();

      display (this);
   }

   // Shows the item on top of the stack.
   public void display (Panel root_panel)
   {
      // nothing to show if the stack is empty.
      if (pageStack.empty())
      {
         return;
      }

      // Peek, not pop, so the page stays current. GlobalEventDisable.actionFlag is false only
      // while the front page shows and true on any other page, and root_panel must use a
      // CardLayout or the cast below throws.
      String page = (String)pageStack.peek();
      if (page.equals (frontPageText))
      {
         GlobalEventDisable.actionFlag = false;
      }
      else
      {
         GlobalEventDisable.actionFlag = true;
      }
      ((CardLayout)root_panel.getLayout()).show (root_panel, page);
   }

   //=========================================================================
   //=============================  EVENT  =============================


   public void itemStateChanged (ItemEvent ie)
   {
      // A new realm selection reloads the server table and currentRealmID, which the later
      // mutations rely on.
      if (ie.getSource() == realmNameList)
      {

         showCurrentRealm();

         return;
      }

      return;
   }


   public void actionPerformed (ActionEvent ae)
   {
      Object source = ae.getSource();

      if (source == bAdd)
      {
         // display the edit page.
         sEditPage.clearAllFields();
         // A new server starts with blank fields and these prefilled port values.
         sEditPage.setAuthPort("1812");
         sEditPage.setAcctPort("1813");
         sEditPage.setIsAdding(true);
         push (sEditPage.IDText);

         return;
      }
      else if (source == bEdit)
      {
         int i = listing.getSelectedIndex();

         // A negative index means there is no single selected row, so the alert page is shown
         // instead of the editor.
         if (i < 0)
         {
            errorPage.setText ("You must select exactly one entry.");
            push (errorPage.IDText);
         }
         else
         {
            // Copies the row into the editor; the secret comes from the hidden column.
            sEditPage.setIsAdding(false);
            // insert values to fields.
            sEditPage.setIPAddr (listing.getItem(i, 0));
            sEditPage.setAuthPort (listing.getItem(i, 1));
            sEditPage.setAcctPort (listing.getItem(i, 2));
            sEditPage.setAuthSecret (listing.getItem(i, 3));
            // for strip domain, look for proper server and present their value or just
            // this realms value.
            String realmName = realmNameList.getSelectedItem();
            String serverAddr = listing.getItem(i, 0);

            // Example: a server whose strip-domain child has a null value gives null, so useRealm
            // is checked and the strip box is checked but disabled. A value of "0" gives an
            // enabled, unchecked strip box.
            String val = getRealmServerStrip (realmName, serverAddr);
            if (val == null)
            {
               sEditPage.useRealm.setState (true);
               sEditPage.strip.setState (true);
               sEditPage.strip.setEnabled (false);
            }
            else
            {
               if (val.equals ("1"))
               {
                  sEditPage.useRealm.setState (false);
                  sEditPage.strip.setState (true);
                  sEditPage.strip.setEnabled (true);
               }
               else if (val.equals ("0"))
               {
                  sEditPage.useRealm.setState (false);
                  sEditPage.strip.setState (false);
                  sEditPage.strip.setEnabled (true);
               }
            }

            // Records which row is being edited; set resets it after a successful save.
            currentEditRow = i;
            push (sEditPage.IDText);
         }

         return;
      }
      else if (source == bDelete)
      {
         // remove the selected rows, last first; errors are reported
         // from the code returned by removeByName(String serverName).
         int selectedIndexes[] = listing.getSelectedIndexes();
         // Going from the highest index down means each removal, which rebuilds the table, leaves
         // the rows before it at the same index as long as the rebuilt order is kept.
         for (int i = selectedIndexes.length - 1; i >= 0; i--)
         {
            int retCode = removeByName (listing.getItem(selectedIndexes[i], 0));
            if (retCode != 0)
            {
               processError (retCode);
            }
         }

         return;
      }
      else if (source == bRNAdd)
      {
         // clear and display the realm address page.
         rEditPage.setIsAdding(true);
         // Refreshes the storage and policy choices in case the peer's lists changed since the
         // panel was built.
         fillREditPage();
         push (rEditPage.IDText);

         return;
      }
      else if (source == bRNEdit || source == realmNameList)
      {
         // Shared by the Edit button and a double-click on the list, both working on the single
         // selected realm.
         int i = realmNameList.getSelectedIndex();

         if (i < 0)
         {
            errorPage.setText ("You must select exactly one entry.");
            push (errorPage.IDText);
         }
         else
         {
            rEditPage.setIsAdding(false);
            // insert value of selected item to field.
            setREditPage (realmNameList.getItem(i));
            push (rEditPage.IDText);
         }

         return;
      }
      else if (source == bRNDelete)
      {
         // delete all selected realms from the current list.
         String realms[] = realmNameList.getSelectedItems();
         // deleteRealm acts on currentRealmID rather than the name passed in, and each successful
         // delete leaves the list without a selection.
         for (int i = 0; i < realms.length; i++)
         {
            int retCode = deleteRealm (realms[i]);
            if (retCode != 0)
            {
               processError (retCode);
            }
         }

         // Runs once after the loop so the table and currentRealmID match the rebuilt list.
         showCurrentRealm();

         return;
      }
   }

   //=========================================================================
   //============================ PRIVATE METHODS ============================

   private void layout (Component c,
                        GridBagLayout  gbl_layout,
                        GridBagConstraints gbc_constraints,
                        int x, int y, int w, int h)
   {
      // Sets the grid cell and span on the shared constraints. The component is always added to
      // frontPage, whatever layout object is passed in.
      gbc_constraints.gridx = x;
      gbc_constraints.gridy = y;
      gbc_constraints.gridwidth = w;
      gbc_constraints.gridheight = h;

      // setConstraints keeps a copy, so the caller may change the constraints for the next
      // component.
      gbl_layout.setConstraints (c, gbc_constraints);
      frontPage.add(c);
   }
}
