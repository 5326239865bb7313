/*
 * Runs the application from the system tray. The constructor registers this object as the shared
 * background monitor's status target and adds an options listener. It then builds the tray icon
 * and menu, or shows the main window when no tray is available. Next it deletes old logs and
 * attaches an HTML log file, and may show the window, check for updates and start background
 * monitoring. The static OPTIONS and BACKGROUND_MONITOR are shared by every listener here. The
 * run-monitor checkbox is kept in step with the monitor by both the menu handler and the monitor
 * status listener.
 */
package ui;

import core.Icon;
import core.OSUtils;
import core.Version;
import core.background.BackgroundMonitor;
import core.background.BackgroundMonitorStatusEvent;
import core.background.BackgroundMonitorStatusListener;
import core.options.Options;
import core.options.OptionsChangeEvent;
import core.options.OptionsChangeListener;

import data.Data;

import display.Display;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import logging.HTMLFormatter;
import logging.SysInfo;

import task.AddTracksTask;
import task.OptionsWriteTask;

public class SysTrayMain implements Status {

	public final static String LONG_TITLE = "iTunes Duplicate Song Manager with Folder Watch";
	public final static String SHORT_TITLE = "iTunesDSM";
	/**
	 * Every entry in this folder is deleted at each startup by removeOldLogs, so logs only cover
	 * the current run.
	 */
	private static String LOG_DIR = Data.DATA_FOLDER_PATH  + "logs" + Data.SEPARATOR;
	public static String DEFAULT_LOG_FILE_NAME =  LOG_DIR + "general log.html";
	
	private Logger log = Logger.getLogger("global");		
	
	/**
	 * Read once when the class loads; the menu, monitor and options listeners all share this
	 * single instance.
	 */
	public final static Options OPTIONS = Options.read();
	public static BackgroundMonitor BACKGROUND_MONITOR = new BackgroundMonitor();
	
	public static String BACKGROUND_MONITOR_PREFIX = "Background Monitor:  ";
	public static String BACKGROUND_MONITOR_RUNNING = BACKGROUND_MONITOR_PREFIX + "Running";
	public static String BACKGROUND_MONITOR_STOPPED = BACKGROUND_MONITOR_PREFIX + "Not Running";
	public static String BACKGROUND_MONITOR_CHECKING = BACKGROUND_MONITOR_PREFIX + "Checking for new tracks";
	
	public final static String DATE_FORMAT_NOW = "h:mm a";
	
	private final static String RUN_BACKGROUND_MON_MENU_ITEM = "Run Background Monitor";
	private final static String VIEW_ALL_ADDED_TRACKS_MENU_ITEM = "View All Added Tracks";
	private final static String EXIT_MENU_ITEM = "Exit";
	private final static String OPEN_MENU_ITEM = "Open";
	private GuiRunnable guiRunnable;
	public GuiMain gui;

	private TrayIcon trayIcon;
	private SystemTray sysTray;
	private Image image;
	private PopupMenu menu;
	/**
	 * Created with the object, not inside createMenu, so both listeners can set its state; on
	 * systems other than Windows it exists but is never added to the menu.
	 */
	private CheckboxMenuItem backgroundRunning = new CheckboxMenuItem(RUN_BACKGROUND_MON_MENU_ITEM);

	public SysTrayMain() {
		// Registered first, so background text from the monitor is routed to this object's balloon
		// messages.
		BACKGROUND_MONITOR.setStatus(this);
		addOptionsListener();
        if (SystemTray.isSupported()) {            	
        	initTray();
        	// Added only after initTray, because its handlers call trayIcon.setToolTip; with no
        	// tray support the listener is never added.
        	addBackgroundMonitorListener();
        } 
        else {        	
        	showGui();
        	log.log(Level.WARNING, this.getClass().getName() + "\nSystem Tray is not supported");
        }
        // Runs after tray setup, so the warning logged above is not written to the HTML log file.
        addLogHandler();
        // Without a tray the window is already shown above, so it is not shown twice.
        if(OPTIONS.isStartVisible() && sysTray != null) {
        	showGui();
        }
        if(OPTIONS.isCheckForUpdate()) { //check if there is a new version of iTunesDSM
        	new Version(false).execute();
        }
        // Needs both the saved running flag and at least one directory; with an empty directory
        // list the monitor stays off even if the flag is true.
        if(OPTIONS.isAddTracksInBackgroundRunning() && OPTIONS.getMusicDirectories().size() > 0) { //start background monitor
        	startBackgroundMonitor();
        }
        
        new SysInfo().execute();
        
    }
	
