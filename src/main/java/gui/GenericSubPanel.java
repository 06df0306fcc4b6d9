package gui;

import error.InvalidValueException;
import error.TransactionException;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

/**
 * Generic Panel that occupies the main part of the main GUI window.
 * The panel has multipages to support multi-level data drill.
 */
public abstract class GenericSubPanel extends Panel implements ActionListener, Popable {
    /** label on the top of a subpanel */
    protected Label topLabel;

    /** The panel for main buttons  */
    protected Panel buttonPanel;

    /** OK button. */
    protected Button bOK;

    /** Apply button. */
    protected Button bApply;

    /** Cancel button. */
    protected Button bCancel;

    /** Main card panel */
        protected Panel frontPage;

        /** Error page. */
        protected Alert errorPage;

    /** Stack of card identifiers. */
    protected Stack pageStack;

    /** Identifier for the main card */
    protected final static String mainPanelStr = "mp";

    /** Card identifier for the error page. */
    protected final static String errPanelStr = "err";

    /** Internal components insets. */
    protected final static Insets internalInsets = new Insets(2,2,2,2);

    /** Constructor. Use the default GridBagLayout manager. */
    public GenericSubPanel() {
        // Uses a GridBagLayout for the front page, which the addTopLabel, addButtonPanel,
        // addSingle and addWithLabel helpers require.
        this(new GridBagLayout());
    }

    /**
     * Constructor. Explicitly specify the layout manager to the constructor.
     * @param manager   Layout manager.
     */
    public GenericSubPanel(LayoutManager manager) {
        // The panel itself always uses a CardLayout with 20-pixel gaps. The manager argument
        // applies only to frontPage.
        super(new CardLayout(20,20));

        frontPage = new Panel(manager);
        // Calls super.add because this class overrides add(Component, Object) to redirect to
        // frontPage. Calling add here would nest the card inside itself.
        super.add(frontPage,mainPanelStr);

        // error page is a separate card shown on top of frontPage
        errorPage = new Alert();
        // Uses super.add for the same reason. The error card must be a sibling of frontPage, not a
        // child of it.
        super.add(errorPage,errPanelStr);

        pageStack = new Stack();
        // Starts with the main card on the stack. This also resets the shared
        // GlobalEventDisable.actionFlag to false whenever any subpanel is built.
        push(mainPanelStr);
    }

    /**
     * Create a button panel that has OK, Apply (optional) and Cancel
     * buttons.
     * @param showApply    Show an Apply button.
     */
    protected void createButtonPanel(boolean showApply) {

        // The default GridLayout is a single row that gains a column for each button, with 20
        // pixels between them.
        GridLayout buttonLayoutManager = new GridLayout();
        buttonLayoutManager.setHgap(20);

        buttonPanel = new Panel(buttonLayoutManager);
        buttonPanel.add(bOK = new Button("OK"));
        bOK.addActionListener(this);

        if (showApply) {
            buttonPanel.add(bApply = new Button("Apply"));
            bApply.addActionListener(this);
        }

        buttonPanel.add(bCancel = new Button("Cancel"));
        bCancel.addActionListener(this);
    }

    /**
     * Add a top label to the panel.
     * @param str   String of the label.
     */
    protected void addTopLabel(String str) {
        // The label is created only on the first call. Later calls ignore str and add the same
        // label to frontPage again.
        if (topLabel == null) {
            topLabel = new Label(str);
        }

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.insets = new Insets(0,0,10,0);
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.CENTER;

        frontPage.add(topLabel, constraints);
    }

    /**
     * Add buttons to the panel. Normally the buttons are OK and Cancel.
     */
    protected void addButtonPanel() {
        addButtonPanel(false); // without Apply by default
    }

    /**
     * Add buttons to the panel.
     * @param showApply     Show an apply button or not. If true, an Apply
     *             button is added.
     */
    protected void addButtonPanel(boolean showApply) {

        // The button panel is built once, so showApply only has an effect on the first call.
        if (buttonPanel == null) {
            createButtonPanel(showApply);
        }

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.weightx = 0;
        // Takes all spare vertical space so the buttons sit at the bottom of the front page.
        constraints.weighty = 1.0;  // force the button to the bottom
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.CENTER;

        frontPage.add(buttonPanel, constraints);
    }

    /**
     * Push a new card into the stack.
     * @param pageType  Card identifier.
     */
    public void push(String pageType) {
        pageStack.push(pageType);
        display(this);
    }

    /**
     * Pop a card from the stack.
     */
    public void pop() {
        // Popping an empty stack is a no-op. Popping the last entry leaves the current card
        // visible, because display() then returns early.
        if (pageStack.empty()) {
            return;
        }

        pageStack.pop();
        display(this);
    }

