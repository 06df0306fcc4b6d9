package pair;

import error.TransactionException;

public class NTPeer extends ModPeer {
    protected String domain;

    /**
     * Null passes through unchanged; other values lose surrounding whitespace.
     */
    private static final String trim(String s) {
        return (s == null) ? s : s.trim();
    }

    public void setDomain(String domain) {
        this.domain = trim(domain);
    }

    public String getDomain() {
        return this.domain;
    }

    /**
     * Get NT domain data from server.
     */
    public void getData() {
        // With no module found, the domain is left unchanged.
        if (module != null) {
            Pair p = module.findChild("parameters");
            if (p != null) {
                domain = getValue(p, "domain");
            } else {
                domain = null;
            }
        }
    }

    /**
     * Set NT domain data to server.
     *
     * @exception TransactionException if the server reports a transaction error.
     */
    public void setData() throws TransactionException {
        // Only the domain is sent; the superclass sets the name to "parameters" again.
        Pair parameters = new Pair("parameters", null);
        parameters.addChild(new Pair("domain", domain));

        super.setData(parameters);
    }
}
