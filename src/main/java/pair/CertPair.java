/*
 * Wraps a certificate record held as a Pair tree and renders it as readable text. The constructor
 * takes either a full certificate node or a bare has-PK node, which marks a key file. It fixes
 * hasPK and isKeyFile, which the getters and toString then read. getIssuedTo walks the subject
 * entries through getIssuedToPair to pick a display name, and toString prints the issuer and
 * subject entry lists through appendCertNamePairs.
 */
package pair;

import java.util.Enumeration;

public class CertPair {
    protected Pair top;
    protected boolean hasPK = false;
    protected boolean isKeyFile = false;

    public CertPair(Pair p) {
        if (p == null) throw new IllegalArgumentException();

        top = p;

        // Node names are matched ignoring case, and any name other than these two is rejected. A
        // certificate without a has-PK child keeps hasPK false.
        if ("certificate".equalsIgnoreCase(top.getName())) {
          Pair tmp;

          if ((tmp = top.findChild("has-PK")) != null)
            hasPK = tmp.getBoolValue();
        } else if ("has-PK".equalsIgnoreCase(top.getName())) {
            isKeyFile = true;
            hasPK = top.getBoolValue();
        } else throw new IllegalArgumentException();
    }

    public boolean isKeyFile() {
        return isKeyFile;
    }

    public boolean getHasPK() {
        return hasPK;
    }

    /**
     * Writes one indented "name: value" line for each entry child of p, in enumeration order; each
     * entry is expected to have both a name child and a value child.
     */
    protected void appendCertNamePairs(Pair p, StringBuffer info, String indent) {
        Enumeration entries = p.enumChild("entry");
        Pair entry, namep, valuep;

        while (entries.hasMoreElements()) {
            entry = (Pair) entries.nextElement();
            namep = entry.findChild("name");
            valuep = entry.findChild("value");

            info.append(indent).append(namep.getValue()).append(": ").append(valuep.getValue()).append("\n");
        }
    }

    /**
     * Scans f and every node reached through siblingL links and returns the value child of the
     * first node whose name child equals attr exactly, case-sensitive. A matching node without a
     * value child is passed over. Returns null when the chain ends without a hit, including when f
     * is null.
     */
    public Pair getIssuedToPair(Pair f, String attr) {
      Pair p, name, value = null;

      p = f;
      while (p != null) {
        if((name = p.findChild("name")) != null)
          if(name.value.compareTo(attr) == 0)
            if((value = p.findChild("value")) != null)
              return value;

        p = p.siblingL;
      }
      return null;
    }

    /**
     * Prefers CN, then OU, then O: for subject entries O=Acme and CN=host the result is host.
     * Returns null when there is no subject child or none of the three is found.
     */
    public String getIssuedTo() {
      Pair p, cn = null;
      String result = null;

      if ((p = top.findChild("subject")) != null) {
        if((cn = getIssuedToPair(p.childL, "CN")) != null)
          result = cn.value;
        else
          if((cn = getIssuedToPair(p.childL, "OU")) != null)
            result = cn.value;
          else
         if((cn = getIssuedToPair(p.childL, "O")) != null)
            result = cn.value;
      }

      return result;
    }
    
    public String toString() {
        String indent = "        ";
        Pair p, tmp;
        StringBuffer info = new StringBuffer();
        String stmp = hasPK ? "Yes" : "No";

        // A key file yields only the private-key line, with no trailing newline. A certificate
        // yields each section that is present, in this fixed order, with every line ending in a
        // newline.
        if (isKeyFile) {
            info.append("Has Private Key: ").append(stmp);
        } else {
            if ((p = top.findChild("version")) != null) {
                info.append("Version: ").append(p.getValue()).append("\n");
            }

            if ((p = top.findChild("serial-number")) != null) {
                info.append("Serial Number: ").append(p.getValue()).append("\n");
            }

            if ((p = top.findChild("issuer")) != null) {
                info.append("Issuer:").append("\n");
                appendCertNamePairs(p, info, indent);
            }

            if ((p = top.findChild("subject")) != null) {
                info.append("Subject:").append("\n");
                appendCertNamePairs(p, info, indent);
            }

            if ((p = top.findChild("validity")) != null) {
                info.append("Valid:").append("\n");

                if ((tmp = p.findChild("from")) != null) {
                    info.append(indent).append("From: ").append(tmp.getValue()).append("\n");
                }

                if ((tmp = p.findChild("to")) != null) {
                    info.append(indent).append("To: ").append(tmp.getValue()).append("\n");
                }
            }

            if ((p = top.findChild("signature-alg")) != null) {
                info.append("Signature Algorithm: ").append(p.getValue()).append("\n");
            }

            // The public-key type and bits are printed only when public-key-alg is present, even
            // if a public-key child exists.
            if ((p = top.findChild("public-key-alg")) != null) {
                info.append("Public Key:").append("\n");
                info.append(indent).append("Algorithm: ").append(p.getValue()).append("\n");

                if ((p = top.findChild("public-key")) != null) {
                    if ((tmp = p.findChild("type")) != null) {
                        info.append(indent).append("Type: ").append(tmp.getValue()).append("\n");
                    }

                    if ((tmp = p.findChild("bits")) != null) {
                        info.append(indent).append("Bits: ").append(tmp.getValue()).append("\n");
                    }
                }
            }

            info.append("Has Private Key: ").append(stmp).append("\n");
        }
        return info.toString();

    }
}
