/*
 * Carries one status change: an event type, a progress value, and the time of the next scheduled
 * run, which may be null.
 */
package core.background;

import java.util.Date;
import java.util.EventObject;

public class BackgroundMonitorStatusEvent extends EventObject {
    /**
     * Event types. NON_PROGRESS_EVENT is the progress value passed when an event has no progress.
     */
    public static final int RUNNING = 0;
    public static final int STARTED = 1;
    public static final int STOPPED = 2;
    public static final int CHECKING_NEW_TRACKS = 3;
    public static final int NON_PROGRESS_EVENT = -1;
    
    private int eventType;
    private int progress;
    private Date nextRun;
    
    public BackgroundMonitorStatusEvent(Object source, int statusEvent,
            int progress, Date nextRun) {
        super(source);
        eventType = statusEvent;
        this.progress = progress;
        this.nextRun = nextRun;
    }
    
    public int getEventType() {
        return eventType;
    }
    
    public int getProgress() {
        return progress;
    }

    public Date getNextRun() {
        return nextRun;
    }
}
