package core.background;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Checks if Files are directories that exist.  A directory may be missing
 * because the User may be planning on simply unloading and mounting
 * a filesystem and would like the background searching to continue
 * on the newly mounted, previously non-existent partition, so the check is
 * repeated a few times before a File is reported as not a directory.
 * 
 */
public class CheckDirsExist extends SwingWorker <ArrayList<File>, Void> {
    private Logger log = Logger.getLogger("global");
    /**
     * Three passes with a 5000 ms sleep after any pass that still has a missing entry, so the
     * worst case is about 15 seconds.
     */
    private int CHECK_FILE_IS_DIR_LIMIT = 3;
    private long TIMEOUT = 5000L;
    private ArrayList<File> dirsToCheck;
    
    public CheckDirsExist(ArrayList<File> dirsToCheck) {
        this.dirsToCheck = dirsToCheck;
    }
    
    @Override
    public ArrayList<File> doInBackground() {
        ArrayList<File> notDirs = new ArrayList<File>();
        
        // check a few times to see which root directories are bogus
        for(int i = 0; i < CHECK_FILE_IS_DIR_LIMIT; i++) {
            // check for directories
            for(File dir: dirsToCheck) {
                // contains uses File equality, so each entry is listed at most once. A directory
                // appearing or vanishing between passes is removed or re-added; only the last pass
                // counts.
                if((!dir.isDirectory()) && (!notDirs.contains(dir))) {
                    notDirs.add(dir);
                } else if((dir.isDirectory()) && (notDirs.contains(dir))) {
                    // directory may not be mounted on filesystem, long
                    // latency checks will eventually validate dir
                    notDirs.remove(dir);
                }
            }
            
            // sleep for a while and try again
            if(notDirs.size() > 0) {
                try {
                    Thread.sleep(TIMEOUT);
                } catch (InterruptedException e) {
                    // An interrupt is logged and the checks continue.
                    log.log(Level.SEVERE, getClass().getName(), e);
                }
            }
        }
        return notDirs;
    }
    
    @Override
    public void done() {
        String dirs = "";
        for(File dir: dirsToCheck) {
            dirs += dir.getAbsolutePath() + " is a directory "
                    + dir.isDirectory() + "\n";
        }
        log.log(Level.INFO, getClass().getName() + "\n" + dirs);
    }
    
    /**
     * Manual check; the last entry is meant not to be a directory.
     */
    public static void main(String[] args) throws Exception {
    	ArrayList<File> dirsToCheck = new ArrayList<File>();
    	dirsToCheck.add(new File("c:/"));
    	dirsToCheck.add(new File("d:/"));
    	dirsToCheck.add(new File("adb:/"));
    	// The checks and done() run on the event thread, and the program waits for them to be logged.
    	SwingUtilities.invokeAndWait(new CheckDirsExist(dirsToCheck));
    }
}
