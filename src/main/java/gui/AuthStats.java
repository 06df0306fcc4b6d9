/*
 * AuthStats shows a table of accept and reject counts for each protocol, read from a StatsPeer,
 * and rebuilds it on Refresh and after Clear. The peer is taken lazily from the parent, which must
 * be a StatsAndCountersPanel, so refresh can only run once this panel has been added there. Each
 * refresh builds a fresh grid of labels and adds it as a new card with a numbered name. It shows
 * that card, removes the previous one and stamps the update time.
 */
package gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pair.ProtoStatsPair;
import pair.StatsPeer;

/**
 * Panel to report authentication statistics for each configured
 * authentication protocol.
 */
public class AuthStats extends Panel implements ActionListener {

    /**
     * Shows when the statistics were last fetched; it stays empty until the first refresh.
     */
    protected Label time;
    /**
     * Card container that holds the current statistics grid; after each refresh it has exactly one
     * card.
     */
    protected Panel listing;
    protected Panel card;
    protected Button bRefresh, bClear;
    /**
     * Remains null until the first refresh or Clear fetches it from the parent.
     */
    protected StatsPeer peer = null;
    protected ProtoStatsPair[] pstats;
    /**
     * Counts refreshes to give each new card a distinct name: "1", then "2", and so on.
     */
    protected int counter = 0;

    /**
     * The quoted text is copied literally and HH is the 24-hour hour, giving for example "Last
     * update time: 14:05:09".
     */
    protected static final String tmFmtStr = "'Last update time:' HH:mm:ss";
    protected SimpleDateFormat tmFmt = new SimpleDateFormat(tmFmtStr);

    public AuthStats() {
        super(new GridBagLayout());

        time = new Label("", Label.RIGHT);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(20, 60, 0, 20);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.weightx = 1.0;
        c.weighty = 0.0;
        // REMAINDER ends the row for every component added with these constraints, so the time,
        // statistics and buttons stack in a single column.
        c.gridwidth = GridBagConstraints.REMAINDER;

        this.add(time, c);

        // Add the panel that actually displays the statistics
        listing = new Panel(new CardLayout(20, 20));
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;

        this.add(listing, c);

        // Add the button controls
        bRefresh = new Button("Refresh");
        bRefresh.addActionListener(this);
        bClear = new Button("Clear");
        bClear.addActionListener(this);

        GridLayout gl = new GridLayout();
        gl.setHgap(20);
        Panel controls = new Panel(gl);
        controls.add(bRefresh);
        controls.add(bClear);

        // Add the button bar
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        // This is the only non-zero weighty, so any extra vertical space goes to the button row.
        c.weighty = 0.2;

        this.add(controls, c);
    }

    public void refresh() {
        // First get the statistics from the peer
        if (peer == null) {
            // The first call fixes the peer for the lifetime of this panel.
            peer = ((StatsAndCountersPanel) getParent()).getStatsPeer();
        }

        peer.refresh();
        pstats = peer.getStats().getAuthStats().getProtoStats();

        // create a panel that holds a bunch of labels.  Three labels per
        // protocol: name, accept count, reject count
        Panel oldCard = card;
        // Zero rows with three columns lets the grid grow one row per three labels. With two
        // protocols there is a heading row, a blank row and two data rows: 12 labels in 4 rows.
        card = new Panel(new GridLayout(0, 3));
        Label label;

        Font f = getFont();
        // The bold font is derived from this panel's current font, keeping its name and size.
        Font bold = new Font(f.getName(), Font.BOLD, f.getSize());
        card.add(label = new Label("Protocol", Label.LEFT));
        label.setFont(bold);
        card.add(label = new Label("Accept", Label.RIGHT));
        label.setFont(bold);
        card.add(label = new Label("Reject", Label.RIGHT));
        label.setFont(bold);

        // Empty row to separate the heading row from the statistics
        card.add(new Label("", Label.LEFT));
        card.add(new Label("", Label.RIGHT));
        card.add(new Label("", Label.RIGHT));

        for (int i = 0; i < pstats.length; i++) {
            card.add(new Label(pstats[i].getName(), Label.LEFT));
            card.add(new Label(pstats[i].getAccept() + "", Label.RIGHT));
            card.add(new Label(pstats[i].getReject() + "", Label.RIGHT));
        }

        // Add the panel with the statistics to this panel as a "card".
        counter++;
        // The counter-based name is new, so the new card never clashes with the old one. It is
        // shown before the old card is removed, so the container always has a card to display.
        listing.add(card, counter + "");
        ((CardLayout) (listing.getLayout())).show(listing, counter + "");
        if (oldCard != null) {
            // Free up resources
            oldCard.removeAll();
            listing.remove(oldCard);
        }

        // The time is stamped after the new card is in place.
        time.setText(tmFmt.format(Calendar.getInstance().getTime()));
        this.doLayout();
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source == bRefresh) {
            this.refresh();
        } else if (source == bClear) {
            // Clear can be the first action, so the peer is fetched here as it is in refresh.
            if (peer == null) {
                peer = ((StatsAndCountersPanel) getParent()).getStatsPeer();
            }
            peer.statAuthClear();
            // Do a refresh
            refresh();
        }
    }
}
