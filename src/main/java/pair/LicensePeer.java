/*
 * Builds a license view from the shared root peer. It creates the "info" section and wraps its top
 * pair as a LicensePair, then attaches the "license" child of the "root" section and the system
 * ID. setLicense writes the pair back into "root" and keeps the server's error text for
 * getLastError. refresh repeats the same load after re-reading both sections.
 */
package pair;

public class LicensePeer {
	private RootPeer peer;
	private LicensePair licInfo = null;
	private String lastError = "";
	
	public LicensePeer() {
		peer = RootPeer.getRootPeer();
		peer.makePeer("info");
		Pair userInfo = peer.getTopPair("info");
		if (userInfo != null)
			licInfo = new LicensePair(userInfo);
		Pair additionalInfo = peer.getTopPair("root").
									findChild("license");
		if (additionalInfo != null)
			licInfo.setAdditionalInfo(additionalInfo);
		Pair systemID = peer.getSystemID();
		licInfo.setSystemID(systemID);
	}
	
	public LicensePair getLicense() {
		return licInfo;
	}
	
	public int setLicense(LicensePair licInfo) {
		// Returns 0 on success and 1 on a transaction error, with the message kept in lastError.
		Pair retPair = peer.set("root", licInfo.toPair());
		if (!TransactionPeer.isError(retPair))
			return 0;
		else {
			setLastError(retPair);
			return 1;
		}
	}
	
	public String getLastError() {
		return lastError;
	}
	
	private void setLastError(Pair trans) {
		lastError = TransactionPeer.getError(trans);
	}
	
	public void refresh() {
		peer.refresh("info");
		Pair userInfo = peer.getTopPair("info");
		if (userInfo != null)
			licInfo = new LicensePair(userInfo);
		peer.refresh("root");
		Pair additionalInfo = peer.getTopPair("root").
									findChild("license");
		if (additionalInfo != null)
			licInfo.setAdditionalInfo(additionalInfo);
		Pair systemID = peer.getSystemID();
		licInfo.setSystemID(systemID);
	}
}
