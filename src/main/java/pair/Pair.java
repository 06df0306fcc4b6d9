package pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import util.DoTranEvent;
import util.DoTranEventManager;

/**
 *Pair provides an abstact object with data structure, e.g. pairs with
 *pairs as sublist to form a list; and operations like finding, adding,
 *and removing nodes etc. Pair also provides routines to do transactions
 *with a backend server over UDP.
 */
public class Pair {
    /**
     * Children form a doubly linked list from childF to childL through siblingR and siblingL;
     * addChild points each child's parent back at this node.
     */
    public String      name; // Pair name.
    public String      value; // Configuation value.
    public int         flag; // Flags.
    
    public Pair        parent; // Parent pair.
    public Pair        siblingR; // Sibling pair at right side.
    public Pair        siblingL; // Sibling pair at left side.
    public Pair        childF; // Child pair, first one.
    public Pair        childL; // Chlid pair, last one.
    
    /**
     * A leaf pair with this flag prints its value without quotes in toString.
     */
    final static int   LIST          = 1;
    
    /* For DoTran */
    final static int   packetSize    = 4096;
    /**
     * The header is major, minor, length (2 bytes), sequence (2 bytes), page indicator and call
     * status, 8 bytes in all. A packet therefore carries at most 4096 - 8 = 4088 payload bytes.
     */
    final static int   headerSize    = 8;
    final static short majorVersion  = 2;
    final static short minorVersion  = 1;
    final static int   maxAttempt    = 3;

    final boolean DEBUG = false;
    
    //This is a buffer reader class.
    //This class provides operations which can read data items.
    private static class WordBuff {
        /**
         * Tokenizer over the text form. inSection is kept by the parser, not by readWord.
         */
        private String   buf     = null; // Parsing buffer.
        int      indCh   = 0; // Index to current character in buf.
        int      inSection  = 0; // Nesting depth of sections { ... }.

        public WordBuff(String value) { // Initialize buffer.
            buf      = new String(value);
        }

        /**
         * A NUL char counts as end of input. indCh advances even past the end, so ungetCh is only
         * valid right after a char was returned.
         */
        private char getCh() throws EOFException { // Return next char.
	    char ch;

            if (indCh++ < buf.length()) {
                ch = buf.charAt(indCh - 1);
		if (ch == 0)
                    throw new EOFException();
		return ch;
            } else
                throw new EOFException();
        }

        private void ungetCh() { // Reduce position index, move to previous char.
            indCh--;
        }

	/**
	 *Read a word. Words are separated by white space or by the special
         *characters { : } ; , which are returned as words of their own.
         *Text within double quotes is read as one word; \" embeds a quote.
         *
         *@return the string of word, or null at the end of the buffer.
	 */
        public String readWord() {
            StringBuffer   word      = new StringBuffer();
            char     c           = 0;
            char     lastC;
            boolean  isLiteral    = false;
            boolean  isWord       = false;
            boolean  backslashed  = false;
            boolean  end          = false;
            boolean  quoted       = false;

            do {
		lastC = c;
		try {
                    c = getCh();
		} catch(EOFException e) {
                    end = true;
		}
		// A second backslash right after one is dropped and marks the pair, so a quote that
		// follows still opens or closes a literal.
		if (lastC == '\\' && c == '\\' && backslashed == false) {
		    backslashed = true;
		} else {
		    if (!end) {
			// A quote also opens a literal in the middle of a word, so ab"c d" reads as the one
			// word abc d.
			if (c == '"') { // is a literal, take up whole field until next \".
			    if (lastC == '\\' && !backslashed) {
                                word.setCharAt(word.length() - 1, '"'); // Embedded \" gives ".
			    } else {
                                isLiteral = !isLiteral;
                                // The closing quote ends the word even if letters follow; they
                                // start the next word.
                                if (!isLiteral) end = quoted = true; // End of liternal.
			    }
			} else {
                            if (isLiteral)
                                word.append(c); // Any character within double quotes.
                            else {
                                if (!isWord) {
                                    // Leading whitespace is skipped until the first other char.
                                    isWord |= (" \t\n\r".indexOf(c) < 0 ? true : false); // Picking first word.
                                    if ("{:};,".indexOf(c) >= 0) { // Special characters.
                                        word.append(c);
                                        end = true;
                                    }
                                }
                                // A delimiter after a word is pushed back so it becomes its own
                                // word next call; pushed-back whitespace is skipped then.
                                if (isWord && !end) {
                                    if (("{:};,".indexOf(c) >= 0) || " \t\r\n".indexOf(c) >= 0) { // A word, but starting a special character.
                                        end = true;
                                        ungetCh(); // Leave it there, it will be special the next time.
                                    } else // Any normal non-space characters but not within double quotes.
                                            word.append(c);
                                }
			    }
			}
		    }
		    backslashed = false;
		}
	    } while (!end);

            // An empty literal "" returns the empty string. An unclosed literal returns the text
            // read so far.
            return (word.length() == 0 && !quoted) ? null : word.toString();
        }
    }

