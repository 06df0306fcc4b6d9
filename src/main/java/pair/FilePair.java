/*
 * Represents one entry of a file listing, a file or a directory, read from a Pair node tagged
 * file. createFiles and createCAList turn the file children of a listing node into arrays,
 * findByName searches them, and toPair writes an entry back as a Pair. The directory name is not
 * part of the node and is attached later through setDirName.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

public class FilePair {
    String name = null;
    String type = null;
    int size = 0;
    int lastMod = 0;
    String dirname = null;
    String dispName = null;
    String provID = null;
    String storage = null;
    String hash = null;

    /**
     * Only the name is set; the other fields keep their defaults, including a null type.
     */
    public FilePair(String theName) {
        if (theName == null) {
            throw new IllegalArgumentException();
        }

        name = theName;
    }

    /**
     * Rejects nodes not named file (ignoring case) and nodes without a name value. A missing or
     * null-valued type becomes file, and size and last-modification default to 0. A present but
     * non-numeric size or last-modification throws NumberFormatException from Integer.parseInt.
     */
    public FilePair(Pair p) {
        if (!"file".equalsIgnoreCase(p.getName())) {
            throw new IllegalArgumentException();
        }

        Pair tmp;

        if ((tmp = p.findChild("name")) != null && tmp.getValue() != null) {
            name = tmp.getValue();
        } else {
            throw new IllegalArgumentException();
        }

        if ((tmp = p.findChild("type")) != null && tmp.getValue() != null) {
            type = tmp.getValue();
        } else {
            type = "file";
        }

        if ((tmp = p.findChild("provID")) != null && tmp.getValue() != null) {
            provID = tmp.getValue();
        } else {
            provID = null;
        }

        if ((tmp = p.findChild("hash")) != null && tmp.getValue() != null) {
            hash = tmp.getValue();
        } else {
            hash = null;
        }

        if ((tmp = p.findChild("storage")) != null && tmp.getValue() != null) {
            storage = tmp.getValue();
        } else {
            storage = null;
        }

        if ((tmp = p.findChild("size")) != null && tmp.getValue() != null) {
            size = Integer.parseInt(tmp.getValue());
        } else {
            size = 0;
        }

        if ((tmp = p.findChild("last-modification")) != null
            && tmp.getValue() != null) {
            lastMod = Integer.parseInt(tmp.getValue());
        } else {
            lastMod = 0;
        }

        // Unlike the other fields, a display-name child is taken even when its value is null.
        if ((tmp = p.findChild("display-name")) != null) {
            dispName = tmp.getValue();
        } else {
            dispName = null;
        }
    }

    public String getName() {
        return name;
    }

    public String getProvID() {
        return provID;
    }

    public String getHash() {
        return hash;
    }

    public String getStorage() {
        return storage;
    }

    public String getType() {
        return type;
    }

    /**
     * Compares the type exactly, so Directory with a capital letter does not count.
     */
    public boolean isDir() {
        return type.equals("directory");
    }

    public int getSize() {
        return size;
    }

    public int getLastMod() {
        return lastMod;
    }

    public void setDirName(String name) {
        dirname = name;
    }

    public String getDirName() {
        return dirname;
    }

    public String getDisplayName() {
        return dispName;
    }

    /**
     * Size and last-modification are written only when positive, which matches the 0 default used
     * when reading. provID, hash, storage and the directory name are not written.
     */
    public Pair toPair() {
        Pair fileP = new Pair("file", null);

        fileP.addChild(new Pair("name", name));
        fileP.addChild(new Pair("type", type));

        if (size > 0) {
            fileP.addChild(new Pair("size", Integer.toString(size)));
        }

        if (lastMod > 0) {
            fileP.addChild(new Pair("last-modification",
            Integer.toString(lastMod)));
        }

        if (dispName != null) {
            fileP.addChild(new Pair("display-name", dispName));
        }

        return fileP;
    }

    public String toString() {
        return new StringBuffer().append("FilePair: {").
        append("name: ").append(name).append(", ").
        append("type: ").append(type).append(", ").
        append("size: ").append(size).append(", ").
        append("last-modification: ").append(lastMod).append(", ").
        append("display-name: ").append(dispName).append("}").toString();
    }

    /**
     * With dirOnlyP true, only entries whose type is exactly directory are kept, in enumeration
     * order. A child without a name makes the constructor throw, which aborts the whole call.
     */
    public static FilePair [] createFiles(Pair topP, boolean dirOnlyP) {
        Vector vec = new Vector();
        FilePair tmp;
        Enumeration em = topP.enumChild("file");

        while (em.hasMoreElements()) {
            tmp = new FilePair((Pair) em.nextElement());
            if (dirOnlyP) {
                if (tmp.getType().equals("directory")) {
                    vec.addElement(tmp);
                }
            } else {
                vec.addElement(tmp);
            }
        }
        FilePair [] tp = new FilePair[vec.size()];
        vec.copyInto(tp);
        return tp;
    }

    /**
     * Gives the same result as createFiles with dirOnlyP false.
     */
    public static FilePair [] createCAList(Pair topP) {
        Vector vec = new Vector();
        FilePair tmp;
        Enumeration em = topP.enumChild("file");

        while (em.hasMoreElements()) {
            tmp = new FilePair((Pair) em.nextElement());

            vec.addElement(tmp);
        }
        FilePair [] tp = new FilePair[vec.size()];
        vec.copyInto(tp);
        return tp;
    }

    /**
     * Returns the first entry whose name equals str exactly, or null for a null array or no match.
     */
    public static FilePair findByName(FilePair [] fps, String str) {
        if (fps == null) {
            return null;
        }

        for (int i = 0; i < fps.length; i++) {
            if (fps[i].getName().equals(str)) {
                return fps[i];
            }
        }
        
        return null;
    }
}
