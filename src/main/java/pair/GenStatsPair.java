package pair;

/** GenStatsPair represents statistics of a system module. */
public class GenStatsPair {
    /** Received Requests */
    public int rq = 0;

    /** Discarded Duplicated Requests */
    public int dq = 0;

    /** Invalid Requests */
    public int iq = 0;

    /** Received Responses */
    public int rp = 0;

    /** Discarded Duplicated Responses */
    public int dp = 0;

    /** Invalid Responses */
    public int ip = 0;
    
    /** Sent Requests  */
    public int sq = 0;
    
    /** Retransmited Requests  */
    public int rtq = 0;
    
    /** Sent Responses */
    public int sp = 0;

    /** Creates a GenStatsPair instance from a <code>network</code> pair.
      * Every counter must be present, otherwise IllegalArgumentException is thrown.
      */
    public GenStatsPair(Pair network) {
        Pair child;
    
        // The name match ignores case; any other pair is rejected before a counter is read.
        if (!"network".equalsIgnoreCase(network.getName())) {
            throw new IllegalArgumentException();
        }
    
        //  rq begin
        child = network.findChild("received-req");
        // A child that is present but has no value counts as missing.
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
        // on non-numeric or out-of-int-range text, so a bad value fails the same way as a missing
        // one.
        this.rq = Integer.parseInt(child.getValue());
        // rq end
        
        
        //  dq
        child = network.findChild("duplicated-req");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.dq = Integer.parseInt(child.getValue());
        // dq end
        
        
        
        //  iq
        child = network.findChild("invalid-req");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.iq = Integer.parseInt(child.getValue());
        // iq end
        
        
        
        //  rp
        child = network.findChild("received-resp");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.rp = Integer.parseInt(child.getValue());
        // rp end
        
        
        
     
        
        //  dp
        child = network.findChild("duplicated-resp");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.dp = Integer.parseInt(child.getValue());
        // dp end
        
        
        
        //  ip
        child = network.findChild("invalid-resp");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.ip = Integer.parseInt(child.getValue());
        // ip end
        
        
        
        //  sq
        child = network.findChild("sent-req");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.sq = Integer.parseInt(child.getValue());
        // sq end
        
        
        
        //  rtq
        child = network.findChild("retransmitted-req");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        this.rtq = Integer.parseInt(child.getValue());
        // rtq end
       
        
        //  sp
        child = network.findChild("sent-resp");
        if (child == null || child.getValue() == null) {
             throw new IllegalArgumentException();
        }
        // All nine counters are required; the first missing or unparsable one stops construction,
        // so no half-filled instance exists.
        this.sp = Integer.parseInt(child.getValue());
        // sp end
        

    }
}
