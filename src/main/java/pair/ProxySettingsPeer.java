/*
 * Mirrors the retry delay, retry count and dead time stored under the "proxy" child of the shared
 * root Pair. The constructor loads them at once through getData, and the setters change only the
 * local copy. setData writes all three back, refreshes the root peer and reloads, so afterwards
 * the fields show what the server holds.
 */
package pair;

import error.TransactionException;

/** Class for creating and maintaining proxy settings configuration data.
 */
public class ProxySettingsPeer {
    protected int retryDelay;
    protected int retryCount;
    protected int deadTime;

    public ProxySettingsPeer() {
        getData();
    }

    /**
     * A missing child, a null value or non-numeric text all give 0, so 0 cannot be told apart from
     * an absent setting; for example "abc" yields 0.
     */
    protected static int getIntValue(Pair parent, String next)
    {
        Pair child = parent.findChild(next);
        int retval = 0;
        String val;

        if (child != null && child.value != null)
        {
            val = child.value;
            try {
                retval = Integer.parseInt(val);
            } catch (NumberFormatException npe) {
                retval = 0;
            }
        }
        return retval;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getDeadTime() {
        return deadTime;
    }

    public void setDeadTime(int deadTime) {
        this.deadTime = deadTime;
    }

    public void getData() {

        RootPeer peer = RootPeer.getRootPeer();
        Pair rootPair = peer.getTopPair("root");
	Pair proxySettingsPair = null;
	// Without a "proxy" child under root, all three settings fall back to 0.
	if ((proxySettingsPair = rootPair.findChild("proxy")) != null)
	{
	    retryDelay = getIntValue(proxySettingsPair, "retry-delay");
	    retryCount = getIntValue(proxySettingsPair, "retry-count");
	    deadTime = getIntValue(proxySettingsPair, "dead-time");
	} else {
	    retryDelay = 0;
	    retryCount = 0;
	    deadTime = 0;
	}
    }

    public void setData() throws TransactionException {

        // Transform the ProxySettings Data into a Pair
        Pair proxySettings = new Pair("proxy", null);

        proxySettings.addChild(new Pair("retry-delay", Integer.toString(retryDelay)));
        proxySettings.addChild(new Pair("retry-count", Integer.toString(retryCount)));
        proxySettings.addChild(new Pair("dead-time", Integer.toString(deadTime)));

        RootPeer peer = RootPeer.getRootPeer();
        Pair rs = peer.set("root", proxySettings);        
        // The refresh and reload run before the error check, so the fields are reset from the
        // server even when the set failed, and only then is the error thrown.
        peer.refresh();
        getData();
        if (TransactionPeer.isError(rs))
            throw new TransactionException(TransactionPeer.getError(rs));
    }
}
