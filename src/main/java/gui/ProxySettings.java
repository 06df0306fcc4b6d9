/*
 * A form for three integer proxy settings: retry delay and dead time in seconds, and a retry
 * count. The constructor creates the fields and the ProxySettingsPeer, then fills the fields from
 * it. getData copies the peer's values into the text, and setData parses the text back into the
 * peer and commits.
 */
package gui;

import error.TransactionException;

import java.awt.TextField;

import pair.ProxySettingsPeer;

/**
 * This class displays proxy configuration settings, allowing them to be edited.
 * @see #getData
 * @see #setData
 */
public class ProxySettings extends GenericSubPanel {

    protected TextField retryDelay; // in seconds
    protected TextField retryCount; // count
    protected TextField deadTime;   // in seconds

    /**
     * Column width of each text field.
     */
    protected static final int size = 5;

    protected ProxySettingsPeer peer;

    public ProxySettings() {
        addTopLabel("General Proxy Configuration");

        retryDelay = new TextField(size);
        addWithLabel("Retry Delay (sec):", retryDelay, false);

        retryCount = new TextField(size);
        addWithLabel("Retry Count:", retryCount, false);

        deadTime = new TextField(size);
        addWithLabel("Dead Time (sec):", deadTime, false);

        addButtonPanel();

        // The peer must exist before the fields are filled, because filling reads from it.
        peer = new ProxySettingsPeer();
        getData();
    }

    protected void getData(boolean load) {

        // With load false, the fields show the peer's current values without fetching again.
        if (load) {
            peer.getData();
        }

        retryDelay.setText(Integer.toString(peer.getRetryDelay()));
        retryCount.setText(Integer.toString(peer.getRetryCount()));
        deadTime.setText(Integer.toString(peer.getDeadTime()));

    }

    protected void setData() throws TransactionException {

        // Empty or non-numeric text makes Integer.parseInt throw NumberFormatException. Setters
        // that already ran keep their values, and peer.setData runs only if all three fields
        // parse.
        peer.setRetryDelay(Integer.parseInt(retryDelay.getText()));
        peer.setRetryCount(Integer.parseInt(retryCount.getText()));
        peer.setDeadTime(Integer.parseInt(deadTime.getText()));
        
        peer.setData();

    }

}
