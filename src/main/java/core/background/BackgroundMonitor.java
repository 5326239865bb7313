package core.background;

import data.OutputStringArrayList;

import display.Display;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import task.AddTracksTask;

import ui.Status;
import ui.SysTrayMain;

/**
 * Represents a background thread running AddTracksTask in the background.
 * A background thread checks periodically for new tracks.  The AddTracksTask
 * cannot be reused but since this class manages the AddTracksTask it is used to
 * encapsulate the synchronization of the AddTracksTask information and to
 * provide an API for progress updates about the AddTrackTask status.
 * 
 */
public class BackgroundMonitor extends Thread {
    /**
     * 3600000 ms = 60 * 60 * 1000, one hour, matching DEFAULT_SLEEP_TIME_HOURS.
     */
    public static final long DEFAULT_SLEEP_TIME_MILLISECS = 3600000;
    public static final int DEFAULT_SLEEP_TIME_HOURS = 1;
    private Logger log = Logger.getLogger("global");
    private Status status;
    private long timeDelay;
    private Date nextRunTime;
    
    // keep track of the running state independent of the time delay in which
    // Addtracks runs i.e., want to be able to know if this thread should be
    // still running even though AddTracks is currently in between waking up
    // and being executed by the Swingworker thread
    private volatile boolean runATT = false;
    private volatile AddTracksTask addTracksTask;
    private ArrayList<BackgroundMonitorStatusListener> listeners
            = new ArrayList<BackgroundMonitorStatusListener>();

	
	public BackgroundMonitor() {
		this(DEFAULT_SLEEP_TIME_MILLISECS);
	}
	
    /**
     * Sets background delay in hours.  This is just a convenience method,
     * it will be saved internally as milliseconds.
     * @param timeHoursDelay hours between background modifies; default is
     *                       1 hour
     */
	public BackgroundMonitor(int timeHoursDelay) {
	    // The product is computed in int before the cast, so values above 596 hours overflow.
	    this((long) (3600000 * timeHoursDelay));
    }
    
    /**
     * Sets background delay.
     * @param timeDelay milliseconds between background modifies; default is
     *                  3600000 i.e., 1 hour
     */
    public BackgroundMonitor(long timeDelay) {
    	this.timeDelay = timeDelay;
        // The thread starts here. runATT is still false, so it only sleeps until
        // startBackgroundMonitor sets it.
        start();
    	setPriority(MIN_PRIORITY);
    }
    
    /**
     * Set background delay.
     * @param delay milliseconds between background modifies; default is
     *              3600000 i.e., 1 hour
     */
    public void setTimeDelay(long delay) {
    	timeDelay = delay;
    }
    /*********
     * Set background delay in hours.  This is just a convenience method,
     * it will be saved internally as milliseconds.
     * @param hours hours between background modifies; default is
     *              1 hour
     */
    public void setTimeDelayHours(int hours) {
        //  convert to milliseconds and set delay of background thread
        timeDelay = (hours*60*60*1000);
    }
    
    public void setStatus(Status status) {
        this.status = status;
    }    
    
    /**
     * Turns off background searches for new tracks.
     */
    public void stopBackgroundMonitor() {
        // stop any currently executing background tasks
        if(addTracksTask != null) {
            if(!addTracksTask.isDone()) {
                // cancel(true) interrupts the task thread if it is running.
                addTracksTask.cancel(true);
            }
        }
        // The thread keeps looping and sleeping; it just stops launching new tasks.
        runATT = false;
        setNextRun(null);
        dispatchBackgroundMonitorStatusEvents(BackgroundMonitorStatusEvent.STOPPED,
             BackgroundMonitorStatusEvent.NON_PROGRESS_EVENT);
    }
    