    /**
     * list becomes flag; pass LIST to print the value unquoted.
     */
    public Pair(String name, String value, int list) {
    	this.name = name;
    	this.value = value;
    	this.flag = list;
    }

    public Pair(String name, String value) {
    	this(name, value, 0);
    }

    //Duplicate a pair except the siblings.
    public static Pair pairDup(Pair pair) {
    	// The duplicate shares its child nodes with the source. Those children's parent still
    	// refers to the source, and changes below either are seen by both.
    	if (pair == null) return null;
        Pair newPair = new Pair(pair.name, pair.value, pair.flag);
        // It TRANSFER ITS OWN CHILDREN!!!!!
    	newPair.childF = pair.childF;
    	newPair.childL = pair.childL;
    	newPair.parent = null;
    	newPair.siblingL = null;
    	newPair.siblingR = null;
    	return newPair;
    }

    // Parse a pair from its text form.
    public Pair(String str) throws PAIRParseBufException {
        // Parsing into a throwaway root lets top-level pairs be added with addChild like any
        // children.
        Pair fakePair = new Pair("buffer", "internal", 10);
    	WordBuff pairBuff = new WordBuff(str);
    	Pair newPair;

        fakePair.parsePairBuf(pairBuff);
        // A nested parse that ran out of input leaves inSection above zero.
        if (pairBuff.inSection != 0)
            throw new PAIRParseBufException("2.Expected \"}\".\n");

        for (newPair = fakePair.childF; newPair != null; newPair = newPair.siblingR) {
            newPair.parent = null;
        }

        // This pair takes the fields of the first top-level pair; later top-level pairs stay
        // reachable through siblingR. Empty input leaves every field null.
        if (fakePair != null && fakePair.childF != null) {
            this.name = fakePair.childF.name;
            this.value = fakePair.childF.value;
            this.flag = fakePair.childF.flag;
            this.siblingR = fakePair.childF.siblingR;
            this.siblingL = fakePair.childF.siblingL;
            this.childF = fakePair.childF.childF;
            this.childL = fakePair.childF.childL;
            for (newPair = this.childF; newPair != null; newPair = newPair.siblingR)
                newPair.parent = this;
            if (this.siblingR != null)
                this.siblingR.siblingL = this;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
    	this.name = name;
    }

    public String getValue() {
    	return this.value;
    }

    public void setValue(String value) {
    	this.value = value;
    }

    public boolean getBoolValue() {
		// Case-insensitive; any other value, null included, is false.
		return "yes".equalsIgnoreCase(this.value) || "on".equalsIgnoreCase(this.value) ||
									"true".equalsIgnoreCase(this.value) || "1".equalsIgnoreCase(this.value);
    }

    public int getIntValue() {
		// Throws NumberFormatException when the value is null or not a decimal int.
		return Integer.parseInt(this.value);
    }

    public void setValue(boolean value) {
		this.value = (value) ? "yes": "no";
    }

    public void setValue(int value) {
		this.value = Integer.toString(value);
    }

    public Pair parent() {
        return this.parent;
    }

    public Pair firstChild() {
        return this.childF;
    }

    public Pair lastChild() {
        return this.childL;
    }

    public Pair nextSibling() {
        return this.siblingR;
    }

    public Pair prevSibling() {
        return this.siblingL;
    }

    // Find all children which match a specified name.
    public Pair[] findAllChildren(String str) {
    	Vector vector = new Vector();
    	Pair newPair;

    	// Returned pairs are detached duplicates from pairDup: no parent or siblings, but their
    	// children are shared with this tree. No match gives an empty array.
    	for (newPair = this.childF; newPair != null; newPair = newPair.siblingR) {
            if (newPair.name.equals(str))
            	vector.addElement(Pair.pairDup(newPair));
    	}
    	Pair pArray[] = new Pair[vector.size()];
    	vector.copyInto(pArray);
    	return pArray;
    }

    // Find a vector containing children which match a specified name.
    public Vector findAllChildrenVector(String str) {
    	Vector vector = new Vector();
    	Pair newPair;

    	// Same duplicates as findAllChildren; no match gives an empty vector.
    	for (newPair = this.childF; newPair != null; newPair = newPair.siblingR) {
            if (newPair.name.equals(str))
            	vector.addElement(Pair.pairDup(newPair));
    	}
        return vector;
    }

    /**
     *Create an enumeration over the children with the specified name,
     *or over all children if the name is null.
     */
    public Enumeration enumChild(final String str) {
    	// Unlike findAllChildren this yields the live child nodes, not duplicates. The cursor
    	// moves on before a node is returned, so unlinking that node with remove does not stop the
    	// walk.
    	class EnumTheItem implements Enumeration {
            Pair  cursor;
            String n;

            EnumTheItem(String str) {
            	n = str;
            	cursor = (n == null) ? firstChild() : findChild(n);
            }

            public boolean hasMoreElements() {
            	return (cursor != null);
            }

            /**
             * Returns null past the end instead of throwing NoSuchElementException.
             */
            public Object nextElement() {
            	Pair dup = cursor;
            	if (cursor != null) {
                    cursor = cursor.nextSibling();
                    if (n != null && cursor != null)
			cursor = cursor.findSibling(n);
            	}
            	return dup;
            }
    	}
    	return new EnumTheItem(str);
    }

    //Copy a pair that is like the pattern.
    public Pair getSubPair(Pair pattern) {
	Pair copy, step, found, copyLast;

	// The pattern is a chain through first children only. For pattern root { a { b } } the copy is
	// root, a, b as fresh nodes, and b's children are shared with this tree, not copied.
	if (pattern == null || pattern.name == null || pattern.name.equals(name) == false)
            throw new IllegalArgumentException();

	copy = new Pair(name, value, flag);
        found = this;
	copyLast = copy;

	for (step = pattern.childF; step != null; step = step.childF) {
            if (step.name == null)
    	    	throw new IllegalArgumentException();
            found = found.findChild(step.name);
            // Any missing step of the chain gives null.
            if (found == null) return null;
	    copyLast.childF = new Pair(found.name, found.value, found.flag);
            copyLast = copyLast.childF;
    	}
	copyLast.childF = found.childF;
	copyLast.childL = found.childL;

	return copy;
    }
    
    // Generate external expression of the pair.
    public String toString() {
    	StringBuffer strBuff = new StringBuffer();

    	if (this.name != null) strBuff.append(this.name);

        // Leaf forms are name : "v"; quoted, name : v; when flag is LIST, and name : ; for a null
        // value. A pair with children prints name : "v" or just name, and printPairSB adds the
        // braces.
        if (childF == null) {
            strBuff.append(" : ");

            if (this.value != null) {
                if (this.flag != LIST)
                    strBuff.append("\"" + quote(this.value) + "\";");
                else
                    strBuff.append(this.value + ";");
            } else
                strBuff.append(";");
        } else { // Complex pair. Not fully structure yet.
            if (this.value != null)
                strBuff.append(" : \"" + quote(this.value) + "\"");
        }

        return strBuff.toString();
    }

    // A backslash or quote in a quoted value is written after a backslash, as readWord reads it.
    private static String quote(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Add a sibling pair next to this one.
    public void addSibling(Pair sibling) {
        // Inserts sibling right after this pair; the former right sibling follows it.
        if (this.siblingR != null) {
            sibling.siblingR = this.siblingR;
            sibling.siblingR.siblingL = sibling;
        } else if (this.parent != null)
            this.parent.childL = sibling;
        this.siblingR = sibling;
        sibling.siblingL = this;
        sibling.parent = this.parent;
    }

    //Add a chlid pair to this one.
    public void addChild(Pair child) {
        // Appends child as the last child. Its own siblingR is left as it is, so child should not
        // be linked elsewhere.
        if (this.childF == null) {
            this.childF = child;
            this.childL = child;
        } else {
            child.siblingL = this.childL;
            child.siblingL.siblingR = child;
            this.childL = child;
        } child.parent = this;
    }

    // Unlink this pair from its parent and siblings.
    public void remove() {
        // The removed pair keeps its own parent and sibling fields and its children.
        if (parent != null) {
            if (parent.childF == this)
            	parent.childF = siblingR;
            if (parent.childL == this) parent.childL =
            	siblingL;
        }

        if (siblingL != null) siblingL.siblingR = siblingR;

        if (siblingR != null) siblingR.siblingL = siblingL;
    }

    //Remove only this pair, keep its siblings.
    public void pairRemove() {
    	this.remove();
    }

    /**
     * Prints this pair and every sibling to its right, children inside braces, one pair per line.
     * A pair a with one child b valued 1 prints as the lines a {, b : "1"; and }, which parse back
     * with Pair(String).
     */
    private StringBuffer printPairSB(StringBuffer strb) {
    	Pair p = this;

        if (strb == null) strb = new StringBuffer();

    	while (p != null) {
            strb.append(p.toString());
            if (p.childF != null) {
		strb.append(" {\n");
		strb = p.childF.printPairSB(strb);
		strb.append("}");
            }
            strb.append("\n");
            p = p.siblingR;
    	}

    	return strb;
    }

    public String print() {
        return printPairSB(null).toString();
    }

    public String printPair() {
        return print();
    }

    // Get value of a pair item.
    public void readValue(String pairName, WordBuff pairBuff) throws PAIRParseBufException {
    	// Reads what follows name ':' and adds the new pair as a child of this. Accepted: ';' for
    	// a null value, value ';', '{' children '}', and value '{' children '}'. A second value
    	// word or '}' is a syntax error.
    	boolean eos = false;
        String word;
    	boolean valnotassigned = true;
    	Pair newPair = new Pair(pairName, null, 0);
	
    	while (!eos) {
            // At end of input the closing ';' is optional, but only outside any section.
            if ((word = pairBuff.readWord()) == null) {
                if (pairBuff.inSection != 0) throw new PAIRParseBufException("Expected \"}\".\n");
                eos = true;
                break;
            }

            if (word.compareTo("}") == 0) throw new PAIRParseBufException("Expected \";\".\n");

            if (word.compareTo("{") == 0) {
                if (valnotassigned) { // Value is not assigned.
                    valnotassigned = false;
                    addChild(newPair);
                }
                pairBuff.inSection++;
                // The nested parse returns after the matching '}'.
                newPair.parsePairBuf(pairBuff);
                eos = true;
                break;
            }

            if (word.compareTo(";") == 0) { // All done.
                if (valnotassigned) { // Value is not assigned.
                    valnotassigned = false;
                    addChild(newPair);
                }
                eos = true;
                break;
            } else {
                if (valnotassigned)
                    newPair.value = word;
                else
                    throw new PAIRParseBufException("Unknown syntax.\n");
		valnotassigned = false;
                // Added once here; a following ';' or '{' sees valnotassigned false and does not
                // add it again.
                addChild(newPair);
            }
    	}
    }


    /**
     * Parses name ':' ... and name '{' ... '}' entries into children of this until the matching
     * '}' or end of input. For a { b : "1"; c : x; } the pair a gets children b with value 1 and c
     * with value x.
     */
    public void parsePairBuf(WordBuff pairBuff) throws PAIRParseBufException {
    	boolean done = false;
    	String word = "";
    	boolean valnotassigned = true;

    	while (!done && word != null) {
            if ((word = pairBuff.readWord()) == null)
		continue;

            // A '}' closes the current section; one with no section open is an error.
            if (word.compareTo("}") == 0) {
                done = --pairBuff.inSection < 0 ? true : false;
                if (done)
                    throw new PAIRParseBufException("0.Unexpected \"}\".");
		break;
            }

            // Only the first char is checked, so a quoted name starting with one of these chars is
            // rejected too.
            if ("{:};,".indexOf(word.charAt(0)) >= 0)
                throw new PAIRParseBufException("1.Unexpected \"" + word.charAt(0) + "\".\n");
	
            String nextword;
            // A name with nothing after it at end of input is dropped without error.
            if ((nextword = pairBuff.readWord()) == null) continue;

            Pair newPair = new Pair(word, null, 0);

            if (nextword.compareTo("{") == 0) {
                // Counted here and decremented by the nested call when it reads the '}'.
                pairBuff.inSection++;
                addChild(newPair);
                newPair.parsePairBuf(pairBuff);
                if (newPair.childF == null) valnotassigned = true;
            } else if (nextword.compareTo(":") == 0)
        	readValue(word, pairBuff);
            else
        	throw new PAIRParseBufException("Expected \":\".\n");
    	}	    

    	if (done) throw new PAIRParseBufException("Unknown error.");
    }
	 
    // Find sibling which match the specified name.
    public Pair findSibling(String key) {
    	Pair p = this;

    	// Searches this pair and its right siblings only, never to the left. key must not be null.
    	while (p != null && p.name.compareTo(key) != 0)
            p = p.siblingR;
    	return p;
    }

    public Pair pairFindSibling(String key) {
    	return findSibling(key);
    }

    // Find child which match the specified name.
    public Pair findChild(String key) {
        return (childF != null) ? childF.findSibling(key) : null;
    }

    public Pair pairFind(String key) {
        return findChild(key);
    }

    // Generate a header for transaction.
    public void Header(DataOutputStream out, short majorV,
                       short minorV, int datalength, int seq,
                       short pageInd, short callStatus)
	throws IOException {
        // DataOutputStream writes the fields big-endian; length and sequence keep their low 16
        // bits.
        out.writeByte(majorV);
        out.writeByte(minorV);
        out.writeShort(datalength);
        out.writeShort(seq);
        out.writeByte(pageInd);
        out.writeByte(callStatus);
    }

    /**
     *Do transaction.
     */
    public ChangeBuff doTran(DatagramSocket socket, InetAddress dest, int destPort)
        throws IOException, PAIRParseBufException, ProtocolIOException {
        DoTranEventManager eventManager = DoTranEventManager.getDoTranEventManager();

        eventManager.fire(new DoTranEvent(this, DoTranEvent.BEGIN));

        // The printed request goes out in chunks of up to 4088 chars with call status 1 and page
        // indicator 1 while more follows, 0 on the last. Each send waits for a reply with the same
        // sequence number, and the next send uses that number + 1. Once the request is out,
        // status-3 packets with no payload ask for more reply pages while the reply page indicator
        // is nonzero. Reply payloads are concatenated.
        String strPair = printPair();
        int sequence = 1;
        int dataPoint = 0;
        int dataLength;
        int attemptNum = 0;
        int lastSequence = 0;
        byte[] pdataBuff = new byte[packetSize];
        boolean moreData = false;
        boolean moreReply = true;
        boolean lastPktSent = false; // True once the last part of the request has been sent.
        byte callStatus = 0;
        StringBuffer   strbuff = new StringBuffer();
	
    	DatagramPacket reply, requestPkt;
        reply = new DatagramPacket(pdataBuff, pdataBuff.length);
    	do {
            ByteArrayOutputStream outPkt = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(outPkt);

        	if (moreData == false) {
			    dataLength = strPair.length();
                // A 10000 char request goes out as 4088, 4088 and 1824 chars, in packets of 4096,
                // 4096 and 1832 bytes.
                if ((dataLength - dataPoint) > (packetSize - headerSize)) { // Check to see if we have to chop the string.
                    dataLength = dataPoint + (packetSize - headerSize);
                    Header(dataOut, majorVersion, minorVersion, dataLength - dataPoint, sequence, (short)1, (short)1);
                } else {
                    Header(dataOut, majorVersion, minorVersion, dataLength - dataPoint, sequence, (short)0, (short)1);
                    lastPktSent = true;
		    moreReply = true;
                }

        		// writeBytes writes one byte per char, the low eight bits, so the char count
        		// equals the payload byte count.
        		dataOut.writeBytes(strPair.substring(dataPoint, dataLength));

        	} else { // Calling NEXT ONE.
        	    // Zero payload: the packet is the header only.
        	    dataLength = dataPoint;
        	    Header(dataOut, majorVersion, minorVersion, 0, sequence, (short)0, (short)3);
        	}

        	// The attempt count restarts for each new sequence number; resends of the same one add
        	// to it.
        	if (lastSequence != sequence) attemptNum = 0;

    		attemptNum++;
    		requestPkt = new DatagramPacket(outPkt.toByteArray(), (dataLength - dataPoint) + headerSize, dest, destPort);

        	socket.send(requestPkt);

        	// With a 3 s wait, a silent server gets four sends and about 9 s of waiting before the
        	// loop stops. After the last reply page one more status-3 packet is still sent before
        	// stopping.
        	if (attemptNum > maxAttempt || (moreReply == false && lastPktSent)) break;

            try {
                lastSequence = sequence;
                socket.setSoTimeout(3000);
                // Caught here so a timeout resends the same packet instead of reaching the outer
                // catch.
                try {
                    socket.receive(reply);
                } catch(InterruptedIOException e) { 
                    continue; 
                } 
	            
                if (DEBUG) System.err.println("Receive one replied PACKET");
                ByteArrayInputStream inPkt = new ByteArrayInputStream(pdataBuff);
                DataInputStream dataIn = new DataInputStream(inPkt);
                dataIn.readByte();
                dataIn.readByte();
                short pLength = dataIn.readShort();
                short pSquence = dataIn.readShort();

                // A stale reply counts as an attempt and the same packet is resent.
                if (sequence != pSquence) continue;

        		moreReply = (dataIn.readByte() == 0) ? false : true;
        		callStatus = dataIn.readByte();
        		lastSequence = sequence;
        		// The request offset advances only on a matching reply, so a lost chunk is resent
        		// unchanged.
        		dataPoint = dataLength;
                if (lastPktSent) moreData = true;
		sequence = pSquence + 1;
        		// pLength bytes after the header are decoded as ASCII.
        		if (pLength > 0) strbuff.append(new String(pdataBuff, headerSize, pLength, "ASCII"));
        	} catch (Exception e) {
		    e.printStackTrace(System.err);
		    throw new PAIRParseBufException("Error.");
        	}
        } while (true);

    	// A normal finish always has attemptNum 1, since the last reply moved the sequence number
    	// on.
    	if (attemptNum >= maxAttempt) {
    	    eventManager.fire(new DoTranEvent(this, DoTranEvent.END));
    	    throw new ProtocolIOException("Connection lost.");
    	}

    	// callStatus is the one from the last reply. END fires here and on connection loss, not
    	// when an exception leaves the loop.
    	ChangeBuff ret = new ChangeBuff(callStatus, strbuff.toString());
    	eventManager.fire(new DoTranEvent(this, DoTranEvent.END));

    	return ret;
    }

    /////////////////////////////////
    //         Test Driver
    /////////////////////////////////
    static void usage() {
    	System.err.print("<program> [<server_addr>] <command>\n");
    	System.exit(1);
    }
	
    public static void main(String[] args) {
    	// Requests go to this UDP port; with one argument the server is the local host.
    	int serverPort = 12345;
    	InetAddress serverAddr = null;
    	DatagramSocket socket = null;
    	ChangeBuff rbuff;
    	Pair reqPair, retPair;
    	if (args.length <= 0 || args.length > 2) usage();
	
    	try {
            int offset = 0;
            if (args.length == 1)
               serverAddr = InetAddress.getByName("127.0.0.1");
            else
               serverAddr = InetAddress.getByName(args[offset++]);

            reqPair = new Pair(args[offset++]);
            socket = new DatagramSocket();
			
    	    rbuff = reqPair.doTran(socket, serverAddr, serverPort);

            // Any type other than 1 is parsed as pair text.
            if (rbuff.type != 1) {
		System.out.print("Receive PAIR<" + rbuff.buffer + ">\n");
            	retPair = new Pair(rbuff.buffer);
            	System.out.print("\n\n<" + args[args.length - 1] + "> transform to \n<" + retPair.printPair() + ">\n\n");
            } else 
		System.out.print("Receive PLAIN_TEXT<" + rbuff.buffer + ">\n");
    	} catch (PAIRParseBufException e) {
            System.out.print("Parse buffer : " + e.getMessage() + "\n");
    	} catch (UnknownHostException e) {
            System.out.print("Unknown server host : " + e.getMessage() + "\n");
    	} catch (ProtocolIOException e) {
            System.out.print(e.getMessage() + "\n");
    	} catch (SocketException e) {
            System.out.print("CreateDatagramSocket : " + e.getMessage() + "\n");
    	} catch (IOException e) {
            System.out.print("IOException: " + e.getMessage() + "\n");
    	}
    }
}
