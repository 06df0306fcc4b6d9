package pair;

import error.ConsoleException;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * The TransactionPeer class encapsulates the 
 * networking between the client and the server
 * and includes state about the server and the
 * transaction conversation.
 */
public class TransactionPeer {
	String itemName;
	private DatagramSocket sock;
	private InetAddress serverAddr;
	private int portNumber;
	/**
	 * isServerDownError compares against this exact text.
	 */
	private final static String servDown = "Server not responding.";
	private Pair lastError = null;
	
	/**
	 * Creates a new TransactionPeer and sets the local machine as the "server"
	 * It also sets the default port number, namely 12345
	 * @param itemName The name of the item to be manipulated by this TransactionPeer
	 */
	public TransactionPeer(String itemName) {
		// If the socket or the address lookup throws, the fields after the failing call keep their
		// defaults (null, 0). The failure is only printed.
		try {
			this.itemName = itemName;
			this.sock = new DatagramSocket();
			// With no host given, the server is the loopback address on port 12345.
			this.serverAddr = InetAddress.getByName("127.0.0.1");
			this.portNumber = 12345;
		} 
		catch (SocketException e) {
			System.out.println(e.getMessage());
		}
		catch (UnknownHostException e) {
			//Host was not found
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Creates a new TransactionPeer and sets the server machine as the machine noted
	 * by <i>host</i>, and the port number as <i>portNumber</i>
	 * @param itemName The name of the item to be manipulated by this TransactionPeer
	 * @param host The name of the host running pairserver
	 * @param portNumber The port number on which pairserver is listening
	 */
	public TransactionPeer(String itemName, String host, int portNumber) {
		// As in the default constructor, a failure leaves the remaining fields at their defaults
		// and is only printed.
		try {
			this.itemName = itemName;
			this.sock = new DatagramSocket();
			this.serverAddr = InetAddress.getByName(host);
			this.portNumber = portNumber;
		} 
		catch (SocketException e) {
			System.out.println(e.getMessage());
		}
		catch (UnknownHostException e) {
			//Host was not found
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Creates a new TransactionPeer that uses an already existing socket.
	 * @param itemName The name of the item to be manipulated by this TransactionPeer
	 * @param sock The DatagramSocket to be used
	 * @param serverAddr The host of the server
	 * @param portNumber The number on which pairserver is listening for transactions
	 */
	public TransactionPeer(String itemName, DatagramSocket sock, 
						   InetAddress serverAddr, int portNumber) {
		this.itemName = itemName;
		// The socket is used exactly as passed in and nothing is opened here, so several peers may
		// be handed the same socket.
		this.sock = sock;
		this.serverAddr = serverAddr;
		this.portNumber = portNumber;
	}
	
	/**
	 * Requests numEntries lines of the pairServer log,
	 * and returns them in a Pair object reply.
	 * @param numEntries The number of entries to be returned
	 * @return The log lines, null if the reply is not a log,
	 * or an "error" Pair if the server does not respond
	 */
	public Pair getlog(int numEntries){
		Pair currPair = new Pair("getlog", Integer.toString(numEntries), 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			// Only a type 1 reply is wrapped as a log. Any other reply leaves reply null, so the
			// caller gets null rather than an "error" Pair.
			if (cbr.type == 1)
				reply = new Pair("log", cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
			
		catch (Exception e) {
			throw new ConsoleException("getlog: " + e.getMessage());
		}
		
		return reply;
	}
	
	/**
	 * Requests numEntries lines of the pairServer
	 * Authentication log, and returns them in a Pair object
	 * reply.
	 * @param numEntries The number of entries to be returned
	 * @return The log lines, null if the reply is not a log,
	 * or an "error" Pair if the server does not respond
	 */
	public Pair getAuthLog(int numEntries){
		Pair currPair = new Pair("getAuthLog", Integer.toString(numEntries), 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				reply = new Pair("authLog", cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
			
		catch (Exception e) {
			throw new ConsoleException("getAuthLog: " + e.getMessage());
		}
		
		return reply;
	}
	
	/**
	 * Retrieves the current Attribute dictionary from the server.
	 * @return If the request succeeds, the attribute dictionary
	 * (with possibly no children). If a ChangeBuff is recieved
	 * from the server, it returns null. Otherwise it returns a Pair
	 * named "error" whose value is the failure reason.
	 */
	public Pair getAttrDict(){
		Pair currPair = new Pair("getAttr", null, 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			// Here a type 1 reply means the method returns null instead of parsing the buffer.
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		} 
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getAttr: " + e.getMessage());
		}
		
		// A status value of "0" marks success. Any other value, or no value, is turned into an
		// "error" Pair by extractError.
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves the named CA equivalence class from the server.
	 * @return If the request succeeds, the named configuration
	 * (with possibly no children). If a ChangeBuff is recieved
	 * from the server, it returns null. Otherwise it returns a Pair
	 * named "error" whose value is the failure reason.
	 */
	public Pair getCAList(String listName){
		Pair currPair = new Pair("getListCA", null, 0);
		// The list to fetch is named by a single "name" child under the request node.
		currPair.addChild(new Pair("name", listName, 0));
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		} 
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getCAList: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves the named local CA equivalence class from the server.
	 * @return If the request succeeds, the named configuration
	 * (with possibly no children). If a ChangeBuff is recieved
	 * from the server, it returns null. Otherwise it returns a Pair
	 * named "error" whose value is the failure reason.
	 */
	public Pair getLocalCAList(String listName){
		Pair currPair = new Pair("getLocalListCA", null, 0);
		// This uses the same layout as getCAList, but under the request name "getLocalListCA".
		currPair.addChild(new Pair("name", listName, 0));
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getCAList: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Sends the CA equivalence class to the server for updating.
	 * @param LocList The CA equivalence class listing
	 * @return If the request succeeds, the server's reply.
	 * If a ChangeBuff is recieved from the server, it returns null.
	 * Otherwise it returns a Pair named "error" whose value is the
	 * failure reason.
	 */
	public Pair setCAList(Pair LocList){
		Pair reply = null;
		try {
			// The caller's Pair is sent unchanged as the whole request, so it must already carry
			// the command name and all its children.
			ChangeBuff cbr = LocList.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getCAList: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves the system directory from the server.
	 * @return If the request succeeds, the directory.
	 * If a ChangeBuff is recieved from the server, it returns null.
	 * Otherwise it returns a Pair named "error" whose value is the
	 * failure reason.
	 */
	public Pair getFile(){
		Pair currPair = new Pair("dirCert", null, 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		} 
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getFile: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves a named directory from the server.
	 * @param dirName The name of the directory to be returned
	 * @return If the request succeeds, the directory.
	 * If a ChangeBuff is recieved from the server, it returns null.
	 * Otherwise it returns a Pair named "error" whose value is the
	 * failure reason.
	 */
	public Pair getFile(String dirName){
		Pair currPair = new Pair("dirCert", null, 0);
		// "current-dir" names the directory to list. The parameterless overload omits it and sends
		// a bare "dirCert" request.
		currPair.addChild(new Pair("current-dir", dirName, 0));
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getFile: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves a directory element (possibly another directory) 
	 * from the server. Dir is the WORKING directory, and name is
	 * the name of the directory element to be returned 
	 * @param dirName The name of the working directory
	 * @param name The name of the element to be returned
	 * @return If the request succeeds, the directory element.
	 * If a ChangeBuff is recieved from the server, it returns null.
	 * Otherwise it returns a Pair named "error" whose value is the
	 * failure reason.
	 */
	public Pair getFile(String dirName, String name){
		Pair currPair = new Pair("dirCert", null, 0);
		currPair.addChild(new Pair("current-dir", dirName, 0));
		// "name" selects one element inside current-dir rather than the whole directory.
		currPair.addChild(new Pair("name", name, 0));
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		} 
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getFile: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves information about a certificate from the server.
	 * @param dirName The name of the working directory
	 * @param name The name of the certificate
	 * @param pswd The password of the object to be retrieved
	 * @return If the request succeeds, the Pair following the status
	 * in the reply. If a ChangeBuff is recieved from the server, it
	 * returns null. Otherwise it returns a Pair named "error" whose
	 * value is the failure reason.
	 */
	public Pair getCertInfo(String dirName, String name, String pswd){
		Pair currPair = new Pair("getCertInfo", null, 0);
		currPair.addChild(new Pair("current-dir", dirName, 0));
		currPair.addChild(new Pair("name", name, 0));
		currPair.addChild(new Pair("password", pswd, 0));
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				return null;
			reply = new Pair(cbr.buffer);
		} 
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getCertInfo: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply.nextSibling();
		return this.extractError(reply);
	}
	
	/**
	 * Retrieves the value of the named attribute.
	 * @param attrName The name of the attribute
	 * @return The value of the attribute, or a Pair of type
	 * "error" if an error occured
	 */
	public Pair getAttrValue(String attrName){
		Pair currPair = new Pair("getAttrValue", null, 0);
		currPair.addChild(new Pair("name", attrName, 0));
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			// Unlike getAttrDict, a type 1 reply is not returned as null. It falls through to
			// extractError and becomes a "Server Error." Pair.
			if (cbr.type == 1)
				reply = null;
			else
				reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getAttrValue: " + e.getMessage());
		}
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * statClear instructs pairServer to clear the statistics.
	 * @return If it succeeds, the first child of the reply. If it fails,
	 * a Pair named "error" with a value indicating the reason why.
	 */
	public Pair statClear() {
		Pair currPair = new Pair("statClear", null, 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				reply = null;
			else
				reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("statClear: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply.firstChild();
		return this.extractError(reply);
	}
	
	/**
	 * Reconfigure sends a "reconfigure" request to pairserver.
	 * @return If it succeeds, the first child of the reply. If it fails,
	 * a Pair named "error" with a value indicating the reason why.
	 */
	public Pair reconfigure() {
		Pair currPair = new Pair("reconfigure", null, 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				reply = null;
			else
				reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("reconfigure: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply.firstChild();
		return this.extractError(reply);
	}
	
	/**
	 * statAuthClear instructs pairServer to clear the authentication statistics.
	 * @return If it succeeds, the first child of the reply. If it fails,
	 * a Pair named "error" with a value indicating the reason why.
	 */
	public Pair statAuthClear() {
		Pair currPair = new Pair("statAuthClear", null, 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				reply = null;
			else
				reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("statAuthClear: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply.firstChild();
		return this.extractError(reply);
	}
	
	/**
	 * Get System ID requests the system identification
	 * of the Pair server.
	 * @return The reply holding the ID, or an "error" Pair
	 */
	public Pair getSystemID() {
		Pair currPair = new Pair("getSystemID", null, 0);
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			if (cbr.type == 1)
				reply = null;
			else
				reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("getSystemID: " + e.getMessage());
		}
		
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply;
		return this.extractError(reply);
	}
	
	/**
	 * Sends a "get" database command without parameters.
	 * @return The pair tree containing records, or a pair
	 * of type "error" if an error occured.
	 */
	public Pair modCommandGetAll(){
		return this.modCommand("get", null);
	}
	
	/**
	 * Sends a "get" database command with the given filter.
	 * @param filter The attribute for which records should
	 * be returned.
	 * @return The pair tree containing records, or a pair
	 * of type "error" if an error occured.
	 */
	public Pair modCommandGet(Pair filter){
		return this.modCommand("get", filter);
	}
	
	/**
	 * Sends an "add" database command for the given record.
	 * @param nodeToAdd The record to be added
	 * @return The server's reply, or a pair of type "error".
	 */ 
	public Pair modCommandAdd(Pair nodeToAdd){
		return this.modCommand("add", nodeToAdd);
	}
	
	/**
	 * Sends a "set" database command with the given filter.
	 * @param filter Defines the attribute values to be matched
	 * @return The server's reply, or a pair of type "error".
	 */ 
	public Pair modCommandSet(Pair filter){
		return this.modCommand("set", filter);
	}
	
	/**
	 * Sends a "delete" database command with the given filter.
	 * @param filter Defines the attribute values to be matched
	 * @return The server's reply, or a pair of type "error"
	 */ 
	public Pair modCommandDelete(Pair filter){
		return this.modCommand("delete", filter);
	}

	/**
	 * Sends a "replace" database command with the node specified
	 * in <i>values</i>.
	 * @param values The replacement record
	 * @return The server's reply, or a pair of type "error"
	 */
	
	public Pair modCommandReplace(Pair values){
		return this.modCommand("replace", values);
	}

	/**
	 * Sends a "findUsers" database command with the given tree
	 * of records.
	 * 
	 * @param matchStr The tree of database records
	 * @return The server's reply, or a pair of type "error"
	 */
	public Pair modCommandFindUsers(Pair matchStr){
		return this.modCommand("findUsers",matchStr);
	}
	
	/**
	 * modCommand executes a database transaction command on the Pair
	 * server.
	 * @param command One of "get", "set", "delete", "add", "replace",
	 * or "findUsers"
	 * @return The first child of the reply,
	 * or a pair of type "error" if an error occured.
	 */
	private Pair modCommand(String command, Pair matchStr){
		// command must be one of the six names listed. Anything else, including null, throws
		// IllegalArgumentException before any request is sent.
		if (command == null)
			throw new IllegalArgumentException();
		if (!command.equals("get") && !command.equals("set") && !command.equals("add")
				&& !command.equals("delete") && !command.equals("replace") && !command.equals("findUsers"))
			throw new IllegalArgumentException();
		
		Pair params = new Pair("parameters", null, 0);
		// The parameters node is attached only when a filter is given. "get" with null sends just
		// command and instance, which is what modCommandGetAll relies on.
		if (matchStr != null)
			params.addChild(matchStr);
		Pair currPair = new Pair("modCommand", null, 0);
		// The request is built as modCommand with children command, instance and, optionally,
		// parameters, in that order.
		currPair.addChild(new Pair("command", command, 0));
		currPair.addChild(new Pair("instance", this.itemName, 0));
		if (matchStr != null)
			currPair.addChild(params);
		
		Pair reply = null;
		try {
			ChangeBuff cbr = currPair.doTran(sock, serverAddr, portNumber);
			// Here a type 1 reply is reported as an "error" Pair, never as null. Its text differs
			// from servDown, so isServerDownError returns false for it.
			if (cbr.type == 1)
				return new Pair("error", "Server Error");
			reply = new Pair(cbr.buffer);
		}
		catch (ProtocolIOException e){
			return new Pair("error", servDown);
		}
		catch (Exception e) {
			throw new ConsoleException("Pair.getAll: " + e.getMessage());
		}
		if (reply != null && reply.value != null && reply.value.equals("0"))
			return reply.childF;
		return this.extractError(reply);
	}

	/**
	 * Get requests all objects on the pair server which are
	 * currently accessible to the user.
	 * @return A Pair with the requested objects, null if a
	 * ChangeBuff was recieved, or an "error" Pair otherwise
	 */
	public Pair getAll(){	  
	  // The request is "get" with a single child named after itemName and no filter below it, so
	  // it asks for everything under this item.
	  Pair search = new Pair(itemName, null, 0);
	  Pair reply = null;
	  Pair requestTree = new Pair("get", null, 0);
	  requestTree.addChild(search);

	  try {
	    ChangeBuff cbr = requestTree.doTran(sock, serverAddr, portNumber);
	    if(cbr.type == 1)
		return null;
	    reply = new Pair(cbr.buffer);
	  }
	  catch (ProtocolIOException e){
		  return new Pair("error", servDown);
	  }
	  catch (Exception e){
	    throw new ConsoleException("Pair.getAll: " + e.getMessage());
	  }
	  
	  if (reply != null && reply.value != null && reply.value.equals("0"))
		return reply.childF;
	  return this.extractError(reply); 	
	}
	
	/**
	 * Get searches the items currently available to the user and
	 * returns only that data which matches getDef.
	 *  @param getDef The Pair which defines the search parameters
	 *  @return A Pair with the objects that matched, null on a parse or
	 *  I/O error, or an "error" Pair if the server reported an error.
	 */
	public Pair get(Pair getDef){
	  Pair reply = null;
	  Pair search = new Pair(itemName, null, 0);
	  Pair requestTree;

	  try{
	    // getDef is nested under the itemName node, giving the tree "get", then itemName, then
	    // getDef.
	    search.addChild(getDef);
	    requestTree = new Pair("get", null, 0);
	    requestTree.addChild(search);
	    
	    ChangeBuff cbr = requestTree.doTran(sock, serverAddr, portNumber);
	    if(cbr.type == 1)
		  return null;
	    reply = new Pair(cbr.buffer);
	  }
	  catch (PAIRParseBufException e){
	    System.out.print("Pair.get: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (IOException e){
	    System.out.print("Pair.get: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (ProtocolIOException e){
		  return new Pair("error", servDown);
	  }

	  // The data is taken two levels below the status node. If the first level is missing, the
	  // result is null.
	  if (reply != null && reply.value != null && reply.value.equals("0")){
	  if (reply.childF != null)
	      return reply.childF.childF;
	  else
	      return null;
	  }
	  return this.extractError(reply); 
	}
	
	/**
	 * Set sends a single Pair to the pair server in a "set" request.
	 * 
	 * @param setDef The Pair to be set.
	 * @return The resulting Pair from the reply, null if there is an
	 * error, or an "error" Pair if the server reported an error.
	 */
	public Pair set(Pair setDef){
	  Pair reply = null;
	  Pair request = new Pair(itemName, null, 0);
	  Pair requestTree;

	  try{
	    // setDef goes under the itemName node, giving the tree "set", then itemName, then setDef.
	    request.addChild(setDef);
	    requestTree = new Pair("set", null, 0);
	    requestTree.addChild(request);

	    ChangeBuff cbr = requestTree.doTran(sock, serverAddr, portNumber);
	    if(cbr.type == 1)
		return null;
	    reply = new Pair(cbr.buffer);
	  }
	  catch (PAIRParseBufException e){
	    System.out.print("Pair.set: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (IOException e){
	    System.out.print("Pair.set: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (ProtocolIOException e) {
		  return new Pair("error", servDown);
	  }

	  // Of the two bare else branches below, the first belongs to the inner if and the second to
	  // the outer one. A reply missing a child at either level therefore returns null, and data is
	  // returned only when two levels exist below the status node.
	  if (reply != null && reply.value != null && reply.value.equals("0")){
	    if (reply.childF != null)
	      if (reply.childF.childF != null)
	      return reply.childF.childF;
	    else
	      return null;
	    else
	    return null;
	  }
	  return this.extractError(reply);
	}

	/**
	 * Replaces an object in the database with modified data. The user must specify the type and 
	 * value attributes of the object that they wish to replace, as well as the new data for it,
	 * all of which is placed under the Pair named after the item of this TransactionPeer.
	 * 
	 * @param p The replacement node
	 * @return The resulting Pair from the reply, null if there is an error,
	 * or an "error" Pair if the server reported an error.
	 */ 
	
	public Pair replace(Pair p){
	  Pair reply = null;
	  // The itemName node wraps p, so p must already hold the type and value of the object to
	  // replace together with its new data.
	  Pair request = new Pair(itemName, null, 0);
	  Pair requestTree;

	  try{
	    request.addChild(p);
	    requestTree = new Pair("replace", null, 0);
	    requestTree.addChild(request);

	    ChangeBuff cbr = requestTree.doTran(sock, serverAddr, portNumber);
	    if(cbr.type == 1)
		return null;
	    reply = new Pair(cbr.buffer);
	  }
	  catch (PAIRParseBufException e){
	    System.out.print("Pair.set: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (IOException e){
	    System.out.print("Pair.set: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (ProtocolIOException e) {
		  return new Pair("error", servDown);
	  }

	  if (reply != null && reply.value != null && reply.value.equals("0")){
	    // Only the first level is checked. A first child with no children of its own returns null
	    // through childF.
	    if (reply.childF != null)
	      return reply.childF.childF;
	    else 
	      return null;
	  }
	  return this.extractError(reply);
	}

	  /**
	   * Add sends a single new Pair to the pair server in an "add" request.
	   * 
	   * @param p The Pair to be added.
	   * @return The resulting Pair from the reply, null if there is an
	   * error, or an "error" Pair if the server reported an error.
	   */ 
	public Pair add(Pair p){
	  Pair reply = null;
	  Pair request = new Pair(itemName, null, 0);
	  Pair requestTree;
	  
	  try{
	    // The tree is "add", then itemName, then p, mirroring set.
	    request.addChild(p);
	    requestTree = new Pair("add", null, 0);
	    requestTree.addChild(request);
	    
	    ChangeBuff cbr = requestTree.doTran(sock, serverAddr, portNumber);
	    if(cbr.type == 1)
		return null;
	    reply = new Pair(cbr.buffer);
	  }
	  catch (PAIRParseBufException e){
	    System.out.print("Pair.add: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (IOException e){
	    System.out.print("Pair.add: " + e.getMessage() + "\n");
	    return null;
	  } 
	  catch (ProtocolIOException e) {
		  return new Pair("error", servDown);
	  }

	  if (reply != null && reply.value != null && reply.value.equals("0")){
	    // The dangling else pairs as in set: the first else goes with the inner if and the second
	    // with the outer. A missing child at either level yields null.
	    if (reply.childF != null)
	      if (reply.childF.childF != null)
	      return reply.childF.childF;
	    else
	      return null;
	    else
	    return null;
	  }
	  return this.extractError(reply);
	}

	  /**
	 * Sends a "delete" request for the elements that match the given Pair.
	 * 
	 * @param p The Pair to be deleted. 
	 * @return The resulting Pair from the reply, null if there is an
	 * error, or an "error" Pair if the server reported an error.
	 */  
	public Pair remove(Pair p){
	  Pair reply = null;
	  Pair request = new Pair(itemName, null, 0);
	  Pair requestTree;

	  try{
	    // The tree is "delete", then itemName, then p. Every element matching p is targeted.
	    request.addChild(p);
	    requestTree = new Pair("delete", null, 0);
	    requestTree.addChild(request);

	    ChangeBuff cbr = requestTree.doTran(sock, serverAddr, portNumber);
	    if(cbr.type == 1)
		return null;
	    reply = new Pair(cbr.buffer);
	  }
	  catch (PAIRParseBufException e){
	    System.out.print("Pair.add: " + e.getMessage() + "\n");
	    return null;
	  }
	  catch (IOException e){
	    System.out.print("Pair.add: " + e.getMessage() + "\n");
	    return null;
	  } 
	  catch (ProtocolIOException e) {
		  return new Pair("error", servDown);
	  }

	  if (reply != null && reply.value != null && reply.value.equals("0")){
	    // The first else goes with the inner if and the second with the outer, so a missing child
	    // at either level yields null.
	    if (reply.childF != null)
	      if (reply.childF.childF != null)
	      return reply.childF.childF;
	    else
	      return null;
	    else
	    return null;
	  }
	  return this.extractError(reply);
	}	
	
	/**
	 * Converts a returned Pair tree into a single "error" Pair.
	 * @param p The pair tree to be converted.
	 * @return The new pair, or a "Server Error" Pair if no
	 * error value is found.
	 */
	private Pair extractError(Pair p){
		// A null reply, a reply with no "error" node, and an "error" node without a value all
		// collapse into the same generic "Server Error." Pair.
		if (p == null)
			return new Pair("error", "Server Error.", 0);
		else{
			Pair ret = Pair.pairDup(p.pairFind("error"));
			if (ret == null)
				return new Pair("error", "Server Error.", 0);
			else if (ret.value != null)
				return ret;
			else
				return new Pair("error", "Server Error.", 0);
		}
	}
	
	/**
	 * Extracts the textual error message from a Pair being
	 * held to be of type "error". 
	 * @param error The Pair from which the value is to be extracted
	 * @return The textual error message
	 */
	public static String getError(Pair error){
		// error must be non-null, because its value is read directly. Callers should check isError
		// first.
		return error.getValue();
	}
	
	/**
	 * isError checks whether the principal node is named "error".
	 * @return True if it is, false if it is not. 
	 */
	public static boolean isError(Pair p){
		// A null Pair is never an error. Only the name is checked, so any Pair named "error"
		// counts whatever its value. p.name must be non-null for the comparison.
		if (p != null && p.name.equals("error"))
			return true;
		else
			return false;
	}
	
	/**
	 * isServerDownError checks whether the principal node is a "Server not responding."
	 * error.
	 * @return True if it is, false if this Pair is not holding this value.
	 */
	public static boolean isServerDownError(Pair p){
		if (isError(p))
			if (p.getValue().equals(servDown))
				return true;
		return false;
	}
}
