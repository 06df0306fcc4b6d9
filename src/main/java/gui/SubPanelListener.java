package gui;

import java.awt.Component;

/**
 * Defines an interface for listening to sub panel events.
 */
public interface SubPanelListener {

    /** Called when a component of a sub panel gets an event.
     *
     *  @param obj The component that got the event
     *  @param state True if the component is in the ON state.
     */
    void subPanelEvent(Component obj, boolean state);

}
