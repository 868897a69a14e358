/*
 * Captures a component's state as an opaque object and later reapplies it to a component.
 */
package ui.session;

import java.awt.Component;

public interface SessionStateHandler {

	Object getSessionState(Component component);

	void setSessionState(Component component, Object state);

}
