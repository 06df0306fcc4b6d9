package gui;

import java.awt.Button;
import java.awt.Graphics;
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

import pair.GenStatsPair;
import pair.StatsPeer;

/**
 * Shows the server's general request/response counters, with Refresh and Clear buttons.
 */
public class ServerStats extends Panel implements ActionListener 
{
                			        
  private Label  time, recvReq, recvReqVal,  dupReq, dupReqVal, 
  		        invalReq, invalReqVal, recvResp, recvRespVal, 
  		        dupResp, dupRespVal, invalResp, invalRespVal, 
  		        sentReq, sentReqVal, retranReq, retranReqVal,
  		        sentResp, sentRespVal;
		        
  private Button                bRefresh, bClear;

  private StatsPeer             peer = null;
  private GenStatsPair          genstats;

  /**
   * The quoted text is a literal, so output looks like "Last update time: 14:05:09".
   */
  protected static final String    tmFmtStr = "'Last update time:' HH:mm:ss";
  protected SimpleDateFormat       tmFmt = new SimpleDateFormat(tmFmtStr);

  public ServerStats(){
    super(new GridBagLayout());

    time           =  new Label ("", Label.RIGHT);
    recvReq        =  new Label ("Received Requests:");
    recvReqVal     =  new Label ("0", Label.RIGHT);
    
    dupReq         =  new Label ("Duplicated Requests:");
    dupReqVal      =  new Label ("0", Label.RIGHT);
    
    invalReq       =  new Label ("Invalid Requests:");
    invalReqVal    =  new Label ("0", Label.RIGHT);
    
    recvResp       =  new Label ("Received Responses:");
    recvRespVal    =  new Label ("0", Label.RIGHT);
    
    dupResp        =  new Label ("Duplicated Responses:");
    dupRespVal     =  new Label ("0", Label.RIGHT);
    
    invalResp      =  new Label ("Invalid Responses:");
    invalRespVal   =  new Label ("0", Label.RIGHT);
    
    sentReq        =  new Label ("Sent Requests:");
    sentReqVal     =  new Label ("0",Label.RIGHT);
    
    retranReq      =  new Label ("Retransmitted Requests:");
    retranReqVal   =  new Label ("0",Label.RIGHT);
    
    sentResp       =  new Label ("Sent Responses:");
    sentRespVal    =  new Label ("0",Label.RIGHT);

    // GridBag constraints
    GridBagConstraints bcon3 = new GridBagConstraints();
    // bcon3 ends each row with a right-aligned value, placed 100 pixels in from the right edge.
    bcon3.insets = new Insets(0,0,0,100);
    bcon3.fill = GridBagConstraints.HORIZONTAL;
    bcon3.anchor = GridBagConstraints.SOUTHEAST;
    bcon3.gridwidth = GridBagConstraints.REMAINDER;
    bcon3.weightx = 1.0;
 
    GridBagConstraints bcon2 = new GridBagConstraints();
    // bcon2 starts a group row at a 60-pixel indent. bcon4 below indents the sub-rows to 130.
    bcon2.insets = new Insets(20,60,0,0);
    bcon2.fill = GridBagConstraints.NONE;
    bcon2.anchor = GridBagConstraints.WEST;
    bcon2.weightx = 0.0;
    bcon2.gridwidth = 1;
 
    GridBagConstraints bcon4 = new GridBagConstraints();
    bcon4.insets = new Insets(0,130,0,0);
    bcon4.fill = GridBagConstraints.NONE;
    bcon4.anchor = GridBagConstraints.WEST;
    bcon4.weightx = 0.0;
    bcon4.gridwidth =  1;

    GridBagConstraints cons = new GridBagConstraints();
    cons.insets = new Insets(20,20,20,20);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.anchor = GridBagConstraints.NORTHEAST;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.gridwidth = GridBagConstraints.REMAINDER;

    // layout
    add(time, cons);
    
    add(recvReq, bcon2);
    add(recvReqVal, bcon3);
    
    add(dupReq, bcon4);
    add(dupReqVal, bcon3);
    
    add(invalReq, bcon4);
    add(invalReqVal, bcon3);

    add(recvResp, bcon2);
    add(recvRespVal, bcon3);
    
    add(dupResp, bcon4);
    add(dupRespVal, bcon3);
    
    add(invalResp, bcon4);
    add(invalRespVal, bcon3);

    add(sentReq, bcon2);
    add(sentReqVal, bcon3); 
    add(retranReq, bcon4);
    add(retranReqVal, bcon3); 
    add(sentResp, bcon2);
    add(sentRespVal, bcon3);

    // button bar
    cons.anchor = GridBagConstraints.CENTER;
    cons.fill = GridBagConstraints.NONE;
    // The button row takes all spare height, which keeps the counters near the top.
    cons.weighty =1.0;
        
    GridLayout gl = new GridLayout();
    gl.setHgap(20);
    Panel pn = new Panel(gl);
    bRefresh = new Button("Refresh");
    bRefresh.addActionListener(this);
    bClear    = new Button("Clear");
    bClear.addActionListener(this);
    pn.add(bRefresh);
    pn.add(bClear);
    add(pn,cons);
  }

  /**
   * Paints without clearing the background first, which avoids a blank flash on repaint.
   */
  public void update(Graphics g) { paint(g); }

  public void refresh() {
    // The peer is fetched once, on first refresh. The parent must be a StatsAndCountersPanel.
    if (peer == null)
      peer = ((StatsAndCountersPanel)getParent()).getStatsPeer();

    peer.refresh();
    genstats = peer.getStats().getGenStats();

    recvReqVal.setText(Integer.toString(genstats.rq));
    dupReqVal.setText(Integer.toString(genstats.dq));
    invalReqVal.setText(Integer.toString(genstats.iq));
    recvRespVal.setText(Integer.toString(genstats.rp));
    dupRespVal.setText(Integer.toString(genstats.dp));
    invalRespVal.setText(Integer.toString(genstats.ip));
    sentReqVal.setText(Integer.toString(genstats.sq));
    retranReqVal.setText(Integer.toString(genstats.rtq));
    sentRespVal.setText(Integer.toString(genstats.sp));
    time.setText (tmFmt.format(Calendar.getInstance().getTime()));
    // Relays out the panel so labels resized for longer numbers are placed again.
    doLayout();
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();

    if(src == bRefresh) // "Refresh"
     refresh();
	  
    else if(src == bClear){
      // The counters are cleared first, then reread, so the display shows the values after the
      // clear.
      if (peer == null)
        peer = ((StatsAndCountersPanel)getParent()).getStatsPeer();
      peer.statClear();
      refresh();
    }
  }

}