	private void initTray() {
		
        try {                   
        	sysTray = SystemTray.getSystemTray();            	
        	image = Icon.getTrayIcon();
            
            createMenu();
            
            trayIcon = new TrayIcon(image, SHORT_TITLE, menu);
            // Reflects whatever state the shared monitor has now; the constructor only starts
            // monitoring after this.
            if(BACKGROUND_MONITOR.isRunning()) {
            	trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_RUNNING);
            }
            else {
            	trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_STOPPED);
            }
            trayIcon.setImageAutoSize(true);
            
            // Activating the tray icon itself, not a menu item, also opens the window.
            trayIcon.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                	showGui();
                }
            });
                        
            sysTray.add(trayIcon);
        }
        catch (AWTException e) {
        	log.log(Level.SEVERE, this.getClass().getName(), e);
        }
	}
	
	private void createMenu() {
	
		menu = new PopupMenu();
		
		MenuItem execItem = new MenuItem(OPEN_MENU_ITEM);            
		execItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){				
				showGui();
			}
		});
		menu.add(execItem);
        
		backgroundRunning.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				// Unchecks the item and warns when the feature is disabled in options, so the
				// running flag is never set without it.
				if(!OPTIONS.isAddTracksInBackgroundEnabled()) { //background monitoring option not turned on
					Display.newWarningMessage("Background Monitoring not enabled", "Background monitoring has not been enabled in the options panel.  Please open the " + SHORT_TITLE + " window and enable background monitoring.");
	        		backgroundRunning.setState(false);
	        		return;
				}
	        	int event = e.getStateChange();
	        	if(event == ItemEvent.SELECTED) { //selected
	        		// The saved flag is set before starting and cleared after stopping, so the
	        		// options always record the requested state.
	        		OPTIONS.setAddTracksInBackgroundRunning(true);
	        		startBackgroundMonitor();
	        	}
	        	else {
	        		BACKGROUND_MONITOR.stopBackgroundMonitor();
	        		OPTIONS.setAddTracksInBackgroundRunning(false);
	        	}
			}			
		});
				
		MenuItem viewAdded = new MenuItem(VIEW_ALL_ADDED_TRACKS_MENU_ITEM);            
		viewAdded.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Display.openAddedFilesDocument();
			}
		});
		
		// The background items are Windows-only; elsewhere the menu holds just Open and Exit.
		if(OSUtils.isWindows()) {
			menu.addSeparator();
			menu.add(backgroundRunning);		
			menu.add(viewAdded);
		}
		
		menu.addSeparator();
		MenuItem exitItem = new MenuItem(EXIT_MENU_ITEM);
		exitItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				exit();
			}
		});
		menu.add(exitItem);
		
	}    
	
	public void exit() {
		try {
			// The finally block ends the process even if removing the icon throws.
			sysTray.remove(trayIcon);
		}
		finally {
			System.exit(0);
		}
	}

	public void displayInfoMessage(String title, String message) {
		trayIcon.displayMessage(title, message, TrayIcon.MessageType.INFO);
	}

	public void resetStatus() {		
	}

	public void setBackgroundText(String text) {
		displayInfoMessage(SHORT_TITLE, text);		
	}

	public void setStatusText(String text) {
	}

	public void setProgress(int progress) {
		// Only checks the range 0 to 100 inclusive, so 101 or -1 throws; valid values change
		// nothing here.
		if (progress < 0 || progress > 100) throw new IllegalArgumentException("Progress must be between 0 and 100 it was:  " + progress);
	}

	public void setIndeterminateProgress(boolean indeterminate) {	
	}

	public boolean isCancelled() {
		throw new IllegalArgumentException("This method not yet implemented");			
	}

	/**
	 * Starts the background monitor
	 */
	private void startBackgroundMonitor() {
		BACKGROUND_MONITOR.startBackgroundMonitor(OPTIONS.getMusicDirectories(), OPTIONS.getBackgroundDelayHours());
		// The checkbox mirrors the monitor's real state after the call, so it stays unchecked if
		// the monitor did not start.
		backgroundRunning.setState(BACKGROUND_MONITOR.isRunning());
	}
	
	private void showGui() {
		
		// A hidden or missing window is replaced by a new GuiMain rather than reshown.
		if(gui == null || !gui.isVisible()) {
			gui = new GuiMain();
		}
		// A new runnable is queued on the Swing event thread for the first call or whenever the
		// window was just replaced, because the new window is not yet visible.
		if(guiRunnable == null || !gui.isVisible()) {
			guiRunnable = new GuiRunnable(gui, this);		
			SwingUtilities.invokeLater(guiRunnable);
		}
		// A minimised window is restored before being raised; a normal one is only brought to the
		// front.
		if(gui.getExtendedState() == Frame.ICONIFIED) {
			gui.setExtendedState(Frame.NORMAL);
			gui.toFront();			
		}
		else if(gui.getExtendedState() == Frame.NORMAL) {
			gui.toFront();
		}
	}

	private void addBackgroundMonitorListener() {
		BACKGROUND_MONITOR.addBackgroundMonitorStatusListener(new BackgroundMonitorStatusListener(){
			public void statusChange(BackgroundMonitorStatusEvent event) {
				
				// STARTED checks the menu item, puts the next scan time in the tooltip and shows a
				// balloon listing the directories and the delay in hours.
				if(event.getEventType() == BackgroundMonitorStatusEvent.STARTED) {
					backgroundRunning.setState(true);
					trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_RUNNING + "\nNext Scan:  " + getNextRunTime(event.getNextRun()));
					
					displayInfoMessage(SHORT_TITLE, "iTunesDSM has begun monitoring the directories\n" + getMusicDirectoriesPaths(OPTIONS.getMusicDirectories()) + "\nand will scan for new tracks every " + BACKGROUND_MONITOR.getTimeHoursDelay() + " hour(s).");
				}
				
				else if(event.getEventType() == BackgroundMonitorStatusEvent.RUNNING) { //waiting for the next scan
					trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_RUNNING + "\nNext Scan:  " + getNextRunTime(event.getNextRun()));
				}
				
				else if(event.getEventType() == BackgroundMonitorStatusEvent.STOPPED) {
					backgroundRunning.setState(false);	
					trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_STOPPED);
					displayInfoMessage(SHORT_TITLE, "iTunesDSM has stopped background monitoring.  If you changed an option this automatically occurred.  Re-enable background monitoring in the options panel.");
				}
				
				else if(event.getEventType() == BackgroundMonitorStatusEvent.CHECKING_NEW_TRACKS) {
					// Values other than the two markers are treated as a percentage, so 42 shows
					// as "...42%".
					int progress = event.getProgress();
					// The reading and awaiting markers are shown as text instead of a percentage.
					if(progress == AddTracksTask.READING_XML) {
						trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_CHECKING + "...Parsing iTunes XML file");					
					}
					else if (progress == AddTracksTask.AWAITING_ITUNES) {
						trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_CHECKING + "...Awaiting iTunes");
					}
					else { 
						trayIcon.setToolTip(SHORT_TITLE + "\n" + BACKGROUND_MONITOR_CHECKING + "..." + progress + "%");
					}
				}
			}			
		});		
	}
	
	/**
	 * Joins absolute paths with newlines and no trailing newline: two folders give "A\nB", and an
	 * empty list gives "".
	 */
	private String getMusicDirectoriesPaths(ArrayList<File> dirs) {
		String paths = "";
		
		for(int i = 0; i < dirs.size(); i++) {
			if(i != dirs.size() - 1) {
				paths += dirs.get(i).getAbsolutePath() + "\n";
			}
			else {
				paths += dirs.get(i).getAbsolutePath();
			}
		}		
		return paths;
	}
	
	/**
	 * Add the options listener
	 */
	public void addOptionsListener() {
		OPTIONS.addOptionsChangeListener(new OptionsChangeListener(){
			public void optionsChangeEvent(OptionsChangeEvent event) {
				// Any options change stops a running monitor and saves its resulting state; this
				// is why the STOPPED balloon mentions changed options.
				if(BACKGROUND_MONITOR.isRunning()) {
					BACKGROUND_MONITOR.stopBackgroundMonitor();
					OPTIONS.setAddTracksInBackgroundRunning(BACKGROUND_MONITOR.isRunning());
				}
				// The options are written by a background task after every change, whether or not
				// monitoring was running.
				new OptionsWriteTask(OPTIONS).execute();
			} 	
		});
	}
	
	private void addLogHandler() {
		try {
			Data.checkDataFolderExists();
			removeOldLogs();
			// Append is false, so the log file is written fresh for this run, after removeOldLogs
			// has cleared the folder.
			FileHandler htmlFile = new FileHandler(DEFAULT_LOG_FILE_NAME, false);
			htmlFile.setFormatter(new HTMLFormatter());
			log.addHandler(htmlFile);
		} 
		catch (IOException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
		}
	}
	
	private void removeOldLogs() {
		File logDir = new File(LOG_DIR);
		if(!logDir.exists()) {
			logDir.mkdir();
		}
		File[] logs = logDir.listFiles();
		// listFiles returns null if the folder could not be created or read, and nothing is deleted.
		if(logs == null) {
			return;
		}
		for(int i = 0; i < logs.length; i++) {
			logs[i].delete();
		}
	}
	
	private String getNextRunTime(Date nextRunTime) {
		// A new formatter is built on each call; with the "h:mm a" pattern, 14:05 becomes "2:05
		// PM", and the AM/PM text follows the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(nextRunTime);
	}
	
	public static void main(String[] args) {
     	// All setup happens in the constructor; the process stays alive through AWT until exit()
     	// calls System.exit.
     	new SysTrayMain();
    }   
}
