package gui;

/**
 * Global flags for disabling event processing.
 */
public class GlobalEventDisable {
    /**
     * Action flag. Set to be true and event processing, such as Actions,
     * stateChanged and itemStateChanged, is disabled. Set it to be false
     * to reenable the event processing.
     */
    public static boolean actionFlag = false;

    /**
     * GroupEdit ignores its button events while this is true.
     */
    public static boolean actionFlag_GrpUsrEdit = false;

	/**
	 * Independent of actionFlag, which GenericSubPanel.display() sets.
	 */
	public static boolean actionFlag_EAPEdit = false;

}
