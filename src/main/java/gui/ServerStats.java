/*
 * Shows a set of server counters as name and value label rows on a GridBagLayout, with an
 * update-time label above and Refresh and Clear buttons below. refresh takes a StatsPeer from the
 * parent, refreshes it, copies nine counters from its GenStatsPair into the value labels as
 * decimal text and stamps the current time. Clear asks the peer to reset its counters and then
 * runs refresh, so both buttons end with the same label update.
 */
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

public class ServerStats extends Panel implements ActionListener 
{
                			        
  /**
   * Each counter is a name label plus a right-aligned value label that reads "0" until the first
   * refresh.
   */
  private Label  time, recvReq, recvReqVal,  dupReq, dupReqVal, 
  		        invalReq, invalReqVal, recvResp, recvRespVal, 
  		        dupResp, dupRespVal, invalResp, invalRespVal, 
  		        sentReq, sentReqVal, retranReq, retranReqVal,
  		        sentResp, sentRespVal;
		        
  private Button                bRefresh, bClear;

  /**
   * Fetched from the parent on first use rather than in the constructor, where the panel has no
   * parent yet.
   */
  private StatsPeer             peer = null;
  private GenStatsPair          genstats;

  /**
   * The quoted part is literal text, so a refresh at 14:05:09 shows "Last update time: 14:05:09".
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
    GridBagConstraints valueCons = new GridBagConstraints();
    // valueCons ends each row with a right-aligned value, placed 100 pixels in from the right edge.
    valueCons.insets = new Insets(0,0,0,100);
    valueCons.fill = GridBagConstraints.HORIZONTAL;
    valueCons.anchor = GridBagConstraints.SOUTHEAST;
    // REMAINDER makes the value the last cell of its row, so each label and value pair forms one
    // row.
    valueCons.gridwidth = GridBagConstraints.REMAINDER;
    valueCons.weightx = 1.0;
 
    GridBagConstraints groupLabelCons = new GridBagConstraints();
    // groupLabelCons starts a group row at a 60-pixel indent. subLabelCons below indents the
    // sub-rows to 130.
    groupLabelCons.insets = new Insets(20,60,0,0);
    groupLabelCons.fill = GridBagConstraints.NONE;
    groupLabelCons.anchor = GridBagConstraints.WEST;
    groupLabelCons.weightx = 0.0;
    groupLabelCons.gridwidth = 1;
 
    GridBagConstraints subLabelCons = new GridBagConstraints();
    subLabelCons.insets = new Insets(0,130,0,0);
    subLabelCons.fill = GridBagConstraints.NONE;
    subLabelCons.anchor = GridBagConstraints.WEST;
    subLabelCons.weightx = 0.0;
    subLabelCons.gridwidth =  1;

    GridBagConstraints cons = new GridBagConstraints();
    // cons places the time label on its own full-width row at the top right; it is reused for the
    // button bar below.
    cons.insets = new Insets(20,20,20,20);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.anchor = GridBagConstraints.NORTHEAST;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.gridwidth = GridBagConstraints.REMAINDER;

    // layout
    add(time, cons);
    
    add(recvReq, groupLabelCons);
    add(recvReqVal, valueCons);
    
    add(dupReq, subLabelCons);
    add(dupReqVal, valueCons);
    
    add(invalReq, subLabelCons);
    add(invalReqVal, valueCons);

    add(recvResp, groupLabelCons);
    add(recvRespVal, valueCons);
    
    add(dupResp, subLabelCons);
    add(dupRespVal, valueCons);
    
    add(invalResp, subLabelCons);
    add(invalRespVal, valueCons);

    add(sentReq, groupLabelCons);
    add(sentReqVal, valueCons); 
    add(retranReq, subLabelCons);
    add(retranReqVal, valueCons); 
    add(sentResp, groupLabelCons);
    add(sentRespVal, valueCons);

    // button bar
    cons.anchor = GridBagConstraints.CENTER;
    cons.fill = GridBagConstraints.NONE;
    // Vertical weight 1 on the button row takes the spare height, so the counter rows stay packed
    // at the top.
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
   * Paints directly, skipping the background clear that the default update performs first.
   */
  public void update(Graphics g) { paint(g); }

  public void refresh() {
    if (peer == null)
      peer = ((StatsAndCountersPanel)getParent()).getStatsPeer();

    // The peer is refreshed before its stats are read so the labels show current values; the
    // parent must be a StatsAndCountersPanel for the first fetch.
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
    // Lays the panel out again because the new numbers can be wider than the old label text.
    doLayout();
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();

    if(src == bRefresh) // "Refresh"
     refresh();
	  
    else if(src == bClear){
      if (peer == null)
        peer = ((StatsAndCountersPanel)getParent()).getStatsPeer();
      // Resets the counters on the peer, then refreshes so the labels show the cleared values and
      // a new time; the lazy fetch above lets Clear work before any Refresh.
      peer.statClear();
      refresh();
    }
  }

}
