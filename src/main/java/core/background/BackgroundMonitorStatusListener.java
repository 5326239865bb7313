/*
 * Receives each status event a monitor dispatches, on the dispatching thread.
 */
package core.background;

import java.util.EventListener;

public interface BackgroundMonitorStatusListener extends EventListener {
    public void statusChange(BackgroundMonitorStatusEvent event);
}