    /**
     * Display the current page specified by the top of the stack.
     * @param p    The panel that uses the card layout.
     */
    public void display(Panel p) {
        if (pageStack.empty()) {
            return;
        }

        String currentPage = (String) pageStack.peek();

        // The flag is static and shared by every subpanel. Events stay disabled while any subpanel
        // shows a card other than its main one.
        if (mainPanelStr.equals(currentPage)) {
            GlobalEventDisable.actionFlag = false;    // reenable the event
        } else {
            GlobalEventDisable.actionFlag = true;     // disable events
        }

        // p must use a CardLayout, otherwise this cast throws ClassCastException.
        CardLayout c = (CardLayout) p.getLayout();
        c.show(p,currentPage);
    }


    /**
     * Process button event.
     * @param event  Action event.
     */
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();

        // bApply is null when no Apply button was created, so this comparison is then simply
        // false.
        if ( src == bOK || src == bApply) {
            try {
                setData();
            } catch (TransactionException tex) {
                String errMsg = tex.getMessage();
                if (errMsg != null) {
                    errorPage.setText(errMsg);
                } else {
                    errorPage.setText("Transaction error");
                }

                // On any failure the error card is pushed and the method returns. getData() is
                // skipped and the parent is not notified, so the edited values stay in place.
                push(errPanelStr);
                return;
            } catch (InvalidValueException vex) {
                errorPage.setText("Invalid value: "+vex.getMessage());
                push(errPanelStr);
                return;
            } catch (NumberFormatException nfe) {
                errorPage.setText("Invalid number: "+nfe.getMessage());
                push(errPanelStr);
                return;
            }
            // After a successful store, reloads the fields from the model so they show what was
            // actually saved.
            getData();
        } else if (src == bCancel ) {
            // Cancel discards edits by reloading the fields from the model.
            getData();
        }

        Container parent = getParent();

        // Apply keeps the panel open. OK, Cancel and any other source notify the parent, and the
        // flag is true only for Cancel.
        if (src != bApply && // no action for Apply
            parent != null &&
            parent instanceof SubPanelListener ) {
            ((SubPanelListener) parent).subPanelEvent(this,src == bCancel);
        }

    }


    /**
     * Router for the data maintained in the subpanel to the data model.
     * Normally invoked by OK or Apply. The implementation depends on
     * the context in which this method is called.
     */
    protected abstract void setData() throws TransactionException, InvalidValueException;

    /**
     * Reverse router for the data maintained in the subpanel to the data model.
     * Normally invoked by Cancel. The implementation depends on
     * the context in which this method is called.
     */
    protected void getData() {
        getData(false);
    }


    /**
     * Reverse router for the data maintained in the subpanel to the data model.
     * Normally invoked by Cancel. The implementation depends on
     * the context in which this method is called.
     * @param forced   Force a reget in case of no      update in the data model.
     */
    protected abstract void getData(boolean forced);

    /**
     * Specify the look and feel of a component that occupies the whole row.
     * The component is optionally stretched horizontally.
     * @param x   Column position of the component.
     * @param stretch   Stretch the component horizontally.
     */
    protected void addSingle(Component c, int x,boolean stretch) {
        // The component spans the rest of the row starting at column x, and weightx 1.0 gives it
        // the row's spare width.
        GridBagConstraints labelc = new GridBagConstraints();

        labelc.insets = internalInsets;
        labelc.gridwidth = 1;
        labelc.weightx = 1.0;
        labelc.weighty = 0;
        labelc.fill = stretch ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        labelc.anchor = GridBagConstraints.WEST;
        labelc.gridwidth = GridBagConstraints.REMAINDER;
        labelc.gridx = x;

        frontPage.add(c,labelc);
    }


    /**
     * Add a component with a label on the left side.
     * The component is automatically stretched horizontally.
     * @param labelName Name of the label.
     * @param comp      Component to be added.
     */
    protected void addWithLabel(String labelName, Component comp)  {
        addWithLabel(labelName,comp, true);
    }

    /**
     * Add a component with a label on the left side.
     * @param labelName Name of the label.
     * @param comp      Component to be added.
     * @param stretch   Indicate whether the component should be stretched
     *                  to occupy the entire space of the row.
     */

    protected void addWithLabel(String labelName, Component comp, boolean stretch) {

        // One constraints object serves both components. This works because GridBagLayout copies
        // the constraints when a component is added.
        GridBagConstraints labelc = new GridBagConstraints();

        labelc.insets = internalInsets;
        labelc.gridwidth = 1;
        // The label column gets weight 0.5 and the component column 1.0. For example, 30 spare
        // pixels split as 10 for the label and 20 for the component.
        labelc.weightx = 0.5;
        labelc.weighty = 0;
        labelc.fill = stretch ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        labelc.anchor = GridBagConstraints.WEST;

        Label l = new Label(labelName);
        frontPage.add(l,labelc);

        // The component ends the row, so the next call starts a new label row.
        labelc.weightx = 1.0;
        labelc.gridwidth = GridBagConstraints.REMAINDER;

        frontPage.add(comp, labelc);
    }

    /**
     * Overwrite add() in java.awt.Container.
     * @param c     Component
     * @param o     Constraint
     */
    public void add(Component c, Object o) {
        // Only this two-argument form goes to frontPage. Other add overloads still add to the card
        // panel itself.
        frontPage.add(c,o);
    }

};
