package pair;

import error.TransactionException;

/**
 * Class for get/set of log settings.
 */
public class LogSettingsPeer {
	protected String level;
	protected int rotateCount;
	protected int rotateSize;

	/**
	 * Creator, get log settings.
	 */
	public LogSettingsPeer() {
		getData();
	}

	/**
	 * Get child value as integer.
	 * @param parent parent Pair.
	 * @param name child node name.
	 * @return value.
	 */
	protected static int getIntValue(Pair parent, String name) {
		// Missing child, null value or non-numeric text all give 0, so "10k" reads as 0.
		int val = 0;
		Pair p = parent.findChild(name);
		if ((p != null) && (p.value != null)) {
			try {
				val = Integer.parseInt(p.value);
			} catch (NumberFormatException e) {
				val = 0;
			}
		}
		return val;
	}

	/**
	 * Get child's value.
	 * @param parent parent Pair.
	 * @param name child node name.
	 * @return value.
	 */
	protected static String getValue(Pair parent, String name) {
		// Null both for a missing child and for a child with no value.
		Pair p = parent.findChild(name);
		if (p != null)
			return p.value;
		else
			return null;
	}

	/**
	 * Get current log level.
	 * @return log level.
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Set log level.
	 * @param level level.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Get current rotation count setting.
	 * @return count value.
	 */
	public int getRotateCount() {
		return rotateCount;
	}

	/**
	 * Set rotation count setting.
	 * @param rc count value.
	 */
	public void setRotateCount(int rc) {
		rotateCount = rc;
	}

	/**
	 * Get current rotation size setting.
	 * @return size value.
	 */
	public int getRotateSize() {
		return rotateSize;
	}

	/**
	 * Set rotation size setting.
	 * @param rs size value.
	 */
	public void setRotateSize(int rs) {
		rotateSize = rs;
	}

	/**
	 * Get log settings from server.
	 */
	public void getData() {
		// Without a "log" child every field is reset to null or 0, so nothing from an earlier read
		// survives.
		Pair log = RootPeer.getRootPeer().getTopPair("root").findChild("log");
		if (log != null) {
			level = getValue(log, "level");
			rotateCount = getIntValue(log, "rotate-count");
			rotateSize = getIntValue(log, "rotate-size");
		} else {
			level = null;
			rotateCount = 0;
			rotateSize = 0;
		}
	}

	/**
	 * Set log settings to server.
	 * @exception TransactionException if the server reports a transaction error.
	 */
	public void setData() throws TransactionException {
		// A null level is still sent as a "level" child with no value.
		Pair log = new Pair("log", null);
		log.addChild(new Pair("level", level));
		log.addChild(new Pair("rotate-count", Integer.toString(rotateCount)));
		log.addChild(new Pair("rotate-size", Integer.toString(rotateSize)));
		RootPeer p = RootPeer.getRootPeer();
		Pair trans = p.set("root", log);
		// The tree is refreshed and re-read before the error check, so after a failed set the
		// fields show the server state and local edits are lost.
		p.refresh();
		getData();
		if (TransactionPeer.isError(trans))
			throw new TransactionException(TransactionPeer.getError(trans));
	}

	/**
	 * Get all possible levels.
	 * @return array of level names.
	 */
	public String[] getAllLevels() {
		// A new array on each call, in the order error, warning, info, debug.
		return new String[] { "error", "warning", "info", "debug" };
	}
}