    /**
     * Runs automatic scheduled searching for new files to add.  Uses
     * timeDelay as interval to re-run AddTracksTask
     */
    public void startBackgroundMonitor(ArrayList<File> filesToMonitor, int timeHoursDelay) {
        // Applied before the null and running checks, so even an ignored call changes the delay.
        setTimeDelayHours(timeHoursDelay);
        
        if(filesToMonitor == null) {
            NullPointerException e = new NullPointerException("Fie to monitor is null");
            log.log(Level.SEVERE, getClass().getName(), e);
            throw e;
        }
        // A second start while running is ignored.
        if(isRunning()) {
            return;
        }

        // check that the files that contain directories to monitor really are
        // directories
        final CheckDirsExist checkDirs
                = new CheckDirsExist(filesToMonitor);

        // check that the directories exist then set up AddTracksTask
        checkDirs.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // Fires for every property change; work happens only once the check is DONE and
                // monitoring is not already on.
                if(checkDirs.getState() == SwingWorker.StateValue.DONE) {
                    if(!runATT) {
                        // are all dirs legitmate ?
                        try {
                            ArrayList<File> notDirs
                                    = checkDirs.get();
                            // A single missing directory cancels the whole start.
                            if(notDirs.size() > 0) {
                                Display.newWarningMessage("Directory to monitor",
                                        "Sorry, iTunesDSM is unable to locate directories:\n"
                                        + getNotDirsPaths(notDirs) + ".\n" + "Background monitoring will cancel.");
                                
                                // dirs not valid, cancel time till next background run
                                runATT = false;
                                dispatchBackgroundMonitorStatusEvents(BackgroundMonitorStatusEvent.STOPPED,
                                     BackgroundMonitorStatusEvent.NON_PROGRESS_EVENT);
                                return;
                            }

                            // use the configured background delay and schedule the next run
                        	setTimeDelay(SysTrayMain.OPTIONS.getBackgroundDelay());
                        	// The delay loaded from options has just replaced the hours passed in,
                        	// so the next run time uses it.
                        	setNextRun();
                            
                            dispatchBackgroundMonitorStatusEvents(BackgroundMonitorStatusEvent.STARTED,
                                BackgroundMonitorStatusEvent.NON_PROGRESS_EVENT);
                            // The run loop sees this only when its current sleep ends, which may
                            // be up to one old delay later.
                            runATT = true;
                        } catch (InterruptedException ie) {
                            log.log(Level.SEVERE, getClass().getName(), ie);
                        } catch (ExecutionException ee) {
                            log.log(Level.SEVERE, getClass().getName(), ee);
                        }
                    }
                }                    
            }
        });
        checkDirs.execute();
    }  

    public boolean isRunning() {
        return runATT;
    }

    public int getTimeHoursDelay() {
        // Whole hours, truncated: 7200000 gives 2, and 5400000 gives 1.
        return (int) (this.timeDelay) / 60 / 60 / 1000;
    }
    
    @Override
    public void run() {
    	// Never exits. An interrupt is logged and the loop carries on.
    	while (true) {
    		try {
    		    // monitoring directories for files
				if((runATT && addTracksTask == null)
				        ||
				   (runATT && addTracksTask != null && addTracksTask.isDone())) {

				        // A new task is launched only when none exists or the previous one is
				        // done, so at most one runs at a time.
				        runAddTracksTask();
				}

				// don't check directory files for new files until timeDelay expires
				Thread.sleep(timeDelay);
    		} catch (InterruptedException e) {
    			log.log(Level.SEVERE, getClass().getName(), e);
			}
    	}
    }
    
    private void runAddTracksTask() {
        // core options have not been loaded or initialized, do not run add tracks
        if(!SysTrayMain.OPTIONS.isReady()) {
            // No task is created, so the next attempt comes after another full delay.
            return;
        }

        // track files searched in the background
        addTracksTask = new AddTracksTask(false);
        
        // Without a Status set, completion neither updates the next run time nor fires RUNNING or
        // STOPPED.
        addTracksTask.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if(status != null && addTracksTask.getState() == SwingWorker.StateValue.DONE) {
                    try {
                        // task was cancelled, do nothing
                        if(!addTracksTask.isCancelled() && addTracksTask.isDone()) {
                            // The task is DONE, so get() returns without blocking.
                            int numAdded = addTracksTask.get();

                            if(numAdded > 0) {
                                status.setBackgroundText(numAdded
                                         + " new track(s) have been added to"
                                         + " iTunes.  Check the\n"
                                         + OutputStringArrayList.ADDED_TRACKS_FILENAME
                                         + "\nfile for new track(s).");
                            }

                            // runATT may have been cleared by stopBackgroundMonitor while the task
                            // ran.
                            if(runATT) {
                                setNextRun();
                                dispatchBackgroundMonitorStatusEvents(BackgroundMonitorStatusEvent.RUNNING,
                                        BackgroundMonitorStatusEvent.NON_PROGRESS_EVENT);
                            } else {
                                setNextRun(null);
                                dispatchBackgroundMonitorStatusEvents(BackgroundMonitorStatusEvent.STOPPED,
                                     BackgroundMonitorStatusEvent.NON_PROGRESS_EVENT);
                            }
                        }
                    } catch (ExecutionException e) {
                        log.log(Level.SEVERE, getClass().getName(), e);
                    } catch (InterruptedException e) {
                        log.log(Level.SEVERE, getClass().getName(), e);
                    }
                } else if ("progress".equals(event.getPropertyName())) {
                    // SwingWorker progress is always 0 to 100.
                    dispatchBackgroundMonitorStatusEvents(
                            BackgroundMonitorStatusEvent.CHECKING_NEW_TRACKS,
                            (Integer) event.getNewValue());
                }
            }
        });
        addTracksTask.execute();        
    }
    
    public Date getNextRunTime() {
        return nextRunTime;
    }
    
    private void setNextRun() {
        Calendar cal = Calendar.getInstance();
        // For example, now plus 3600000 ms puts the next run one hour ahead.
        long nextRunMilli = cal.getTimeInMillis() + timeDelay;
        Date nextRunDate = new Date(nextRunMilli);
        setNextRun(nextRunDate);
    }
    
    private void setNextRun(Date nextRunDate) {
        nextRunTime = nextRunDate;
    }
    
    /**
     * Joins paths with newlines and no trailing newline: [a, b] gives "a\nb", and an empty list
     * gives "".
     */
    private String getNotDirsPaths(ArrayList<File> notDirs) {
        String dirs = "";
        for(int i = 0; i < notDirs.size(); i++) {
            dirs += notDirs.get(i).getAbsolutePath();

            // append newline if this isn't the last directory in the string
            if(i != notDirs.size() - 1) {
                dirs += "\n";
            }
        }     
        return dirs;
    }

    public void addBackgroundMonitorStatusListener(BackgroundMonitorStatusListener listener) {
        listeners.add(listener);
    }
    
    public void removeBackgroundMonitorStatusListener(BackgroundMonitorStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * The event copies nextRunTime as it is now, so setNextRun must run before dispatching.
     * Listeners are called on the caller's thread.
     */
    private void dispatchBackgroundMonitorStatusEvents(int eventType, int progress) {
        BackgroundMonitorStatusEvent e = new BackgroundMonitorStatusEvent(this,
            eventType, progress, nextRunTime);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).statusChange(e);
        }
    }

}
