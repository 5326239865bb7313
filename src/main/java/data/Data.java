/*
 * Fixes where the program keeps its files, a folder named after it in the user's home directory
 * with a logs folder inside, and creates both on demand. checkDataFolderExists makes the data
 * folder before the log folder, since the log folder can only be made inside an existing parent. A
 * failed mkdir shows a blocking warning dialog and returns false.
 */
package data;

import display.Display;

import java.io.File;
import java.util.logging.Logger;

public class Data {
  
  private Logger log = Logger.getLogger("global");
    public static final String SEPARATOR = System.getProperty("file.separator");
    public static final String DATA_FOLDER_PATH = System.getProperty("user.home") + SEPARATOR + "iTunesDSM" + SEPARATOR;
    public static final File LOG_FOLDER = new File(DATA_FOLDER_PATH + SEPARATOR + "logs");
    public static final File DATA_FOLDER = new File(DATA_FOLDER_PATH);
    
    public static boolean checkDataFolderExists() {
        boolean success = true;
        if (!DATA_FOLDER.exists()) {
            // mkdir makes only the last level, so this fails if the home directory itself is
            // missing.
            success = DATA_FOLDER.mkdir();
            if (!success) {
                Display.newWarningMessage("Unable to create data folder",
                        "iTunesDSM was unable to create the data folder here:\n"
                        +DATA_FOLDER.getPath()+"\n" +
                        "This folder stores information necessary for iTunesDSM.  " +
                        "Please contact the developer at "+Display.DEVELOPER_EMAIL+" for help.");
                return false;
            }
        }
        if (!LOG_FOLDER.exists()) {
            // Reached only once the data folder exists.
            success = LOG_FOLDER.mkdir();
            if (!success) {
                Display.newWarningMessage("Unable to create log folder",
                        "iTunesDSM was unable to create the log folder here:\n"
                        +LOG_FOLDER.getPath()+"\n" +
                        "This folder stores information necessary for iTunesDSM.  " +
                        "Please contact the developer at "+Display.DEVELOPER_EMAIL+" for help.");
                return false;
            }
        }
        return true;
    }
}
