/*
 * Keeps the current directory listing obtained from the shared RootPeer and fetches certificate
 * details for entries in it. Each listing load sets currentDir, fills fileList with every entry
 * and dirList with directories only, and stamps each entry with currentDir. Certificate lookups go
 * into a cache shared by all instances, keyed by homeDir/target.
 */
package pair;

import java.util.Hashtable;

public class FilePeer 
{
	FilePair	[] fileList;
	FilePair	[] dirList;
	String		currentDir;

	private static Hashtable certList = new Hashtable(); // certificate info cache
	private RootPeer peer = RootPeer.getRootPeer();

	/**
	 * access 1 loads the CA list and any other value loads the local one. Only fileList is filled,
	 * so currentDir and dirList stay null.
	 */
	public FilePeer(int access, String targetMAC) {
		Pair target;

		if(access == 1)
			target = peer.getCAList(targetMAC);
		else
			target = peer.getLocalCAList(targetMAC);
		fileList = FilePair.createCAList(target);
	}

	public FilePeer() {
		Pair	t = peer.getFile();
		currentDir = t.findChild("current-dir").getValue();
		fileList = FilePair.createFiles(t, false);

		int i;

		for (i=0; i<fileList.length; ++i)
		  fileList[i].setDirName(currentDir);

		dirList = FilePair.createFiles(t, true);

		for (i=0; i<dirList.length; ++i)
		  dirList[i].setDirName(currentDir);

		// Replaces the shared cache with an empty one, so entries cached through any earlier
		// instance are dropped.
		certList = new Hashtable();
	}

	public String getCurrentDir() {
		return currentDir;
	}

	public FilePair[] getFileList(boolean directories_only) {
		return directories_only ? dirList: fileList;
	}

	/**
	 * On an error reply the previous listing is kept unchanged.
	 */
	public void chdir(String homeDir) {
		Pair	t = peer.getFile(homeDir);
		if (TransactionPeer.isError(t))
			return;
		currentDir = t.findChild("current-dir").getValue();
		fileList = FilePair.createFiles(t, false);

		int i;

		for (i=0; i<fileList.length; ++i)
		  fileList[i].setDirName(currentDir);

		dirList = FilePair.createFiles(t, true);

		for (i=0; i<dirList.length; ++i)
		  dirList[i].setDirName(currentDir);
	}

	public void chdir(String homeDir, String target) {
		FilePair    tmp = FilePair.findByName(fileList, target);

		// Only a name that is a directory in the current listing is followed; anything else leaves
		// the state unchanged.
		if(tmp == null || !tmp.isDir()) return;

		Pair	t = peer.getFile(homeDir, target);
		if (TransactionPeer.isError(t)) {
			return;
		}

		currentDir = t.findChild("current-dir").getValue();
		fileList = FilePair.createFiles(t, false);

		int i;

		for (i=0; i<fileList.length; ++i)
		  fileList[i].setDirName(currentDir);

		dirList = FilePair.createFiles(t, true);

		for (i=0; i<dirList.length; ++i)
		  dirList[i].setDirName(currentDir);
	}

	public CertPair getCertInfo(String homeDir, String target, String storage) {
	    FilePair	tmp = FilePair.findByName(fileList, target);

	    // A name found as a directory in the current listing gives null, while a name that is not
	    // in the listing is still queried.
	    if(tmp != null && tmp.isDir()) return null;

	    Pair	t = peer.getCertInfo(homeDir, target, storage);

	    if(!TransactionPeer.isError(t)) {
			CertPair tmp2;
			String key;

			tmp2 = new CertPair(t);
			// The key for homeDir /certs and target a.pem is /certs/a.pem, and getCachedCert must
			// be given a key of the same form.
			key = new StringBuffer().append(homeDir).append("/").
				  append(target).toString();
			certList.put(key, tmp2);

			return tmp2;
	    }
	    return null;
	}

	public CertPair getCachedCert(String key) {
		return (CertPair) certList.get(key);
	}

        public String[] getFileNames() {
            String[] names = new String[fileList.length];
            
            for (int i = 0; i < names.length; i++) {
                names[i] = fileList[i].getName();
            }
            
            return names;
        }

	public FilePair getFileByName(String name) {
		return FilePair.findByName(fileList, name);
	}

	public void setCAList(Pair caList) {
		peer.setCAList(caList);
	}

        public boolean hasPK(String path, String storage) {
            // Splits at the last "/": "/certs/a.pem" gives "/certs" and "a.pem". A path with no
            // "/" gives an empty folder and the whole path as the name.
            int pos = path.lastIndexOf("/");
            String name = path.substring(pos + 1);
            CertPair cert = getCertInfo(path.substring(0, Math.max(pos, 0)), name, storage);
            
            // Also gives false when the target is a directory or the lookup fails; a successful
            // lookup is cached as a side effect.
            if (cert != null) {
                return cert.getHasPK();
            } else {
                return false;
            }
        }
}
